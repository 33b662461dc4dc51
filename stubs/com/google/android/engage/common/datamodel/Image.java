/*
 * Stand-in for the Engage SDK's Image (com.google.android.engage, not served on Maven Central):
 * the members worker/EngagePublishWorker.kt calls, and getters to read back what was set.
 */
package com.google.android.engage.common.datamodel;

import android.net.Uri;

/** An artwork image of an entity, with its size in pixels. */
public final class Image {
    private final Uri imageUri;
    private final int imageWidthInPixel;
    private final int imageHeightInPixel;

    Image(Builder builder) {
        this.imageUri = builder.imageUri;
        this.imageWidthInPixel = builder.imageWidthInPixel;
        this.imageHeightInPixel = builder.imageHeightInPixel;
    }

    public Uri getImageUri() {
        return imageUri;
    }

    public int getImageWidthInPixel() {
        return imageWidthInPixel;
    }

    public int getImageHeightInPixel() {
        return imageHeightInPixel;
    }

    public static final class Builder {
        private Uri imageUri;
        private int imageWidthInPixel;
        private int imageHeightInPixel;

        public Builder setImageUri(Uri imageUri) {
            this.imageUri = imageUri;
            return this;
        }

        public Builder setImageWidthInPixel(int width) {
            this.imageWidthInPixel = width;
            return this;
        }

        public Builder setImageHeightInPixel(int height) {
            this.imageHeightInPixel = height;
            return this;
        }

        public Image build() {
            return new Image(this);
        }
    }
}
