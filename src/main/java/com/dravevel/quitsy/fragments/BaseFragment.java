/*
 * Same shared wiring as the dialog base, for plain fragments: services from the app component
 * fetched at construction, and a context kept between onAttach and onDetach. Subscriptions added
 * to disposables end in onDestroy. Subclasses implementing BusEvent.EventMarker receive EventBus
 * events between onStart and onStop.
 */
package com.dravevel.quitsy.fragments;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.dravevel.quitsy.BusEvent;
import com.dravevel.quitsy.Quitsy;
import com.dravevel.quitsy.badges.ActDisplayHelper;
import com.dravevel.quitsy.badges.BadgeManager;
import com.dravevel.quitsy.persistence.AppDatabase;

import io.reactivex.disposables.CompositeDisposable;

import org.greenrobot.eventbus.EventBus;

public class BaseFragment extends Fragment {

    protected final CompositeDisposable disposables = new CompositeDisposable();
    protected final AppDatabase database = Quitsy.getAppComponent().getDatabase();
    protected final ActDisplayHelper displayHelper =
            Quitsy.getAppComponent().getActDisplayHelper();

    protected final BadgeManager badgeManager =
            Quitsy.getAppComponent().getBadgeManager();
    protected Context context = null;

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends every subscription subclasses added, including ones made in onStart; anything added
        // after this is disposed at once.
        disposables.dispose();
        disposables.clear();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        context = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with the unregister in onStop under the same check, so registration never
        // outlives the started state.
        if (this instanceof BusEvent.EventMarker) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (this instanceof BusEvent.EventMarker) {
            EventBus.getDefault().unregister(this);
        }
    }
}
