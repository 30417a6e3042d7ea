/*
 * Shows a dialog that creates a new act from a typed name and up to two impact checkboxes. On
 * start it counts stored acts off the main thread and closes itself with a toast once three or
 * more exist. On OK it validates the name and turns each checked box into an ActImpact. It then
 * inserts the act with its impacts on an io thread and, on the main thread, posts NEW_ACT_CREATED
 * with the new id before closing. The database, context and disposables come from the base dialog
 * class.
 */
package com.dravevel.quitsy.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dravevel.quitsy.BusEvent;
import com.dravevel.quitsy.R;
import com.dravevel.quitsy.persistence.entity.Act;
import com.dravevel.quitsy.persistence.entity.ActImpact;
import com.dravevel.quitsy.persistence.entity.ActWithImpacts;
import com.dravevel.quitsy.types.ImpactType;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

/**
 * Dialog for creating a new custom Act.
 */
public class AddActsDialogFragment extends BaseDialogFragment {
	/**
	 * Filled by the generated binding in onCreateView and set back to null on unbind.
	 */
	@BindView(R.id.edit_act_dialog_name_edit)
	EditText actNameText;
	/**
	 * Holds the money and time checkboxes, in that order.
	 */
	@BindViews({R.id.edit_act_dialog_money_check, R.id.edit_act_dialog_time_check})
	List<CheckBox> impactCheckboxes;

	/**
	 * Runs on the io thread via onOk's Single. A null id from the DAO becomes an error, which only
	 * reaches Timber, so the dialog stays open.
	 */
	private void saveActWithImpacts(ActWithImpacts actWithImpacts, SingleEmitter<Long> emitter) {
		Long newActId = this.database.getActDao().insertActWithImpacts(actWithImpacts);
		if (newActId != null) {
			emitter.onSuccess(newActId);
		} else {
			emitter.onError(new Exception("Failed to insert act with impacts."));
		}
	}

	/**
	 * The limit is three. For example, a count of 3 shows the toast and closes, while a count of 2
	 * does nothing. The count arrives asynchronously, so the dialog can appear briefly before it
	 * closes.
	 */
	private void checkActLimit(Integer existingCount) {
		if (existingCount >= 3) {
			Toast.makeText(context, "Cant create more than 3 entries", Toast.LENGTH_LONG).show();
			onCancel();
		}
	}

	/**
	 * Receives the id on the main thread, so posting and closing happen on the UI thread.
	 */
	private void onActCreated(Long newActId) {
		EventBus.getDefault().post(new BusEvent.Builder(BusEvent.EventType.NEW_ACT_CREATED)
				.setData(newActId)
				.build());
		this.closeDialog();
	}

	public static AddActsDialogFragment newInstance() {
		return new AddActsDialogFragment();
	}

	/**
	 * Only the name is checked, and only for being empty. A name of spaces passes. The error is
	 * shown on the field itself.
	 */
	private boolean validateInput() {
		boolean inputValid = true;
		if (this.actNameText.getText().toString().isEmpty()) {
			actNameText.setError(getString(R.string.invalid_input));
			inputValid = false;
		}

		return inputValid;
	}

	/*
	 * Event handlers
	 */

	@OnClick(R.id.fragment_close)
	public void onCancel() {
		this.closeDialog();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_edit_acts_dialog, container, false);
		ButterKnife.bind(this, rootView);
		return rootView;
	}

	@OnClick(R.id.edit_act_dialog_ok)
	public void onOk() {
		if (!this.validateInput()) {
			return;
		}

		// The act gets the name exactly as typed, with no trimming.
		ActWithImpacts actWithImpacts = new ActWithImpacts();
		actWithImpacts.setAct(Act.create(actNameText.getText().toString()));
		List<ActImpact> impacts = new ArrayList<>();
		// Unchecked boxes add nothing, so with no box checked the act is saved with an empty
		// impact list.
		for (CheckBox checkBox : impactCheckboxes) {
			if (checkBox.isChecked()) {
				ImpactType impactType;
				switch (checkBox.getId()) {
					case R.id.edit_act_dialog_money_check:
						impactType = ImpactType.MONEY;
						break;
					case R.id.edit_act_dialog_time_check:
						impactType = ImpactType.TIME;
						break;
					// The list holds only the two bound checkboxes. An unknown id maps to null and
					// is skipped below rather than added.
					default:
						impactType = null;
						break;
				}
				if (impactType != null) {
					impacts.add(ActImpact.create(impactType));
				}
			}
		}
		actWithImpacts.setImpacts(impacts);

		// The insert runs on an io thread and the result comes back on the main thread. The
		// subscription goes into disposables alongside the count query from onStart.
		this.disposables.add(
			Single.<Long>create(
				emitter -> this.saveActWithImpacts(actWithImpacts, emitter)
			).subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(this::onActCreated, Timber::e)
		);
	}

	@Override
	public void onStart() {
		super.onStart();
		// The result is observed on the main thread because checkActLimit shows a toast and may
		// close the dialog.
		this.setTitleResource(R.string.edit_act_title);

		this.disposables.add(this.database.getActDao().countActs().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
				.subscribe(this::checkActLimit));
	}
}
