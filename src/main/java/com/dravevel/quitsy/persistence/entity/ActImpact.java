/*
 * Maps one impact, a kind of cost such as time or money, tracked for an act to a Room row whose
 * ai_act_id column points at the owning act. Deleting or re-keying that act cascades to its
 * impacts. The create factory sets only the type, so both ids stay null until Room assigns the row
 * id on insert and setActId is called.
 */
package com.dravevel.quitsy.persistence.entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.ForeignKey;
import androidx.room.Index;
import androidx.room.PrimaryKey;

import com.dravevel.quitsy.types.ImpactType;

/**
 * An impact type (time or money) tracked for an act. Row of table `act_impacts`.
 */
@Entity(tableName = "act_impacts",
        foreignKeys = @ForeignKey(entity = Act.class, parentColumns = "act_id", childColumns = "ai_act_id",
                onUpdate = ForeignKey.CASCADE, onDelete = ForeignKey.CASCADE),
        indices = @Index("ai_act_id"))
public class ActImpact {
    /**
     * Null until the row is inserted; autoGenerate lets Room assign the id when the key is null.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "act_impact_id")
    private Long actImpactId;

    /**
     * Foreign key to Act.act_id, indexed so cascades and lookups by act need no full table scan.
     */
    @ColumnInfo(name = "ai_act_id")
    private Long actId;

    @ColumnInfo(name = "impactType")
    private ImpactType type;

    public static ActImpact create(ImpactType type) {
        ActImpact impact = new ActImpact();
        impact.type = type;
        return impact;
    }

    public Long getActImpactId() {
        return actImpactId;
    }

    public void setActImpactId(Long actImpactId) {
        this.actImpactId = actImpactId;
    }

    public Long getActId() {
        return actId;
    }

    public void setActId(Long actId) {
        this.actId = actId;
    }

    public ImpactType getType() {
        return type;
    }

    public void setType(ImpactType type) {
        this.type = type;
    }
}
