/*
 * Room converters between Date and epoch-millisecond Long; null maps to null both ways.
 */
package fr.talvitra.talvitra.domain.db

import androidx.room.TypeConverter
import java.util.Date

class DateConverter {
    @TypeConverter
    fun fromTimestamp(value: Long?): Date? = value?.let { Date(it) }

    @TypeConverter
    fun toTimestamp(date: Date?): Long? = date?.time
}
