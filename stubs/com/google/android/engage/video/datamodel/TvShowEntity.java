/*
 * Stand-in for the Engage SDK's TvShowEntity (com.google.android.engage, not served on Maven
 * Central): the members worker/EngagePublishWorker.kt calls, and getters to read back what was set.
 */
package com.google.android.engage.video.datamodel;

import com.google.android.engage.common.datamodel.Entity;

/** A TV show, in a recommendation or featured cluster. */
public final class TvShowEntity extends Entity {
    private final String description;
    private final int seasonCount;
    private final int availability;

    TvShowEntity(Builder builder) {
        super(builder);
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

    public static final class Builder extends Entity.Builder<Builder> {
        private String description;
        private int seasonCount;
        private int availability;

        public Builder setDescription(String description) {
            this.description = description;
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

        /**
         * This stub builds whatever is set, unlike the Engage SDK, whose build() checks the
         * required fields.
         */
        public TvShowEntity build() {
            return new TvShowEntity(this);
        }
    }
}
