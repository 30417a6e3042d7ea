/*
 * Provides a dialog that records a new event for an act on a chosen past day. A QuitPlan draft
 * holds the start time, the comment and one amount per impact type. onStart shows the time and
 * loads the act's impact types, building one prompt row for each; a row's edit button opens a
 * picker that writes back into the draft and the row. Confirming validates the draft and inserts
 * the event with its impacts on the io scheduler. It then posts NEW_ACT_EVENT_CREATED with the new
 * id and closes. Only the act id and start time go into the saved bundle.
 */
package com.dravevel.quitsy.fragments;

import android.app.TimePickerDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dravevel.quitsy.AppUtils;
import com.dravevel.quitsy.BusEvent;
import com.dravevel.quitsy.Constants;
import com.dravevel.quitsy.Quitsy;
import com.dravevel.quitsy.R;
import com.dravevel.quitsy.types.ImpactType;
import com.dravevel.quitsy.misc.HMPickerDialog;
import com.dravevel.quitsy.misc.NumberPickerDialog;
import com.dravevel.quitsy.model.QuitPlan;
import com.dravevel.quitsy.persistence.entity.ActEvent;
import com.dravevel.quitsy.persistence.entity.ActEventImpact;
import com.dravevel.quitsy.persistence.entity.ActImpact;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.joda.time.DateTime;
import org.joda.time.Duration;
import org.joda.time.format.DateTimeFormatter;

import timber.log.Timber;

public class AddActEventsDialogFragment extends BaseDialogFragment {
    /**
     * These keys are read from both the arguments and the saved state, so both bundles use the
     * same layout.
     */
    public static String actIdArgKey = "act_id";
    public static String actEventTimeKey = "act_event_time";

    @BindView(R.id.act_event_time_display)
    TextView timeDisplay;
    @BindView(R.id.act_impacts_view_holder)
    ViewGroup impactViewGroup;
    @BindView(R.id.act_event_comment)
    EditText comment;

    private DateTimeFormatter formatter;
    private Long actId = Constants.NO_ID;
    private QuitPlan draft = new QuitPlan();
    /**
     * Maps each impact type to its prompt row so a picker result can update that row's value text.
     */
    private HashMap<ImpactType, View> impactViews = new HashMap<>();

    private View.OnClickListener impactClickListener = this::onImpactClick;

    public AddActEventsDialogFragment() {
    }

    public static AddActEventsDialogFragment newInstance(Long actId, DateTime eventTime) {
        // Future times are rejected here, and onTimeSelected keeps later edits in the past too.
        if (eventTime.isAfterNow()) {
            throw new IllegalArgumentException("Cannot create an event in future!");
        }

        Bundle args = new Bundle();
        args.putLong(actIdArgKey, actId);
        // Keeps the chosen calendar day but takes the current time of day, e.g. a past day at
        // midnight picked at 14:30 becomes that day at 14:30. For today, the result is simply now.
        DateTime date = DateTime.now()
                .withDate(eventTime.getYear(), eventTime.getMonthOfYear(), eventTime.getDayOfMonth());
        args.putSerializable(actEventTimeKey, date);

        AddActEventsDialogFragment eventsDialogFragment = new AddActEventsDialogFragment();
        eventsDialogFragment.setArguments(args);
        return eventsDialogFragment;
    }

    private void onImpactClick(View view) {
        // The tag is the ActImpact that createImpactPrompts stored on the edit button.
        ActImpact impact = (ActImpact) view.getTag();
        switch (impact.getType()) {
            case TIME:
                new HMPickerDialog(context, time -> setImpactTime(impact, time)).show();
                break;
            case MONEY:
                // Money amounts are whole numbers from 0 to 10000.
                new NumberPickerDialog(context, 0, 10000,
                        amount -> setImpactAmount(impact, amount)).show();
                break;
        }
    }

    @OnClick(R.id.act_event_time_edit)
    void onTimeEditClick() {
        // The picker opens at the draft's current hour and minute, in 12-hour mode.
        new TimePickerDialog(
                getActivity(),
                (timePicker, hour, minutes) -> onTimeSelected(timePicker, hour, minutes),
                draft.getStartDate().getHourOfDay(),
                draft.getStartDate().getMinuteOfHour(),
                false).show();
    }

    private void onTimeSelected(TimePicker timePicker, int hour, int minutes) {
        DateTime modified = AppUtils.toDateTime(draft.getStartDate().getMillis())
                .withTime(hour, minutes, 0, 0);
        // Picking a later hour on today's date gives a future time, which is refused with a toast
        // and leaves the draft unchanged.
        if (modified.isAfterNow()) {
            Toast.makeText(context, R.string.future_entry_not_allowed, Toast.LENGTH_LONG).show();
        } else {
            draft.setStartDate(draft.getStartDate().withTime(hour, minutes, 0, 0));
            showEventTime(draft.getStartDate());
        }
    }

    @OnClick(R.id.fragment_close)
    public void cancel() {
        closeDialog();
    }

