/*
 * Declares the Dagger component tree for the app, which Dagger turns into implementation classes
 * from these annotations. SingletonC is the root, and ActivityRetainedC and ServiceC are its
 * children. ActivityRetainedC is the parent of ActivityC and ViewModelC, ActivityC is the parent
 * of FragmentC and ViewC, and FragmentC is the parent of ViewWithFragmentC. Each nested builder
 * module does two things: its subcomponents attribute makes a child of whichever component lists
 * the module, and its @Binds method exposes the child's Builder under a Hilt builder type. Hilt's
 * component managers ask only for those builder types.
 */
package com.telleto.sflixtv;

import androidx.hilt.work.HiltWrapper_WorkerFactoryModule;

import com.telleto.sflixtv.activities.main.MainActivity_GeneratedInjector;
import com.telleto.sflixtv.activities.main.MainViewModel_HiltModules;
import com.telleto.sflixtv.app.SharedAppViewModel_HiltModules;
import com.telleto.sflixtv.di.AppModule;
import com.telleto.sflixtv.di.AuthModule;
import com.telleto.sflixtv.di.CoroutineScopeModule;
import com.telleto.sflixtv.di.FilmRepositoryModule;
import com.telleto.sflixtv.di.IptvRepositoryModule;
import com.telleto.sflixtv.di.NetworkModule;
import com.telleto.sflixtv.di.SyncNetworkModule;
import com.telleto.sflixtv.di.SyncRepositoryModule;
import com.telleto.sflixtv.screens.auth.AuthViewModel_HiltModules;
import com.telleto.sflixtv.screens.genre.GenreViewModel_HiltModules;
import com.telleto.sflixtv.screens.home.HomeViewModel_HiltModules;
import com.telleto.sflixtv.screens.iptv.IptvMoviesViewModel_HiltModules;
import com.telleto.sflixtv.screens.iptv.IptvSeriesDetailsViewModel_HiltModules;
import com.telleto.sflixtv.screens.iptv.IptvSeriesViewModel_HiltModules;
import com.telleto.sflixtv.screens.iptv.IptvViewModel_HiltModules;
import com.telleto.sflixtv.screens.library.LibraryViewModel_HiltModules;
import com.telleto.sflixtv.screens.movie.MovieViewModel_HiltModules;
import com.telleto.sflixtv.screens.movie_collection.MovieCollectionViewModel_HiltModules;
import com.telleto.sflixtv.screens.movies.MoviesViewModel_HiltModules;
import com.telleto.sflixtv.screens.people.PeopleViewModel_HiltModules;
import com.telleto.sflixtv.screens.player.PlayerViewModel_HiltModules;
import com.telleto.sflixtv.screens.profile.ProfileViewModel_HiltModules;
import com.telleto.sflixtv.screens.providers.ProvidersViewModel_HiltModules;
import com.telleto.sflixtv.screens.search.SearchViewModel_HiltModules;
import com.telleto.sflixtv.screens.season.SeasonViewModel_HiltModules;
import com.telleto.sflixtv.screens.tv_show.TvShowViewModel_HiltModules;
import com.telleto.sflixtv.screens.tv_shows.TvShowsViewModel_HiltModules;
import com.telleto.sflixtv.worker.EngagePublishWorker_HiltModule;
import com.telleto.sflixtv.worker.SyncWorker_HiltModule;

import dagger.Binds;
import dagger.Component;
import dagger.Module;
import dagger.Subcomponent;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.components.ViewWithFragmentComponent;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.flags.HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_DefaultViewModelFactories_ActivityModule;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ViewModelModule;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_LifecycleModule;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivitySavedStateHandleModule;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.HiltWrapper_ActivityModule;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;

import javax.inject.Singleton;

public final class HiltApplication_HiltComponents {
  /**
   * Listed by SingletonC, so ActivityRetainedC becomes a child of the root component.
   */
  @Module(
      subcomponents = ActivityRetainedC.class
  )
  interface ActivityRetainedCBuilderModule {
    /**
     * Maps the subcomponent's own Builder to the generic builder type with no factory code;
     * without it the root's retained-builder entry point could not be satisfied.
     */
    @Binds
    ActivityRetainedComponentBuilder retainedComponentBuilder(ActivityRetainedC.Builder builder);
  }

  /**
   * Listed by SingletonC, so ServiceC is a direct child of the root, alongside ActivityRetainedC.
   */
  @Module(
      subcomponents = ServiceC.class
  )
  interface ServiceCBuilderModule {
    @Binds
    ServiceComponentBuilder serviceComponentBuilder(ServiceC.Builder builder);
  }

  /**
   * Listed by ActivityRetainedC rather than the root, so each ActivityC is created under a
   * retained component and can see its bindings.
   */
  @Module(
      subcomponents = ActivityC.class
  )
  interface ActivityCBuilderModule {
    @Binds
    ActivityComponentBuilder activityComponentBuilder(ActivityC.Builder builder);
  }

