/*
 * Room type converters that turn the ImpactType and StreakType enums into integer columns and
 * back, through each enum's getValue and fromValue.
 */
package com.dravevel.quitsy.persistence.converter;

import androidx.room.TypeConverter;

import com.dravevel.quitsy.types.ImpactType;
import com.dravevel.quitsy.types.StreakType;

/**
 * Stores ImpactType and StreakType (badge group) as their integer codes.
 */
public class ImpactTypeConverter {
    /**
     * A null enum argument throws NullPointerException, so a null value cannot be stored through
     * these converters.
     */
    @TypeConverter
    public static int toCode(ImpactType impactType) {
        return impactType.getValue();
    }

    @TypeConverter
    public static ImpactType fromCode(int code) {
        return ImpactType.fromValue(code);
    }

    @TypeConverter
    public static int fromBadgeGroup(StreakType badgeGroup) {
        return badgeGroup.getValue();
    }

    @TypeConverter
    public static StreakType toBadgeGroup(int code) {
        return StreakType.fromValue(code);
    }
}
