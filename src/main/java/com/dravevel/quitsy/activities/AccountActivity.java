/*
 * Shows a two-page screen with a sign-in page and a sign-up page, and closes itself when a sign-in
 * event arrives on the event bus. The pager adapter turns each position into an AccountPage and
 * then into a new fragment. onCreate links the pager and the tab layout in both directions, so
 * swiping changes the selected tab and tapping a tab changes the page.
 */
package com.dravevel.quitsy.activities;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dravevel.quitsy.BusEvent;
import com.dravevel.quitsy.R;
import com.dravevel.quitsy.fragments.SignInFragment;
import com.dravevel.quitsy.fragments.SignUpFragment;
import com.google.android.material.tabs.TabLayout;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AccountActivity extends BaseActivity implements BusEvent.EventMarker {

    @BindView(R.id.activity_account_view_pager)
    ViewPager accountViewPager;

    @BindView(R.id.activity_account_tab_layout)
    TabLayout tabLayout;

    /**
     * Created as a field initializer, so it is built when the activity is constructed, before
     * onCreate runs.
     */
    FragmentPagerAdapter pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
        @Override
        public int getCount() {
            // The count follows the enum, so a new constant also needs a case in fromIndex and in
            // getItem, or getItem throws for that position.
            return AccountPage.values().length;
        }

        @Override
        public Fragment getItem(int position) {
            final AccountPage page = AccountPage.fromIndex(position);
            switch (page) {

                case SIGNIN:
                    return SignInFragment.newInstance();
                case SIGNUP:
                    return SignUpFragment.newInstance();
                default:
                    throw new IllegalArgumentException("Invalid position provided for Account Pager view.");
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account);
        ButterKnife.bind(this);

        accountViewPager.setAdapter(pagerAdapter);
        // Page changes move the tab indicator, and the next line makes tab taps move the pager;
        // both are needed to keep the two in step.
        accountViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(accountViewPager));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BusEvent event) {
        switch (event.getType()) {
            // A completed sign-in ends this screen; every other event type is ignored.
            case SIGN_IN:
                finish();
            default:
                break;
        }
    }

    /**
     * Maps pager positions to pages. fromIndex uses its own switch and not the index field, so
     * fromIndex(1) gives SIGNUP and any value other than 0 or 1 throws.
     */
    private enum AccountPage {
        SIGNIN(0),
        SIGNUP(1)
        ;
        int index;

        AccountPage(int index) {
            this.index = index;
        }

        public static AccountPage fromIndex(int n) {
            switch (n) {

                case 0:
                    return SIGNIN;
                case 1:
                    return SIGNUP;
                default:
                    throw new IllegalArgumentException("Invalid value for enum FRAGMENT_ORDER");
            }
        }
    }
}
