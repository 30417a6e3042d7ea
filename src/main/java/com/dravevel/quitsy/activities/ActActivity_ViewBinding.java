package com.dravevel.quitsy.activities;

import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;

import com.dravevel.quitsy.R;

/**
 * Binds four views and two click handlers. fabClick receives the clicked view, while
 * onOpenChatClick takes no argument.
 */
public class ActActivity_ViewBinding implements Unbinder {
    private ActActivity target;

    private View fabView;

    private View openChatView;

    public ActActivity_ViewBinding(ActActivity target, View source) {
        this.target = target;

        View view;
        target.toolbar = butterknife.a.c_2.a(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.actsListView = butterknife.a.c_2.a(source, R.id.actsList, "field 'actsListView'", RecyclerView.class);
        target.swipeRefreshLayout = butterknife.a.c_2.a(source, R.id.act_activity_refresh, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        target.bannerSpace = butterknife.a.c_2.a(source, R.id.activity_act_bannerSpace, "field 'bannerSpace'", ViewGroup.class);
        view = butterknife.a.c_2.a(source, R.id.fab, "method 'fabClick'");
        // The clickable views are kept in fields alongside the target.
        fabView = view;
        view.setOnClickListener(new butterknife.a.a_2() {
            @Override
            public void a(View clicked) {
                target.fabClick(clicked);
            }
        });
        view = butterknife.a.c_2.a(source, R.id.open_chat, "method 'onOpenChatClick'");
        openChatView = view;
        view.setOnClickListener(new butterknife.a.a_2() {
            @Override
            public void a(View clicked) {
                target.onOpenChatClick();
            }
        });
    }
}
