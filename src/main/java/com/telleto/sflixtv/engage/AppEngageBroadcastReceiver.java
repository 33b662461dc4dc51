/*
 * Turns Engage publish broadcasts into background work: any of three publish actions enqueues a
 * run of EngagePublishWorker, which does the publishing outside the receiver.
 */
package com.telleto.sflixtv.engage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import timber.log.Timber;

import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import com.telleto.sflixtv.worker.EngagePublishWorker;

/**
 * Receiver for Google Engage broadcasts.
 * On a publish request from Google Engage it publishes updated data to Google Engage.
 */
public final class AppEngageBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Intents without an action are ignored and not logged.
        if (action != null) {
            Timber.d("Received Engage broadcast: " + action);
            switch (action) {
                case "com.google.android.engage.action.PUBLISH_FEATURED":
                case "com.google.android.engage.action.PUBLISH_RECOMMENDATION":
                case "com.google.android.engage.action.PUBLISH_CONTINUATION":
                    // KEEP under the shared name "engage_publish" means a broadcast arriving while
                    // a run is still pending or running adds nothing, so a burst of these actions
                    // collapses into one run.
                    WorkManager.getInstance(context).enqueueUniqueWork("engage_publish", ExistingWorkPolicy.KEEP,
                            OneTimeWorkRequest.from(EngagePublishWorker.class));
                // Any other action is only logged.
                default:
            }
        }
    }
}
