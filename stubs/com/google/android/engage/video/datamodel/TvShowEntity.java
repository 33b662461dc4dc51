/*
 * Stand-in for the Engage SDK's TvShowEntity (com.google.android.engage, not served on Maven
 * Central): the members worker/EngagePublishWorker.kt calls, and getters to read back what was set.
 */
package com.google.android.engage.video.datamodel;

import com.google.android.engage.common.datamodel.Entity;
import com.google.android.engage.common.datamodel.Image;
import com.google.android.engage.common.datamodel.PlatformSpecificUri;

import java.util.ArrayList;
import java.util.List;

/** A TV show, in a recommendation or featured cluster. */
public final class TvShowEntity extends Entity {
    private final String description;
    private final int seasonCount;
    private final int availability;

    TvShowEntity(Builder builder) {
        super(builder.entityId, builder.name, builder.posterImages,
                builder.platformSpecificPlaybackUris);
        this.description = builder.description;
        this.seasonCount = builder.seasonCount;
        this.availability = builder.availability;
    }

    public String getDescription() {
        return description;
    }

    public int getSeasonCount() {
        return seasonCount;
    }

    public int getAvailability() {
        return availability;
    }

    public static final class Builder {
        private String entityId;
        private String name;
        private String description;
        private final List<Image> posterImages = new ArrayList<>();
        private int seasonCount;
        private int availability;
        private final List<PlatformSpecificUri> platformSpecificPlaybackUris = new ArrayList<>();

        public Builder setEntityId(String entityId) {
            this.entityId = entityId;
            return this;
        }

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setDescription(String description) {
            this.description = description;
            return this;
        }

        public Builder addPosterImages(List<Image> images) {
            posterImages.addAll(images);
            return this;
        }

        public Builder setSeasonCount(int seasonCount) {
            this.seasonCount = seasonCount;
            return this;
        }

        public Builder setAvailability(int availability) {
            this.availability = availability;
            return this;
        }

        public Builder addPlatformSpecificPlaybackUris(List<PlatformSpecificUri> uris) {
            platformSpecificPlaybackUris.addAll(uris);
            return this;
        }

        public TvShowEntity build() {
            return new TvShowEntity(this);
        }
    }
}
