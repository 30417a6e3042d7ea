package com.dravevel.quitsy.persistence.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * An act together with the impacts it tracks, as saved by ActDao.insertActWithImpacts.
 */
public class ActWithImpacts {
    private Act act;

    private List<ActImpact> impacts = new ArrayList<>();

    public Act getAct() {
        return act;
    }

    public void setAct(Act act) {
        this.act = act;
    }

    public List<ActImpact> getImpacts() {
        return impacts;
    }

    public void setImpacts(List<ActImpact> impacts) {
        this.impacts = impacts;
    }
}
