/*
 * Shows a dialog listing one act's events on one day. The act id and the day, cut to midnight,
 * come from the arguments and may be replaced by saved state. Events load off the main thread on
 * each start. Each row's delete button carries its ActEvent as the view tag. Deleting runs on an
 * io thread, then reloads the list and posts ACT_EVENT_DELETED, which BadgesFragment reacts to.
 * The add button posts ADD_ACT_EVENT with the day and closes the dialog.
 */
package com.dravevel.quitsy.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dravevel.quitsy.BusEvent;
import com.dravevel.quitsy.Constants;
import com.dravevel.quitsy.R;
import com.dravevel.quitsy.listadapters.ActEventListAdapter;
import com.dravevel.quitsy.persistence.entity.ActEvent;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.joda.time.DateTime;

import timber.log.Timber;

/**
 * Dialog listing the events of an Act for a date.
 */
public class ListActEventsDialogFragment extends BaseDialogFragment {
	@BindView(R.id.list_act_event_dialog_list)
	RecyclerView listView;
	/**
	 * Holds NO_ID until restored from a bundle.
	 */
	private Long actId;
	/**
	 * Holds null until restoreState reads it. The value is always at start of day, because
	 * newInstance truncates it.
	 */
	private DateTime actEventDate;
	private View.OnClickListener noOpClickListener;
	private View.OnClickListener deleteClickListener;
	private ActEventListAdapter adapter;

	/**
	 * The listeners capture this fragment and are given to the adapter once. Row clicks do
	 * nothing, and delete clicks start deleteActEventInBackground.
	 */
	public ListActEventsDialogFragment() {
		this.actId = Constants.NO_ID;
		this.noOpClickListener = view -> doNothing(view);
		this.deleteClickListener = view -> this.deleteActEventInBackground(view);
		this.adapter = new ActEventListAdapter(noOpClickListener, deleteClickListener);
	}

	/*
	 * Public methods
	 */

	public static ListActEventsDialogFragment newInstance(Long actId, DateTime date) {
		ListActEventsDialogFragment fragment = new ListActEventsDialogFragment();

		Bundle bundle = new Bundle();
		bundle.putLong("ACT_ID", actId);
		// Truncating means an input of 14:30 on a day is stored as 00:00 that day, in the
		// DateTime's own zone. getEventsOn therefore receives the day's start.
		bundle.putSerializable("ACT_EVENT_DATE", date.withTimeAtStartOfDay());
		fragment.setArguments(bundle);

		return fragment;
	}

	/*
	 * Private methods
	 */

	private void deleteActEventInBackground(View deleteButton) {
		// The DAO call runs on io, and onActEventDeleted runs on the main thread. A failure is
		// only logged.
		Single.<ActEvent>create(
				emitter -> this.deleteActEvent(deleteButton, emitter)
		).subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(this::onActEventDeleted, Timber::e);
	}

	private void deleteActEvent(View view, SingleEmitter<ActEvent> emitter) {
		// The button's tag must be the row's ActEvent. Any other tag type throws
		// ClassCastException on the io thread.
		ActEvent event = (ActEvent) view.getTag();
		int deleteCount = this.database.getActEventDao().deleteEvent(event);
		// Exactly one deleted row counts as success. For example, 0 (an already-removed event)
		// becomes an error naming the event's id.
		if (deleteCount == 1) {
			emitter.onSuccess(event);
		} else {
			emitter.onError(new Exception("Failed to delete Act Event with ID " + event.getId()));
		}
	}

	/**
	 * Reloads first so the list is refreshed before other screens react to the bus event.
	 */
	private void onActEventDeleted(ActEvent deletedEvent) {
		// refresh list
		this.loadActEvents();
		//send event
		EventBus.getDefault().post(new BusEvent.Builder(BusEvent.EventType.ACT_EVENT_DELETED)
				.setData(deletedEvent)
				.build());
	}

	private void showActEvents(List<ActEvent> events) {
		this.adapter.setEvents(events);
	}

	/**
	 * A null bundle keeps the current values. A missing id key reads as 0.
	 */
	private void restoreState(Bundle bundle) {
		if (bundle != null) {
			this.actId = bundle.getLong("ACT_ID");
			this.actEventDate = (DateTime) bundle.getSerializable("ACT_EVENT_DATE");
		}
	}

	/**
	 * Acts as the row click listener, so tapping a row itself has no effect.
	 */
	private static void doNothing(View item) {
		//do nothing
	}

	/**
	 * The adapter is reused across view recreations and reattached here.
	 */
	private void setupList() {
		// use this setting to improve performance if you know that changes
		// in content do not change the layout size of the RecyclerView
		this.listView.setHasFixedSize(true);

		// Layout Manager
		this.listView.setLayoutManager(new LinearLayoutManager(this.getActivity()));
		// Item animator
		this.listView.setItemAnimator(new DefaultItemAnimator());
		// Adapter
		this.listView.setAdapter(adapter);
	}

	/**
	 * Queries by actId and the day. The list shown is replaced on each load.
	 */
	private void loadActEvents() {
		this.disposables.add(
				this.database.getActEventDao().getEventsOn(actId, actEventDate)
						.subscribeOn(Schedulers.io())
						.observeOn(AndroidSchedulers.mainThread())
						.subscribe(this::showActEvents, Timber::e)
		);
	}

	/*
	 * Event handlers
	 */

	@OnClick(R.id.fragment_close)
	public void close() {
		this.closeDialog();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs after onCreate, so saved state overrides the arguments.
		this.restoreState(savedInstanceState);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.restoreState(this.getArguments());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.list_act_event_dialog, container, false);
		ButterKnife.bind(this, rootView);
		this.setupList();
		return rootView;
	}

	@OnClick(R.id.list_act_event_dialog_add_new)
	public void onNewButtonClicked() {
		// Sends the day so the receiver can open event creation for it. The dialog then closes
		// itself.
		EventBus.getDefault().post(new BusEvent.Builder(BusEvent.EventType.ADD_ACT_EVENT)
				.setData(this.actEventDate).build());
		this.close();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putLong("ACT_ID", this.actId);
		// Saved under the same keys as the arguments so restoreState reads either bundle.
		outState.putSerializable("ACT_EVENT_DATE", this.actEventDate);
	}

	@Override
	public void onStart() {
		super.onStart();
		this.setTitleResource(R.string.event_list_title);
		// Loading on each start keeps the list current after the dialog returns to the foreground.
		this.loadActEvents();
	}
}
