/*
 * Sign-up form that checks a display name, an email and a password confirmation, then creates an
 * account through FirebaseAuth and sets the new user's display name. A click on the sign-up button
 * runs onSignUp, which stops at the first invalid field and shows an error on it. Otherwise it
 * chains account creation and profile update, and shows one toast for the outcome of the whole
 * chain. The field views live in SignUpViewHolder, created in onCreateView; email, password and
 * display name go into the saved state and are put back in onActivityCreated.
 */
package com.dravevel.quitsy.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dravevel.quitsy.R;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.UserProfileChangeRequest;

public class SignUpFragment extends BaseFragment {

    /**
     * Null until onCreateView runs; validation and state saving dereference it, so they rely on
     * the view existing.
     */
    SignUpViewHolder viewHolder = null;

    /**
     * Use this factory method to create a new instance of
     * this fragment.
     *
     * @return A new instance of fragment.
     */
    public static SignUpFragment newInstance() {
        return new SignUpFragment();
    }

    /**
     * Runs only after account creation succeeds, so the result carries the new user; the returned
     * task completes when the profile update does.
     */
    private static Task<Void> updateDisplayName(final String displayName, final AuthResult authResult) {

        final UserProfileChangeRequest updateRequest =
                new UserProfileChangeRequest.Builder().setDisplayName(displayName).build();

        return authResult.getUser().updateProfile(updateRequest);
    }

    private void onSignUpFailure(final Exception ex) {

        Toast.makeText(context, "Sign up failure!", Toast.LENGTH_LONG).show();
    }

    private void onSignUpSuccess(final Void nothing) {

        Toast.makeText(context, "Sign up successful!", Toast.LENGTH_LONG).show();
    }

    /**
     * Checks run in a fixed order and only the first failure is reported: empty display name, then
     * email pattern, then password match. For example, an empty name together with a bad email
     * marks only the name field.
     */
    private boolean validateInputs() {


        TextView invalidField = null;
        String errorMsg = "";

        if (viewHolder.signUpDisplayName.getText().toString().isEmpty()) {

            invalidField = viewHolder.signUpDisplayName;
            errorMsg = "Give yourself a display name!";

        } else if (!Patterns.EMAIL_ADDRESS.matcher(viewHolder.signUpEmail.getText().toString()).matches()) {

            invalidField = viewHolder.signUpEmail;
            errorMsg = "Invalid email address.";

        } else if (!viewHolder.signUpPassword
                .getText()
                .toString()
                .equals(viewHolder.signUpConfirmPassword.getText().toString())) {
            invalidField = viewHolder.signUpConfirmPassword;
            errorMsg = "Should match with chose password.";
        }

        // setError shows the message on that one field; true means every check passed.
        if (invalidField != null) {
            invalidField.setError(errorMsg);
            return false;

        } else {
            return true;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Restores only on recreation; the view holder already exists because onCreateView runs
        // before onActivityCreated.
        if (savedInstanceState != null) {
            viewHolder.signUpEmail.setText(savedInstanceState.getString(FormField.EMAIL.name()));
            viewHolder.signUpPassword.setText(savedInstanceState.getString(FormField.PASSWORD.name()));
            viewHolder.signUpDisplayName.setText(savedInstanceState.getString(FormField.DISPLAY_NAME.name()));
        }
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final View view = inflater.inflate(R.layout.fragment_signup, container, false);
        viewHolder = new SignUpViewHolder(view);
        // Binds the fragment itself so the button click reaches onSignUp; the text fields are
        // bound separately by the holder.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keys are FormField constant names, the same ones onActivityCreated reads back.
        outState.putString(FormField.EMAIL.name(), viewHolder.signUpEmail.getText().toString());
        outState.putString(FormField.PASSWORD.name(), viewHolder.signUpPassword.getText().toString());
        outState.putString(FormField.DISPLAY_NAME.name(), viewHolder.signUpDisplayName.getText().toString());
    }

    @OnClick(R.id.sign_up_button)
    public void onSignUp() {

        // The invalid field already shows its error, so nothing is sent.
        if (!validateInputs()) {
            return;
        }

        final String email = viewHolder.signUpEmail.getText().toString();
        final String password = viewHolder.signUpPassword.getText().toString();
        final String displayName = viewHolder.signUpDisplayName.getText().toString();

        // A failure in either step reaches the failure listener, and success fires only after the
        // display name is set. Both listeners are scoped to the activity cast from context, so
        // context must be an Activity here.
        final FirebaseAuth firebaseAuth = FirebaseAuth.getInstance();

        // Create the account, then set its display name.
        firebaseAuth.createUserWithEmailAndPassword(email, password)
                .onSuccessTask(authResult -> updateDisplayName(displayName, authResult))
                .addOnSuccessListener((Activity) context, this::onSignUpSuccess)
                .addOnFailureListener((Activity) context, this::onSignUpFailure);
    }

    /**
     * Names of these constants serve as saved-state keys for the form fields.
     */
    private enum FormField {
        EMAIL,
        PASSWORD,
        DISPLAY_NAME
    }

    /**
     * Holds the form's text views, bound from the inflated root view in its constructor.
     */
    static class SignUpViewHolder {

        @BindView(R.id.sign_up_email) TextView signUpEmail;
        @BindView(R.id.sign_up_password) TextView signUpPassword;
        @BindView(R.id.sign_up_confirm_password) TextView signUpConfirmPassword;
        @BindView(R.id.sign_up_display_name) TextView signUpDisplayName;

        SignUpViewHolder(final View rootView) {
            ButterKnife.bind(this, rootView);
        }
    }


}
