package com.dravevel.quitsy.persistence.dao;

import io.reactivex.Single;

import com.dravevel.quitsy.ProgressTracker;
import com.dravevel.quitsy.model.StreakCounter;
import com.dravevel.quitsy.persistence.entity.Act;
import com.dravevel.quitsy.persistence.entity.ActBadgeRelation;
import com.dravevel.quitsy.types.StreakType;

import java.util.List;

public abstract class ActDao2 {
    public abstract Single<List<ActDetail>> getDetailsByActId(Long actId);

    public abstract Single<List<StreakCounter>> getRecordsByActId(Long actId);

    public abstract Single<List<StreakCounter>> getRecordSummaries(Long actId);

    public abstract Long insert(ActBadgeRelation actBadgeRelation);

    /**
     * Every ProgressTracker call except getOptionalId goes to record, so setRecord must come first
     * or those calls throw NullPointerException. note may stay unset.
     */
    static public class ActDetail implements ProgressTracker {
        private StreakCounter record;
        private Act note;

        @Override
        public int getProgress() {
            return record.getProgress();
        }

        @Override
        public void setProgress(int progress) {
            this.record.setProgress(progress);
        }

        public void setRecord(StreakCounter record) {
            this.record = record;
        }

        public void setNote(Act note) {
            this.note = note;
        }

        @Override
        public Long getRowId() {
            return record.getRowId();
        }

        @Override
        public StreakType getCategory() {
            return record.getCategory();
        }

        @Override
        public Long getParentId() {
            return record.getParentId();
        }

        /**
         * Without a note, this falls back to the interface's default instead of an act id.
         */
        @Override
        public Long getOptionalId() {
            if(note != null)
                return note.getId();
            return ProgressTracker.super.getOptionalId();
        }
    }
}
