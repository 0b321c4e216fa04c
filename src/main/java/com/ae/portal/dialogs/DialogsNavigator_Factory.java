/*
 * Builds DialogsNavigator objects from a FragmentManager Provider. get() asks the provider for a
 * FragmentManager on every call and passes it to newInstance. This factory keeps no instance of
 * its own, so it returns a new navigator each time.
 */
package com.ae.portal.dialogs;

import androidx.fragment.app.FragmentManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class DialogsNavigator_Factory implements Factory<DialogsNavigator> {
  private final Provider<FragmentManager> fragmentManagerProvider;

  public DialogsNavigator_Factory(Provider<FragmentManager> fragmentManagerProvider) {
    this.fragmentManagerProvider = fragmentManagerProvider;
  }

  @Override
  public DialogsNavigator get() {
    return newInstance(fragmentManagerProvider.get());
  }

  public static DialogsNavigator_Factory create(
      Provider<FragmentManager> fragmentManagerProvider) {
    return new DialogsNavigator_Factory(fragmentManagerProvider);
  }

  // Static so a caller that already holds a FragmentManager can build a navigator without any
  // Provider.
  public static DialogsNavigator newInstance(FragmentManager fragmentManager) {
    return new DialogsNavigator(fragmentManager);
  }
}
