/*
 * Room entity linking one act to one badge. Both foreign keys cascade, so deleting or re-keying an
 * act or badge deletes or updates its link rows. The unique index on the (act, badge) pair rejects
 * a second link, and BadgeDaoImpl's INSERT OR ABORT then fails that insert.
 */
package com.dravevel.quitsy.persistence.entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.ForeignKey;
import androidx.room.Index;
import androidx.room.PrimaryKey;

/**
 * Records that an act has been awarded a badge. Row of table `act_badge_relation`; an act gets a
 * given badge at most once.
 */
@Entity(tableName = "act_badge_relation",
        foreignKeys = {
                @ForeignKey(entity = Act.class, parentColumns = "act_id", childColumns = "abr_act_id",
                        onUpdate = ForeignKey.CASCADE, onDelete = ForeignKey.CASCADE),
                @ForeignKey(entity = Badge.class, parentColumns = "badge_id", childColumns = "abr_badge_id",
                        onUpdate = ForeignKey.CASCADE, onDelete = ForeignKey.CASCADE)},
        indices = @Index(value = {"abr_act_id", "abr_badge_id"}, unique = true))
public class ActBadgeRelation {
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "abr_id")
    private Long id;

    @ColumnInfo(name = "abr_act_id")
    private Long actId;

    @ColumnInfo(name = "abr_badge_id")
    private Long badgeId;

    // Takes the badge id first and the act id second, the reverse of the column order. The id is
    // left null so the database assigns it.
    public static ActBadgeRelation of(Long badgeId, Long actId) {
        ActBadgeRelation relation = new ActBadgeRelation();
        relation.badgeId = badgeId;
        relation.actId = actId;
        return relation;
    }

    public Long getId() {
        return id;
    }

    public Long getActId() {
        return actId;
    }

    public Long getBadgeId() {
        return badgeId;
    }
}
