/*
 * Tests the rules under the detail screen, with the Joda clock fixed to ActDetailTest.NOW before
 * each test and released afterwards. The tests cover the longest and shortest intervals between an
 * act's events, and cost sums per day, week or month. They also cover badge progress from
 * BadgeManager, which badges BadgeDao counts as awarded or still open, and how an event is saved
 * together with its costs. The helpers longest, shortest, costs, progress and ids wrap DAO calls
 * run through inBackground, and other tests can reuse them.
 */
package com.dravevel.quitsy;

import static com.dravevel.quitsy.ActDetailTest.NOW;
import static com.dravevel.quitsy.ActDetailTest.addEvent;
import static com.dravevel.quitsy.ActDetailTest.createAct;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import androidx.room.EmptyResultSetException;

import com.dravevel.quitsy.badges.BadgeManager;
import com.dravevel.quitsy.model.StreakCounter;
import com.dravevel.quitsy.persistence.dao.BadgeDao;
import com.dravevel.quitsy.persistence.dao.ActStatsDao;
import com.dravevel.quitsy.persistence.entity.ActBadgeRelation;
import com.dravevel.quitsy.persistence.entity.ActEvent;
import com.dravevel.quitsy.persistence.entity.ActEventImpact;
import com.dravevel.quitsy.types.ImpactType;
import com.dravevel.quitsy.types.PeriodType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.DateTimeUtils;
import org.joda.time.Duration;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The rules under the detail screen: streaks, cost per period, badge progress, badge queries, saving an event. */
public class StatsRulesTest extends AppTest {

    @Before
    public void fixClock() {
        // Fixing the clock makes durations measured up to "now" the same on every run.
        DateTimeUtils.setCurrentMillisFixed(NOW.getMillis());
    }

    @After
    public void freeClock() {
        // Returns Joda to the system clock so later tests see real time.
        DateTimeUtils.setCurrentMillisSystem();
    }

    static Duration longest(long actId) {
        return inBackground(() -> database().getActEventDao().getLongestInterval(actId).blockingGet());
    }

    static Duration shortest(long actId) {
        return inBackground(() -> database().getActEventDao().getShortestInterval(actId).blockingGet());
    }

    @Test
    public void streaksAreTheGapsBetweenEventsOrTheTimeSinceTheOnlyOne() {
        long none = createAct("None");
        // An act with no events has zero for both streaks.
        assertEquals(Duration.ZERO, longest(none));
        assertEquals(Duration.ZERO, shortest(none));

        long one = createAct("One");
        addEvent(one, NOW.minusHours(5), 0f, 0f);
        // With a single event 5 hours before NOW, both streaks are the 5 hours since it.
        assertEquals(Duration.standardHours(5), longest(one));
        assertEquals(Duration.standardHours(5), shortest(one));

        long many = createAct("Many");
        // The events are inserted out of order. Sorted, the gaps are 30 minutes (Jan 1 9:00 to
        // 9:30), 3 days 23.5 hours and 20 days, giving a longest of 20 days and a shortest of 30
        // minutes.
        for (DateTime time : Arrays.asList(new DateTime(2024, 1, 5, 9, 0), new DateTime(2024, 1, 25, 9, 0),
                new DateTime(2024, 1, 1, 9, 30), new DateTime(2024, 1, 1, 9, 0))) {
            addEvent(many, time, 0f, 0f);
        }
        assertEquals(Duration.standardDays(20), longest(many));
        assertEquals(Duration.standardMinutes(30), shortest(many));
    }

    static List<Float> costs(long actId, ImpactType impact, PeriodType period) {
        List<Float> costs = new ArrayList<>();
        for (ActStatsDao.CostPoint point : inBackground(() ->
                database().getActStatsDao().observeCostPoints(actId, impact, period).blockingGet())) {
            costs.add(point.getCost());
        }
        return costs;
    }

    @Test
    public void costPointsSumEachDayWeekOrMonthFromTheFirstEventsDayOn() {
        long act = createAct("Coffee", ImpactType.MONEY, ImpactType.TIME);
        addEvent(act, new DateTime(2024, 1, 20, 18, 0), 4f, 10f);
        addEvent(act, new DateTime(2024, 1, 10, 8, 0), 2f, 0f);
        addEvent(act, new DateTime(2024, 1, 10, 20, 0), 3f, 0f);

        List<Float> days = costs(act, ImpactType.MONEY, PeriodType.DAY);
        // Day points start on Jan 10, the first event's day. Index 0 holds 2 + 3 = 5, index 10
        // (Jan 20) holds 4, and all 23 points sum to 9.
        assertEquals(23, days.size());
        assertEquals(5f, days.get(0), 0.001f);
        assertEquals(4f, days.get(10), 0.001f);
        assertEquals(9f, days.stream().mapToDouble(Float::doubleValue).sum(), 0.001);
        assertEquals(10f, costs(act, ImpactType.TIME, PeriodType.DAY).get(10), 0.001f);
        // By week: 5 in the first week, 4 in the second, then zeros. By month: 9 in January, then
        // 0.
        assertEquals(Arrays.asList(5f, 4f, 0f, 0f, 0f), costs(act, ImpactType.MONEY, PeriodType.WEEK));
        assertEquals(Arrays.asList(9f, 0f), costs(act, ImpactType.MONEY, PeriodType.MONTH));

        long none = createAct("None");
        // With no events the query has no rows, and Room raises EmptyResultSetException.
        assertThrows(EmptyResultSetException.class, () -> costs(none, ImpactType.MONEY, PeriodType.DAY));
    }

