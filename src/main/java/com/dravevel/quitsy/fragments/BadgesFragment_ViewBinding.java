/*
 * Connects the badge RecyclerView to BadgesFragment. unbind clears it and throws if the binding
 * was already cleared.
 */
package com.dravevel.quitsy.fragments;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravevel.quitsy.R;

public class BadgesFragment_ViewBinding implements Unbinder {
	private BadgesFragment target;

	public BadgesFragment_ViewBinding(BadgesFragment target, View source) {
		this.target = target;

		target.badgeListView = Utils.findRequiredViewAsType(source, R.id.badges_list, "field 'badgeListView'", RecyclerView.class);
	}

	@Override
	public void unbind() {
		BadgesFragment target = this.target;
		// A second unbind finds target null and throws.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.badgeListView = null;
	}
}
