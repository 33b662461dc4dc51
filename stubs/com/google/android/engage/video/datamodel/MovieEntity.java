/*
 * Stand-in for the Engage SDK's MovieEntity (com.google.android.engage, not served on Maven
 * Central): the members worker/EngagePublishWorker.kt calls, and getters to read back what was set.
 */
package com.google.android.engage.video.datamodel;

import com.google.android.engage.common.datamodel.Entity;

/** A movie, in the continuation or a recommendation or featured cluster. */
public final class MovieEntity extends Entity {
    /**
     * Stores whatever was set on its Builder and returns it unchanged from the getters. build()
     * copies each field with no checks, so any field never set reads back as 0 or null.
     */
    private final String description;
    private final long lastEngagementTimeMillis;
    private final long durationMillis;
    private final int watchNextType;
    private final long lastPlayBackPositionTimeMillis;
    private final int availability;

    MovieEntity(Builder builder) {
        super(builder);
        this.description = builder.description;
        this.lastEngagementTimeMillis = builder.lastEngagementTimeMillis;
        this.durationMillis = builder.durationMillis;
        this.watchNextType = builder.watchNextType;
        this.lastPlayBackPositionTimeMillis = builder.lastPlayBackPositionTimeMillis;
        this.availability = builder.availability;
    }

    public String getDescription() {
        return description;
    }

    public long getLastEngagementTimeMillis() {
        return lastEngagementTimeMillis;
    }

    public long getDurationMillis() {
        return durationMillis;
    }

    public int getWatchNextType() {
        return watchNextType;
    }

    public long getLastPlayBackPositionTimeMillis() {
        return lastPlayBackPositionTimeMillis;
    }

    public int getAvailability() {
        return availability;
    }

    public static final class Builder extends Entity.Builder<Builder> {
        private String description;
        private long lastEngagementTimeMillis;
        private long durationMillis;
        private int watchNextType;
        private long lastPlayBackPositionTimeMillis;
        private int availability;

        public Builder setDescription(String description) {
            this.description = description;
            return this;
        }

        public Builder setLastEngagementTimeMillis(long millis) {
            this.lastEngagementTimeMillis = millis;
            return this;
        }

        public Builder setDurationMillis(long millis) {
            this.durationMillis = millis;
            return this;
        }

        public Builder setWatchNextType(int watchNextType) {
            this.watchNextType = watchNextType;
            return this;
        }

        public Builder setLastPlayBackPositionTimeMillis(long millis) {
            this.lastPlayBackPositionTimeMillis = millis;
            return this;
        }

        public Builder setAvailability(int availability) {
            this.availability = availability;
            return this;
        }

        public MovieEntity build() {
            return new MovieEntity(this);
        }
    }
}
