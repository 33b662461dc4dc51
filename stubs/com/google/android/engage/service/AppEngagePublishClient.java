/*
 * Stand-in for the Engage SDK's AppEngagePublishClient (com.google.android.engage, not served on
 * Maven Central): the members worker/EngagePublishWorker.kt calls. The real client binds to the
 * Engage service of Google Play services on the device; this one hands each call to the in-process
 * EngageServiceStandIn, which records it, and answers with completed Tasks.
 */
package com.google.android.engage.service;

import android.content.Context;

import com.google.android.engage.common.datamodel.AccountProfile;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class AppEngagePublishClient {

    /** The stand-in service runs in this process, so the context is not needed to reach it. */
    public AppEngagePublishClient(Context context) {
    }

    public Task<Boolean> isServiceAvailable() {
        return Tasks.forResult(EngageServiceStandIn.isAvailable());
    }

    public Task<Void> updatePublishStatus(PublishStatusRequest request) {
        EngageServiceStandIn.updatePublishStatus(request.getStatusCode());
        return Tasks.forResult(null);
    }

    public Task<Void> publishContinuationCluster(PublishContinuationClusterRequest request) {
        EngageServiceStandIn.publishContinuationCluster(request.getContinuationCluster());
        return Tasks.forResult(null);
    }

    public Task<Void> deleteContinuationCluster(AccountProfile accountProfile) {
        EngageServiceStandIn.deleteContinuationCluster(accountProfile);
        return Tasks.forResult(null);
    }

    public Task<Void> publishRecommendationClusters(PublishRecommendationClustersRequest request) {
        EngageServiceStandIn.publishRecommendationClusters(request);
        return Tasks.forResult(null);
    }

    public Task<Void> deleteRecommendationsClusters() {
        EngageServiceStandIn.deleteRecommendationsClusters();
        return Tasks.forResult(null);
    }

    public Task<Void> publishFeaturedCluster(PublishFeaturedClusterRequest request) {
        EngageServiceStandIn.publishFeaturedCluster(request.getFeaturedCluster());
        return Tasks.forResult(null);
    }

    public Task<Void> deleteFeaturedCluster() {
        EngageServiceStandIn.deleteFeaturedCluster();
        return Tasks.forResult(null);
    }
}
