/*
 * Fills four fields of a LogDialogFragment: a ClickedEventCollector, a FirebaseHelper, a
 * JPushHelper and a ClipboardHelper. The constructor and create only store one Provider per field.
 * injectMembers later calls each provider's get() once and passes each result to that field's
 * static setter. This class does no caching, so whether two fragments share a helper instance
 * depends on the providers passed in.
 */
package com.ae.portal.dialogs;

import com.ae.common.firebase.FirebaseHelper;
import com.ae.portal.common.jpush.JPushHelper;
import com.ae.portal.utils.ClickedEventCollector;
import com.ae.portal.utils.ClipboardHelper;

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
public final class LogDialogFragment_MembersInjector implements MembersInjector<LogDialogFragment> {
  private final Provider<ClickedEventCollector> clickedEventCollectorProvider;

  private final Provider<FirebaseHelper> firebaseHelperProvider;

  private final Provider<JPushHelper> jPushHelperProvider;

  private final Provider<ClipboardHelper> clipboardHelperProvider;

  public LogDialogFragment_MembersInjector(
      Provider<ClickedEventCollector> clickedEventCollectorProvider,
      Provider<FirebaseHelper> firebaseHelperProvider, Provider<JPushHelper> jPushHelperProvider,
      Provider<ClipboardHelper> clipboardHelperProvider) {
    this.clickedEventCollectorProvider = clickedEventCollectorProvider;
    this.firebaseHelperProvider = firebaseHelperProvider;
    this.jPushHelperProvider = jPushHelperProvider;
    this.clipboardHelperProvider = clipboardHelperProvider;
  }

  // Only wraps the constructor, taking the four providers in the same order in which their fields
  // are injected.
  public static MembersInjector<LogDialogFragment> create(
      Provider<ClickedEventCollector> clickedEventCollectorProvider,
      Provider<FirebaseHelper> firebaseHelperProvider, Provider<JPushHelper> jPushHelperProvider,
      Provider<ClipboardHelper> clipboardHelperProvider) {
    return new LogDialogFragment_MembersInjector(clickedEventCollectorProvider, firebaseHelperProvider, jPushHelperProvider, clipboardHelperProvider);
  }

  @Override
  public void injectMembers(LogDialogFragment instance) {
    // Fields are set in this fixed order. If any get() throws, the fields after it stay unset
    // while the earlier ones keep their new values.
    injectClickedEventCollector(instance, clickedEventCollectorProvider.get());
    injectFirebaseHelper(instance, firebaseHelperProvider.get());
    injectJPushHelper(instance, jPushHelperProvider.get());
    injectClipboardHelper(instance, clipboardHelperProvider.get());
  }

  // The annotation records the target field's full name. The setter writes the field directly, so
  // LogDialogFragment must keep that field visible to this package.
  @InjectedFieldSignature("com.ae.portal.dialogs.LogDialogFragment.clickedEventCollector")
  public static void injectClickedEventCollector(LogDialogFragment instance,
      ClickedEventCollector clickedEventCollector) {
    instance.clickedEventCollector = clickedEventCollector;
  }

  @InjectedFieldSignature("com.ae.portal.dialogs.LogDialogFragment.firebaseHelper")
  public static void injectFirebaseHelper(LogDialogFragment instance,
      FirebaseHelper firebaseHelper) {
    instance.firebaseHelper = firebaseHelper;
  }

  // Like the other setters, this stores whatever value it is given, null included, without any
  // check.
  @InjectedFieldSignature("com.ae.portal.dialogs.LogDialogFragment.jPushHelper")
  public static void injectJPushHelper(LogDialogFragment instance, JPushHelper jPushHelper) {
    instance.jPushHelper = jPushHelper;
  }

  @InjectedFieldSignature("com.ae.portal.dialogs.LogDialogFragment.clipboardHelper")
  public static void injectClipboardHelper(LogDialogFragment instance,
      ClipboardHelper clipboardHelper) {
    instance.clipboardHelper = clipboardHelper;
  }
}
