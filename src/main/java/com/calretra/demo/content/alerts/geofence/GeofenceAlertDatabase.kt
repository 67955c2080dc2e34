/*
 * Builds one shared Room database for geofence alerts, but only while the remote flag
 * "geofence_enabled" is on. The database is created lazily on the first call and then reused. It
 * is upgraded through schema versions 1, 2 and 3 by the two migrations registered on the builder.
 */
package com.calretra.demo.content.alerts.geofence

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.calretra.config.RemoteConfigHelper

@Database(
    entities = [GeofenceAlertItem::class],
    version = 3,
    exportSchema = true
)
abstract class GeofenceAlertDatabase : RoomDatabase() {

    abstract fun geofenceAlertDao(): GeofenceAlertDao

    companion object {
        private const val DATABASE_NAME = "geofenceAlertsDatabase"
        /**
         * Writes from one thread must be seen by others that read this outside the lock.
         */
        @Volatile
        private var instance: GeofenceAlertDatabase? = null

        private val MIGRATION_1_2 = object : Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // add the engagementId column
                database.execSQL("ALTER TABLE GeofenceAlertItem ADD COLUMN engagementId TEXT NOT NULL DEFAULT ''")

                // copy the value of the name to the new column, for alerts which have been already created
                database.execSQL("UPDATE GeofenceAlertItem SET engagementId = name")

                // drop the index from version 1 of the db and add the new one
                database.execSQL("DROP INDEX index_GeofenceAlertItem_name_shortDescription")
                // Version 1 rows were already unique on (name, shortDescription), so adding a
                // third column keeps them unique and this index can be created.
                database.execSQL("CREATE UNIQUE INDEX index_GeofenceAlertItem_name_shortDescription_engagementId ON GeofenceAlertItem(name, shortDescription, engagementId);")
            }
        }

        private val MIGRATION_2_3 = object : Migration(2, 3) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Nullable with no NOT NULL constraint, matching the entity's String?
                // thumbnailUrl.
                database.execSQL("ALTER TABLE GeofenceAlertItem ADD COLUMN thumbnailUrl TEXT DEFAULT NULL")
            }
        }

        /**
         * Returns null whenever the flag is off, so every caller has to handle a missing database.
         * A version 1 install runs MIGRATION_1_2 and then MIGRATION_2_3, in that order.
         */
        fun getDatabase(context: Context): GeofenceAlertDatabase? {
            return if (RemoteConfigHelper.`is`("geofence_enabled")) {
                // Double-checked locking: the unlocked check skips the lock once the database
                // exists. The check inside the lock stops a second thread that was waiting from
                // building another instance.
                if (instance == null) synchronized(this) {
                    if (instance == null) instance = Room.databaseBuilder(
                        context.applicationContext,
                        GeofenceAlertDatabase::class.java,
                        DATABASE_NAME
                    )
                        .addMigrations(MIGRATION_1_2)
                        .addMigrations(MIGRATION_2_3)
                        .build()
                }

                // Either an earlier call or the block above has set the instance by this point.
                instance!!
            } else null
        }

    }

}
