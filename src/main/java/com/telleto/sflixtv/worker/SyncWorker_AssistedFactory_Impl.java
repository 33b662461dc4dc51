package com.telleto.sflixtv.worker;

import android.content.Context;

import androidx.work.WorkerParameters;

import dagger.internal.InstanceFactory;

import javax.inject.Provider;

/**
 * Written as Dagger writes it for SyncWorker_AssistedFactory (the committed factory interface is
 * compiled without annotation processing): WorkManager's Hilt integration calls it with the run's
 * context and parameters.
 */
public final class SyncWorker_AssistedFactory_Impl implements SyncWorker_AssistedFactory {
  private final SyncWorker_Factory delegateFactory;

  SyncWorker_AssistedFactory_Impl(SyncWorker_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public SyncWorker create(Context context, WorkerParameters workerParams) {
    // Passes only the per-run arguments; the repositories come from delegateFactory.
    return delegateFactory.get(context, workerParams);
  }

  /**
   * Both static methods wrap a single instance, one as a javax.inject Provider and one as a
   * dagger.internal Provider.
   */
  public static Provider<SyncWorker_AssistedFactory> create(SyncWorker_Factory delegateFactory) {
    return InstanceFactory.create(new SyncWorker_AssistedFactory_Impl(delegateFactory));
  }

  public static dagger.internal.Provider<SyncWorker_AssistedFactory> createFactoryProvider(
      SyncWorker_Factory delegateFactory) {
    return InstanceFactory.create(new SyncWorker_AssistedFactory_Impl(delegateFactory));
  }
}
