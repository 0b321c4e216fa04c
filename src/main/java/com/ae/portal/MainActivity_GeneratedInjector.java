/*
 * Hilt_MainActivity.inject calls this at most once per activity instance.
 */
package com.ae.portal;

/** The activity component's injector for MainActivity, which Hilt_MainActivity casts to. */
public interface MainActivity_GeneratedInjector {
  void injectMainActivity(MainActivity mainActivity);
}
