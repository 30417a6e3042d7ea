package com.dravevel.quitsy.persistence.entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A habit the user is quitting. Row of table `acts`.
 */
@Entity(tableName = "acts")
public class Act {
    /**
     * Boxed Long, so an Act that has not been inserted can hold null and let the database assign
     * the key.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "act_id")
    private Long id;

    @ColumnInfo(name = "name")
    private String name;

    public static Act create(String name) {
        Act act = new Act();
        act.name = name;
        return act;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
