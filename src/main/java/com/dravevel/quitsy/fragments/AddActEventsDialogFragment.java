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

import b.b.n;
import b.b.o;
import b.b.q;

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
import com.dravevel.quitsy.persistence.entities.ActEvent;
import com.dravevel.quitsy.persistence.entities.ActEventImpact;
import com.dravevel.quitsy.persistence.entities.ActImpact;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.a.a.h;

/**
 * Dialog for recording an event on an act, with an optional amount for each impact type the act
 * has.
 */
public class AddActEventsDialogFragment extends BaseDialogFragment {
    public static String actIdArgKey = "act_id";
    public static String actEventTimeKey = "act_event_time";

    @BindView(R.id.time_display)
    TextView timeDisplay;
    @BindView(R.id.impact_view_group)
    ViewGroup impactViewGroup;
    @BindView(R.id.act_event_comment)
    EditText comment;

    private org.a.a.d.b_2 formatter;
    private Long actId = Constants.NO_ID;
    private QuitPlan draft = new QuitPlan();
    private HashMap<ImpactType, View> impactViews = new HashMap<>();

    private View.OnClickListener impactClickListener = this::onImpactClick;

    public AddActEventsDialogFragment() {
    }

    /**
     * Refuses event times in the future. Only some fields of eventTime are carried into the stored
     * value.
     */
    public static AddActEventsDialogFragment newInstance(Long actId, org.a.a.b_2 eventTime) {
        if (eventTime.m()) {
            throw new IllegalArgumentException("Cannot create an event in future!");
        }

        Bundle args = new Bundle();
        args.putLong(actIdArgKey, actId);
        org.a.a.b_2 date = org.a.a.b_2.D_()
                .a(eventTime.e(), eventTime.g(), eventTime.h());
        args.putSerializable(actEventTimeKey, date);

        AddActEventsDialogFragment eventsDialogFragment = new AddActEventsDialogFragment();
        eventsDialogFragment.setArguments(args);
        return eventsDialogFragment;
    }

    private void onImpactClick(View view) {
        ActImpact impact = (ActImpact) view.getTag();
        switch (impact.getType()) {
            case TIME:
                new HMPickerDialog(context, time -> setImpactTime(impact, time)).show();
                break;
            case MONEY:
                // Money amounts are picked from 0 to 10000.
                new NumberPickerDialog(context, 0, 10000,
                        amount -> setImpactAmount(impact, amount)).show();
                break;
        }
    }

    @OnClick
    void onTimeEditClick() {
        new TimePickerDialog(
                getActivity(),
                (timePicker, hour, minutes) -> onTimeSelected(timePicker, hour, minutes),
                draft.getStartDate().i(),
                draft.getStartDate().j(),
                false).show();
    }

    /**
     * The new time is checked before draft is changed. A choice that would put the event in the
     * future shows a message and leaves the stored time as it was.
     */
    private void onTimeSelected(TimePicker timePicker, int hour, int minutes) {
        org.a.a.b_2 modified = AppUtils.millisToDateTime(draft.getStartDate().a())
                .a(hour, minutes, 0, 0);
        if (modified.m()) {
            Toast.makeText(context, R.string.future_entry_not_allowed, Toast.LENGTH_LONG).show();
        } else {
            draft.setStartDate(draft.getStartDate().a(hour, minutes, 0, 0));
            showEventTime(draft.getStartDate());
        }
    }

    @OnClick
    public void cancel() {
        closeDialog();
    }

    @OnClick
    public void createActEvent() {
        // The comment is copied into the draft before validation. An invalid draft returns
        // silently and the dialog stays open.
        draft.setTitle(comment.getText().toString());
        if (!draft.isValid()) return;

        ActEvent actEvent = ActEvent.create(draft.getStartDate(), draft.getTitle());
        actEvent.setActId(actId);

        List<ActEventImpact> impacts = new ArrayList<>();
        // Adds one impact row per prompt created by createImpactPrompts. An amount the user never
        // changed is saved as 0.
        for (Map.Entry<ImpactType, QuitPlan.ImpactValue> entry : draft.getImpactValues().entrySet()) {
            impacts.add(ActEventImpact.create(entry.getValue().getAmount(), entry.getKey()));
        }

        // The dialog closes only after saving succeeds. Errors go to the error handler and the
        // dialog stays open.
        disposables.a(n.a((q<Long>) e -> saveEvent(actEvent, impacts, e))
                .b(b.b.g.a_2.b())
                .a(b.b.a.b.a_2.a())
                .a(this::postNewEventAndClose, d.a.a_2::a)
        );
    }

