/*
 * Finds the pager and tab layout inside the given source view and stores them in the activity's
 * fields, then clears those fields again on unbind.
 */
package com.dravevel.quitsy.activities;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravevel.quitsy.R;
import com.google.android.material.tabs.TabLayout;

public class AccountActivity_ViewBinding implements Unbinder {
    private AccountActivity target;

    public AccountActivity_ViewBinding(AccountActivity target, View source) {
        this.target = target;

        // A view that is missing or has a different type makes the lookup throw, naming the field
        // in the message.
        target.accountViewPager = Utils.findRequiredViewAsType(source, R.id.activity_account_view_pager, "field 'accountViewPager'", ViewPager.class);
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.activity_account_tab_layout, "field 'tabLayout'", TabLayout.class);
    }

    @Override
    public void unbind() {
        AccountActivity target = this.target;
        // Unbind works only once, because target is set to null on the first call and a second
        // call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.accountViewPager = null;
        target.tabLayout = null;
    }
}
