/*
 * Assigns the four sign-up text fields of a SignUpFragment.SignUpViewHolder from views found in a
 * source view, and nulls them again on unbind. Each lookup throws if its id is missing or its view
 * is not a TextView, and the message names the field.
 */
package com.dravevel.quitsy.fragments;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravevel.quitsy.R;

public class SignUpFragment$SignUpViewHolder_ViewBinding implements Unbinder {
  private SignUpFragment.SignUpViewHolder target;

  public SignUpFragment$SignUpViewHolder_ViewBinding(SignUpFragment.SignUpViewHolder target,
      View source) {
    this.target = target;

    target.signUpDisplayName = Utils.findRequiredViewAsType(source, R.id.sign_up_display_name, "field 'signUpDisplayName'", TextView.class);
    target.signUpEmail = Utils.findRequiredViewAsType(source, R.id.sign_up_email, "field 'signUpEmail'", TextView.class);
    target.signUpPassword = Utils.findRequiredViewAsType(source, R.id.sign_up_password, "field 'signUpPassword'", TextView.class);
    target.signUpConfirmPassword = Utils.findRequiredViewAsType(source, R.id.sign_up_confirm_password, "field 'signUpConfirmPassword'", TextView.class);
  }

  @Override
  public void unbind() {
    SignUpFragment.SignUpViewHolder target = this.target;
    // unbind works once; a second call throws because the first one cleared the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.signUpDisplayName = null;
    target.signUpEmail = null;
    target.signUpPassword = null;
    target.signUpConfirmPassword = null;
  }
}
