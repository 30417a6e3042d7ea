/*
 * Main list screen: it shows each act with its events from the database, a quote in the app bar
 * and a banner ad. Database reads and writes run on the io scheduler and report back on the main
 * thread, and every subscription is added to disposables. After a rename, a delete, a new-act bus
 * event, a swipe or each start, loadActs subscribes again to the shared acts Single and hands the
 * result to the adapter. On the first launch a stored flag is cleared and the welcome screen
 * opens.
 */
package com.dravevel.quitsy.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dravevel.quitsy.AppUtils;
import com.dravevel.quitsy.BusEvent;
import com.dravevel.quitsy.Quitsy;
import com.dravevel.quitsy.R;
import com.dravevel.quitsy.badges.ActDisplayHelper;
import com.dravevel.quitsy.model.Quote;
import com.dravevel.quitsy.fragments.AddActsDialogFragment;
import com.dravevel.quitsy.listadapters.ActListAdapter;
import com.dravevel.quitsy.persistence.entity.Act;
import com.dravevel.quitsy.persistence.dao.ActDao;
import com.google.gson.Gson;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

public class ActActivity extends BaseActivity implements BusEvent.EventMarker {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.actsList)
    RecyclerView actsListView;

    @BindView(R.id.act_activity_refresh)
    SwipeRefreshLayout swipeRefreshLayout;

    @BindView(R.id.activity_act_bannerSpace)
    ViewGroup bannerSpace;

    /**
     * The first callback opens an act and the second shows the context menu; both receive the row
     * view, whose tag holds the Act.
     */
    private ActListAdapter adapter = new ActListAdapter(
            this::onOpenActClick,
            this::showContextMenu
    );

    /**
     * loadActs subscribes to this same Single for every reload, so one field serves all refreshes.
     */
    final Single<List<ActDao.ActWithEvent>> acts = database.getActDao().getActsWithEvents()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread());

    ActDisplayHelper quoteHelper;
    SharedPreferences preferences;

    /**
     * Used as the negative button listener of the rename dialog.
     */
    private static void cancelDialog(DialogInterface dialogInterface, int which) {
        dialogInterface.cancel();
    }

    private void showContextMenu(View source) {
        PopupMenu popupMenu = new PopupMenu(this, source);
        popupMenu.inflate(R.menu.acts_context_menu);
        // The source view is passed on so handleMenuItem can read the Act from its tag.
        popupMenu.setOnMenuItemClickListener(item -> ActActivity.this.handleMenuItem(source, item));
        popupMenu.show();
    }

    // Emits whether this is the first launch and clears the flag afterwards.
    private static void checkFirstStart(SingleEmitter<Boolean> emitter) {
        SharedPreferences preferences = Quitsy.getAppComponent().getPreferences();
        // The default of true means a missing key counts as a first start.
        boolean firstStart = preferences.getBoolean("FIRST_START", true);
        // The flag is written only when it is true, so later calls emit false and write nothing.
        if (firstStart) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("FIRST_START", false);
            editor.apply();
        }
        emitter.onSuccess(firstStart);
    }

    private void showRenameDialog(Act act) {
        LayoutInflater inflater = getLayoutInflater();
        // Inflated with no parent, because the dialog becomes its container through setView.
        EditText editText = (EditText) inflater.inflate(R.layout.view_edit_text, null, false);

        new AlertDialog.Builder(ActActivity.this)
                .setTitle(R.string.change_name)
                .setView(editText)
                .setPositiveButton(R.string.ok, (dialog, i) -> ActActivity.this.renameAct(act, editText, dialog, i))
                .setNegativeButton(R.string.cancel, ActActivity::cancelDialog)
                .create()
                .show();

    }

    private void renameAct(Act act, EditText editText, DialogInterface dialog, int which) {
        // The new name is set on the Act object before the database write. If the update fails,
        // only a log entry is written and the list is not reloaded.
        act.setName(editText.getText().toString());
        disposables.add(Completable.create(emitter -> updateActOnEmitter(act, emitter)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> loadActs(), Timber::e));
    }

    private void deleteActOnEmitter(Act act, CompletableEmitter emitter) {
        int rowsAffected = database.getActDao().deleteAct(act);
        // Only exactly one deleted row counts as success; zero or more rows signal an error, which
        // deleteAct's subscriber logs.
        if (rowsAffected == 1) {
            emitter.onComplete();
        } else {
            emitter.onError(new RuntimeException("Failed to deleted Act"));
        }
    }

    /**
     * Reached only with true, because checkFirstStartFlow filters out false, so the argument is
     * not read.
     */
    private void startWelcome(Boolean firstStart) {
        startActivity(new Intent(this, WelcomeActivity.class));
    }

    private void reloadActs(List<ActDao.ActWithEvent> acts) {
        Timber.d("Reloading %d Act items ", acts.size());
        adapter.setActs(acts);
        // Stops the refresh spinner for every load, including those not started by a swipe.
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Returns true for every item, so unknown ids also count as handled.
     */
    private boolean handleMenuItem(View source, MenuItem item) {
        switch(item.getItemId()) {
            case R.id.menu_act_rename:
                Act rename = (Act) source.getTag();
                showRenameDialog(rename);
                break;
            case R.id.menu_act_delete:
                Act delete = (Act) source.getTag();
                deleteAct(delete);
                break;
            default:
                break;
        }
        return true;
    }

    private void setupRecycler() {
        actsListView.setHasFixedSize(true);

        actsListView.setLayoutManager(new LinearLayoutManager(this));

        actsListView.setItemAnimator(new DefaultItemAnimator());

        actsListView.setAdapter(adapter);
    }

    private void onOpenActClick(View source) {
        openActDetail((Act) source.getTag());
    }

    private void deleteAct(Act act) {
        disposables.add(Completable.create(emitter -> deleteActOnEmitter(act, emitter)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> loadActs(), Timber::e));
    }

    private void updateActOnEmitter(Act act, CompletableEmitter emitter) {
        int rowsAffected = database.getActDao().updateAct(act);
        // Same rule as for deletes: one row updated means success, anything else an error.
        if (rowsAffected == 1)
            emitter.onComplete();
        else
            emitter.onError(new Exception("Failed to update Act with ID " + act.getId()));
    }

    /**
     * Identity predicate for filter: a false value turns the Single into an empty result, so
     * startWelcome is never called.
     */
    private static boolean passThrough(Boolean bool) {
        return bool;
    }

    private void loadActs() {
        // Each call adds a new subscription; reloadActs receives the list on the main thread.
        disposables.add(acts.subscribe(this::reloadActs, Timber::e));
    }

    private void openActDetail(Act act) {
        Intent intent = new Intent(this, ActDetailActivity.class);
        intent.putExtras(ActDetailActivity.createActIntent(act.getId()));
        startActivity(intent);
    }

    private void loadQuote() {
        // A stored serialised quote is used when present. Only when the key is missing is a quote
        // requested from quoteHelper.
        String quoteSerialised = preferences.getString("QUITSY_QUOTE", null);
        // A quote fetched from quoteHelper is only shown and not stored here, so every start
        // without a stored value fetches again.
        if (quoteSerialised != null)
            showQuote(new Gson().fromJson(quoteSerialised, Quote.class));
        else
            disposables.add(
                    quoteHelper.getQuote().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::showQuote, Timber::e)
            );
    }

    private void setupBanner() {
        AdView adView = AppUtils.createBannerAd(this);
        // Runs on every start, so the banner of an earlier start is replaced.
        bannerSpace.removeAllViews();
        bannerSpace.addView(adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        adView.loadAd(adRequest);
    }

    public void checkFirstStartFlow() {
        // Reads and clears the flag on the computation scheduler, drops false, and starts the
        // welcome screen on the main thread.
        disposables.add(
                Single.create(ActActivity::checkFirstStart)
                        .filter(ActActivity::passThrough)
                        .subscribeOn(Schedulers.computation())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::startWelcome, Timber::e)
        );
    }

    public void showQuote(Quote quote) {
        // Each call binds a new holder to the app bar views, so the content view must already be
        // set.
        QuoteHolder holder = new QuoteHolder();
        holder.author.setText(quote.getAuthor());
        holder.quote.setText(quote.getQuote());
    }

    @OnClick(R.id.fab)
    public void fabClick(View fab) {
        AddActsDialogFragment.newInstance().show(getSupportFragmentManager(), "EDIT_ACT");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate and setContentView, so the layout is inflated
        // with it.
        setTheme(R.style.AppTheme_NoActionBar);
        super.onCreate(savedInstanceState);
        // Its result arrives later on the main thread, after onCreate has set up the views.
        checkFirstStartFlow();
        setContentView(R.layout.activity_act);
        // Binding must come before setSupportActionBar and setupRecycler, which use the bound
        // fields.
        ButterKnife.bind(this);
        // Injection must happen before onStart, where loadQuote uses quoteHelper and preferences.
        Quitsy.getAppComponent().inject(this);
        setSupportActionBar(toolbar);
        setupRecycler();
        // The spinner that a swipe shows is stopped in reloadActs once the data arrives.
        swipeRefreshLayout.setOnRefreshListener(() -> ActActivity.this.loadActs());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BusEvent event) {
        switch (event.getType()) {
            // Only NEW_ACT_CREATED triggers a reload; other event types are ignored.
            case NEW_ACT_CREATED:
                loadActs();
                break;
            default:
                break;
        }
    }

    @OnClick(R.id.open_chat)
    public void onOpenChatClick() {
        startActivity(new Intent(this, ChatActivity.class));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs again on every return to the screen, so the list, the quote and the banner
        // are refreshed each time.
        loadActs();
        loadQuote();
        setupBanner();
    }

    /**
     * Not static, so it can call the activity's findViewById; it binds to the quote views under
     * the app bar.
     */
    class QuoteHolder {

        @BindView(R.id.quote)
        TextView quote;

        @BindView(R.id.author)
        TextView author;

        QuoteHolder() {
            ButterKnife.bind(this, findViewById(R.id.act_activity_app_bar));
        }
    }
}
