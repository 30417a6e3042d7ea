/*
 * Builds a cost series for an act, one point per period, from the day of its first event to one
 * period past now. It splits that span into day, week or month intervals, sums each interval's
 * cost through the abstract query, and emits the whole list once.
 */
package com.dravevel.quitsy.persistence.dao;

import com.dravevel.quitsy.AppUtils;
import com.dravevel.quitsy.types.ImpactType;
import com.dravevel.quitsy.types.PeriodType;
import com.dravevel.quitsy.persistence.entity.ActEvent;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.Interval;

public abstract class ActStatsDao {

    public static class CostPoint {
        private Float cost;
        private Interval interval;

        public static CostPoint create(Float cost, Interval interval) {
            CostPoint point = new CostPoint();
            // A null sum becomes 0, so every point carries a number.
            point.cost = cost != null ? cost : 0;
            point.interval = interval;
            return point;
        }

        public Float getCost() {
            return cost;
        }

        public Interval getInterval() {
            return interval;
        }
    }

    public abstract Single<Float> sumCosts(Long actId, ImpactType impactType);

    abstract Single<ActEvent> loadFirstEvent(Long actId);

    abstract Float sumCostBetween(Long actId, ImpactType impactType, org.joda.time.DateTime start, org.joda.time.DateTime end);

    public Single<List<CostPoint>> observeCostPoints(Long actId, ImpactType impactType, PeriodType periodType) {
        // The work runs when the Single is subscribed, on the subscriber's thread, and it blocks
        // there.
        return Single.create(e -> { emitCostPoints(actId, periodType, impactType, e);});
    }

    private void emitCostPoints(Long actId, PeriodType periodType, ImpactType impactType, SingleEmitter<List<CostPoint>> emitter) {
        // blockingGet waits for the first event, and an error from it is rethrown here, where
        // Single.create reports it as onError.
        ActEvent firstEvent = loadFirstEvent(actId).blockingGet();
        // Any period type other than DAY or WEEK gets a month. Going one period past now keeps the
        // current period in the range, so a WEEK series started on a Wednesday ends at the start
        // of the next Wednesday.
        org.joda.time.DateTime endDate = periodType == PeriodType.DAY ? org.joda.time.DateTime.now().plusDays(1) :
                periodType == PeriodType.WEEK ? org.joda.time.DateTime.now().plusWeeks(1) : org.joda.time.DateTime.now().plusMonths(1)
                ;
        List<Interval> intervals = AppUtils.splitIntoIntervals(
                firstEvent.getTime().withTimeAtStartOfDay(),
                endDate.withTimeAtStartOfDay(),
                periodType);
        List<CostPoint> points = new ArrayList<>();
        // One sum query runs per interval, in order, so the points keep the interval order.
        for(Interval interval : intervals) {
            Float sum = sumCostBetween(actId, impactType, interval.getStart(), interval.getEnd());
            points.add(CostPoint.create(sum, interval));
        }
        emitter.onSuccess(points);
    }


}
