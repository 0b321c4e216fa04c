/*
 * Fills the configUrlProvider field of a ConfigFailDialogFragment from a Provider held since
 * construction. create and the constructor only store the provider. Nothing is fetched until
 * injectMembers runs, which calls get() once and hands the result to the static setter.
 */
package com.ae.portal.dialogs;

import com.ae.network.urlprovider.ConfigUrlProvider;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class ConfigFailDialogFragment_MembersInjector implements MembersInjector<ConfigFailDialogFragment> {
  // Kept as a Provider so the value is resolved when a fragment is injected, not when this
  // injector is built.
  private final Provider<ConfigUrlProvider> configUrlProvider;

  public ConfigFailDialogFragment_MembersInjector(Provider<ConfigUrlProvider> configUrlProvider) {
    this.configUrlProvider = configUrlProvider;
  }

  public static MembersInjector<ConfigFailDialogFragment> create(
      Provider<ConfigUrlProvider> configUrlProvider) {
    return new ConfigFailDialogFragment_MembersInjector(configUrlProvider);
  }

  @Override
  public void injectMembers(ConfigFailDialogFragment instance) {
    injectConfigUrlProvider(instance, configUrlProvider.get());
  }

  @InjectedFieldSignature("com.ae.portal.dialogs.ConfigFailDialogFragment.configUrlProvider")
  public static void injectConfigUrlProvider(ConfigFailDialogFragment instance,
      ConfigUrlProvider configUrlProvider) {
    instance.configUrlProvider = configUrlProvider;
  }
}
