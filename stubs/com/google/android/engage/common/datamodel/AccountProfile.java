/*
 * Stand-in for the Engage SDK's AccountProfile (com.google.android.engage, not served on Maven
 * Central): the members worker/EngagePublishWorker.kt calls, and a getter to read back what was set.
 */
package com.google.android.engage.common.datamodel;

/** The account a continuation cluster or recommendation request is published for. */
public final class AccountProfile {
    private final String accountId;

    AccountProfile(Builder builder) {
        this.accountId = builder.accountId;
    }

    public String getAccountId() {
        return accountId;
    }

    public static final class Builder {
        private String accountId;

        public Builder setAccountId(String accountId) {
            this.accountId = accountId;
            return this;
        }

        public AccountProfile build() {
            return new AccountProfile(this);
        }
    }
}
