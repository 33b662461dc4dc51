/*
 * Stand-in for the Engage SDK's FeaturedCluster (com.google.android.engage, not served on Maven
 * Central): the members worker/EngagePublishWorker.kt calls, and a getter to read back what was
 * set.
 */
package com.google.android.engage.common.datamodel;

import java.util.ArrayList;
import java.util.List;

/** The row of featured entities. */
public final class FeaturedCluster {
    private final List<Entity> entities;

    FeaturedCluster(Builder builder) {
        this.entities = new ArrayList<>(builder.entities);
    }

    public List<Entity> getEntities() {
        return entities;
    }

    public static final class Builder {
        private final List<Entity> entities = new ArrayList<>();

        public Builder addEntity(Entity entity) {
            entities.add(entity);
            return this;
        }

        public FeaturedCluster build() {
            return new FeaturedCluster(this);
        }
    }
}
