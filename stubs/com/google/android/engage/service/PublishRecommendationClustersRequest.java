/*
 * Stand-in for the Engage SDK's PublishRecommendationClustersRequest (com.google.android.engage,
 * not served on Maven Central): the members worker/EngagePublishWorker.kt calls, and getters to
 * read back what was set.
 */
package com.google.android.engage.service;

import com.google.android.engage.common.datamodel.AccountProfile;
import com.google.android.engage.common.datamodel.RecommendationCluster;

import java.util.ArrayList;
import java.util.List;

public final class PublishRecommendationClustersRequest {
    private final AccountProfile accountProfile;
    private final boolean syncAcrossDevices;
    private final List<RecommendationCluster> recommendationClusters;

    PublishRecommendationClustersRequest(Builder builder) {
        this.accountProfile = builder.accountProfile;
        this.syncAcrossDevices = builder.syncAcrossDevices;
        this.recommendationClusters = new ArrayList<>(builder.recommendationClusters);
    }

    public AccountProfile getAccountProfile() {
        return accountProfile;
    }

    public boolean getSyncAcrossDevices() {
        return syncAcrossDevices;
    }

    public List<RecommendationCluster> getRecommendationClusters() {
        return recommendationClusters;
    }

    public static final class Builder {
        private AccountProfile accountProfile;
        private boolean syncAcrossDevices;
        private final List<RecommendationCluster> recommendationClusters = new ArrayList<>();

        public Builder setAccountProfile(AccountProfile accountProfile) {
            this.accountProfile = accountProfile;
            return this;
        }

        public Builder setSyncAcrossDevices(boolean syncAcrossDevices) {
            this.syncAcrossDevices = syncAcrossDevices;
            return this;
        }

        public Builder addRecommendationCluster(RecommendationCluster cluster) {
            recommendationClusters.add(cluster);
            return this;
        }

        public PublishRecommendationClustersRequest build() {
            return new PublishRecommendationClustersRequest(this);
        }
    }
}
