/*
 * Application entry that owns an application-wide scope and hands image-loader creation to the
 * injected AppInitializer. It also starts that initializer in onCreate. workerFactory and
 * appInitializer are assigned by Hilt_TvApplication.onCreate, which runs through the
 * super.onCreate call here.
 */
package com.telleto.sflixtv;

import android.content.Context;

import coil3.ImageLoader;
import coil3.SingletonImageLoader;

import com.telleto.sflix.core.di.AppInitializer;

import timber.log.Timber;

import unnamed.AppScope;
import unnamed.AppWorkerFactory;
import unnamed.CommonUtils;
import unnamed.Extensions;
import unnamed.JobHandle;
import unnamed.Jobs;
import unnamed.RootContext;
import unnamed.SupportUtils;
import unnamed.TaskDispatcher;
import unnamed.TaskDispatchers;
import unnamed.WorkConfigurationProvider;

public final class TvApplication extends Hilt_TvApplication implements WorkConfigurationProvider, SingletonImageLoader.Factory {
    public AppWorkerFactory workerFactory;
    public AppInitializer appInitializer;
    public final AppScope applicationScope;

    public TvApplication() {
        JobHandle job = Jobs.supervisorJob();
        TaskDispatcher dispatcher = TaskDispatchers.shared;
        // The scope combines the job from supervisorJob with RootContext. It is created once per
        // application instance and later passed to initialize.
        applicationScope = SupportUtils.createScope(Extensions.plus(job, RootContext.INSTANCE));
    }

    @Override
    public final ImageLoader newImageLoader(Context context) {
        context.getClass();
        AppInitializer initializer = this.appInitializer;
        // Calling newImageLoader before injection has run fails through throwUninitialized instead
        // of returning a loader.
        if (initializer == null) {
            CommonUtils.throwUninitialized("appInitializer");
            throw null;
        }
        return initializer.buildImageLoader(context);
    }

    @Override
    public final void onCreate() {
        // super.onCreate must come first because that is where appInitializer is assigned; without
        // it, the null check below fails.
        super.onCreate();
        Timber.Forest.a("Initializing Sflix TV App");
        AppInitializer initializer = this.appInitializer;
        if (initializer == null) {
            CommonUtils.throwUninitialized("appInitializer");
            throw null;
        }
        Context applicationContext = getApplicationContext();
        applicationContext.getClass();
        initializer.initialize(applicationContext, applicationScope);
    }
}
