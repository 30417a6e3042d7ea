package com.dravevel.quitsy.badges;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.core.app.k;

import b.b.n;
import b.b.o;

import com.dravevel.quitsy.ProgressTracker;
import com.dravevel.quitsy.R;
import com.dravevel.quitsy.persistence.AppDatabase;
import com.dravevel.quitsy.persistence.entities.Act;
import com.dravevel.quitsy.persistence.entities.ActBadgeRelation;
import com.dravevel.quitsy.persistence.entities.ActEvent;

import java.util.List;

import org.a.a.h;

/**
 * Checks each act's badges, records the ones that are complete and shows a notification for each
 * newly recorded one. Progress for notifications and for the badge list comes from the same
 * calculation.
 */
public class BadgeManager {
    private Context context;
    private AppDatabase database;
    private ActDisplayHelper helper;

    BadgeManager(Context context, AppDatabase database, ActDisplayHelper helper) {
        this.context = context;
        this.database = database;
        this.helper = helper;
    }

    /**
     * Scans every act and every badge attached to it. Emits true once the whole scan is done. If a
     * badge does not reach exactly 100, nothing is recorded for it.
     */
    private void awardBadges(o<Boolean> emitter) {
        for (Act act : database.getActDao().getAllActs().a()) {
            for (ProgressTracker tracker : database.getBadgeDao().getBadgesForAct(act.getId()).a()) {
                int progress = getProgress(tracker, act.getId()).a();
                if (progress == 100) {
                    // record the completed badge for this act, then notify
                    ActBadgeRelation relation = database.getBadgeDao()
                            .insertRelation(ActBadgeRelation.of(tracker.getId(), act.getId()));
                    // A null relation means the insert produced nothing, so no notification is
                    // shown for that badge.
                    if (relation != null) {
                        showBadgeNotification(tracker);
                    } else {
                        d.a.a_2.b("Anomaly - Failed to insert ActBadgeRelation");
                    }
                }
            }
        }
        emitter.a(true);
    }

    /**
     * Only STREAK badges have progress. Every other type emits 0.
     */
    private void emitProgress(ProgressTracker tracker, Long actId, o<Integer> emitter) {
        int resolvedValue = 0;
        switch (tracker.getType()) {
            case STREAK:
                int currentValue = tracker.getValue();
                int actPeriod = 0;
                try {
                    ActEvent lastEvent = database.getEventCostDao().getLastEvent(actId)
                            .a();
                    // actPeriod is derived from the act's last event time. If the lookup throws
                    // the caught exception, it stays 0 and progress is 0.
                    actPeriod = new h(lastEvent.getTime(), org.a.a.b_2.D_()).c().c();
                } catch (androidx.room.b_2 ignored) {
                }

                // A non-positive target or period yields 0, which also avoids dividing by zero.
                if (currentValue > 0 && actPeriod > 0) {
                    if (actPeriod >= currentValue) {
                        resolvedValue = 100;
                    } else {
                        // The result is truncated, not rounded. For example, a period of 3 against
                        // a target of 7 gives 3/7*100 = 42.857, so 42. Periods at or over the
                        // target are capped at 100.
                        resolvedValue = (int) ((float) (actPeriod) / (float) currentValue * 100);
                    }
                }
                break;
        }
        emitter.a(resolvedValue);
    }

    /**
     * Updates the given trackers in place and emits the same list. Badges that are already awarded
     * are set to 100 without recalculating.
     */
    private void emitProgressForList(List<? extends ProgressTracker> trackers, Long actId, o<List<? extends ProgressTracker>> emitter) {
        for (ProgressTracker pair : trackers) {
            if (pair.getAwardedOn() != null) {
                pair.setProgress(100);
            } else {
                int progress = getProgress(pair, actId).a();
                pair.setProgress(progress);
            }
        }
        emitter.a(trackers);
    }

    public synchronized n<Boolean> insertMissingBadges() {
        return n.a(this::awardBadges);
    }

    public n<Integer> getProgress(ProgressTracker tracker, Long actId) {
        return n.a(t -> this.emitProgress(tracker, actId, t));
    }

    public n<List<? extends ProgressTracker>> getProgressForList(List<? extends ProgressTracker> trackers, Long actId) {
        return n.a(e -> emitProgressForList(trackers, actId, e));
    }

    public void showBadgeNotification(ProgressTracker tracker) {
        androidx.core.app.h.c_2 builder = new androidx.core.app.h.c_2(context, "GEN_NOTIF")
                .a(context.getApplicationInfo().icon)
                .a((CharSequence) context.getString(R.string.congrats))
                .b(context.getString(R.string.badge_reward_notif_text))
                .b(0)
                .a(true);

        // The large icon is optional. If the drawable or the bitmap is missing, the notification
        // is still shown without it.
        Drawable badgeDrawable = getBadgeDrawable(tracker);
        if (badgeDrawable != null) {
            Bitmap largeIcon = helper.drawableToBitmap(badgeDrawable);
            if (largeIcon != null)
                builder.a(largeIcon);
        }
        k notificationManager = k.a(context);
        if (notificationManager.a()) {
            notificationManager.a(101, builder.b());
        }
    }

    /**
     * Looks up the drawable by name, so a value of 7 needs a drawable named ic_7_day. An unknown
     * name or a null value ends in the catch block, so callers must handle null.
     */
    public Drawable getBadgeDrawable(ProgressTracker tracker) {
        Drawable badgeDrawable = null;
        try {
            String fileName = "ic_" + tracker.getValue().toString() + "_day";
            int id = context.getResources()
                    .getIdentifier(fileName, "drawable", context.getPackageName());
            badgeDrawable = context.getDrawable(id);
        } catch (Exception e) {
            d.a.a_2.a(e, "Error while getting drawable for badge with value %d", tracker.getValue());
        }
        return badgeDrawable;
    }
}
