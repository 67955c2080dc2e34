/*
 * Lets Room store enum, BigDecimal and CalretraLocation fields as text columns, with each pair of
 * methods converting a value to a String and back.
 */
package com.calretra.rxp.data.database

import androidx.room.TypeConverter
import com.calretra.rxp.enums.CoordinateSystem
import com.calretra.rxp.enums.GeozoneType
import com.calretra.rxp.enums.State
import com.calretra.sdk.model.history.CalretraLocation
import org.json.JSONException
import org.json.JSONObject
import java.math.BigDecimal

class Converter {
    @TypeConverter
    fun fromGeozoneType(value: GeozoneType) = value.name

    /**
     * Enums are stored by constant name, so renaming a constant makes enumValueOf throw
     * IllegalArgumentException for rows already saved.
     */
    @TypeConverter
    fun toGeozoneType(value: String) = enumValueOf<GeozoneType>(value)

    @TypeConverter
    fun fromCoordinateSystem(value: CoordinateSystem) = value.name

    @TypeConverter
    fun toCoordinateSystem(value: String) = enumValueOf<CoordinateSystem>(value)

    @TypeConverter
    fun fromState(value: State) = value.name

    @TypeConverter
    fun toState(value: String) = enumValueOf<State>(value)

    @TypeConverter
    fun fromBigDecimal(value: BigDecimal): String = value.toString()

    /**
     * The text from toString keeps the scale, so a value such as 1.50 reads back as 1.50 with
     * scale 2.
     */
    @TypeConverter
    fun toBigDecimal(value: String): BigDecimal = value.toBigDecimal()

    @TypeConverter
    fun fromCalretraLocation(value: CalretraLocation): String = value.entityToJson().toString()

    /**
     * Parses the stored JSON text, so malformed text raises JSONException while the row is being
     * read.
     */
    @TypeConverter
    @Throws(JSONException::class)
    fun toCalretraLocation(value: String): CalretraLocation =
        CalretraLocation.jsonToEntity(JSONObject(value))
}
