package com.dravevel.quitsy.activities;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import com.dravevel.quitsy.R;
import com.google.android.material.tabs.TabLayout;

/**
 * Fills AccountActivity's pager and tab fields by view id. The quoted text names the field each
 * lookup is for.
 */
public class AccountActivity_ViewBinding implements Unbinder {
    private AccountActivity target;

    public AccountActivity_ViewBinding(AccountActivity target, View source) {
        this.target = target;

        target.accountViewPager = butterknife.a.c_2.a(source, R.id.activity_account_view_pager, "field 'accountViewPager'", ViewPager.class);
        target.tabLayout = butterknife.a.c_2.a(source, R.id.activity_account_tab_layout, "field 'tabLayout'", TabLayout.class);
    }
}
