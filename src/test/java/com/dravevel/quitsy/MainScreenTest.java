/*
 * Covers the launcher screen, ActActivity, and what the app sets up when it starts. At start the
 * app creates the database with nine badges, two hourly periodic jobs, a notification channel and
 * a Crashlytics logging tree. The tests then cover the welcome slides on a first start, the acts
 * list with its banner and reloads, and the stored quote and the job that fetches it. They also
 * cover the add dialog with its limit of three acts, and renaming and deleting through each row's
 * options popup. The helpers addAct and storedActs write and read the Room database through
 * inBackground and are shared with RulesTest. One test swaps the RxJava computation scheduler, and
 * the @After method restores it.
 */
package com.dravevel.quitsy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dravevel.quitsy.activities.ActActivity;
import com.dravevel.quitsy.activities.WelcomeActivity;
import com.dravevel.quitsy.fragments.AddActsDialogFragment;
import com.dravevel.quitsy.misc.BadgeRewardService;
import com.dravevel.quitsy.misc.QuoteRefreshJobService;
import com.dravevel.quitsy.model.Quote;
import com.dravevel.quitsy.persistence.entity.Act;
import com.dravevel.quitsy.persistence.entity.ActEvent;
import com.dravevel.quitsy.persistence.entity.ActImpact;
import com.dravevel.quitsy.persistence.entity.ActWithImpacts;
import com.dravevel.quitsy.types.ImpactType;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

import org.greenrobot.eventbus.EventBus;
import org.joda.time.DateTime;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import timber.log.Timber;

/** The launcher screen's jobs: start, welcome, acts list, quote, creating, renaming and deleting acts. */
public class MainScreenTest extends AppTest {

    @After
    public void restoreSchedulers() {
        // A null handler returns RxJava to its default computation scheduler, so later tests are
        // unaffected by the trampoline swap.
        RxJavaPlugins.setComputationSchedulerHandler(null);
    }

    /** Stores an act without impacts, with an event at each of the given times. */
    static Long addAct(String name, DateTime... eventTimes) {
        // Stores the act with no impacts, then one event per given time, each with an empty note
        // and no costs. Returns the new act's id.
        return inBackground(() -> {
            ActWithImpacts act = new ActWithImpacts();
            act.setAct(Act.create(name));
            Long id = database().getActDao().insertActWithImpacts(act);
            for (DateTime time : eventTimes) {
                ActEvent event = ActEvent.create(time, "");
                // The act id must be set before inserting, because the event links to the act only
                // through this field.
                event.setActId(id);
                database().getActEventDao().insertEventWithImpacts(event, new ArrayList<>());
            }
            return id;
        });
    }

    static List<Act> storedActs() {
        // blockingGet waits for the Single, so the list is complete on return.
        return inBackground(() -> database().getActDao().getAllActs().blockingGet());
    }

    private static ActActivity start() {
        return Robolectric.buildActivity(ActActivity.class).setup().get();
    }

    private static List<String> listTexts(ActActivity activity) {
        return texts(activity.findViewById(R.id.actsList));
    }

