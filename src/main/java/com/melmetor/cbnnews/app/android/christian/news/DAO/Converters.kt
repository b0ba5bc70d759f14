/*
 * Room type converters that store a Date as epoch milliseconds, and a list of strings as JSON
 * array text; null dates map to null.
 */
package com.melmetor.cbnnews.app.android.christian.news.DAO

import androidx.room.TypeConverter
import com.google.gson.Gson
import java.util.Date

class Converters {
    @TypeConverter
    fun fromTimestamp(value: Long?): Date? {
        return value?.let { Date(value) }
    }

    @TypeConverter
    fun dateToTimestamp(date: Date?): Long? {
        return date?.time
    }

    @TypeConverter
    fun fromString(value: List<String>): String {
        val gson = Gson()
        return gson.toJson(value)
    }

    @TypeConverter
    fun string_jsonToList(value: String): List<String> {
        // Parses the JSON as a String array, then copies it into a List, reversing fromString.
        return Gson().fromJson(value, Array<String>::class.java).toList()
    }
}
