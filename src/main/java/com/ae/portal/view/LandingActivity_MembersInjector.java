/*
 * Fills LandingActivity's dialogsNavigator and deviceHelper fields from two Providers stored at
 * construction. On each call, injectMembers fetches the navigator first and then the device
 * helper, one get() each. Each value goes to a static setter that assigns the field directly.
 */
package com.ae.portal.view;

import com.ae.common.device.DeviceHelper;
import com.ae.portal.dialogs.DialogsNavigator;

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
public final class LandingActivity_MembersInjector implements MembersInjector<LandingActivity> {
  // Resolved on every injectMembers call and not cached here, so injecting the same activity twice
  // may assign a different navigator, depending on the provider given.
  private final Provider<DialogsNavigator> dialogsNavigatorProvider;

  private final Provider<DeviceHelper> deviceHelperProvider;

  public LandingActivity_MembersInjector(Provider<DialogsNavigator> dialogsNavigatorProvider,
      Provider<DeviceHelper> deviceHelperProvider) {
    this.dialogsNavigatorProvider = dialogsNavigatorProvider;
    this.deviceHelperProvider = deviceHelperProvider;
  }

  public static MembersInjector<LandingActivity> create(
      Provider<DialogsNavigator> dialogsNavigatorProvider,
      Provider<DeviceHelper> deviceHelperProvider) {
    return new LandingActivity_MembersInjector(dialogsNavigatorProvider, deviceHelperProvider);
  }

  @Override
  public void injectMembers(LandingActivity instance) {
    injectDialogsNavigator(instance, dialogsNavigatorProvider.get());
    injectDeviceHelper(instance, deviceHelperProvider.get());
  }

  // Public and static, so code that already holds a navigator can set the field without building
  // an injector. It writes the field with no null check.
  @InjectedFieldSignature("com.ae.portal.view.LandingActivity.dialogsNavigator")
  public static void injectDialogsNavigator(LandingActivity instance,
      DialogsNavigator dialogsNavigator) {
    instance.dialogsNavigator = dialogsNavigator;
  }

  @InjectedFieldSignature("com.ae.portal.view.LandingActivity.deviceHelper")
  public static void injectDeviceHelper(LandingActivity instance, DeviceHelper deviceHelper) {
    instance.deviceHelper = deviceHelper;
  }
}
