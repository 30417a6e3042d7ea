/*
 * Shows act events in a RecyclerView, one row per event with its formatted time and a delete
 * control. setEvents replaces the adapter's own copy of the list and triggers a full redraw, and
 * the create and bind callbacks delegate to createHolder and bindHolder. Two click listeners are
 * shared by all rows, and each bind tags the row and its delete view with that row's event so a
 * listener can tell which event was tapped.
 */
package com.dravevel.quitsy.listadapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dravevel.quitsy.Quitsy;
import com.dravevel.quitsy.R;
import com.dravevel.quitsy.persistence.entity.ActEvent;

import java.util.ArrayList;
import java.util.List;

public class ActEventListAdapter extends RecyclerView.Adapter<ActEventListAdapter.ActEventHolder> {

    private OnClickListener itemClickListener;
    private OnClickListener deleteClickListener;
    private List<ActEvent> events = new ArrayList<>();

    public ActEventListAdapter(
            OnClickListener itemClickListener,
            OnClickListener deleteClickListener) {
        this.itemClickListener = itemClickListener;
        this.deleteClickListener = deleteClickListener;
    }

    @Override
    public int getItemCount() {
        return events.size();
    }

    @Override
    public ActEventHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(ActEventHolder holder, int position) {
        bindHolder(holder, position);
    }

    public void bindHolder(ActEventHolder holder, int position) {
        ActEvent event = events.get(position);
        holder.eventTime.setText(Quitsy.getAppComponent().getTimeFormatter().print(event.getTime()));
        // Tags are reset on every bind because holders are recycled across positions; a stale tag
        // would point a click at another row's event.
        holder.itemView.setOnClickListener(itemClickListener);
        holder.itemView.setTag(event);

        holder.delete.setOnClickListener(deleteClickListener);
        holder.delete.setTag(event);
    }

    public void setEvents(List<ActEvent> events) {
        // Entries are copied, so later changes to the caller's list don't show until setEvents is
        // called again; a null list throws NullPointerException from addAll.
        this.events.clear();
        this.events.addAll(events);
        this.notifyDataSetChanged();
    }

    public ActEventHolder createHolder(ViewGroup parent, int viewType) {

        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.widget_act_event, parent, false);

        return new ActEventHolder(root);
    }

    class ActEventHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.widget_act_event_time)
        TextView eventTime;

        @BindView(R.id.widget_act_event_delete)
        View delete;

        ActEventHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }
}
