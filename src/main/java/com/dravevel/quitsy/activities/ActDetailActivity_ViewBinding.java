package com.dravevel.quitsy.activities;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import com.dravevel.quitsy.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

public class ActDetailActivity_ViewBinding implements Unbinder {
    private ActDetailActivity target;

    private View fabView;

    public ActDetailActivity_ViewBinding(ActDetailActivity target, View source) {
        this.target = target;

        target.viewPager = butterknife.a.c_2.a(source, R.id.activity_act_detail_container, "field 'viewPager'", ViewPager.class);
        target.tabLayout = butterknife.a.c_2.a(source, R.id.activity_act_detail_tabLayout, "field 'tabLayout'", TabLayout.class);
        // One view serves as both the fab field and the click target, so it is looked up once and
        // reused for both.
        View view = butterknife.a.c_2.a(source, R.id.fab, "field 'fab' and method 'onFabClick'");
        target.fab = butterknife.a.c_2.b(view, R.id.fab, "field 'fab'", FloatingActionButton.class);
        fabView = view;
        view.setOnClickListener(new butterknife.a.a_2() {
            @Override
            public void a(View clicked) {
                // The fab click calls onFabClick without the clicked view.
                target.onFabClick();
            }
        });
        target.bannerSpace = butterknife.a.c_2.a(source, R.id.activity_act_detail_bannerSpace, "field 'bannerSpace'", ViewGroup.class);
    }
}