    /**
     * Depth-first search that returns the first visible view of the type. A null text matches any
     * view of the type; otherwise the view is cast to TextView, so the type must be a TextView
     * when text is given. Only the view's own visibility is checked, not its ancestors'.
     */
    private static <T extends View> T find(View view, Class<T> type, String text) {
        if (type.isInstance(view) && (text == null || text.equals(((TextView) view).getText().toString()))
                && view.getVisibility() == View.VISIBLE) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void startBuildsTheDatabaseSchedulesTheJobsAndCreatesTheChannel() {
        Context app = RuntimeEnvironment.getApplication();
        // The Room database file name the app opens.
        assertEquals("QUITSY", database().getOpenHelper().getDatabaseName());
        int badges = inBackground(() -> {
            try (Cursor cursor = database().query("SELECT COUNT(*) FROM badges", null)) {
                cursor.moveToFirst();
                return cursor.getInt(0);
            }
        });
        // A fresh install seeds nine badges.
        assertEquals(9, badges);

        JobScheduler scheduler = app.getSystemService(JobScheduler.class);
        // Looks up the pending badge and quote jobs by the ids the app schedules them under.
        JobInfo badgeJob = scheduler.getPendingJob(13579);
        JobInfo quoteJob = scheduler.getPendingJob(97531);
        assertEquals(BadgeRewardService.class.getName(), badgeJob.getService().getClassName());
        assertEquals(QuoteRefreshJobService.class.getName(), quoteJob.getService().getClassName());
        assertTrue(badgeJob.isPeriodic() && quoteJob.isPeriodic());
        // 3600000 ms is one hour.
        assertEquals(3600000, badgeJob.getIntervalMillis());
        assertEquals(3600000, quoteJob.getIntervalMillis());

        assertNotNull(app.getSystemService(NotificationManager.class).getNotificationChannel("GEN_NOTIF"));
        // The app plants a CrashlyticsTree in Timber when it starts.
        assertTrue(Timber.forest().stream().anyMatch(tree -> tree instanceof CrashlyticsTree));
    }

    @Test
    public void welcomeShowsFourSlidesOnTheFirstStartOnly() {
        ActActivity first = start();
        // On a first start the acts screen launches WelcomeActivity by itself.
        waitUntil(() -> shadowOf(first).peekNextStartedActivity() != null);
        Intent welcome = shadowOf(first).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), welcome.getComponent().getClassName());

        WelcomeActivity intro = Robolectric.buildActivity(WelcomeActivity.class, welcome).setup().get();
        View screen = intro.getWindow().getDecorView();
        int[] titles = {R.string.intro_title_0, R.string.intro_title_1, R.string.intro_title_2, R.string.intro_title_3};
        for (int slide = 0; slide < titles.length; slide++) {
            idle();
            assertTrue(texts(screen).contains(intro.getString(titles[slide])));
            assertFalse(intro.isFinishing());
            // Slides 0 to 2 carry a "NEXT" button and slide 3 carries "DONE". Only after the
            // fourth click does the intro finish.
            find(screen, Button.class, slide < titles.length - 1 ? "NEXT" : "DONE").performClick();
        }
        assertTrue(intro.isFinishing());