  /**
   * Also listed by ActivityRetainedC, so ViewModelC instances sit beside ActivityC and reach
   * retained-scope bindings without depending on an ActivityC.
   */
  @Module(
      subcomponents = ViewModelC.class
  )
  interface ViewModelCBuilderModule {
    @Binds
    ViewModelComponentBuilder viewModelComponentBuilder(ViewModelC.Builder builder);
  }

  /**
   * Listed by ActivityC, so ViewC is built per activity component and can use activity-level
   * bindings.
   */
  @Module(
      subcomponents = ViewC.class
  )
  interface ViewCBuilderModule {
    @Binds
    ViewComponentBuilder viewComponentBuilder(ViewC.Builder builder);
  }

  /**
   * Listed by ActivityC, making FragmentC a child of the activity component.
   */
  @Module(
      subcomponents = FragmentC.class
  )
  interface FragmentCBuilderModule {
    @Binds
    FragmentComponentBuilder fragmentComponentBuilder(FragmentC.Builder builder);
  }

  /**
   * Listed by FragmentC, so ViewWithFragmentC is the deepest level of the tree.
   */
  @Module(
      subcomponents = ViewWithFragmentC.class
  )
  interface ViewWithFragmentCBuilderModule {
    @Binds
    ViewWithFragmentComponentBuilder viewWithFragmentComponentBuilder(
        ViewWithFragmentC.Builder builder);
  }

  @Component(
      modules = {
          ApplicationContextModule.class,
          HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule.class,
          ActivityRetainedCBuilderModule.class,
          ServiceCBuilderModule.class,
          AppModule.class,
          AuthModule.class,
          CoroutineScopeModule.class,
          FilmRepositoryModule.class,
          IptvRepositoryModule.class,
          NetworkModule.class,
          SyncNetworkModule.class,
          SyncRepositoryModule.class,
          SyncWorker_HiltModule.class,
          EngagePublishWorker_HiltModule.class,
          HiltWrapper_WorkerFactoryModule.class
      }
  )
  @Singleton
  public abstract static class SingletonC implements HiltApplication_GeneratedInjector,
      FragmentGetContextFix.FragmentGetContextFixEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
      ServiceComponentManager.ServiceComponentBuilderEntryPoint,
      SingletonComponent,
      GeneratedComponent {
  }

  /**
   * Holds a KeyModule for each of the same 21 ViewModels whose BindsModule is listed in
   * ViewModelC. Adding or removing a ViewModel means changing both lists together.
   * ActivityRetainedScoped makes scoped bindings here single per retained component, shared by the
   * ActivityC and ViewModelC children that its two builder modules install.
   */
  @Subcomponent(
      modules = {
          AuthViewModel_HiltModules.KeyModule.class,
          GenreViewModel_HiltModules.KeyModule.class,
          HomeViewModel_HiltModules.KeyModule.class,
          IptvMoviesViewModel_HiltModules.KeyModule.class,
          IptvSeriesDetailsViewModel_HiltModules.KeyModule.class,
          IptvSeriesViewModel_HiltModules.KeyModule.class,
          IptvViewModel_HiltModules.KeyModule.class,
          LibraryViewModel_HiltModules.KeyModule.class,
          MainViewModel_HiltModules.KeyModule.class,
          MovieCollectionViewModel_HiltModules.KeyModule.class,
          MovieViewModel_HiltModules.KeyModule.class,
          MoviesViewModel_HiltModules.KeyModule.class,
          PeopleViewModel_HiltModules.KeyModule.class,
          PlayerViewModel_HiltModules.KeyModule.class,
          ProfileViewModel_HiltModules.KeyModule.class,
          ProvidersViewModel_HiltModules.KeyModule.class,
          SearchViewModel_HiltModules.KeyModule.class,
          SeasonViewModel_HiltModules.KeyModule.class,
          SharedAppViewModel_HiltModules.KeyModule.class,
          TvShowViewModel_HiltModules.KeyModule.class,
          TvShowsViewModel_HiltModules.KeyModule.class,
          ActivityCBuilderModule.class,
          ViewModelCBuilderModule.class,
          HiltWrapper_ActivitySavedStateHandleModule.class,
          HiltWrapper_ActivityRetainedComponentManager_LifecycleModule.class
      }
  )
  @dagger.hilt.android.scopes.ActivityRetainedScoped
  public abstract static class ActivityRetainedC implements ActivityRetainedComponent,
      ActivityComponentManager.ActivityComponentBuilderEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint,
      GeneratedComponent {
    // Empty because every construction method is inherited from ActivityRetainedComponentBuilder,
    // and Dagger supplies the implementation.
    @Subcomponent.Builder
    interface Builder extends ActivityRetainedComponentBuilder {
    }
  }

