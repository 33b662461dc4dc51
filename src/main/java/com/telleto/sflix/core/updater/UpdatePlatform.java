/*
 * Pairs each platform constant with two string prefixes, one for tags and one for asset names, and
 * exposes them through getters. getEntries returns an entry list built once from values().
 */
package com.telleto.sflix.core.updater;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum UpdatePlatform {
    Tv("v", "SflixTV-v"),
    Mobile("mobile-v", "SflixMobile-v");

    private static final EnumEntries<UpdatePlatform> $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final String tagPrefix;
    private final String assetPrefix;

    UpdatePlatform(String tagPrefix, String assetPrefix) {
        this.tagPrefix = tagPrefix;
        this.assetPrefix = assetPrefix;
    }

    public static EnumEntries<UpdatePlatform> getEntries() {
        return $ENTRIES;
    }

    public final String getTagPrefix() {
        return tagPrefix;
    }

    public final String getAssetPrefix() {
        return assetPrefix;
    }
}
