/*
 * Stand-in for the Engage SDK's PublishStatusRequest (com.google.android.engage, not served on
 * Maven Central): the members worker/EngagePublishWorker.kt calls, and a getter to read back what
 * was set.
 */
package com.google.android.engage.service;

/** The app's publish status; the worker sends 0. */
public final class PublishStatusRequest {
    private final int statusCode;

    PublishStatusRequest(Builder builder) {
        this.statusCode = builder.statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public static final class Builder {
        private int statusCode;

        public Builder setStatusCode(int statusCode) {
            this.statusCode = statusCode;
            return this;
        }

        public PublishStatusRequest build() {
            return new PublishStatusRequest(this);
        }
    }
}
