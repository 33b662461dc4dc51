/*
 * Adds the EngagePublishWorker assisted factory to a worker-factory map, keyed by the worker's
 * fully qualified class name.
 */
package com.telleto.sflixtv.worker;

import androidx.hilt.work.WorkerAssistedFactory;
import androidx.work.ListenableWorker;

import dagger.Binds;
import dagger.multibindings.IntoMap;
import dagger.multibindings.StringKey;

@dagger.Module
public interface EngagePublishWorker_HiltModule {
  @Binds
  @IntoMap
  @StringKey("com.telleto.sflixtv.worker.EngagePublishWorker")
  WorkerAssistedFactory<? extends ListenableWorker> bind(EngagePublishWorker_AssistedFactory factory);
}
