/*
 * Stand-in for the Engage SDK's TvEpisodeEntity (com.google.android.engage, not served on Maven
 * Central): the members worker/EngagePublishWorker.kt calls, and getters to read back what was set.
 */
package com.google.android.engage.video.datamodel;

import com.google.android.engage.common.datamodel.Entity;

/** An episode in progress, in the continuation cluster. */
public final class TvEpisodeEntity extends Entity {
    /**
     * Stores whatever was set on its Builder and returns it unchanged from the getters. The season
     * number is kept as a String and the episode number as an int. build() copies each field with
     * no checks, so any field never set reads back as 0 or null.
     */
    private final int episodeNumber;
    private final String seasonNumber;
    private final String showTitle;
    private final long lastEngagementTimeMillis;
    private final long durationMillis;
    private final int watchNextType;
    private final long lastPlayBackPositionTimeMillis;
    private final int availability;

    TvEpisodeEntity(Builder builder) {
        super(builder);
        this.episodeNumber = builder.episodeNumber;
        this.seasonNumber = builder.seasonNumber;
        this.showTitle = builder.showTitle;
        this.lastEngagementTimeMillis = builder.lastEngagementTimeMillis;
        this.durationMillis = builder.durationMillis;
        this.watchNextType = builder.watchNextType;
        this.lastPlayBackPositionTimeMillis = builder.lastPlayBackPositionTimeMillis;
        this.availability = builder.availability;
    }

    public int getEpisodeNumber() {
        return episodeNumber;
    }

    public String getSeasonNumber() {
        return seasonNumber;
    }

    public String getShowTitle() {
        return showTitle;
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
        private int episodeNumber;
        private String seasonNumber;
        private String showTitle;
        private long lastEngagementTimeMillis;
        private long durationMillis;
        private int watchNextType;
        private long lastPlayBackPositionTimeMillis;
        private int availability;

        public Builder setEpisodeNumber(int episodeNumber) {
            this.episodeNumber = episodeNumber;
            return this;
        }

        public Builder setSeasonNumber(String seasonNumber) {
            this.seasonNumber = seasonNumber;
            return this;
        }

        public Builder setShowTitle(String showTitle) {
            this.showTitle = showTitle;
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

        public TvEpisodeEntity build() {
            return new TvEpisodeEntity(this);
        }
    }
}
