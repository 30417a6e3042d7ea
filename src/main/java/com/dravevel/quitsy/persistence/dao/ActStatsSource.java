package com.dravevel.quitsy.persistence.dao;

import com.dravevel.quitsy.AppUtils;
import com.dravevel.quitsy.types.ImpactType;
import com.dravevel.quitsy.types.PeriodType;
import com.dravevel.quitsy.persistence.c.ActEvent;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;

import java.util.ArrayList;
import java.util.List;

import org.a.a.n;

/**
 * Builds per-period cost series for an act from queries supplied by a subclass.
 */
public abstract class ActStatsSource {

    public static class CostPoint {
        private Float cost;
        private n interval;

        public static CostPoint create(Float cost, n interval) {
            CostPoint point = new CostPoint();
            // A null sum becomes 0, so every interval still yields a point.
            point.cost = cost != null ? cost : 0;
            point.interval = interval;
            return point;
        }

        public Float getCost() {
            return cost;
        }

        public n getInterval() {
            return interval;
        }
    }

    public abstract Single<Float> sumCosts(Long actId, ImpactType impactType);

    abstract Single<ActEvent> loadFirstEvent(Long actId);

    abstract Float sumCostBetween(Long actId, ImpactType impactType, org.a.a.b_2 start, org.a.a.b_2 end);

    public Single<List<CostPoint>> observeCostPoints(Long actId, ImpactType impactType, PeriodType periodType) {
        return Single.create(e -> { emitCostPoints(actId, periodType, impactType, e);});
    }

    private void emitCostPoints(Long actId, PeriodType periodType, ImpactType impactType, SingleEmitter<List<CostPoint>> emitter) {
        // blockingGet blocks the subscribing thread. If the act has no events, the thrown
        // exception escapes the create lambda and the returned Single fails.
        ActEvent firstEvent = loadFirstEvent(actId).blockingGet();
        // Only DAY and WEEK have their own end-date branch. Every other period type uses the last
        // one.
        org.a.a.b_2 endDate = periodType == PeriodType.DAY ? org.a.a.b_2.D_().c(1) :
                periodType == PeriodType.WEEK ? org.a.a.b_2.D_().b(1) : org.a.a.b_2.D_().a(1)
                ;
        List<n> intervals = AppUtils.splitIntoIntervals(
                firstEvent.getEventTime().E_(),
                endDate.E_(),
                periodType);
        List<CostPoint> points = new ArrayList<>();
        // One synchronous query per interval, in interval order. The list has exactly one point
        // per interval.
        for(n interval : intervals) {
            Float sum = sumCostBetween(actId, impactType, interval.d(), interval.e());
            points.add(CostPoint.create(sum, interval));
        }
        emitter.onSuccess(points);
    }


}
