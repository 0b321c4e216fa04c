/*
 * Base for LandingActivity that lazily creates an ActivityComponentManager and uses its component
 * to inject the activity's fields. Both constructors register a listener that calls inject() once
 * the activity's context becomes available, and the injected flag limits injection to one run.
 * generatedComponent() and inject() both reach the component through componentManager().
 */
package com.ae.portal.view;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_LandingActivity extends AppCompatActivity implements
    GeneratedComponentManagerHolder {
  private volatile ActivityComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  public ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  @Override
  public final ActivityComponentManager componentManager() {
    // The volatile field lets the unlocked read see a fully built manager. The second check under
    // the lock stops two threads from each creating one.
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  public Hilt_LandingActivity() {
    super();
    _initHiltInternal();
  }

  public Hilt_LandingActivity(int contentLayoutId) {
    super(contentLayoutId);
    _initHiltInternal();
  }

  private void _initHiltInternal() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  private boolean injected = false;

  public void inject() {
    if (!injected) {
      // Set before the injector runs, so any later call to inject() on this activity returns
      // without injecting again.
      injected = true;
      ((LandingActivity_GeneratedInjector) generatedComponent()).injectLandingActivity(UnsafeCasts.<LandingActivity>unsafeCast(this));
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Passes the superclass factory to Hilt's DefaultViewModelFactories as the delegate for view
    // models it does not build itself.
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
