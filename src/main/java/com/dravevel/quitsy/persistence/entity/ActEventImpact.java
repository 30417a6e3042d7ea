/*
 * Room entity holding the cost amount of an event under one impact type. Each row references both
 * its event and its act, and both keys cascade, so deleting either one deletes the cost. ec_act_id
 * lets sumCosts total an act's costs without joining act_events.
 */
package com.dravevel.quitsy.persistence.entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.ForeignKey;
import androidx.room.Index;
import androidx.room.PrimaryKey;

import com.dravevel.quitsy.types.ImpactType;

/**
 * The cost of one event for one impact type (minutes or money). Row of table `event_costs`.
 */
@Entity(tableName = "event_costs",
        foreignKeys = {
                @ForeignKey(entity = ActEvent.class, parentColumns = "act_event_id", childColumns = "ec_event_id",
                        onUpdate = ForeignKey.CASCADE, onDelete = ForeignKey.CASCADE),
                @ForeignKey(entity = Act.class, parentColumns = "act_id", childColumns = "ec_act_id",
                        onUpdate = ForeignKey.CASCADE, onDelete = ForeignKey.CASCADE)},
        indices = {@Index("ec_event_id"), @Index("ec_act_id")})
public class ActEventImpact {
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "event_cost_id")
    private Long eventCostId;

    @ColumnInfo(name = "ec_event_id")
    private Long eventId;

    @ColumnInfo(name = "ec_act_id")
    private Long actId;

    @ColumnInfo(name = "unitValue")
    private Float unitValue;

    // Stored as its integer code through ImpactTypeConverter. The DAO sums bind the same code to
    // filter by type.
    @ColumnInfo(name = "impactType")
    private ImpactType impactType;

    // Sets only the amount and type, so eventId and actId come from their setters. sumCosts
    // filters on ec_act_id, while sumCostBetween uses the joined event's ae_act_id, so each query
    // reads a different one of the two ids.
    public static ActEventImpact create(Float unitValue, ImpactType impactType) {
        ActEventImpact impact = new ActEventImpact();
        impact.unitValue = unitValue;
        impact.impactType = impactType;
        return impact;
    }

    public Long getEventCostId() {
        return eventCostId;
    }

    public Long getEventId() {
        return eventId;
    }

    public void setEventId(Long eventId) {
        this.eventId = eventId;
    }

    public Long getActId() {
        return actId;
    }

    public void setActId(Long actId) {
        this.actId = actId;
    }

    public Float getUnitValue() {
        return unitValue;
    }

    public ImpactType getImpactType() {
        return impactType;
    }
}
