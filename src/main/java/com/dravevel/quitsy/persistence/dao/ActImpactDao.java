package com.dravevel.quitsy.persistence.dao;

import b.b.n;

import com.dravevel.quitsy.persistence.entity.ActImpact;

import java.util.List;

/**
 * Implemented by ActImpactDaoImpl, which matches rows on ai_act_id.
 */
public abstract class ActImpactDao {
    public abstract n<List<ActImpact>> getImpactsByActId(Long actId);
}
