/*
 * Stand-in for the Engage SDK's PublishContinuationClusterRequest (com.google.android.engage, not
 * served on Maven Central): the members worker/EngagePublishWorker.kt calls, and a getter to read
 * back what was set.
 */
package com.google.android.engage.service;

import com.google.android.engage.common.datamodel.ContinuationCluster;

public final class PublishContinuationClusterRequest {
    private final ContinuationCluster continuationCluster;

    PublishContinuationClusterRequest(Builder builder) {
        this.continuationCluster = builder.continuationCluster;
    }

    public ContinuationCluster getContinuationCluster() {
        return continuationCluster;
    }

    public static final class Builder {
        private ContinuationCluster continuationCluster;

        public Builder setContinuationCluster(ContinuationCluster continuationCluster) {
            this.continuationCluster = continuationCluster;
            return this;
        }

        public PublishContinuationClusterRequest build() {
            return new PublishContinuationClusterRequest(this);
        }
    }
}
