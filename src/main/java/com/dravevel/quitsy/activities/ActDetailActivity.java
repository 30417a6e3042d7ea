/*
 * Detail screen for one act, identified by a Long id taken from the intent extras or from saved
 * state. A three-page pager shows overview, badges and stats fragments, and each is given that id.
 * The fab is shown only on the overview page and opens a date picker limited to today or earlier.
 * The picked date is posted as an ADD_ACT_EVENT on the event bus. This activity receives it and
 * opens a dialog for adding an event to the act on that date. LIST_ACT_EVENTS_ON_DATE events open
 * a dialog listing that date's events.
 */
package com.dravevel.quitsy.activities;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.DatePicker;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dravevel.quitsy.AppUtils;
import com.dravevel.quitsy.BusEvent;
import com.dravevel.quitsy.Constants;
import com.dravevel.quitsy.Quitsy;
import com.dravevel.quitsy.R;
import com.dravevel.quitsy.fragments.ActOverviewFragment;
import com.dravevel.quitsy.fragments.AddActEventsDialogFragment;
import com.dravevel.quitsy.fragments.BadgesFragment;
import com.dravevel.quitsy.fragments.ListActEventsDialogFragment;
import com.dravevel.quitsy.fragments.StatsFragment;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.joda.time.DateTime;

public class ActDetailActivity extends BaseActivity implements BusEvent.EventMarker {

    @BindView(R.id.activity_act_detail_container)
    ViewPager viewPager;

    @BindView(R.id.activity_act_detail_tabLayout)
    TabLayout tabLayout;

    @BindView(R.id.fab)
    FloatingActionButton fab;

    @BindView(R.id.activity_act_detail_bannerSpace)
    ViewGroup bannerSpace;

    /**
     * Keeps Constants.NO_ID when neither the intent nor saved state supplies a bundle.
     */
    private Long actId = Constants.NO_ID;

    /**
     * The Intent only carries the extra; callers copy it with putExtras. The ACT_ID key must match
     * restoreActId and onSaveInstanceState.
     */
    public static Intent createActIntent(Long intentId) {
        Intent intent = new Intent();
        intent.putExtra("ACT_ID", intentId);
        return intent;
    }

    private void setupBanner() {
        AdView adView = AppUtils.createBannerAd(this);
        // Runs on every start, so the banner of an earlier start is replaced.
        bannerSpace.removeAllViews();
        bannerSpace.addView(adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        adView.loadAd(adRequest);
    }

    private void restoreActId(Bundle savedState) {
        if (savedState != null) {
            // For a non-null bundle without ACT_ID, getLong returns 0, not NO_ID.
            this.actId = savedState.getLong("ACT_ID");
        }
    }

    private static void postAddEventRequest(DatePicker datePicker, int year, int month, int day) {
        // DatePicker months start at 0 and Joda's at 1, so picker month 0 becomes January. The
        // current time of day is kept. Being static, this method reaches the activity only through
        // the bus.
        DateTime args = DateTime.now().withDate(year, month + 1, day);
        EventBus.getDefault().post(new BusEvent.Builder(BusEvent.EventType.ADD_ACT_EVENT, args).build());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_act_detail);
        // The id is restored before the pager adapter is created, because each page fragment
        // receives actId.
        restoreActId(getIntent().getExtras());
        ButterKnife.bind(this);
        Quitsy.getAppComponent().inject(this);
        viewPager.setAdapter(new DetailPagerAdapter(getSupportFragmentManager()));
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Do nothing.
            }

            @Override
            public void onPageSelected(int position) {
                // Page 0 is the overview, the only page where adding events through the fab
                // applies.
                if (position == 0)
                    fab.show();
                else
                    fab.hide();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Do nothing.
            }
        });
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));
    }

    @OnClick(R.id.fab)
    public void onFabClick() {
        // Joda's 1-based month is lowered by one for the picker; for example, March (3) opens as
        // picker month 2.
        DateTime today = DateTime.now().withTimeAtStartOfDay();
        DatePickerDialog dialog = new DatePickerDialog(this, ActDetailActivity::postAddEventRequest,
                today.getYear(), today.getMonthOfYear() - 1, today.getDayOfMonth());
        // The upper limit is the current moment, so future dates cannot be picked.
        dialog.getDatePicker().setMaxDate(DateTime.now().getMillis());
        dialog.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BusEvent event) {
        switch (event.getType()) {
            case ADD_ACT_EVENT:
                try {
                    // Only an IllegalArgumentException from newInstance is caught, and its message
                    // is shown in a Snackbar instead of the dialog.
                    AddActEventsDialogFragment fragment = AddActEventsDialogFragment.newInstance(actId, (DateTime) event.getData());
                    fragment.show(getSupportFragmentManager(), "ADD_ACT_EVENT_TAG");
                } catch (IllegalArgumentException ex) {
                    Snackbar.make(findViewById(R.id.activity_act_detail_co_ord_layout), ex.getMessage(), Snackbar.LENGTH_LONG).show();
                }
                break;
            case LIST_ACT_EVENTS_ON_DATE:
                // No exception is caught here, unlike the add case.
                ListActEventsDialogFragment fragment = ListActEventsDialogFragment.newInstance(actId, (DateTime) event.getData());
                fragment.show(getSupportFragmentManager(), "LIST_ACT_EVENT_TAG");
                break;
            default:
                break;
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Runs after onCreate, so a saved id replaces the one read from the intent.
        restoreActId(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong("ACT_ID", actId);
    }

    @Override
    protected void onStart() {
        super.onStart();
        setupBanner();
    }

    private class DetailPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {

        DetailPagerAdapter(androidx.fragment.app.FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // Must equal the number of cases in getItem, or the pager asks for a position that
            // throws.
            return 3;
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return ActOverviewFragment.newInstance(actId);
                case 1:
                    return BadgesFragment.newInstance(actId);
                case 2:
                    return StatsFragment.newInstance(actId);
                default:
                    throw new RuntimeException(String.format("Invalid position argument: ActDetailFragmentPageAdapter.getItem(%d)", position));
            }
        }
    }
}
