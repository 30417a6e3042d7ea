/*
 * Looks up a badge row's image and progress bar by id and assigns them to a BadgeViewHolder;
 * unbind clears both. The class name must equal the holder's binary name plus _ViewBinding for
 * ButterKnife.bind to find it.
 */
package com.dravevel.quitsy.listadapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravevel.quitsy.R;

public class BadgeListAdapter$BadgeViewHolder_ViewBinding implements Unbinder {

    private BadgeListAdapter.BadgeViewHolder target;

    public BadgeListAdapter$BadgeViewHolder_ViewBinding(BadgeListAdapter.BadgeViewHolder target, View source) {
        this.target = target;
        target.imageView = Utils.findRequiredViewAsType(source, R.id.widget_badge_image, "field 'imageView'",
                ImageView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.widget_badge_progress, "field 'progressBar'",
                ProgressBar.class);
    }

    @Override
    public void unbind() {
        BadgeListAdapter.BadgeViewHolder target = this.target;
        // A repeated unbind throws, since the first one nulled target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.imageView = null;
        target.progressBar = null;
    }
}
