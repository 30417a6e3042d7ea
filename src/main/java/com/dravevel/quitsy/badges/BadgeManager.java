/*
 * Tracks progress toward badges for each act and awards the finished ones. awardBadges walks every
 * act and each tracker the badge DAO returns for it, asks getProgress for a percentage, and at
 * exactly 100 inserts an act-badge relation and posts a notification. That notification's large
 * icon comes from getBadgeDrawable through ActDisplayHelper. Progress is computed only for the
 * STREAK group: whole days since the act's last event, measured against the tracker's target. All
 * public Singles are deferred and call blockingGet on DAO queries, so the work blocks whatever
 * thread subscribes.
 */
package com.dravevel.quitsy.badges;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.core.app.NotificationManagerCompat;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;

import com.dravevel.quitsy.ProgressTracker;
import com.dravevel.quitsy.R;
import com.dravevel.quitsy.persistence.AppDatabase;
import com.dravevel.quitsy.persistence.entity.Act;
import com.dravevel.quitsy.persistence.entity.ActBadgeRelation;
import com.dravevel.quitsy.persistence.entity.ActEvent;

import java.util.List;

import org.joda.time.Duration;

public class BadgeManager {
    private Context context;
    private AppDatabase database;
    private ActDisplayHelper helper;

    BadgeManager(Context context, AppDatabase database, ActDisplayHelper helper) {
        this.context = context;
        this.database = database;
        this.helper = helper;
    }

    private void awardBadges(SingleEmitter<Boolean> emitter) {
        // Any DAO error thrown by blockingGet escapes this callback and reaches the subscriber
        // through Single.create as an error.
        for (Act act : database.getActDao().getAllActs().blockingGet()) {
            for (ProgressTracker tracker : database.getBadgeDao().getRecordsByActId(act.getId()).blockingGet()) {
                int progress = getProgress(tracker, act.getId()).blockingGet();
                if (progress == 100) {
                    // record the completed badge for this act, then notify
                    Long relation = database.getBadgeDao()
                            .insert(ActBadgeRelation.of(tracker.getBadgeId(), act.getId()));
                    // A null insert result is only logged, and no notification is shown for it.
                    if (relation != null) {
                        showBadgeNotification(tracker);
                    } else {
                        timber.log.Timber.e("Anomaly - Failed to insert ActBadgeRelation");
                    }
                }
            }
        }
        // Reports true once every act has been checked, whether or not any badge was awarded.
        emitter.onSuccess(true);
    }

    private void emitProgress(ProgressTracker tracker, Long actId, SingleEmitter<Integer> emitter) {
        // Stays 0 for any badge group other than STREAK.
        int resolvedValue = 0;
        switch (tracker.getBadgeGroup()) {
            case STREAK:
                int targetDays = tracker.getValue().intValue();
                int actPeriod = 0;
                try {
                    // Room signals an act without events with EmptyResultSetException. It is
                    // swallowed, so actPeriod stays 0 and progress is 0.
                    ActEvent lastEvent = database.getActEventDao().getLastEvent(actId)
                            .blockingGet();
                    // toStandardDays truncates, so 36 hours since the last event counts as 1 day.
                    actPeriod = new Duration(lastEvent.getTime(), org.joda.time.DateTime.now()).toStandardDays().getDays();
                } catch (androidx.room.EmptyResultSetException ignored) {
                }

                // Guards the division below and leaves progress at 0 for a zero target or for an
                // event less than a day old.
                if (targetDays > 0 && actPeriod > 0) {
                    if (actPeriod >= targetDays) {
                        resolvedValue = 100;
                    } else {
                        // e.g. 3 days toward a 7-day target gives 3/7*100 = 42.86, which is
                        // truncated to 42.
                        resolvedValue = (int) ((float) actPeriod / targetDays * 100);
                    }
                }
                break;
        }
        emitter.onSuccess(resolvedValue);
    }

    private void emitProgressForList(List<? extends ProgressTracker> trackers, Long actId, SingleEmitter<List<? extends ProgressTracker>> emitter) {
        for (ProgressTracker tracker : trackers) {
            // A tracker that already carries an act id is taken as earned and set to 100 without a
            // lookup, while the others get computed progress. The trackers are updated in place,
            // and the same list is emitted.
            if (tracker.getActId() != null) {
                tracker.setProgress(100);
            } else {
                int progress = getProgress(tracker, actId).blockingGet();
                tracker.setProgress(progress);
            }
        }
        emitter.onSuccess(trackers);
    }

    public synchronized Single<Boolean> insertMissingBadges() {
        return Single.create(this::awardBadges);
    }

    public Single<Integer> getProgress(ProgressTracker tracker, Long actId) {
        // The calculation runs on the subscribing thread at subscription.
        return Single.create(t -> this.emitProgress(tracker, actId, t));
    }

    public Single<List<? extends ProgressTracker>> getProgressForList(List<? extends ProgressTracker> trackers, Long actId) {
        return Single.create(e -> emitProgressForList(trackers, actId, e));
    }

    public void showBadgeNotification(ProgressTracker tracker) {
        androidx.core.app.NotificationCompat.Builder builder = new androidx.core.app.NotificationCompat.Builder(context, "GEN_NOTIF")
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(context.getString(R.string.congrats))
                .setContentText(context.getString(R.string.badge_reward_notif_text))
                .setPriority(androidx.core.app.NotificationCompat.PRIORITY_DEFAULT)
                .setAutoCancel(true);

        Drawable badgeDrawable = getBadgeDrawable(tracker);
        if (badgeDrawable != null) {
            Bitmap largeIcon = helper.drawableToBitmap(badgeDrawable);
            // The large icon is added only when both the drawable lookup and the bitmap conversion
            // succeed.
            if (largeIcon != null)
                builder.setLargeIcon(largeIcon);
        }
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        if (notificationManager.areNotificationsEnabled()) {
            // The fixed id 101 makes each badge notification replace the previous one, and nothing
            // is posted when the user has notifications turned off.
            notificationManager.notify(101, builder.build());
        }
    }

    public Drawable getBadgeDrawable(ProgressTracker tracker) {
        Drawable badgeDrawable = null;
        try {
            // A tracker value whose text is 7 resolves to a drawable named ic_7_day. A missing
            // resource gives id 0, getDrawable throws, and the catch returns null.
            String fileName = "ic_" + tracker.getValue().toString() + "_day";
            int id = context.getResources()
                    .getIdentifier(fileName, "drawable", context.getPackageName());
            badgeDrawable = context.getDrawable(id);
        } catch (Exception e) {
            timber.log.Timber.e(e, "Error while getting drawable for badge with value %d", tracker.getValue());
        }
        return badgeDrawable;
    }
}