        // The first-start check runs on the computation scheduler; run it in place to see its result.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> Schedulers.trampoline());
        // A second start, with the first-start flag already stored, launches nothing.
        ActActivity later = start();
        idle();
        assertNull(shadowOf(later).getNextStartedActivity());
    }

    @Test
    @Config(qualifiers = "h800dp")
    public void listShowsTimeSinceEachActsLatestEventAndReloads() {
        DateTime now = DateTime.now();
        // Only the latest event counts: 2 days 3 hours ago shows as "2d 3h", and the event 5 days
        // ago is ignored.
        addAct("Smoking", now.minusDays(2).minusHours(3), now.minusDays(5));
        addAct("Coffee");
        ActivityController<ActActivity> controller = Robolectric.buildActivity(ActActivity.class).setup();
        ActActivity activity = controller.get();
        waitUntil(() -> listTexts(activity).contains("Coffee"));
        // Each row shows its name, the time since its latest event (or "No events yet") and
        // "Options"; trim drops padding around the shown texts.
        assertEquals(Arrays.asList("Smoking", "2d 3h", "Options", "Coffee", "No events yet", "Options"),
                listTexts(activity).stream().map(String::trim).collect(Collectors.toList()));
        ViewGroup banner = activity.findViewById(R.id.activity_act_bannerSpace);
        assertTrue(banner.getChildAt(0) instanceof AdView);
        // Cycling through pause, stop, start and resume must not add a second AdView to the
        // banner.
        controller.pause().stop().start().resume();
        assertEquals(1, banner.getChildCount());

        addAct("Sugar");
        SwipeRefreshLayout refresh = activity.findViewById(R.id.act_activity_refresh);
        // Calls the refresh layout's private listener directly, running the reload a swipe would
        // trigger.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(refresh, "mListener").onRefresh();
        waitUntil(() -> listTexts(activity).contains("Sugar"));

        Long gaming = addAct("Gaming");
        // A NEW_ACT_CREATED bus event carrying the act id also makes the screen reload the list.
        EventBus.getDefault().post(new BusEvent.Builder(BusEvent.EventType.NEW_ACT_CREATED, gaming).build());
        waitUntil(() -> listTexts(activity).contains("Gaming"));
    }

    @Test
    public void storedQuoteIsShownInTheAppBar() {
        Quitsy.getAppComponent().getPreferences().edit()
                .putString("QUITSY_QUOTE", "{\"author\":\"Quitsy\",\"quote\":\"One day at a time.\"}").commit();
        ActActivity activity = start();
        assertEquals("One day at a time.", ((TextView) activity.findViewById(R.id.quote)).getText().toString());
        assertEquals("Quitsy", ((TextView) activity.findViewById(R.id.author)).getText().toString());
    }

    @Test
    public void quoteJobStoresAFetchedQuoteAndFinishesAndAsksForARetryWhenTheFetchFails() throws Exception {
        QuoteRefreshJobService job = Robolectric.buildService(QuoteRefreshJobService.class).create().get();
        // Returning true from onStartJob tells JobService that work continues after the call
        // returns.
        assertTrue(job.onStartJob(null));
        waitUntil(() -> shadowOf(job).getIsJobFinished());
        Quote quote = new Gson().fromJson(Quitsy.getAppComponent().getPreferences().getString("QUITSY_QUOTE", null), Quote.class);
        assertFalse(quote.getQuote().isEmpty());
        assertFalse(quote.getAuthor().isEmpty());
        // A successful fetch finishes the job without asking for a reschedule.
        assertFalse(shadowOf(job).getIsRescheduleNeeded());

        // With no certificate trusted, the fetch fails as it does with no network.
        SSLSocketFactory trusted = HttpsURLConnection.getDefaultSSLSocketFactory();
        // A TLS context with an empty trust-manager array accepts no certificate, so every HTTPS
        // handshake fails.
        SSLContext trustsNothing = SSLContext.getInstance("TLS");
        trustsNothing.init(null, new TrustManager[0], null);
        HttpsURLConnection.setDefaultSSLSocketFactory(trustsNothing.getSocketFactory());
        try {
            QuoteRefreshJobService failing = Robolectric.buildService(QuoteRefreshJobService.class).create().get();
            failing.onStartJob(null);
            waitUntil(() -> shadowOf(failing).getIsJobFinished());
            assertTrue(shadowOf(failing).getIsRescheduleNeeded());
        } finally {
            // Restores the default factory even when an assertion fails, so later tests can reach
            // the network.
            HttpsURLConnection.setDefaultSSLSocketFactory(trusted);
        }
    }

    private static AddActsDialogFragment openAddDialog(ActActivity activity) {
        // The floating button shows the add dialog under the fragment tag "EDIT_ACT".
        activity.findViewById(R.id.fab).performClick();
        idle();
        return (AddActsDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("EDIT_ACT");
    }

    private static Set<ImpactType> impactsOf(Long actId) {
        // A TreeSet makes the comparison ignore the order in which impacts are returned.
        return inBackground(() -> database().getActImpactDao().getImpactsByActId(actId).blockingGet())
                .stream().map(ActImpact::getType).collect(Collectors.toCollection(TreeSet::new));
    }

    @Test
    public void addDialogCreatesActsWithTheirImpactsAndRefusesAnEmptyName() {
        ActActivity activity = start();
        AddActsDialogFragment dialog = openAddDialog(activity);
        EditText name = dialog.getView().findViewById(R.id.edit_act_dialog_name_edit);
        // Pressing OK with an empty name sets an error on the field, keeps the dialog open and
        // stores nothing.
        dialog.getView().findViewById(R.id.edit_act_dialog_ok).performClick();
        assertEquals(activity.getString(R.string.invalid_input), String.valueOf(name.getError()));
        assertTrue(dialog.getDialog().isShowing());
        assertTrue(storedActs().isEmpty());

        String[] names = {"Smoking", "Gaming"};
        // Smoking gets only the money impact; Gaming gets money and time.
        int[][] boxes = {{R.id.edit_act_dialog_money_check}, {R.id.edit_act_dialog_money_check, R.id.edit_act_dialog_time_check}};
        for (int i = 0; i < names.length; i++) {
            AddActsDialogFragment add = openAddDialog(activity);
            ((EditText) add.getView().findViewById(R.id.edit_act_dialog_name_edit)).setText(names[i]);
            for (int box : boxes[i]) {
                ((CheckBox) add.getView().findViewById(box)).setChecked(true);
            }
            add.getView().findViewById(R.id.edit_act_dialog_ok).performClick();
            // A final copy of the name, so the lambda below can capture it.
            String created = names[i];
            waitUntil(() -> listTexts(activity).contains(created));
            // A valid entry dismisses the dialog once the act is saved.
            assertNull(activity.getSupportFragmentManager().findFragmentByTag("EDIT_ACT"));
        }

        List<Act> acts = storedActs();
        // Acts come back in the order they were created.
        assertEquals(Arrays.asList(names), acts.stream().map(Act::getName).collect(Collectors.toList()));
        assertEquals(new TreeSet<>(Arrays.asList(ImpactType.MONEY)), impactsOf(acts.get(0).getId()));
        assertEquals(new TreeSet<>(Arrays.asList(ImpactType.MONEY, ImpactType.TIME)), impactsOf(acts.get(1).getId()));
    }

    @Test
    public void addDialogClosesWithANoticeWhenThreeActsExist() {
        addAct("Smoking");
        addAct("Coffee");
        addAct("Sugar");
        ActActivity activity = start();
        openAddDialog(activity);
        // With three acts stored, opening the dialog shows this toast and dismisses the dialog
        // without saving anything.
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Cant create more than 3 entries", ShadowToast.getTextOfLatestToast());
        idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("EDIT_ACT"));
        assertEquals(3, storedActs().size());
    }

    private static void chooseOption(ActActivity activity, String act, int item) {
        RecyclerView list = activity.findViewById(R.id.actsList);
        View row = find(list, TextView.class, act);
        ((View) row.getParent().getParent()).findViewById(R.id.actOptions).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // Calls the popup's item listener directly, as choosing the item would.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
    }

    @Test
    public void optionsMenuRenamesAndDeletesActs() {
        addAct("Smoking");
        addAct("Coffee");
        ActActivity activity = start();
        waitUntil(() -> listTexts(activity).contains("Coffee"));

        String[][] renames = {{"Smoking", "Cigarettes"}, {"Coffee", "Tea"}};
        for (String[] rename : renames) {
            chooseOption(activity, rename[0], R.id.menu_act_rename);
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            // The rename dialog's only visible EditText holds the new name.
            find(dialog.getWindow().getDecorView(), EditText.class, null).setText(rename[1]);
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            waitUntil(() -> listTexts(activity).contains(rename[1]) && !listTexts(activity).contains(rename[0]));
        }
        assertEquals(Arrays.asList("Cigarettes", "Tea"), storedActs().stream().map(Act::getName).collect(Collectors.toList()));

        chooseOption(activity, "Cigarettes", R.id.menu_act_delete);
        // Delete acts at once, with no confirmation dialog, and each deletion reloads the list.
        waitUntil(() -> !listTexts(activity).contains("Cigarettes"));
        assertEquals(Arrays.asList("Tea"), storedActs().stream().map(Act::getName).collect(Collectors.toList()));
        chooseOption(activity, "Tea", R.id.menu_act_delete);
        waitUntil(() -> listTexts(activity).isEmpty());
        assertTrue(storedActs().isEmpty());
    }
}
