/*
 * Lists badges in a RecyclerView, each row showing the badge's drawable from a BadgeManager and a
 * progress bar filled from the badge's ProgressTracker value. setBadges copies a list of any
 * ProgressTracker subtype into the adapter and redraws every row. When a layout params function is
 * given, each newly inflated row has its params passed through it before the holder is built.
 */
package com.dravevel.quitsy.listadapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import io.reactivex.functions.Function;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dravevel.quitsy.ProgressTracker;
import com.dravevel.quitsy.R;
import com.dravevel.quitsy.badges.BadgeManager;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class BadgeListAdapter extends RecyclerView.Adapter<BadgeListAdapter.BadgeViewHolder> {

    private BadgeManager imageProvider;
    private Function<LayoutParams, LayoutParams> layoutParamsModifier;
    private List<ProgressTracker> badges = new ArrayList<>();

    public BadgeListAdapter(BadgeManager imageProvider,
                            Function<LayoutParams, LayoutParams> layoutParamsModifier) {
        this.imageProvider = imageProvider;
        this.layoutParamsModifier = layoutParamsModifier;
    }

    @Override
    public int getItemCount() {
        return badges.size();
    }

    @Override
    public BadgeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(BadgeViewHolder viewHolder, int position) {
        bindHolder(viewHolder, position);
    }

    public void bindHolder(BadgeViewHolder holder, int position) {
        final ProgressTracker badge = badges.get(position);
        // The tag carries the badge itself and is refreshed on each bind because holders are
        // reused.
        holder.itemView.setTag(badge);
        holder.imageView.setImageDrawable(imageProvider.getBadgeDrawable(badge));
        // ProgressBar clamps the value into its range, so out-of-range progress shows as empty or
        // full.
        holder.progressBar.setProgress(badge.getProgress());
    }

    public void setBadges(List<? extends ProgressTracker> badges) {
        this.badges.clear();
        this.badges.addAll(badges);
        this.notifyDataSetChanged();
    }

    public BadgeViewHolder createHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.widget_badge, parent,
                false);
        // A null modifier leaves the inflated layout params untouched.
        if (layoutParamsModifier != null) {
            try {
                // Function.apply declares Exception, hence the catch; if it throws,
                // setLayoutParams never runs, the row keeps its inflated params and the error is
                // only logged.
                root.setLayoutParams(layoutParamsModifier.apply(root.getLayoutParams()));
            } catch (Exception e) {
                Timber.e(e, "Exception while modifying layout params for Badge view");
            }
        }
        return new BadgeViewHolder(root);
    }

    class BadgeViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.widget_badge_image)
        ImageView imageView;

        @BindView(R.id.widget_badge_progress)
        ProgressBar progressBar;

        BadgeViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }
}
