/*
 * Renders acts in a RecyclerView, each row showing an act's name and the time since its event,
 * formatted by the app's ActDisplayHelper. Rows come from ActWithEvent pairs kept in an internal
 * list that setActs replaces wholesale before a full redraw. The create and bind callbacks
 * delegate to createHolder and bindHolder, and two shared listeners handle row and options taps,
 * finding the Act in the tapped view's tag.
 */
package com.dravevel.quitsy.listadapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dravevel.quitsy.Quitsy;
import com.dravevel.quitsy.R;
import com.dravevel.quitsy.persistence.dao.ActDao;

import java.util.ArrayList;
import java.util.List;

public class ActListAdapter extends RecyclerView.Adapter<ActListAdapter.ActViewHolder> {

    private List<ActDao.ActWithEvent> acts = new ArrayList<>();
    private OnClickListener itemClickListener;
    private OnClickListener optionsClickListener;

    public ActListAdapter(OnClickListener itemClickListener,
                          OnClickListener optionsClickListener) {
        this.itemClickListener = itemClickListener;
        this.optionsClickListener = optionsClickListener;
    }

    @Override
    public int getItemCount() {
        return acts.size();
    }

    @Override
    public ActViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(ActViewHolder viewHolder, int position) {
        bindHolder(viewHolder, position);
    }

    public void bindHolder(ActViewHolder holder, int position) {

        // The tag holds the Act, not the ActWithEvent, so click listeners see only the act; it is
        // set on each bind because recycled holders keep the previous row's tag.
        holder.itemView.setTag(acts.get(position).getAct());
        holder.itemView.setOnClickListener(itemClickListener);

        holder.actNameView.setText(acts.get(position).getAct().getName());

        holder.actAbstinenceView.setText(
                Quitsy.getAppComponent().getActDisplayHelper().formatActEventTime(acts.get(position).getEvent()));

        holder.optionsView.setOnClickListener(optionsClickListener);
        holder.optionsView.setTag(acts.get(position).getAct());
    }

    public void setActs(List<ActDao.ActWithEvent> acts) {
        // Copies entries into the adapter's own list; passing null throws from addAll.
        this.acts.clear();
        this.acts.addAll(acts);
        this.notifyDataSetChanged();
    }

    public ActViewHolder createHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the row layout params suited to the
        // RecyclerView without adding it, since the RecyclerView attaches rows itself.
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.widget_act, parent,
                false);

        return new ActViewHolder(root);
    }

    public static class ActViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.actName)
        AppCompatTextView actNameView;

        @BindView(R.id.actAbstinenceTime)
        AppCompatTextView actAbstinenceView;

        @BindView(R.id.actOptions)
        View optionsView;

        public ActViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }
}
