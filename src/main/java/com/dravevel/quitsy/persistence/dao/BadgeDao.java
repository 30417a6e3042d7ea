package com.dravevel.quitsy.persistence.dao;

import io.reactivex.Single;

import com.dravevel.quitsy.ProgressTracker;
import com.dravevel.quitsy.model.StreakCounter;
import com.dravevel.quitsy.persistence.entity.Act;
import com.dravevel.quitsy.persistence.entity.ActBadgeRelation;
import com.dravevel.quitsy.types.StreakType;

import java.util.List;

public abstract class BadgeDao {
    public abstract Single<List<ActDetail>> getDetailsByActId(Long actId);

    public abstract Single<List<StreakCounter>> getRecordsByActId(Long actId);

    public abstract Single<List<StreakCounter>> getRecordSummaries(Long actId);

    public abstract Long insert(ActBadgeRelation actBadgeRelation);

    /**
     * Every ProgressTracker call except getActId goes to badge, so setBadge must come first
     * or those calls throw NullPointerException. act may stay unset.
     */
    static public class ActDetail implements ProgressTracker {
        private StreakCounter badge;
        private Act act;

        @Override
        public int getProgress() {
            return badge.getProgress();
        }

        @Override
        public void setProgress(int progress) {
            this.badge.setProgress(progress);
        }

        public void setBadge(StreakCounter badge) {
            this.badge = badge;
        }

        public void setAct(Act act) {
            this.act = act;
        }

        @Override
        public Long getBadgeId() {
            return badge.getBadgeId();
        }

        @Override
        public StreakType getBadgeGroup() {
            return badge.getBadgeGroup();
        }

        @Override
        public Long getValue() {
            return badge.getValue();
        }

        /**
         * Without an act, this falls back to the interface's default instead of an act id.
         */
        @Override
        public Long getActId() {
            if(act != null)
                return act.getId();
            return ProgressTracker.super.getActId();
        }
    }
}
