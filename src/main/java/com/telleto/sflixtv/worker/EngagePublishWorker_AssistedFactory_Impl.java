/*
 * Implements the EngagePublishWorker assisted factory by forwarding each create(context,
 * workerParams) call to EngagePublishWorker_Factory, which adds the injected dependencies. Both
 * static methods wrap one new implementation in a provider that returns that same instance on each
 * get(). They differ only in which Provider type they return.
 */
package com.telleto.sflixtv.worker;

import android.content.Context;

import androidx.work.WorkerParameters;

import dagger.internal.InstanceFactory;

import javax.inject.Provider;

public final class EngagePublishWorker_AssistedFactory_Impl implements EngagePublishWorker_AssistedFactory {
  private final EngagePublishWorker_Factory delegateFactory;

  EngagePublishWorker_AssistedFactory_Impl(EngagePublishWorker_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public EngagePublishWorker create(Context context, WorkerParameters workerParams) {
    return delegateFactory.get(context, workerParams);
  }

  public static Provider<EngagePublishWorker_AssistedFactory> create(
      EngagePublishWorker_Factory delegateFactory) {
    return InstanceFactory.create(new EngagePublishWorker_AssistedFactory_Impl(delegateFactory));
  }

  public static dagger.internal.Provider<EngagePublishWorker_AssistedFactory> createFactoryProvider(
      EngagePublishWorker_Factory delegateFactory) {
    return InstanceFactory.create(new EngagePublishWorker_AssistedFactory_Impl(delegateFactory));
  }
}
