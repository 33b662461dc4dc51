/*
 * Stand-in for the Engage SDK's ContinuationCluster (com.google.android.engage, not served on
 * Maven Central): the members worker/EngagePublishWorker.kt calls, and getters to read back what
 * was set.
 */
package com.google.android.engage.common.datamodel;

import java.util.ArrayList;
import java.util.List;

/** The "continue watching" row of one account. */
public final class ContinuationCluster {
    private final AccountProfile accountProfile;
    private final boolean syncAcrossDevices;
    private final List<Entity> entities;

    ContinuationCluster(Builder builder) {
        this.accountProfile = builder.accountProfile;
        this.syncAcrossDevices = builder.syncAcrossDevices;
        this.entities = new ArrayList<>(builder.entities);
    }

    public AccountProfile getAccountProfile() {
        return accountProfile;
    }

    public boolean getSyncAcrossDevices() {
        return syncAcrossDevices;
    }

    public List<Entity> getEntities() {
        return entities;
    }

    public static final class Builder {
        private AccountProfile accountProfile;
        private boolean syncAcrossDevices;
        private final List<Entity> entities = new ArrayList<>();

        public Builder setAccountProfile(AccountProfile accountProfile) {
            this.accountProfile = accountProfile;
            return this;
        }

        public Builder setSyncAcrossDevices(boolean syncAcrossDevices) {
            this.syncAcrossDevices = syncAcrossDevices;
            return this;
        }

        public Builder addEntity(Entity entity) {
            entities.add(entity);
            return this;
        }

        public ContinuationCluster build() {
            return new ContinuationCluster(this);
        }
    }
}
