/*
 * Declares the assisted factory that builds EngagePublishWorker from a Context and
 * WorkerParameters supplied at creation time.
 */
package com.telleto.sflixtv.worker;

import androidx.hilt.work.WorkerAssistedFactory;

import dagger.assisted.AssistedFactory;

@AssistedFactory
public interface EngagePublishWorker_AssistedFactory extends WorkerAssistedFactory<EngagePublishWorker> {
}
