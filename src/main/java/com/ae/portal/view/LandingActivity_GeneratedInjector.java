/*
 * ActivityGraph extends this interface, so the activity component can inject LandingActivity's
 * fields.
 */
package com.ae.portal.view;

/** The activity component's injector for LandingActivity, which Hilt_LandingActivity casts to. */
public interface LandingActivity_GeneratedInjector {
  void injectLandingActivity(LandingActivity landingActivity);
}
