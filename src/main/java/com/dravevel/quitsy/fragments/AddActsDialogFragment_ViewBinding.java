/*
 * Connects AddActsDialogFragment's layout to its fields. It binds the name box and the two impact
 * checkboxes, and routes the OK and close clicks to onOk and onCancel through debouncing
 * listeners. unbind clears the fields, detaches the listeners, and throws if called a second time.
 */
package com.dravevel.quitsy.fragments;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravevel.quitsy.R;

public class AddActsDialogFragment_ViewBinding implements Unbinder {
	private AddActsDialogFragment target;
	private View okView;
	private View closeView;

	public AddActsDialogFragment_ViewBinding(AddActsDialogFragment target, View source) {
		this.target = target;

		// A required lookup: a missing id throws with the quoted field name.
		target.actNameText = Utils.findRequiredViewAsType(source, R.id.edit_act_dialog_name_edit, "field 'actNameText'", EditText.class);
		okView = Utils.findRequiredView(source, R.id.edit_act_dialog_ok, "method 'onOk'");
		okView.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clickedView) {
				target.onOk();
			}
		});
		closeView = Utils.findRequiredView(source, R.id.fragment_close, "method 'onCancel'");
		closeView.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clickedView) {
				target.onCancel();
			}
		});
		// Builds the checkbox list in money-then-time order, skipping any null entry. Both lookups
		// are required, so the list always has two items. That order is what onOk iterates.
		target.impactCheckboxes = Utils.listFilteringNull(
			Utils.findRequiredViewAsType(source, R.id.edit_act_dialog_money_check, "field 'impactCheckboxes'", CheckBox.class),
			Utils.findRequiredViewAsType(source, R.id.edit_act_dialog_time_check, "field 'impactCheckboxes'", CheckBox.class)
		);
	}

	@Override
	public void unbind() {
		AddActsDialogFragment target = this.target;
		// Nulling target first makes a repeated unbind throw here.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.actNameText = null;
		target.impactCheckboxes = null;

		// Detaching the listeners drops their hold on the fragment.
		okView.setOnClickListener(null);
		okView = null;
		closeView.setOnClickListener(null);
		closeView = null;
	}
}
