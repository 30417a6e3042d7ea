/*
 * Routes the sign-in button's debounced clicks to SignInFragment.signIn. unbind only clears the
 * target and throws if it was already cleared.
 */
package com.dravevel.quitsy.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravevel.quitsy.R;

public class SignInFragment_ViewBinding implements Unbinder {
	private SignInFragment target;
	private View signInButtonView;

	public SignInFragment_ViewBinding(SignInFragment target, View source) {
		this.target = target;

		signInButtonView = Utils.findRequiredView(source, R.id.sign_in_button, "method 'signIn'");
		signInButtonView.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clickedView) {
				target.signIn();
			}
		});
	}

	@Override
	public void unbind() {
		// A repeated unbind throws here. The button's listener is left attached.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		target = null;
	}
}
