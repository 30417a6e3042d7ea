package com.dravevel.quitsy.persistence.converter;

import androidx.room.TypeConverter;

import org.joda.time.DateTime;

/**
 * Stores a DateTime as its epoch milliseconds; null stays null both ways.
 */
public class DateConverter {
    @TypeConverter
    public static DateTime fromTimestamp(Long millis) {
        return millis == null ? null : new DateTime(millis.longValue());
    }

    @TypeConverter
    public static Long toTimestamp(DateTime dateTime) {
        return dateTime == null ? null : dateTime.getMillis();
    }
}
