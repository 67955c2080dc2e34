/*
 * Provides one process-wide Room database of AlertItem rows, built lazily and upgraded through two
 * migrations to schema version 3. Callers reach rows through getDatabase(context).alertItemDao().
 */
package com.calretra.demo.content.alerts

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * Raising version needs a matching Migration added in getDatabase, or Room fails to open existing
 * databases.
 */
@Database(entities = [AlertItem::class], version = 3, exportSchema = false)
abstract class AlertDatabase : RoomDatabase() {
    abstract fun alertItemDao(): AlertItemDao

    companion object {
        /**
         * Cached singleton, read and written only inside the synchronized getDatabase.
         */
        private var instance: AlertDatabase? = null
        private const val DATABASE_NAME = "alertsDatabase"
        private val MIGRATION_1_2: Migration = object : Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // is_act has no default, so existing rows get NULL.
                database.execSQL("ALTER TABLE AlertItem ADD COLUMN is_act INTEGER")
            }
        }
        private val MIGRATION_2_3: Migration = object : Migration(2, 3) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL(
                    "ALTER TABLE AlertItem ADD COLUMN thumbnail_url TEXT DEFAULT NULL"
                )
            }
        }

        /**
         * Synchronized so that two threads cannot build two instances. The application context
         * keeps an Activity from being held.
         */
        @Synchronized
        fun getDatabase(context: Context): AlertDatabase {
            if (instance == null) {
                instance = Room.databaseBuilder(
                    context.applicationContext,
                    AlertDatabase::class.java,
                    DATABASE_NAME
                ).addMigrations(MIGRATION_1_2).addMigrations(MIGRATION_2_3).build()
            }
            return instance!!
        }
    }
}