  /**
   * No scope annotation, so bindings here are not cached per activity. Implementing
   * MainActivity_GeneratedInjector makes this the component that injects MainActivity. The factory
   * entry points expose the ViewModel factories and the FragmentC and ViewC builders to Hilt's
   * managers.
   */
  @Subcomponent(
      modules = {
          FragmentCBuilderModule.class,
          ViewCBuilderModule.class,
          HiltWrapper_ActivityModule.class,
          HiltWrapper_DefaultViewModelFactories_ActivityModule.class
      }
  )
  public abstract static class ActivityC implements ActivityComponent,
      DefaultViewModelFactories.ActivityEntryPoint,
      HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint,
      FragmentComponentManager.FragmentComponentBuilderEntryPoint,
      ViewComponentManager.ViewComponentBuilderEntryPoint,
      MainActivity_GeneratedInjector,
      GeneratedComponent {
    // Hilt obtains this through ActivityCBuilderModule's binding as an ActivityComponentBuilder.
    @Subcomponent.Builder
    interface Builder extends ActivityComponentBuilder {
    }
  }

  /**
   * Its only module installs ViewWithFragmentC. DefaultViewModelFactories.FragmentEntryPoint lets
   * fragments created here get ViewModel factories.
   */
  @Subcomponent(
      modules = ViewWithFragmentCBuilderModule.class
  )
  public abstract static class FragmentC implements FragmentComponent,
      DefaultViewModelFactories.FragmentEntryPoint,
      ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint,
      GeneratedComponent {
    /**
     * Reached through FragmentCBuilderModule's binding, requested via the builder entry point on
     * ActivityC.
     */
    @Subcomponent.Builder
    interface Builder extends FragmentComponentBuilder {
    }
  }

  /**
   * Leaf component with no modules of its own; it sees only bindings inherited from FragmentC and
   * above.
   */
  @Subcomponent
  public abstract static class ViewWithFragmentC implements ViewWithFragmentComponent,
      GeneratedComponent {
    /**
     * Obtained by ViewComponentManager through FragmentC's
     * ViewWithFragmentComponentBuilderEntryPoint.
     */
    @Subcomponent.Builder
    interface Builder extends ViewWithFragmentComponentBuilder {
    }
  }

  /**
   * Leaf with no modules; views created from an activity use this instead of ViewWithFragmentC.
   */
  @Subcomponent
  public abstract static class ViewC implements ViewComponent, GeneratedComponent {
    /**
     * Bound in ViewCBuilderModule and reached through ActivityC's ViewComponentBuilderEntryPoint.
     */
    @Subcomponent.Builder
    interface Builder extends ViewComponentBuilder {
    }
  }

  /**
   * Each BindsModule contributes one ViewModel binding.
   * HiltWrapper_HiltViewModelFactory_ViewModelModule and the ViewModelFactoriesEntryPoint
   * interface let HiltViewModelFactory read those bindings from a fresh ViewModelC. A ViewModel
   * missing from this list cannot be produced by that factory, even if its KeyModule is present in
   * ActivityRetainedC.
   */
  @Subcomponent(
      modules = {
          AuthViewModel_HiltModules.BindsModule.class,
          GenreViewModel_HiltModules.BindsModule.class,
          HiltWrapper_HiltViewModelFactory_ViewModelModule.class,
          HomeViewModel_HiltModules.BindsModule.class,
          IptvMoviesViewModel_HiltModules.BindsModule.class,
          IptvSeriesDetailsViewModel_HiltModules.BindsModule.class,
          IptvSeriesViewModel_HiltModules.BindsModule.class,
          IptvViewModel_HiltModules.BindsModule.class,
          LibraryViewModel_HiltModules.BindsModule.class,
          MainViewModel_HiltModules.BindsModule.class,
          MovieCollectionViewModel_HiltModules.BindsModule.class,
          MovieViewModel_HiltModules.BindsModule.class,
          MoviesViewModel_HiltModules.BindsModule.class,
          PeopleViewModel_HiltModules.BindsModule.class,
          PlayerViewModel_HiltModules.BindsModule.class,
          ProfileViewModel_HiltModules.BindsModule.class,
          ProvidersViewModel_HiltModules.BindsModule.class,
          SearchViewModel_HiltModules.BindsModule.class,
          SeasonViewModel_HiltModules.BindsModule.class,
          SharedAppViewModel_HiltModules.BindsModule.class,
          TvShowViewModel_HiltModules.BindsModule.class,
          TvShowsViewModel_HiltModules.BindsModule.class
      }
  )
  public abstract static class ViewModelC implements ViewModelComponent,
      HiltViewModelFactory.ViewModelFactoriesEntryPoint,
      GeneratedComponent {
    // Hilt reaches this builder as a ViewModelComponentBuilder through ViewModelCBuilderModule.
    @Subcomponent.Builder
    interface Builder extends ViewModelComponentBuilder {
    }
  }

  /**
   * Leaf under SingletonC with no modules, so services see only root-level bindings.
   */
  @Subcomponent
  public abstract static class ServiceC implements ServiceComponent, GeneratedComponent {
    /**
     * Root's ServiceComponentBuilderEntryPoint hands this builder to ServiceComponentManager.
     */
    @Subcomponent.Builder
    interface Builder extends ServiceComponentBuilder {
    }
  }

  /**
   * The outer class only groups the nested types and is never instantiated.
   */
  private HiltApplication_HiltComponents() {
  }
}