    @OnClick(R.id.add_act_event_ok)
    public void createActEvent() {
        draft.setTitle(comment.getText().toString());
        // An invalid draft returns with nothing saved and the dialog still open.
        if (!draft.isValid()) return;

        ActEvent actEvent = ActEvent.create(draft.getStartDate(), draft.getTitle());
        actEvent.setActId(actId);

        List<ActEventImpact> impacts = new ArrayList<>();
        // Every draft entry becomes an impact, including entries still at 0.
        for (Map.Entry<ImpactType, QuitPlan.ImpactValue> entry : draft.getImpactValues().entrySet()) {
            impacts.add(ActEventImpact.create(entry.getValue().getAmount(), entry.getKey()));
        }

        // The insert runs on the io thread, and the new id comes back on the main thread.
        disposables.add(Single.<Long>create(e -> saveEvent(actEvent, impacts, e))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::postNewEventAndClose, Timber::e)
        );
    }

    private void saveEvent(ActEvent actEvent,
                           List<ActEventImpact> impacts,
                           SingleEmitter<Long> emitter) {
        emitter.onSuccess(database.getActEventDao().insertEventWithImpacts(actEvent, impacts));
    }

    private void setImpactAmount(ActImpact impact, int value) {
        // Expects the entry and row that createImpactPrompts added for this type, which exist once
        // the type's edit button can be clicked.
        draft.getImpactValues().get(impact.getType()).setAmount((float) value);
        TextView valueView = impactViews.get(impact.getType()).findViewById(R.id.impact_prompt_value);
        // Shown without decimals, e.g. 250.0 displays as 250.
        valueView.setText(String.format(Locale.getDefault(), "%.0f",
                draft.getImpactValues().get(impact.getType()).getAmount()));
    }

    private void setImpactTime(ActImpact impact, Duration time) {
        // Time is stored as whole minutes, e.g. 1 h 30 min becomes 90, and seconds are dropped.
        draft.getImpactValues().get(impact.getType()).setAmount((float) time.getStandardMinutes());
        TextView valueView = impactViews.get(impact.getType()).findViewById(R.id.impact_prompt_value);
        valueView.setText(String.format(Locale.getDefault(), "%.0f",
                draft.getImpactValues().get(impact.getType()).getAmount()));
    }

    private void postNewEventAndClose(Long eventId) {
        // ActOverviewFragment reloads its calendar on this event type.
        EventBus.getDefault().post(new BusEvent.Builder(BusEvent.EventType.NEW_ACT_EVENT_CREATED, eventId).build());
        cancel();
    }

    /**
     * Runs on every start and replaces the prompts. Each impact the act has keeps its draft amount,
     * or gets 0. The view tag set below is what onImpactClick casts back to ActImpact.
     */
    private void createImpactPrompts(List<ActImpact> impacts) {
        impactViewGroup.removeAllViews();
        for (ActImpact impact : impacts) {
            if (!draft.getImpactValues().containsKey(impact.getType())) {
                draft.putImpact(impact.getType(), QuitPlan.ImpactValue.of(0f));
            }
            View impactView = LayoutInflater.from(getActivity())
                    .inflate(R.layout.impact_prompt_widget, impactViewGroup, false);

            // Stays empty for impact types other than TIME and MONEY.
            String prompt = "";
            switch (impact.getType()) {
                case TIME:
                    // The enum name in lower case fills the prompt text.
                    prompt = getString(R.string.act_cost_prompt, ImpactType.TIME.toString().toLowerCase());
                    break;
                case MONEY:
                    prompt = getString(R.string.act_cost_prompt, ImpactType.MONEY.toString().toLowerCase());
                    break;
            }
            TextView promptText = impactView.findViewById(R.id.impact_prompt_text);
            promptText.setText(prompt);

            TextView unitText = impactView.findViewById(R.id.impact_prompt_unit);
            unitText.setText(impact.getType().getUnit());

            TextView valueText = impactView.findViewById(R.id.impact_prompt_value);
            valueText.setText(String.format(Locale.getDefault(), "%.0f",
                    draft.getImpactValues().get(impact.getType()).getAmount()));

            impactView.findViewById(R.id.impact_prompt_edit_value).setOnClickListener(impactClickListener);
            // All rows share one click listener, and the tag tells it which impact was clicked.
            impactView.findViewById(R.id.impact_prompt_edit_value).setTag(impact);
            // A later row for the same type replaces the earlier map entry.
            impactViews.put(impact.getType(), impactView);
            impactViewGroup.addView(impactView);
        }
    }

    private void showEventTime(DateTime time) {
        // Needs formatter, which onCreate sets, so this works only from onStart onward.
        timeDisplay.setText(formatter.print(time));
    }

    private void restoreState(Bundle state) {
        if (state != null) {
            // Reads the same two keys that newInstance and onSaveInstanceState write.
            actId = state.getLong(actIdArgKey);
            draft.setStartDate((DateTime) state.getSerializable(actEventTimeKey));
        }
    }

    private void loadImpactTypes() {
        disposables.add(database.getActImpactDao().getImpactsByActId(actId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::createImpactPrompts, Timber::e)
        );
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Saved state, when present, replaces what onCreate read from the arguments.
        restoreState(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        restoreState(getArguments());
        // Must be set before onStart calls showEventTime.
        formatter = Quitsy.getAppComponent().getTimeFormatter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_add_acts_event_dialog, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        setTitleResource(R.string.add_event_title);
        // Runs on every start and rebuilds the impact rows from the database, while the draft
        // keeps the amounts entered earlier.
        showEventTime(draft.getStartDate());
        loadImpactTypes();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong(actIdArgKey, actId);
        // The start time is saved here; the comment text and the draft's impact amounts are not.
        outState.putSerializable(actEventTimeKey, draft.getStartDate());
    }
}
