/*
 * Shows the badges of one act in a two-column grid. The act id comes from the arguments in
 * onCreate and, when present, from saved state in onActivityCreated. On every start, and whenever
 * the event bus reports an act event created or deleted, it queries badge details for that act off
 * the main thread. It then passes them through badgeManager's progress calculation and hands the
 * result to a single adapter that outlives the view.
 */
package com.dravevel.quitsy.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dravevel.quitsy.BusEvent;
import com.dravevel.quitsy.Constants;
import com.dravevel.quitsy.ProgressTracker;
import com.dravevel.quitsy.R;
import com.dravevel.quitsy.listadapters.BadgeListAdapter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

public class BadgesFragment extends BaseFragment implements BusEvent.EventMarker {
	@BindView(R.id.badges_list)
	RecyclerView badgeListView;
	/**
	 * Holds NO_ID until a bundle provides an id.
	 */
	private Long actId;
	private BadgeListAdapter badgeAdapter;

	public BadgesFragment() {
		this.actId = Constants.NO_ID;
		// The adapter is created once with the fragment, not with the view, so a recreated view
		// reattaches it in setupRecyclerView.
		this.badgeAdapter = new BadgeListAdapter(this.badgeManager, null);
	}

	public static BadgesFragment newInstance(Long actId) {
		Bundle args = new Bundle();
		// This key matches onSaveInstanceState and restoreActId, so the same reader handles both
		// arguments and saved state.
		args.putLong("ACT_ID", actId);

		BadgesFragment fragment = new BadgesFragment();
		fragment.setArguments(args);
		return fragment;
	}

	/*
	 * Private methods
	 */

	private void setupRecyclerView() {
		// use this setting to improve performance if you know that changes
		// in content do not change the layout size of the RecyclerView
		this.badgeListView.setHasFixedSize(true);

		// Layout Manager
		this.badgeListView.setLayoutManager(new GridLayoutManager(this.getActivity(), 2));
		// Item animator
		this.badgeListView.setItemAnimator(new DefaultItemAnimator());
		// Adapter
		this.badgeListView.setAdapter(this.badgeAdapter);
	}

	/**
	 * A null bundle leaves actId unchanged. If the key is absent, Bundle.getLong returns 0.
	 */
	private void restoreActId(Bundle arguments) {
		if (arguments != null) {
			this.actId = arguments.getLong("ACT_ID");
		}
	}

	/*
	 * Callbacks
	 */

	private void showBadges(List<? extends ProgressTracker> badges) {
		// Runs on the main thread, as set by loadBadges.
		this.badgeAdapter.setBadges(badges);
	}

	/*
	 * Async Tasks
	 */

	/**
	 * Filter badges for the current Act.
	 *
	 * @param unfilteredBadges List of all possible badges
	 * @return List of filtered badges.
	 */
	private List filterBadges(List unfilteredBadges) {
		// blockingGet is called inside map, which runs on the io scheduler, so only a background
		// thread waits. The raw list cast hides the element type.
		return (List) badgeManager.getProgressForList(unfilteredBadges, this.actId).blockingGet();
	}

	/**
	 * Reruns on each start and bus event. Each run adds another disposable. Errors go only to
	 * Timber, leaving the previous badges shown.
	 */
	private void loadBadges() {
		this.disposables.add(
				this.database.getBadgeDao().getDetailsByActId(this.actId).map(this::filterBadges)
						.subscribeOn(Schedulers.io())
						.observeOn(AndroidSchedulers.mainThread())
						.subscribe(this::showBadges, Timber::e)
		);
	}

	/*
	 * Lifecycle methods
	 */

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// onActivityCreated runs after onCreate, so a saved id here overrides the one read from
		// the arguments.
		this.restoreActId(savedInstanceState);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.restoreActId(this.getArguments());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_badges, container, false);
		ButterKnife.bind(this, rootView);

		// Setup recycler view
		this.setupRecyclerView();

		return rootView;
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(BusEvent event) {
		// Deletions come from ListActEventsDialogFragment's ACT_EVENT_DELETED post. Other event
		// types are ignored.
		switch (event.getType()) {
			case NEW_ACT_EVENT_CREATED:
			case ACT_EVENT_DELETED:
				this.loadBadges();
				break;
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saved under the same key as the arguments so restoreActId can read either.
		outState.putLong("ACT_ID", this.actId);
	}

	@Override
	public void onStart() {
		super.onStart();
		// Reloads on every start, so badges reflect changes made while the fragment was stopped.
		this.loadBadges();
	}
}
