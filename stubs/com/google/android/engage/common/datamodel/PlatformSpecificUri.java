/*
 * Stand-in for the Engage SDK's PlatformSpecificUri (com.google.android.engage, not served on Maven
 * Central): the members worker/EngagePublishWorker.kt calls, and getters to read back what was set.
 */
package com.google.android.engage.common.datamodel;

import android.net.Uri;

/** The URI that opens an entity on one platform type. */
public final class PlatformSpecificUri {
    private final int platformType;
    private final Uri actionUri;

    PlatformSpecificUri(Builder builder) {
        this.platformType = builder.platformType;
        this.actionUri = builder.actionUri;
    }

    public int getPlatformType() {
        return platformType;
    }

    public Uri getActionUri() {
        return actionUri;
    }

    public static final class Builder {
        private int platformType;
        private Uri actionUri;

        public Builder setPlatformType(int platformType) {
            this.platformType = platformType;
            return this;
        }

        public Builder setActionUri(Uri actionUri) {
            this.actionUri = actionUri;
            return this;
        }

        public PlatformSpecificUri build() {
            return new PlatformSpecificUri(this);
        }
    }
}
