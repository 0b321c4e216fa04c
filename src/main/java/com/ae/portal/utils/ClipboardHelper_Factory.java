/*
 * Supplies ClipboardHelper objects. create hands out one shared factory kept in InstanceHolder,
 * while each get or newInstance call makes a fresh ClipboardHelper, since nothing is cached.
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
public final class ClipboardHelper_Factory implements Factory<ClipboardHelper> {
  @Override
  public ClipboardHelper get() {
    return newInstance();
  }

  public static ClipboardHelper_Factory create() {
    return InstanceHolder.instance();
  }

  public static ClipboardHelper newInstance() {
    return new ClipboardHelper();
  }

  public static final class InstanceHolder {
    /**
     * Built when InstanceHolder is first initialised, which the JVM does only once even when
     * create is called concurrently.
     */
    private static final ClipboardHelper_Factory INSTANCE = new ClipboardHelper_Factory();

    private InstanceHolder() {}

    public static ClipboardHelper_Factory instance() {
      return INSTANCE;
    }
  }
}
