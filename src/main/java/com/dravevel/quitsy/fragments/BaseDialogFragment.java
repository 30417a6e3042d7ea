/*
 * Base dialog fragment that gives subclasses the app component's database, display helper and
 * badge manager, a container for Rx subscriptions, and the attached context. The lifecycle
 * overrides tie this shared state to the fragment. The context is set in onAttach and nulled in
 * onDetach, and subscriptions in disposables end in onDestroy. Subclasses implementing
 * BusEvent.EventMarker are registered on the default EventBus from onStart to onStop. Each dialog
 * is made non-cancelable and widened to full width on every resume.
 */
package com.dravevel.quitsy.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialogFragment;

import com.dravevel.quitsy.BusEvent;
import com.dravevel.quitsy.Quitsy;
import com.dravevel.quitsy.R;
import com.dravevel.quitsy.badges.ActDisplayHelper;
import com.dravevel.quitsy.badges.BadgeManager;
import com.dravevel.quitsy.persistence.AppDatabase;

import io.reactivex.disposables.CompositeDisposable;

import org.greenrobot.eventbus.EventBus;

public class BaseDialogFragment extends AppCompatDialogFragment {

    /**
     * The three services are fetched from the app component while the instance is constructed, so
     * Quitsy's component must already exist before any dialog is created.
     */
    protected final AppDatabase database = Quitsy.getAppComponent().getDatabase();
    protected final ActDisplayHelper displayHelper = Quitsy.getAppComponent().getActDisplayHelper();
    protected final BadgeManager badgeManager = Quitsy.getAppComponent().getBadgeManager();
    /**
     * Subclasses add their subscriptions here; all of them are disposed in onDestroy.
     */
    protected final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Non-null only between onAttach and onDetach; code running outside that span sees null.
     */
    protected Context context = null;

    /**
     * findViewById is called on getDialog() directly, so this must run after getDialog() returns a dialog. The
     * title falls back to "Dialog" when there is no context, and nothing is set if the layout has
     * no fragment_title view.
     */
    public void setTitleResource(final int resource) {

        final TextView infoTitleText = getDialog().findViewById(R.id.fragment_title);
        final String titleText = getContext() != null ? getContext().getString(resource) : "Dialog";
        if (infoTitleText != null) {
            infoTitleText.setText(titleText);
        }
    }

    public void closeDialog() {
        dismiss();
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back presses and outside touches do not dismiss the dialog, so subclasses must close it
        // through closeDialog or dismiss.
        setCancelable(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // dispose ends every held subscription, and a disposed CompositeDisposable also disposes
        // anything added to it later; clear then has nothing left to release.
        disposables.dispose();
        disposables.clear();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        context = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The window can be null, in which case the default size is kept; otherwise width fills
        // the parent and height follows the content.
        if (getDialog().getWindow() != null) {
            WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            getDialog().getWindow().setAttributes(params);
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        // Only marker subclasses are registered, and onStop unregisters under the same check, so
        // events arrive only while the dialog is started.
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
