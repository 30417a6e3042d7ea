/*
 * Connects the sign-up button in a SignUpFragment's view to its onSignUp method and removes that
 * link on unbind. The lookup throws if the button id is absent.
 */
package com.dravevel.quitsy.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravevel.quitsy.R;

public class SignUpFragment_ViewBinding implements Unbinder {
  private SignUpFragment target;

  private View signUpButton;

  public SignUpFragment_ViewBinding(final SignUpFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.sign_up_button, "method 'onSignUp'");
    signUpButton = view;
    // Clicks go through a debouncing listener, which suppresses a click that follows too quickly
    // on an earlier one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onSignUp();
      }
    });
  }

  @Override
  public void unbind() {
    SignUpFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Removing the listener stops the view from calling into the fragment after unbind.
    signUpButton.setOnClickListener(null);
    signUpButton = null;
  }
}
