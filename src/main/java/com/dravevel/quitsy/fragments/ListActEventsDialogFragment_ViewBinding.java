/*
 * Connects ListActEventsDialogFragment's layout to it. It binds the event list and routes the
 * add-new and close clicks through debouncing listeners to onNewButtonClicked and close. unbind
 * clears the list field, detaches both listeners and drops its views.
 */
package com.dravevel.quitsy.fragments;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravevel.quitsy.R;

public class ListActEventsDialogFragment_ViewBinding implements Unbinder {
	private ListActEventsDialogFragment target;
	private View addNewView;
	private View closeView;

	public ListActEventsDialogFragment_ViewBinding(ListActEventsDialogFragment target, View source) {
		this.target = target;

		target.listView = Utils.findRequiredViewAsType(source, R.id.list_act_event_dialog_list, "field 'listView'", RecyclerView.class);
		// A required lookup: a missing id throws with the quoted method name.
		addNewView = Utils.findRequiredView(source, R.id.list_act_event_dialog_add_new, "method 'onNewButtonClicked'");
		addNewView.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clickedView) {
				target.onNewButtonClicked();
			}
		});
		closeView = Utils.findRequiredView(source, R.id.fragment_close, "method 'close'");
		closeView.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clickedView) {
				target.close();
			}
		});
	}

	@Override
	public void unbind() {
		ListActEventsDialogFragment target = this.target;
		// A second unbind throws.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.listView = null;

		// Detaching removes the listeners' reference to the fragment.
		addNewView.setOnClickListener(null);
		addNewView = null;
		closeView.setOnClickListener(null);
		closeView = null;
	}
}
