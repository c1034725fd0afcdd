/*
 * Room database holding MovieEntity rows, exposed through MovieDAO and created lazily by
 * getInstance as one shared instance cached in INSTANCE.
 */
package com.android.movies.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

@Database(entities = [MovieEntity::class], version = 1, exportSchema = false)
abstract class MovieDatabase : RoomDatabase() {
    abstract fun MovieDAO(): MovieDAO

    companion object {

        var INSTANCE: MovieDatabase? = null

        /**
         * Builds the database on the application context so the cached instance does not hold an
         * Activity, and returns the cached INSTANCE once it is set.
         */
        fun getInstance(context: Context): MovieDatabase? {
            if (INSTANCE == null) {
                synchronized(MovieDatabase::class) {
                    // fallbackToDestructiveMigration makes Room drop and recreate the tables when
                    // the schema version changes and no migration is provided, which loses the
                    // stored movies.
                    INSTANCE = Room.databaseBuilder(
                        context.applicationContext,
                        MovieDatabase::class.java, "MovieDatabase"
                    ).fallbackToDestructiveMigration().build()
                }

            }
            return INSTANCE
        }
    }
}
