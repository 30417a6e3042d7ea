package com.dravevel.quitsy.fragments;

import android.content.Context;

import androidx.e.a.d_2;

import com.dravevel.quitsy.BusEvent;
import com.dravevel.quitsy.Quitsy;
import com.dravevel.quitsy.badges.ActDisplayHelper;
import com.dravevel.quitsy.badges.BadgeManager;
import com.dravevel.quitsy.persistence.AppDatabase;

/**
 * Base for plain fragments, with the same shared fields and lifecycle handling as
 * BaseDialogFragment.
 */
public class BaseFragment extends d_2 {

    protected final b.b.b.a_2 disposables = new b.b.b.a_2();
    protected final AppDatabase database = Quitsy.getAppComponent().appDatabase();
    protected final ActDisplayHelper dataManager =
            Quitsy.getAppComponent().actDisplayHelper();

    protected final BadgeManager preferenceStore =
            Quitsy.getAppComponent().badgeManager();
    /**
     * Non-null only between onAttach and onDetach.
     */
    protected Context context = null;

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Subscriptions stay active until the fragment is destroyed.
        disposables.a();
        disposables.c();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        context = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Only EventMarker implementations register, and onStop unregisters them, so registration
        // lasts from start to stop.
        if (this instanceof BusEvent.EventMarker) {
            org.greenrobot.eventbus.c_2.a().a(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (this instanceof BusEvent.EventMarker) {
            org.greenrobot.eventbus.c_2.a().b(this);
        }
    }
}