    private void saveEvent(ActEvent actEvent,
                           List<ActEventImpact> impacts,
                           o<Long> emitter) {
        emitter.a(database.getEventCostDao().insertEventWithImpacts(actEvent, impacts));
    }

    private void setImpactAmount(ActImpact impact, int value) {
        // Depends on createImpactPrompts having stored an entry and a view for this type. Without
        // one, the get calls return null.
        draft.getImpactValues().get(impact.getType()).setAmount((float) value);
        TextView valueView = impactViews.get(impact.getType()).findViewById(R.id.impact_prompt_value);
        // Shown as a whole number. The stored float keeps the picked value.
        valueView.setText(String.format(Locale.getDefault(), "%.0f",
                draft.getImpactValues().get(impact.getType()).getAmount()));
    }

    private void setImpactTime(ActImpact impact, h time) {
        draft.getImpactValues().get(impact.getType()).setAmount((float) time.b());
        TextView valueView = impactViews.get(impact.getType()).findViewById(R.id.impact_prompt_value);
        valueView.setText(String.format(Locale.getDefault(), "%.0f",
                draft.getImpactValues().get(impact.getType()).getAmount()));
    }

    private void postNewEventAndClose(Long eventId) {
        org.greenrobot.eventbus.c_2.a().c(new BusEvent.Builder(BusEvent.EventType.NEW_ACT_EVENT_CREATED, eventId).build());
        cancel();
    }

    /**
     * Replaces all draft amounts with 0 for each impact the act has. The view tag set below is
     * what onImpactClick casts back to ActImpact.
     */
    private void createImpactPrompts(List<ActImpact> impacts) {
        draft.getImpactValues().clear();
        for (ActImpact impact : impacts) {
            draft.putImpact(impact.getType(), QuitPlan.ImpactValue.of(0f));
            View impactView = LayoutInflater.from(getActivity())
                    .inflate(R.layout.impact_prompt_widget, impactViewGroup, false);

            String prompt = "";
            // Types other than TIME and MONEY keep an empty prompt.
            switch (impact.getType()) {
                case TIME:
                    Object[] timeArgs = new Object[]{ImpactType.TIME.toString().toLowerCase()};
                    prompt = getString(R.string.act_cost_prompt, timeArgs);
                    break;
                case MONEY:
                    Object[] moneyArgs = new Object[]{ImpactType.MONEY.toString().toLowerCase()};
                    prompt = getString(R.string.act_cost_prompt, moneyArgs);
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
            impactView.findViewById(R.id.impact_prompt_edit_value).setTag(impact);
            impactViews.put(impact.getType(), impactView);
            impactViewGroup.addView(impactView);
        }
    }

    private void showEventTime(org.a.a.b_2 time) {
        timeDisplay.setText(formatter.a(time));
    }

    /**
     * Called with the arguments in onCreate and the saved state in onActivityCreated, so saved
     * values override the arguments. The keys must match onSaveInstanceState.
     */
    private void restoreState(Bundle state) {
        if (state != null) {
            actId = state.getLong(actIdArgKey);
            draft.setStartDate((org.a.a.b_2) state.getSerializable(actEventTimeKey));
        }
    }

    private void loadImpactTypes() {
        disposables.a(database.getActEventDao().getImpacts(actId)
                .b(b.b.g.a_2.b())
                .a(b.b.a.b.a_2.a())
                .a(this::createImpactPrompts, d.a.a_2::a)
        );
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        restoreState(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        restoreState(getArguments());
        formatter = Quitsy.getAppComponent().getTimeFormatter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_add_acts_event_dialog, container, false);
        ButterKnife.a(this, rootView);
        return rootView;
    }

    /**
     * This relies on onCreate having restored the start date and fetched the formatter.
     */
    @Override
    public void onStart() {
        super.onStart();
        setDialogTitle(R.string.add_event_title);
        showEventTime(draft.getStartDate());
        loadImpactTypes();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong(actIdArgKey, actId);
        outState.putSerializable(actEventTimeKey, draft.getStartDate());
    }
}
