/*
 * Connects the add-event dialog's layout to AddActEventsDialogFragment. The constructor looks up
 * the time display, comment box and impact container and stores them in the fragment's fields. It
 * also wires three clickable views: time edit to onTimeEditClick, OK to createActEvent, and close
 * to cancel. unbind reverses all of this and can run only once.
 */
package com.dravevel.quitsy.fragments;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravevel.quitsy.R;

public class AddActEventsDialogFragment_ViewBinding implements Unbinder {
	private AddActEventsDialogFragment target;
	private View timeEditView;
	private View okView;
	private View closeView;

	/**
	 * Each lookup throws if its id is missing from source. The quoted text names the field or
	 * method in that error message.
	 */
	public AddActEventsDialogFragment_ViewBinding(AddActEventsDialogFragment target, View source) {
		this.target = target;

		target.timeDisplay = Utils.findRequiredViewAsType(source, R.id.act_event_time_display, "field 'timeDisplay'", TextView.class);
		target.comment = Utils.findRequiredViewAsType(source, R.id.act_event_comment, "field 'comment'", EditText.class);
		target.impactViewGroup = Utils.findRequiredViewAsType(source, R.id.act_impacts_view_holder, "field 'impactViewGroup'", ViewGroup.class);
		timeEditView = Utils.findRequiredView(source, R.id.act_event_time_edit, "method 'onTimeEditClick'");
		// Butter Knife's debouncing listener drops rapid repeat clicks, so a double tap cannot
		// reach onTimeEditClick twice in a row.
		timeEditView.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clickedView) {
				target.onTimeEditClick();
			}
		});
		okView = Utils.findRequiredView(source, R.id.add_act_event_ok, "method 'createActEvent'");
		okView.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clickedView) {
				target.createActEvent();
			}
		});
		closeView = Utils.findRequiredView(source, R.id.fragment_close, "method 'cancel'");
		closeView.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clickedView) {
				target.cancel();
			}
		});
	}

	@Override
	public void unbind() {
		AddActEventsDialogFragment target = this.target;
		// The target is cleared before anything else, so a second call lands here and throws
		// instead of touching already-nulled views.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.timeDisplay = null;
		target.comment = null;
		target.impactViewGroup = null;

		// Removing each listener drops the anonymous class's reference to the fragment, so the
		// view no longer keeps it alive after unbind.
		timeEditView.setOnClickListener(null);
		timeEditView = null;
		okView.setOnClickListener(null);
		okView = null;
		closeView.setOnClickListener(null);
		closeView = null;
	}
}
