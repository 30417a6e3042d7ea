/*
 * Fills SignInViewHolder's email and password fields from the given view. unbind nulls them and
 * throws if called twice.
 */
package com.dravevel.quitsy.fragments;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravevel.quitsy.R;

public class SignInFragment$SignInViewHolder_ViewBinding implements Unbinder {
	private SignInFragment.SignInViewHolder target;

	public SignInFragment$SignInViewHolder_ViewBinding(SignInFragment.SignInViewHolder target, View source) {
		this.target = target;

		// Both lookups are required, so each field is non-null until unbind.
		target.signInEmail = Utils.findRequiredViewAsType(source, R.id.sign_in_email, "field 'signInEmail'", TextView.class);
		target.signInPassword = Utils.findRequiredViewAsType(source, R.id.sign_in_password, "field 'signInPassword'", TextView.class);
	}

	@Override
	public void unbind() {
		SignInFragment.SignInViewHolder target = this.target;
		// Clearing target first makes a second unbind throw.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.signInEmail = null;
		target.signInPassword = null;
	}
}
