/*
 * Base for the app's activities: it takes the database, badge manager and display helper from the
 * app component, collects Rx subscriptions so they end with the activity, and registers
 * EventMarker activities on the default EventBus only while started.
 */
package com.dravevel.quitsy.activities;

import androidx.appcompat.app.AppCompatActivity;

import com.dravevel.quitsy.BusEvent;
import com.dravevel.quitsy.Quitsy;
import com.dravevel.quitsy.RxHelpers;
import com.dravevel.quitsy.badges.ActDisplayHelper;
import com.dravevel.quitsy.badges.BadgeManager;
import com.dravevel.quitsy.persistence.AppDatabase;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;

public class BaseActivity extends AppCompatActivity implements RxHelpers {

    protected final AppDatabase database;
    protected final BadgeManager badgeManager;
    protected final ActDisplayHelper displayHelper;
    protected final CompositeDisposable disposables = new CompositeDisposable();

    public BaseActivity() {
        super();
        // Read in the constructor, before onCreate, so the app component must already exist when
        // the system creates the activity.
        database = Quitsy.getAppComponent().getDatabase();
        badgeManager = Quitsy.getAppComponent().getBadgeManager();
        displayHelper = Quitsy.getAppComponent().getActDisplayHelper();
    }

    /**
     * Subscriptions added here are disposed in onDestroy, so they stop delivering to this activity
     * once it is destroyed.
     */
    protected final void addDisposable(Disposable disposable) {
        this.disposables.add(disposable);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After dispose the composite stays disposed, and RxJava disposes anything added to it
        // later at once.
        this.disposables.dispose();
        this.disposables.clear();
    }

    /**
     * Only EventMarker activities are passed to the default EventBus. It happens here through register
     * and in onStop through unregister, keeping the pair balanced.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (this instanceof BusEvent.EventMarker) {
            // EventBus rejects a class with no @Subscribe method, so every EventMarker activity
            // must declare one.
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (this instanceof BusEvent.EventMarker) {
            EventBus.getDefault().unregister(this);
        }
    }
}
