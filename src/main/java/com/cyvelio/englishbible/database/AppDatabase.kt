/*
 * Holds the single Room database with the verses, bookmarks and settings tables, and hands out its
 * three DAOs. `get` builds the database once from the "bible.db" asset and then returns the same
 * instance.
 */
package com.cyvelio.englishbible.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

/**
 * Schema version 1 declares the three entity tables.
 */
@Database(entities = [Verses::class, Bookmarks::class, AppSettings::class], version = 1, exportSchema = false)
abstract class AppDatabase : RoomDatabase() {

    abstract fun versesDao(): VersesDao
    abstract fun bookmarksDao(): BookmarksDao
    abstract fun settingsDao(): SettingsDao

    companion object {
        @Volatile
        internal var INSTANCE: AppDatabase? = null

        // The King James text ships as a prepackaged asset, copied on first open.
        fun get(context: Context): AppDatabase = INSTANCE ?: synchronized(this) {
            // The second null check inside the lock stops two threads that both passed the first
            // check from building the database twice.
            INSTANCE ?: Room.databaseBuilder(context.applicationContext, AppDatabase::class.java, "bible.db")
                .createFromAsset("bible.db").build().also { INSTANCE = it }
        }
    }
}
