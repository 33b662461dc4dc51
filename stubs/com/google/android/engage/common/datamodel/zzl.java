/*
 * Stand-in for the Engage SDK's internal marker type zzl (com.google.android.engage, not served on
 * Maven Central), the second parameter of the first commit's DisplayTimeWindow constructor, which
 * its Builder passes as null.
 */
package com.google.android.engage.common.datamodel;

final class zzl {
    private zzl() {
    }
}
