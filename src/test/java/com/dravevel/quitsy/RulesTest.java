/*
 * Tests the rules that the launcher screen's jobs rest on. These are how
 * AppUtils.splitIntoIntervals cuts a range into whole days, weeks or months, and how ImpactType,
 * PeriodType and StreakType convert to and from their stored codes and shown names. They also
 * cover what ActDao's update, delete and count calls return and cascade. Acts are written with
 * MainScreenTest's addAct and storedActs helpers.
 */
package com.dravevel.quitsy;

import static com.dravevel.quitsy.MainScreenTest.addAct;
import static com.dravevel.quitsy.MainScreenTest.storedActs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.dravevel.quitsy.persistence.dao.ActDao;
import com.dravevel.quitsy.persistence.entity.Act;
import com.dravevel.quitsy.persistence.entity.ActEvent;
import com.dravevel.quitsy.persistence.entity.ActImpact;
import com.dravevel.quitsy.persistence.entity.ActWithImpacts;
import com.dravevel.quitsy.types.ImpactType;
import com.dravevel.quitsy.types.PeriodType;
import com.dravevel.quitsy.types.StreakType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.Interval;
import org.junit.Test;

/** The rules the launcher screen's jobs rest on: date ranges, stored type codes and names, and the act queries. */
public class RulesTest extends AppTest {

    @Test
    public void rangesSplitIntoConsecutiveDaysWeeksOrMonths() {
        DateTime start = new DateTime(2024, 1, 1, 0, 0);
        // 60 hours from midnight gives 3 intervals: [0 h, 24 h), [24 h, 48 h) and [48 h, 72 h).
        // The last interval runs to a full day past the range's end.
        List<Interval> days = AppUtils.splitIntoIntervals(start, start.plusHours(60), PeriodType.DAY);
        assertEquals(3, days.size());
        for (int i = 0; i < days.size(); i++) {
            assertEquals(new Interval(start.plusDays(i), start.plusDays(i + 1)), days.get(i));
        }
        assertEquals(Arrays.asList(new Interval(start, start.plusWeeks(1)), new Interval(start.plusWeeks(1), start.plusWeeks(2))),
                AppUtils.splitIntoIntervals(start, start.plusWeeks(2), PeriodType.WEEK));
        assertEquals(Arrays.asList(new Interval(start, start.plusMonths(1)), new Interval(start.plusMonths(1), start.plusMonths(2))),
                AppUtils.splitIntoIntervals(start, start.plusMonths(2), PeriodType.MONTH));
        // A range with equal ends yields no intervals; an end before the start throws.
        assertTrue(AppUtils.splitIntoIntervals(start, start, PeriodType.DAY).isEmpty());
        assertThrows(IllegalArgumentException.class, () -> AppUtils.splitIntoIntervals(start.plusDays(1), start, PeriodType.DAY));
    }

    @Test
    public void typesReadTheirStoredCodesAndShownNames() {
        for (ImpactType type : ImpactType.values()) {
            // Every value survives a round trip through its stored code. Code 3 is unknown and
            // rejected.
            assertEquals(type, ImpactType.fromValue(type.getValue()));
        }
        assertThrows(IllegalArgumentException.class, () -> ImpactType.fromValue(3));
        assertEquals(ImpactType.MONEY, ImpactType.fromName("Money"));
        assertEquals(ImpactType.TIME, ImpactType.fromName("Time"));
        // Names must match exactly, as "Money" or "Time"; null, empty and unknown names all throw.
        for (String name : new String[] {null, "", "Coins"}) {
            assertThrows(IllegalArgumentException.class, () -> ImpactType.fromName(name));
        }

        assertEquals(PeriodType.DAY, PeriodType.fromName("Day"));
        assertEquals(PeriodType.WEEK, PeriodType.fromName("Week"));
        assertEquals(PeriodType.MONTH, PeriodType.fromName("Month"));
        assertThrows(IllegalArgumentException.class, () -> PeriodType.fromName(""));

        assertEquals(StreakType.STREAK, StreakType.fromValue(StreakType.STREAK.getValue()));
        assertThrows(IllegalArgumentException.class, () -> StreakType.fromValue(2));
    }

    @Test
    public void updatingChangesOnlyAStoredAct() {
        Long id = addAct("Smoking");
        Act renamed = Act.create("Cigarettes");
        renamed.setId(id);
        Act missing = Act.create("Tea");
        missing.setId(id + 1);
        ActDao dao = database().getActDao();
        // updateAct returns the number of rows changed: 1 for the stored id, 0 for the next id,
        // which nothing stores.
        assertEquals(1, (int) inBackground(() -> dao.updateAct(renamed)));
        assertEquals(0, (int) inBackground(() -> dao.updateAct(missing)));
        assertEquals("Cigarettes", storedActs().get(0).getName());
        assertEquals(1, storedActs().size());
    }

    @Test
    public void deletingAnActTakesItsImpactsAndEventsAlong() {
        ActWithImpacts smoking = new ActWithImpacts();
        smoking.setAct(Act.create("Smoking"));
        smoking.setImpacts(Arrays.asList(ActImpact.create(ImpactType.MONEY), ActImpact.create(ImpactType.TIME)));
        ActDao dao = database().getActDao();
        Long id = inBackground(() -> dao.insertActWithImpacts(smoking));
        // insertActWithImpacts writes the new act id back into each impact object it was given.
        for (ActImpact impact : smoking.getImpacts()) {
            assertEquals(id, impact.getActId());
        }
        DateTime now = DateTime.now();
        ActEvent relapse = ActEvent.create(now.minusDays(1), "");
        relapse.setActId(id);
        inBackground(() -> database().getActEventDao().insertEventWithImpacts(relapse, new ArrayList<>()));
        addAct("Coffee", now);
        assertEquals(2, (int) inBackground(() -> dao.countActs().blockingGet()));
        assertEquals(2, inBackground(() -> database().getActImpactDao().getImpactsByActId(id).blockingGet()).size());
        assertEquals(1, inBackground(() -> database().getActEventDao().getEventsForAct(id).blockingGet()).size());

        // The first stored act is Smoking, which was inserted first.
        Act act = storedActs().get(0);
        assertEquals(1, (int) inBackground(() -> dao.deleteAct(act)));
        // A second delete of the same act changes no rows and returns 0.
        assertEquals(0, (int) inBackground(() -> dao.deleteAct(act)));
        // Deleting the act also removes its impacts and its event.
        assertTrue(inBackground(() -> database().getActImpactDao().getImpactsByActId(id).blockingGet()).isEmpty());
        assertTrue(inBackground(() -> database().getActEventDao().getEventsForAct(id).blockingGet()).isEmpty());
        List<ActDao.ActWithEvent> left = inBackground(() -> dao.getActsWithEvents().blockingGet());
        assertEquals(1, left.size());
        assertEquals("Coffee", left.get(0).getAct().getName());
        // The event time comes back with the same milliseconds it was stored with.
        assertEquals(now.getMillis(), left.get(0).getEvent().getTime().getMillis());
        assertEquals(1, (int) inBackground(() -> dao.countActs().blockingGet()));
    }
}
