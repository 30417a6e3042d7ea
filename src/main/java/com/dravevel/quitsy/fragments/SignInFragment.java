/*
 * Signs a user in to Firebase Auth with an email and a password. A nested view holder binds the
 * two text fields in onCreateView. The sign-in button, bound to the fragment itself, checks that
 * both fields are filled and then starts the asynchronous sign-in. Success and failure are
 * reported with toasts through listeners tied to the hosting activity. Both field texts are
 * written to saved state and put back in onActivityCreated, under keys taken from a private enum.
 */
package com.dravevel.quitsy.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dravevel.quitsy.R;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;

/**
 * Fragment for signing in with an e-mail and a password.
 */
public class SignInFragment extends BaseFragment {
	/**
	 * Null until onCreateView. Every method that reads the fields depends on the view existing.
	 */
	private SignInViewHolder viewHolder;

	public SignInFragment() {
		this.viewHolder = null;
	}

	public static SignInFragment newInstance() {
		return new SignInFragment();
	}

	private void onSignInSuccess(AuthResult authResult) {
		Toast.makeText(context, "Sign in successful!", Toast.LENGTH_LONG).show();
	}

	private void onSignInFailure(Exception error) {
		Toast.makeText(this.context, "Sign in failure!", Toast.LENGTH_LONG).show();
	}

	/**
	 * Both fields must be non-empty. For example, a filled email with an empty password shows the
	 * toast and returns false.
	 */
	private boolean validateInput() {
		boolean inputValid = false;
		if (!(this.viewHolder.signInEmail.getText().toString().isEmpty() ||
				this.viewHolder.signInPassword.getText().toString().isEmpty())) {
			inputValid = true;
		} else {
			Toast.makeText(this.context, "Please enter required input", Toast.LENGTH_LONG).show();
		}

		return inputValid;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// onActivityCreated runs after onCreateView, so viewHolder already exists here.
		if (savedInstanceState != null) {
			this.viewHolder.signInEmail.setText(savedInstanceState.getString(BundleKey.EMAIL.name()));
			this.viewHolder.signInPassword.setText(savedInstanceState.getString(BundleKey.PASSWORD.name()));
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_signin, container, false);
		// The holder binds its own fields. The fragment is then bound separately so the sign-in
		// click handler is attached.
		this.viewHolder = new SignInViewHolder(rootView);
		ButterKnife.bind(this, rootView);
		return rootView;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString(BundleKey.EMAIL.name(), this.viewHolder.signInEmail.getText().toString());
		outState.putString(BundleKey.PASSWORD.name(), this.viewHolder.signInPassword.getText().toString());
	}

	@OnClick(R.id.sign_in_button)
	public void signIn() {
		if (!this.validateInput()) {
			return;
		}

		// Casting context to Activity ties the listeners to the activity, so Firebase removes them
		// when that activity stops.
		FirebaseAuth.getInstance().signInWithEmailAndPassword(this.viewHolder.signInEmail.getText().toString(),
				this.viewHolder.signInPassword.getText().toString())
				.addOnSuccessListener((Activity) this.context, this::onSignInSuccess)
				.addOnFailureListener((Activity) this.context, this::onSignInFailure);
	}

	/**
	 * Holds the two input fields, filled by its own generated binding.
	 */
	static class SignInViewHolder {
		@BindView(R.id.sign_in_email)
		TextView signInEmail;
		@BindView(R.id.sign_in_password)
		TextView signInPassword;

		SignInViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}

	/**
	 * The constants' names serve as the bundle keys.
	 */
	private enum BundleKey {
		EMAIL, PASSWORD
	}
}
