/*
 * Stand-in for the Engage SDK's RecommendationCluster (com.google.android.engage, not served on
 * Maven Central): the members worker/EngagePublishWorker.kt calls, and getters to read back what
 * was set.
 */
package com.google.android.engage.common.datamodel;

import java.util.ArrayList;
import java.util.List;

/** A titled row of recommended entities. */
public final class RecommendationCluster {
    private final String title;
    private final int recommendationClusterType;
    private final List<Entity> entities;

    RecommendationCluster(Builder builder) {
        this.title = builder.title;
        this.recommendationClusterType = builder.recommendationClusterType;
        this.entities = new ArrayList<>(builder.entities);
    }

    public String getTitle() {
        return title;
    }

    public int getRecommendationClusterType() {
        return recommendationClusterType;
    }

    public List<Entity> getEntities() {
        return entities;
    }

    public static final class Builder {
        private String title;
        private int recommendationClusterType;
        private final List<Entity> entities = new ArrayList<>();

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setRecommendationClusterType(int type) {
            this.recommendationClusterType = type;
            return this;
        }

        public Builder addEntity(Entity entity) {
            entities.add(entity);
            return this;
        }

        public RecommendationCluster build() {
            return new RecommendationCluster(this);
        }
    }
}
