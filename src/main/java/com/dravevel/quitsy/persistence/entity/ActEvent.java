/*
 * Room entity for one act event. BadgeDaoImpl never reads it, but ActStatsDaoImpl reads eventTime
 * through DateConverter as epoch milliseconds. The foreign key cascades, so deleting an act
 * deletes its events. The index on ae_act_id backs both that cascade and the per-act queries.
 */
package com.dravevel.quitsy.persistence.entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.ForeignKey;
import androidx.room.Index;
import androidx.room.PrimaryKey;

import org.joda.time.DateTime;

/**
 * One relapse of an act at a time, with a comment. Row of table `act_events`.
 */
@Entity(tableName = "act_events",
        foreignKeys = @ForeignKey(entity = Act.class, parentColumns = "act_id", childColumns = "ae_act_id",
                onUpdate = ForeignKey.CASCADE, onDelete = ForeignKey.CASCADE),
        indices = @Index("ae_act_id"))
public class ActEvent {
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "act_event_id")
    private Long id;

    @ColumnInfo(name = "ae_act_id")
    private Long actId;

    /**
     * ActStatsDaoImpl names this column in its MIN and BETWEEN queries, so renaming it breaks
     * them.
     */
    @ColumnInfo(name = "eventTime")
    private DateTime time;

    @ColumnInfo(name = "comment")
    private String comment;

    /**
     * Leaves id and actId null. setActId must be called to tie the event to an act before it is
     * stored.
     */
    public static ActEvent create(DateTime time, String comment) {
        ActEvent event = new ActEvent();
        event.time = time;
        event.comment = comment;
        return event;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getActId() {
        return actId;
    }

    public void setActId(Long actId) {
        this.actId = actId;
    }

    public DateTime getTime() {
        return time;
    }

    public void setTime(DateTime time) {
        this.time = time;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }
}
