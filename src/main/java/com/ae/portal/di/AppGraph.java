/*
 * Declares the dependency graph that Hilt's runtime walks. The application component exposes a
 * builder for the retained component, and the retained component's modules declare the activity
 * and view-model subcomponents as its children. Each level's Builder is bound to the matching Hilt
 * builder interface, so Hilt's component managers can create children without knowing these types.
 * The activity level carries the injectors and the set of view-model keys, and the view-model
 * level maps those keys to instances. Adding an injected activity, fragment or view model means
 * adding its entry here.
 */
package com.ae.portal.di;

import androidx.lifecycle.ViewModel;

import com.ae.common.dependencyinjection.activity.ActivityModule;
import com.ae.common.dependencyinjection.app.AppScope;
import com.ae.portal.MainActivity_GeneratedInjector;
import com.ae.portal.dialogs.ConfigFailDialogFragment;
import com.ae.portal.dialogs.LogDialogFragment;
import com.ae.portal.view.LandingActivity_GeneratedInjector;
import com.ae.portal.viewmodel.LandingViewModel;

import dagger.Binds;
import dagger.Component;
import dagger.Module;
import dagger.Provides;
import dagger.Subcomponent;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_DefaultViewModelFactories_ActivityModule;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ViewModelModule;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_LifecycleModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.HiltWrapper_ActivityModule;
import dagger.hilt.android.scopes.ActivityRetainedScoped;
import dagger.hilt.android.scopes.ActivityScoped;
import dagger.hilt.android.scopes.ViewModelScoped;
import dagger.hilt.internal.GeneratedComponent;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

import javax.inject.Singleton;

/**
 * The app's Hilt component tree, declared by hand (Hilt's processor can't run on this build):
 * singleton -> activity-retained -> {activity, view-model}. Dagger's processor implements it as DaggerAppGraph.
 */
@Singleton
@AppScope
@Component(modules = {ApplicationContextModule.class, AppGraph.Children.class})
public interface AppGraph extends GeneratedComponent, HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint {

  // Makes RetainedGraph a child of AppGraph and exposes its Builder as
  // ActivityRetainedComponentBuilder. That is the type Hilt's retained-component manager asks for
  // through the entry point that AppGraph extends.
  @Module(subcomponents = RetainedGraph.class)
  abstract class Children {
    @Binds abstract ActivityRetainedComponentBuilder retained(RetainedGraph.Builder builder);
  }

  // There is one instance per retained activity scope, so @ActivityRetainedScoped objects outlive
  // configuration changes. It is the shared parent of ActivityGraph and ViewModelGraph.
  @ActivityRetainedScoped
  @Subcomponent(modules = {HiltWrapper_ActivityRetainedComponentManager_LifecycleModule.class, RetainedGraph.Children.class})
  interface RetainedGraph extends GeneratedComponent, ActivityRetainedComponent,
      ActivityComponentManager.ActivityComponentBuilderEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint {
    @Subcomponent.Builder interface Builder extends ActivityRetainedComponentBuilder {}

    // Hilt's activity manager and view-model factory reach these two subcomponents only through
    // these builder bindings.
    @Module(subcomponents = {ActivityGraph.class, ViewModelGraph.class})
    abstract class Children {
      @Binds abstract ActivityComponentBuilder activity(ActivityGraph.Builder builder);
      @Binds abstract ViewModelComponentBuilder viewModel(ViewModelGraph.Builder builder);
    }
  }

  @ActivityScoped
  @Subcomponent(modules = {ActivityModule.class, HiltWrapper_ActivityModule.class,
      HiltWrapper_DefaultViewModelFactories_ActivityModule.class, ActivityGraph.ViewModelKeys.class})
  interface ActivityGraph extends GeneratedComponent, ActivityComponent, LandingActivity_GeneratedInjector,
      MainActivity_GeneratedInjector, DefaultViewModelFactories.ActivityEntryPoint,
      HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint {
    // Hilt's Gradle plugin gave @AndroidEntryPoint fragments a Hilt_ base; here AeApplication injects them.
    void injectLogDialogFragment(LogDialogFragment fragment);
    // Each fragment type injected through ActivityGraph needs its own method like this one,
    // because Dagger chooses members injection by the parameter's static type.
    void injectConfigFailDialogFragment(ConfigFailDialogFragment fragment);

    @Subcomponent.Builder interface Builder extends ActivityComponentBuilder {
      /**
       * The covariant return gives callers an ActivityGraph, with its inject methods, without a
       * cast from ActivityComponent.
       */
      @Override ActivityGraph build();
    }

    /** The @HiltViewModel classes that Hilt's factory builds. */
    @Module
    abstract class ViewModelKeys {
      @Provides @IntoSet @HiltViewModelMap.KeySet
      static String landingViewModel() {
        return LandingViewModel.class.getName();
      }
    }
  }

  @ViewModelScoped
  @Subcomponent(modules = {HiltWrapper_HiltViewModelFactory_ViewModelModule.class, ViewModelGraph.ViewModels.class})
  interface ViewModelGraph extends GeneratedComponent, ViewModelComponent, HiltViewModelFactory.ViewModelFactoriesEntryPoint {
    @Subcomponent.Builder interface Builder extends ViewModelComponentBuilder {}

    @Module
    abstract class ViewModels {
      /**
       * The literal must stay equal to LandingViewModel's fully qualified name. Renaming or moving
       * the class without changing it breaks the match with the key set.
       */
      @Binds @IntoMap @StringKey("com.ae.portal.viewmodel.LandingViewModel") @HiltViewModelMap
      abstract ViewModel landingViewModel(LandingViewModel viewModel);
    }
  }
}
