/*
 * Supplies ClickedEventCollector objects through one shared factory. create returns the single
 * factory kept in InstanceHolder. get and newInstance build a new ClickedEventCollector on every
 * call, so the factory holds none itself.
 */
package com.ae.portal.utils;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class ClickedEventCollector_Factory implements Factory<ClickedEventCollector> {
  @Override
  public ClickedEventCollector get() {
    return newInstance();
  }

  public static ClickedEventCollector_Factory create() {
    return InstanceHolder.instance();
  }

  public static ClickedEventCollector newInstance() {
    return new ClickedEventCollector();
  }

  // Initialised on the first call to instance(), so INSTANCE is created once, lazily, with thread
  // safety coming from JVM class initialisation.
  public static final class InstanceHolder {
    private static final ClickedEventCollector_Factory INSTANCE = new ClickedEventCollector_Factory();

    private InstanceHolder() {}

    public static ClickedEventCollector_Factory instance() {
      return INSTANCE;
    }
  }
}
