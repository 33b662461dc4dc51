/*
 * Declares the assisted factory that builds SyncWorker from a Context and WorkerParameters
 * supplied at creation time.
 */
package com.telleto.sflixtv.worker;

import androidx.hilt.work.WorkerAssistedFactory;

import dagger.assisted.AssistedFactory;

@AssistedFactory
public interface SyncWorker_AssistedFactory extends WorkerAssistedFactory<SyncWorker> {
}
