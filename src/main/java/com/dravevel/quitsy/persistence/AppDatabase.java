package com.dravevel.quitsy.persistence;

import androidx.room.RoomDatabase;

import com.dravevel.quitsy.persistence.dao.ActDao;
import com.dravevel.quitsy.persistence.dao.ActDao2;
import com.dravevel.quitsy.persistence.dao.ActEventDao;
import com.dravevel.quitsy.persistence.dao.ActImpactDao;
import com.dravevel.quitsy.persistence.dao.ActStatsSource;

/**
 * Implemented by AppDatabase_Impl. Each getter lazily creates one DAO instance and then returns
 * that same instance on every later call.
 */
public abstract class AppDatabase extends RoomDatabase{
    public abstract ActDao getActDao();
    public abstract ActImpactDao getActEventDao();
    public abstract ActEventDao getEventCostDao();
    public abstract ActDao2 getBadgeDao();
    public abstract ActStatsSource getActBadgeRelationDao();
}
