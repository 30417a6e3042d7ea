package com.dravevel.quitsy.activities;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.DatePicker;

import androidx.e.a.d_2;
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
import com.google.android.gms.ads.e;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Shows one Act across three tabs. actId comes from the intent extras or from saved state, and
 * stays NO_ID if neither has it.
 */
public class ActDetailActivity extends BaseActivity implements BusEvent.EventMarker {

    @BindView
    ViewPager viewPager;

    @BindView
    TabLayout tabLayout;

    @BindView
    FloatingActionButton fab;

    @BindView
    ViewGroup bannerSpace;

    private Long actId = Constants.NO_ID;

    /**
     * Returns a bare Intent that only carries extras. Callers copy those extras into an Intent
     * that targets this activity. The key must match the one restoreActId reads.
     */
    public static Intent createActIntent(Long intentId) {
        Intent intent = new Intent();
        intent.putExtra("ACT_ID", intentId);
        return intent;
    }

    private void setupBanner() {
        e adView = AppUtils.createBannerAd(this);
        bannerSpace.addView(adView);
        com.google.android.gms.ads.c_2 adRequest = new com.google.android.gms.ads.c_2.a_2()
                .a();
        adView.a(adRequest);
    }

    private void restoreActId(Bundle savedState) {
        if (savedState != null) {
            // A null bundle leaves actId unchanged. Bundle.getLong returns 0 when the key is
            // absent.
            this.actId = savedState.getLong("ACT_ID");
        }
    }

    private static void postAddEventRequest(DatePicker datePicker, int year, int month, int day) {
        // DatePicker reports months starting from 0, so picker month 0 is passed on as 1.
        org.a.a.b_2 args = org.a.a.b_2.D_().a(year, month + 1, day);
        // This method is static, so it posts an event, and onMessageEvent opens the dialog on the
        // main thread.
        org.greenrobot.eventbus.c_2.a().c(new BusEvent.Builder(BusEvent.EventType.ADD_ACT_EVENT, args).build());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_act_detail);
        // Must run before the adapter is set, because each page receives actId when it is created.
        restoreActId(getIntent().getExtras());
        ButterKnife.a(this);
        Quitsy.getAppComponent().inject(this);
        viewPager.setAdapter(new DetailPagerAdapter(getSupportFragmentManager()));
        viewPager.addOnPageChangeListener(new TabLayout.g(tabLayout));
        viewPager.addOnPageChangeListener(new ViewPager.f() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Do nothing.
            }

            @Override
            public void onPageSelected(int position) {
                // The FAB is toggled by page: position 0 gets one call, every other position gets
                // the other.
                if (position == 0)
                    fab.b();
                else
                    fab.c();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Do nothing.
            }
        });
        tabLayout.a(new TabLayout.i(viewPager));
    }

    @OnClick
    public void onFabClick() {
        org.a.a.b_2 today = org.a.a.b_2.D_().E_();
        DatePickerDialog dialog = new DatePickerDialog(this, ActDetailActivity::postAddEventRequest,
                today.e(), today.g() - 1, today.h());
        // Caps the picker so that later days cannot be chosen.
        dialog.getDatePicker().setMaxDate(org.a.a.b_2.D_().a());
        dialog.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BusEvent event) {
        switch (event.getType()) {
            case ADD_ACT_EVENT:
                try {
                    AddActEventsDialogFragment fragment = AddActEventsDialogFragment.newInstance(actId, (org.a.a.b_2) event.getData());
                    fragment.a(getSupportFragmentManager(), "ADD_ACT_EVENT_TAG");
                } catch (IllegalArgumentException ex) {
                    Snackbar.a(findViewById(R.id.activity_act_detail_co_ord_layout), ex.getMessage(), 0).d();
                }
                break;
            case LIST_ACT_EVENTS_ON_DATE:
                // Unlike the case above, this one has no catch, so an exception here propagates.
                ListActEventsDialogFragment fragment = ListActEventsDialogFragment.newInstance(actId, (org.a.a.b_2) event.getData());
                fragment.a(getSupportFragmentManager(), "LIST_ACT_EVENT_TAG");
                break;
            default:
                break;
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        restoreActId(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // actId is always written, so a restored bundle carries the key that restoreActId reads.
        outState.putLong("ACT_ID", actId);
    }

    @Override
    protected void onStart() {
        super.onStart();
        setupBanner();
    }

    private class DetailPagerAdapter extends androidx.e.a.m {

        DetailPagerAdapter(androidx.e.a.i fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // Must equal the number of cases in getItem. Any other position throws.
            return 3;
        }

        @Override
        public d_2 getItem(int position) {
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
