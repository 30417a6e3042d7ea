package com.dravevel.quitsy.persistence.entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.dravevel.quitsy.types.StreakType;

/**
 * A badge: a streak of `value` days in a badge group, at a level within that group. Row of table
 * `badges`. Its getters are the ones ProgressTracker names,
 * which StreakCounter inherits.
 */
@Entity(tableName = "badges")
public class Badge {
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "badge_id")
    private Long badgeId;

    @ColumnInfo(name = "level")
    private Long level;

    @ColumnInfo(name = "badge_group")
    private StreakType badgeGroup;

    @ColumnInfo(name = "value")
    private Long value;

    public Long getBadgeId() {
        return badgeId;
    }

    public void setBadgeId(Long badgeId) {
        this.badgeId = badgeId;
    }

    public Long getLevel() {
        return level;
    }

    public void setLevel(Long level) {
        this.level = level;
    }

    public StreakType getBadgeGroup() {
        return badgeGroup;
    }

    public void setBadgeGroup(StreakType badgeGroup) {
        this.badgeGroup = badgeGroup;
    }

    public Long getValue() {
        return value;
    }

    public void setValue(Long value) {
        this.value = value;
    }
}
