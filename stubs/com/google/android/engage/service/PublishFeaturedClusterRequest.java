/*
 * Stand-in for the Engage SDK's PublishFeaturedClusterRequest (com.google.android.engage, not
 * served on Maven Central): the members worker/EngagePublishWorker.kt calls, and a getter to read
 * back what was set.
 */
package com.google.android.engage.service;

import com.google.android.engage.common.datamodel.FeaturedCluster;

public final class PublishFeaturedClusterRequest {
    private final FeaturedCluster featuredCluster;

    PublishFeaturedClusterRequest(Builder builder) {
        this.featuredCluster = builder.featuredCluster;
    }

    public FeaturedCluster getFeaturedCluster() {
        return featuredCluster;
    }

    public static final class Builder {
        private FeaturedCluster featuredCluster;

        public Builder setFeaturedCluster(FeaturedCluster featuredCluster) {
            this.featuredCluster = featuredCluster;
            return this;
        }

        public PublishFeaturedClusterRequest build() {
            return new PublishFeaturedClusterRequest(this);
        }
    }
}
