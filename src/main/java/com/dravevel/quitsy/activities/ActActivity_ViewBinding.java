/*
 * Finds the toolbar, list, refresh layout and banner container in the source view and stores them
 * in the activity. It also sends clicks on the fab and the open-chat button to the activity's
 * handlers. Both clickable views are kept so unbind can remove their listeners as well as clearing
 * the fields.
 */
package com.dravevel.quitsy.activities;

import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravevel.quitsy.R;

public class ActActivity_ViewBinding implements Unbinder {
    private ActActivity target;

    /**
     * Kept only so unbind can detach the click listener.
     */
    private View fabView;

    private View openChatView;

    public ActActivity_ViewBinding(ActActivity target, View source) {
        this.target = target;

        View view;
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.actsListView = Utils.findRequiredViewAsType(source, R.id.actsList, "field 'actsListView'", RecyclerView.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.act_activity_refresh, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        target.bannerSpace = Utils.findRequiredViewAsType(source, R.id.activity_act_bannerSpace, "field 'bannerSpace'", ViewGroup.class);
        view = Utils.findRequiredView(source, R.id.fab, "method 'fabClick'");
        fabView = view;
        // The debouncing listener filters rapid repeated clicks before calling fabClick with the
        // clicked view.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.fabClick(clicked);
            }
        });
        // onOpenChatClick takes no argument, so the clicked view is not passed on.
        view = Utils.findRequiredView(source, R.id.open_chat, "method 'onOpenChatClick'");
        openChatView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onOpenChatClick();
            }
        });
    }

    @Override
    public void unbind() {
        ActActivity target = this.target;
        // A second unbind throws, because target is set to null on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.actsListView = null;
        target.swipeRefreshLayout = null;
        target.bannerSpace = null;

        // Removing the listeners stops the views from calling into the activity after unbind.
        fabView.setOnClickListener(null);
        fabView = null;
        openChatView.setOnClickListener(null);
        openChatView = null;
    }
}
