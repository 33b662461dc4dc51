/*
 * Builds SyncWorker from the Context and WorkerParameters given at creation time, plus a
 * SyncRepository and an AccessRepository taken from providers. The assisted factory path uses
 * get(), while newInstance takes all four values directly and create() only wraps the two
 * providers.
 */
package com.telleto.sflixtv.worker;

import android.content.Context;

import androidx.work.WorkerParameters;

import com.telleto.sflixtv.repository.access.AccessRepository;
import com.telleto.sflixtv.repository.sync.SyncRepository;

import dagger.internal.Provider;

public final class SyncWorker_Factory {
  private final Provider<SyncRepository> syncRepositoryProvider;

  private final Provider<AccessRepository> accessRepositoryProvider;

  public SyncWorker_Factory(Provider<SyncRepository> syncRepositoryProvider,
      Provider<AccessRepository> accessRepositoryProvider) {
    this.syncRepositoryProvider = syncRepositoryProvider;
    this.accessRepositoryProvider = accessRepositoryProvider;
  }

  public SyncWorker get(Context context, WorkerParameters workerParams) {
    // The providers are read on each call rather than cached in the factory; the argument order
    // follows the SyncWorker constructor.
    return newInstance(context, workerParams, syncRepositoryProvider.get(), accessRepositoryProvider.get());
  }

  public static SyncWorker_Factory create(Provider<SyncRepository> syncRepositoryProvider,
      Provider<AccessRepository> accessRepositoryProvider) {
    return new SyncWorker_Factory(syncRepositoryProvider, accessRepositoryProvider);
  }

  public static SyncWorker newInstance(Context context, WorkerParameters workerParams,
      SyncRepository syncRepository, AccessRepository accessRepository) {
    return new SyncWorker(context, workerParams, syncRepository, accessRepository);
  }
}
