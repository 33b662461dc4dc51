/*
 * Stand-in for the Engage SDK's Entity (com.google.android.engage, not served on Maven Central):
 * the base of the entities worker/EngagePublishWorker.kt puts in clusters, with getters to read
 * back what was set.
 */
package com.google.android.engage.common.datamodel;

import java.util.ArrayList;
import java.util.List;

/** What every published entity has: its id, name, poster images and the URIs that open it. */
public abstract class Entity {
    private final String entityId;
    private final String name;
    private final List<Image> posterImages;
    private final List<PlatformSpecificUri> platformSpecificPlaybackUris;

    protected Entity(Builder<?> builder) {
        this.entityId = builder.entityId;
        this.name = builder.name;
        this.posterImages = new ArrayList<>(builder.posterImages);
        this.platformSpecificPlaybackUris = new ArrayList<>(builder.platformSpecificPlaybackUris);
    }

    public String getEntityId() {
        return entityId;
    }

    public String getName() {
        return name;
    }

    public List<Image> getPosterImages() {
        return posterImages;
    }

    public List<PlatformSpecificUri> getPlatformSpecificPlaybackUris() {
        return platformSpecificPlaybackUris;
    }

    /** The setters every entity's builder has; each returns the entity's own builder, [B]. */
    public abstract static class Builder<B extends Builder<B>> {
        private String entityId;
        private String name;
        private final List<Image> posterImages = new ArrayList<>();
        private final List<PlatformSpecificUri> platformSpecificPlaybackUris = new ArrayList<>();

        public B setEntityId(String entityId) {
            this.entityId = entityId;
            return self();
        }

        public B setName(String name) {
            this.name = name;
            return self();
        }

        public B addPosterImages(List<Image> images) {
            posterImages.addAll(images);
            return self();
        }

        public B addPlatformSpecificPlaybackUris(List<PlatformSpecificUri> uris) {
            platformSpecificPlaybackUris.addAll(uris);
            return self();
        }

        @SuppressWarnings("unchecked")
        private B self() {
            return (B) this;
        }
    }
}
