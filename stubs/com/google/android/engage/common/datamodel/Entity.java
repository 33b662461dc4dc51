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

    protected Entity(String entityId, String name, List<Image> posterImages,
            List<PlatformSpecificUri> platformSpecificPlaybackUris) {
        this.entityId = entityId;
        this.name = name;
        this.posterImages = new ArrayList<>(posterImages);
        this.platformSpecificPlaybackUris = new ArrayList<>(platformSpecificPlaybackUris);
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
}
