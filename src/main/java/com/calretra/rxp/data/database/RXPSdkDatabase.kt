/*
 * Defines the Room database over the geofence event, geofence and tag tables, using Converter for
 * the non-primitive columns, and hands out one shared instance through getDatabase.
 */
package com.calretra.rxp.data.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.calretra.rxp.data.model.GeofenceEntity
import com.calretra.rxp.data.model.GeofenceEvent
import com.calretra.rxp.data.model.TagEntity
import com.calretra.rxp.domain.dao.GeofenceEntityDao
import com.calretra.rxp.domain.dao.GeofenceEventDao
import com.calretra.rxp.domain.dao.TagDao

@Database(
    entities = [GeofenceEvent::class, GeofenceEntity::class, TagEntity::class],
    version = 3,
    exportSchema = false
)
@TypeConverters(Converter::class)
abstract class RXPSdkDatabase : RoomDatabase() {
    abstract fun geofenceEventDAO(): GeofenceEventDao
    abstract fun geofenceEntityDAO(): GeofenceEntityDao
    abstract fun tagDAO(): TagDao
    companion object {

        /**
         * Volatile so a thread on the unlocked fast path sees a fully published instance.
         */
        @Volatile
        private var INSTANCE: RXPSdkDatabase? = null

        fun getDatabase(context: Context): RXPSdkDatabase {
            val tempInstance =
                INSTANCE
            if (tempInstance != null) {
                return tempInstance
            }
            // Checks again under the lock, since another thread may have built the database
            // between the first check and this point.
            synchronized(this) {
                INSTANCE?.let { return it }
                val instance =
                    Room.databaseBuilder(
                        context.applicationContext,
                        RXPSdkDatabase::class.java,
                        "rxp_database_sdk"
                    ).build()
                INSTANCE = instance
                return instance
            }
        }
    }
}
