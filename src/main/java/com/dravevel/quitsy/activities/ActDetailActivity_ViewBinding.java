/*
 * Finds the pager, tab layout, fab and banner container in the source view and stores them in the
 * activity, and sends fab clicks to onFabClick. The fab view is looked up once and used both as a
 * field and as a click target. unbind clears the fields and removes that click listener.
 */
package com.dravevel.quitsy.activities;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravevel.quitsy.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

public class ActDetailActivity_ViewBinding implements Unbinder {
    private ActDetailActivity target;

    private View fabView;

    public ActDetailActivity_ViewBinding(ActDetailActivity target, View source) {
        this.target = target;

        target.viewPager = Utils.findRequiredViewAsType(source, R.id.activity_act_detail_container, "field 'viewPager'", ViewPager.class);
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.activity_act_detail_tabLayout, "field 'tabLayout'", TabLayout.class);
        // One lookup serves both the field and the click handler; the description names both in
        // any error message.
        View view = Utils.findRequiredView(source, R.id.fab, "field 'fab' and method 'onFabClick'");
        // Fails if the found view is not a FloatingActionButton.
        target.fab = Utils.castView(view, R.id.fab, "field 'fab'", FloatingActionButton.class);
        fabView = view;
        // The debouncing listener filters rapid repeated clicks, and the clicked view is not
        // passed on.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onFabClick();
            }
        });
        target.bannerSpace = Utils.findRequiredViewAsType(source, R.id.activity_act_detail_bannerSpace, "field 'bannerSpace'", ViewGroup.class);
    }

    @Override
    public void unbind() {
        ActDetailActivity target = this.target;
        // A second unbind throws, because target is set to null on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.viewPager = null;
        target.tabLayout = null;
        target.fab = null;
        target.bannerSpace = null;

        // Detaching the listener stops the fab from calling onFabClick on the activity after
        // unbind.
        fabView.setOnClickListener(null);
        fabView = null;
    }
}
