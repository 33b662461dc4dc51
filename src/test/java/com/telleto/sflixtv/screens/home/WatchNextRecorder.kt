/*
 * Stand-in for the Android TV home screen's Watch Next provider (TvContract.WatchNextPrograms), a
 * host service that Robolectric lacks: registered for its authority in a test, it keeps the rows
 * the app writes, as the provider would.
 */
package com.telleto.sflixtv.screens.home

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import java.util.concurrent.CopyOnWriteArrayList

class WatchNextRecorder : ContentProvider() {
    /**
     * Copy-on-write, so the test can read the list while writes arrive.
     */
    val programs = CopyOnWriteArrayList<ContentValues>()

    override fun onCreate() = true

    override fun insert(uri: Uri, values: ContentValues?): Uri {
        // A copy, so later changes to the caller's values leave the record as written.
        programs += ContentValues(values)
        // The returned id is the row's 1-based position in the list.
        return ContentUris.withAppendedId(uri, programs.size.toLong())
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int =
        programs.size.also { programs.clear() }

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor? = null

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?) = 0

    override fun getType(uri: Uri): String? = null
}
