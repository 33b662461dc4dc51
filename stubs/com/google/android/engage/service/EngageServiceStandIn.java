/*
 * Stand-in for the on-device Engage service (part of Google Play services on a TV, which the Engage
 * SDK's AppEngagePublishClient talks to), which can't be had here. It keeps, in memory, what the app
 * has published, as the service would: the latest cluster of each kind (a delete clears it), the
 * latest publish status, and the names of the calls in order. Tests read it back from here.
 */
package com.google.android.engage.service;

import com.google.android.engage.common.datamodel.AccountProfile;
import com.google.android.engage.common.datamodel.ContinuationCluster;
import com.google.android.engage.common.datamodel.FeaturedCluster;
import com.google.android.engage.common.datamodel.RecommendationCluster;

import java.util.ArrayList;
import java.util.List;

public final class EngageServiceStandIn {
    private static boolean available = true;
    private static Integer publishStatusCode;
    private static ContinuationCluster continuationCluster;
    private static PublishRecommendationClustersRequest recommendations;
    private static FeaturedCluster featuredCluster;
    private static final List<String> calls = new ArrayList<>();

    private EngageServiceStandIn() {
    }

    /** The service reports itself available unless a run says otherwise. */
    public static synchronized boolean isAvailable() {
        return available;
    }

    public static synchronized void setAvailable(boolean isAvailable) {
        available = isAvailable;
    }

    /** Null until a status is sent. */
    public static synchronized Integer getPublishStatusCode() {
        return publishStatusCode;
    }

    /** The last published continuation cluster, or null if none or deleted. */
    public static synchronized ContinuationCluster getContinuationCluster() {
        return continuationCluster;
    }

    /** The last published recommendation clusters, empty if none or deleted. */
    public static synchronized List<RecommendationCluster> getRecommendationClusters() {
        return recommendations == null
                ? new ArrayList<>()
                : new ArrayList<>(recommendations.getRecommendationClusters());
    }

    /** The account the last recommendation clusters were published for, or null. */
    public static synchronized AccountProfile getRecommendationsAccountProfile() {
        return recommendations == null ? null : recommendations.getAccountProfile();
    }

    /** The last published featured cluster, or null if none or deleted. */
    public static synchronized FeaturedCluster getFeaturedCluster() {
        return featuredCluster;
    }

    /** The client calls received, by method name, oldest first. */
    public static synchronized List<String> getCalls() {
        return new ArrayList<>(calls);
    }

    /** Forgets everything published and makes the service available again. */
    public static synchronized void reset() {
        available = true;
        publishStatusCode = null;
        continuationCluster = null;
        recommendations = null;
        featuredCluster = null;
        calls.clear();
    }

    static synchronized void updatePublishStatus(int statusCode) {
        calls.add("updatePublishStatus");
        publishStatusCode = statusCode;
    }

    static synchronized void publishContinuationCluster(ContinuationCluster cluster) {
        calls.add("publishContinuationCluster");
        continuationCluster = cluster;
    }

    static synchronized void deleteContinuationCluster(AccountProfile accountProfile) {
        calls.add("deleteContinuationCluster");
        continuationCluster = null;
    }

    static synchronized void publishRecommendationClusters(
            PublishRecommendationClustersRequest request) {
        calls.add("publishRecommendationClusters");
        recommendations = request;
    }

    static synchronized void deleteRecommendationsClusters() {
        calls.add("deleteRecommendationsClusters");
        recommendations = null;
    }

    static synchronized void publishFeaturedCluster(FeaturedCluster cluster) {
        calls.add("publishFeaturedCluster");
        featuredCluster = cluster;
    }

    static synchronized void deleteFeaturedCluster() {
        calls.add("deleteFeaturedCluster");
        featuredCluster = null;
    }
}
