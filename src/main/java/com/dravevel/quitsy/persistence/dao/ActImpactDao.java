/*
 * Declares one read that returns, as a Single, the impact rows tied to an act id.
 */
package com.dravevel.quitsy.persistence.dao;

import io.reactivex.Single;

import com.dravevel.quitsy.persistence.entity.ActImpact;

import java.util.List;

public abstract class ActImpactDao {
    public abstract Single<List<ActImpact>> getImpactsByActId(Long actId);
}