    /**
     * Returns -1 when the badge is not among the act's open badges, for example once it is
     * awarded.
     */
    static int progress(long actId, long badgeId) {
        BadgeManager badges = Quitsy.getAppComponent().getBadgeManager();
        return inBackground(() -> {
            for (StreakCounter badge : database().getBadgeDao().getRecordsByActId(actId).blockingGet()) {
                if (badge.getBadgeId() == badgeId) {
                    return badges.getProgress(badge, actId).blockingGet();
                }
            }
            return -1;
        });
    }

    @Test
    public void badgeProgressIsTheStreakShareOfTheBadgesDaysAndFullOnceAwarded() {
        long act = createAct("Gaming");
        // Before any event, badge 1 shows no progress.
        assertEquals(0, progress(act, 1));
        addEvent(act, new DateTime(2024, 1, 29, 10, 0), 0f, 0f);
        assertEquals(100, progress(act, 2));
        assertEquals(42, progress(act, 3));

        // Awarding badge 4 makes the list show it at 100 regardless of the streak.
        inBackground(() -> database().getBadgeDao().insert(ActBadgeRelation.of(4L, act)));
        List<Integer> shown = new ArrayList<>();
        inBackground(() -> Quitsy.getAppComponent().getBadgeManager()
                .getProgressForList(database().getBadgeDao().getDetailsByActId(act).blockingGet(), act).blockingGet())
                .forEach(badge -> shown.add(badge.getProgress()));
        // Progress for all nine badges, in badge-id order.
        assertEquals(Arrays.asList(100, 100, 42, 100, 10, 5, 3, 1, 0), shown);

        addEvent(act, NOW.minusHours(23), 0f, 0f);
        // A new event 23 hours ago starts a new streak, so badge 1 falls back to 0.
        assertEquals(0, progress(act, 1));
    }

    /**
     * Both detail rows and record rows implement ProgressTracker, so one helper reads the badge
     * ids of either.
     */
    static List<Long> ids(List<? extends ProgressTracker> badges) {
        List<Long> ids = new ArrayList<>();
        badges.forEach(badge -> ids.add(badge.getBadgeId()));
        return ids;
    }

    @Test
    public void badgeQueriesSplitTheBadgesByTheActsAwards() {
        long act = createAct("A");
        long other = createAct("B");
        inBackground(() -> database().getBadgeDao().insert(ActBadgeRelation.of(2L, act)));
        inBackground(() -> database().getBadgeDao().insert(ActBadgeRelation.of(1L, other)));

        List<BadgeDao.ActDetail> details = inBackground(() -> database().getBadgeDao().getDetailsByActId(act).blockingGet());
        assertEquals(Arrays.asList(1L, 2L, 3L, 4L, 5L, 6L, 7L, 8L, 9L), ids(details));
        // Badge 1 is awarded only to the other act, so for this act its act id is null; badge 2's
        // row carries this act's id.
        assertNull(details.get(0).getActId());
        assertEquals(Long.valueOf(act), details.get(1).getActId());
        assertEquals(Arrays.asList(1L, 3L, 4L, 5L, 6L, 7L, 8L, 9L),
                ids(inBackground(() -> database().getBadgeDao().getRecordsByActId(act).blockingGet())));
        // The summary holds one badge: the lowest id not yet awarded to this act. Badge 1 here,
        // and badge 3 once badges 1 and 2 are both awarded.
        assertEquals(Arrays.asList(1L), ids(inBackground(() -> database().getBadgeDao().getRecordSummaries(act).blockingGet())));

        inBackground(() -> database().getBadgeDao().insert(ActBadgeRelation.of(1L, act)));
        assertEquals(Arrays.asList(3L), ids(inBackground(() -> database().getBadgeDao().getRecordSummaries(act).blockingGet())));
    }

    @Test
    public void anEventIsSavedWithAllItsCostsOrNotAtAll() {
        long act = createAct("Wine", ImpactType.MONEY, ImpactType.TIME);
        ActEvent event = ActEvent.create(new DateTime(2024, 1, 31, 20, 0), "dinner");
        event.setActId(act);
        List<ActEventImpact> costs = new ArrayList<>(Arrays.asList(
                ActEventImpact.create(7f, ImpactType.MONEY), ActEventImpact.create(30f, ImpactType.TIME)));
        long id = inBackground(() -> database().getActEventDao().insertEventWithImpacts(event, costs));
        // Saving writes the new event id and the act id back into each cost object.
        assertEquals(Long.valueOf(id), costs.get(1).getEventId());
        assertEquals(Long.valueOf(act), costs.get(1).getActId());
        assertEquals(7f, inBackground(() -> database().getActStatsDao().sumCosts(act, ImpactType.MONEY).blockingGet()), 0.001f);
        assertEquals(30f, inBackground(() -> database().getActStatsDao().sumCosts(act, ImpactType.TIME).blockingGet()), 0.001f);

        ActEvent broken = ActEvent.create(new DateTime(2024, 2, 1, 8, 0), "");
        broken.setActId(act);
        List<ActEventImpact> brokenCosts = new ArrayList<>(Arrays.asList(
                ActEventImpact.create(1f, ImpactType.MONEY), ActEventImpact.create(1f, null)));
        // A cost with a null type throws while saving, and the whole insert is undone.
        assertThrows(NullPointerException.class,
                () -> inBackground(() -> database().getActEventDao().insertEventWithImpacts(broken, brokenCosts)));
        // The failed save left no event and no cost: one event, and the money total is still 7.
        assertEquals(1, inBackground(() -> database().getActEventDao().getEventsForAct(act).blockingGet()).size());
        assertEquals(7f, inBackground(() -> database().getActStatsDao().sumCosts(act, ImpactType.MONEY).blockingGet()), 0.001f);
    }
}
