/*
 * Declares the Room database type and its five abstract DAO getters. AppDatabase_Impl in this
 * package implements them, creating each DAO once on first request and sharing it afterwards.
 */
package com.dravevel.quitsy.persistence;

import androidx.room.RoomDatabase;

import com.dravevel.quitsy.persistence.dao.ActDao;
import com.dravevel.quitsy.persistence.dao.BadgeDao;
import com.dravevel.quitsy.persistence.dao.ActEventDao;
import com.dravevel.quitsy.persistence.dao.ActImpactDao;
import com.dravevel.quitsy.persistence.dao.ActStatsDao;

public abstract class AppDatabase extends RoomDatabase{
    public abstract ActDao getActDao();
    public abstract ActImpactDao getActImpactDao();
    public abstract ActEventDao getActEventDao();
    public abstract BadgeDao getBadgeDao();
    public abstract ActStatsDao getActStatsDao();
}
