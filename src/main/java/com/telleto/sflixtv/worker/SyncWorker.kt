package com.telleto.sflixtv.worker

import android.content.Context

import androidx.hilt.work.HiltWorker
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters

import com.telleto.sflixtv.model.user.CapabilityKeys
import com.telleto.sflixtv.repository.access.AccessRepository
import com.telleto.sflixtv.repository.sync.SyncRepository
import com.telleto.sflixtv.repository.sync.SyncStatus
import com.telleto.sflixtv.utils.UserPreferences

import dagger.assisted.Assisted
import dagger.assisted.AssistedInject

import java.util.concurrent.TimeUnit

import kotlinx.coroutines.flow.first

import timber.log.Timber

/**
 * Periodic full sync of watch progress and favourites with the server
 * (SyncRepository.performFullSync) for the signed-in user. The repository itself limits sync to the
 * "tmdb" provider.
 */
@HiltWorker
class SyncWorker @AssistedInject constructor(
    @Assisted context: Context,
    @Assisted workerParams: WorkerParameters,
    private val syncRepository: SyncRepository,
    private val accessRepository: AccessRepository
) : CoroutineWorker(context, workerParams) {

    /**
     * Skipped runs (no user, auto sync off, sync not allowed by the account, too soon after the last
     * sync) end in success; only a full sync that fails is retried.
     */
    override suspend fun doWork(): Result {
        // With nobody signed in there is nothing to sync; success keeps WorkManager from retrying.
        val user = UserPreferences.currentUser ?: return Result.success()

        if (!syncRepository.isAutoSyncEnabled()) {
            Timber.d("Auto sync is off, skipping sync")
            return Result.success()
        }

        // The snapshot read after sign-in is kept; after a restart it is read once here. Its checks
        // are fail-open, so a missing snapshot allows sync.
        val access = accessRepository.snapshot ?: accessRepository.refresh()
        if (access?.isAllowed(CapabilityKeys.SYNC_ENABLED) == false) {
            Timber.d("Sync is not allowed for this account, skipping sync")
            return Result.success()
        }

        // A missing snapshot or value gives 0 seconds.
        val minIntervalSeconds = access?.number(CapabilityKeys.SYNC_MIN_INTERVAL_SECONDS, 0L) ?: 0L
        // E.g. 3600 seconds gives 3,600,000 ms, so a successful sync within the last hour skips
        // this run.
        val minIntervalMillis = minIntervalSeconds * 1000L
        // first() takes the current status. Only a last Success counts; any other status lets the
        // run go ahead.
        val lastSync = syncRepository.syncStatus.first() as? SyncStatus.Success
        if (lastSync != null && System.currentTimeMillis() - lastSync.timestamp < minIntervalMillis) {
            Timber.d("Last sync is more recent than the account's minimum interval, skipping sync")
            return Result.success()
        }

        // retry makes WorkManager run again after its backoff instead of waiting for the next
        // 6-hour period.
        return if (syncRepository.performFullSync(user.email).isSuccess) {
            Result.success()
        } else {
            Result.retry()
        }
    }

    companion object {
        private const val WORK_NAME = "sync_worker"
        private const val SYNC_INTERVAL_HOURS = 6L

        /**
         * Keeps an already scheduled sync as it is, so each app start does not restart the period.
         */
        fun schedule(context: Context) {
            // 6 hours is well above WorkManager's 15-minute minimum for periodic work.
            val request = PeriodicWorkRequestBuilder<SyncWorker>(SYNC_INTERVAL_HOURS, TimeUnit.HOURS)
                .setConstraints(
                    Constraints.Builder()
                        .setRequiredNetworkType(NetworkType.CONNECTED)
                        .build()
                )
                .build()
            WorkManager.getInstance(context)
                .enqueueUniquePeriodicWork(WORK_NAME, ExistingPeriodicWorkPolicy.KEEP, request)
        }

        fun cancel(context: Context) {
            // Cancels by the unique name, so it stops whatever request schedule() enqueued.
            WorkManager.getInstance(context).cancelUniqueWork(WORK_NAME)
        }
    }
}
