package com.telleto.sflixtv.database

import android.content.Context
import androidx.room.Room

/**
 * One database file per user: the user's hash names the file. Each file is opened once and the
 * same instance is handed out after that.
 */
object DatabaseFactory {
    private val databases = mutableMapOf<String, AppDatabase>()

    /**
     * The lock ensures two callers asking for the same user at once get one database, not two
     * builds of the same file.
     */
    fun getDatabase(context: Context, userHash: String): AppDatabase = synchronized(this) {
        databases.getOrPut(userHash) {
            // The application context is used so the cached database does not keep an activity
            // alive.
            Room.databaseBuilder(
                context.applicationContext,
                AppDatabase::class.java,
                "sflixtv_$userHash.db",
            ).build()
        }
    }
}
