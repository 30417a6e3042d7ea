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

import androidx.appcompat.app.d_2;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import b.b.d.h;
import b.b.n;
import b.b.o;
import b.b.q;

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
import com.google.a.f;
import com.google.android.gms.ads.e;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ActActivity extends BaseActivity implements BusEvent.EventMarker {

    @BindView
    Toolbar toolbar;

    @BindView
    RecyclerView actsListView;

    @BindView
    SwipeRefreshLayout swipeRefreshLayout;

    @BindView
    ViewGroup bannerSpace;

    /**
     * Both callbacks receive the clicked row view and read its Act from the view's tag.
     */
    private ActListAdapter adapter = new ActListAdapter(
            this::onOpenActClick,
            this::showContextMenu
    );

    /**
     * This field initializer runs at construction, before onCreate calls inject, so database must
     * already be set by then. Each loadActs call subscribes again and re-runs the query.
     */
    final n<List<ActDao.ActWithEvent>> acts = database.actDao().getActsWithEvents()
            .b(b.b.g.a_2.b())
            .a(b.b.a.b.a_2.a());

    /**
     * Both must be set before onStart, because loadQuote reads them there.
     */
    ActDisplayHelper presenter;
    SharedPreferences preferences2;

    private static void cancelDialog(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
    }

    private void showContextMenu(View source) {
        PopupMenu popupMenu = new PopupMenu(this, source);
        popupMenu.inflate(R.menu.acts_context_menu);
        popupMenu.setOnMenuItemClickListener(item -> ActActivity.this.handleMenuItem(source, item));
        popupMenu.show();
    }

    // Emits whether this is the first launch and clears the flag afterwards.
    private static void checkFirstStart(o<Boolean> emitter) {
        SharedPreferences preferences = Quitsy.getAppComponent().sharedPreferences();
        // A missing key counts as a first start. The flag is stored as false before the value is
        // emitted, so the welcome flow runs only once.
        boolean firstStart = preferences.getBoolean("FIRST_START", true);
        if (firstStart) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("FIRST_START", false);
            editor.apply();
        }
        emitter.a(firstStart);
    }

    private void showRenameDialog(Act act) {
        LayoutInflater inflater = getLayoutInflater();
        // The view is inflated with no parent, so the layout params of the XML root are not
        // applied.
        EditText editText = (EditText) inflater.inflate(R.layout.view_edit_text, null, false);

        new d_2.a_2(ActActivity.this)
                .a(R.string.change_name)
                .b(editText)
                .a(R.string.ok, (dialog, i) -> ActActivity.this.renameAct(act, editText, dialog, i))
                .b(R.string.cancel, ActActivity::cancelDialog)
                .b()
                .show();

    }

    private void renameAct(Act act, EditText editText, DialogInterface dialog, int _dialog) {
        // Any text is accepted as the new name, including an empty one.
        act.setName(editText.getText().toString());
        disposables.a(b.b.a_2.a((b.b.d_2) emitter -> updateActOnEmitter(act, emitter)).b(b.b.g.a_2.b()).a(b.b.a.b.a_2.a())
                .a(() -> loadActs(), d.a.a_2::a));
    }

    private void deleteActOnEmitter(Act act, b.b.b_2 emitter) {
        int rowsAffected = database.actDao().deleteAct(act);
        // Success needs exactly one affected row. Zero rows, for example an Act that is already
        // gone, takes the error branch.
        if (rowsAffected == 1) {
            emitter.C_();
        } else {
            emitter.a(new RuntimeException("Failed to deleted Act"));
        }
    }

    private void startWelcome(Boolean firstStart) {
        startActivity(new Intent(this, WelcomeActivity.class));
    }

    private void reloadActs(List<ActDao.ActWithEvent> acts) {
        d.a.a_2.a("Reloading %d Act items ", acts.size());
        adapter.setActs(acts);
        // Stops the pull-to-refresh spinner once the new list is in the adapter.
        swipeRefreshLayout.setRefreshing(false);
    }

    private boolean handleMenuItem(View source, MenuItem item) {
        switch(item.getItemId()) {
            case R.id.menu_act_rename:
                // The view's tag must be an Act, or the cast throws ClassCastException.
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
        // The click is always reported as handled, even for unknown item ids.
        return true;
    }

    private void setupRecycler() {
        // The list's own size does not depend on its contents, so adapter changes can skip a full
        // relayout.
        actsListView.setHasFixedSize(true);

        actsListView.setLayoutManager(new LinearLayoutManager(this));

        actsListView.setItemAnimator(new androidx.recyclerview.widget.c_2());

        actsListView.setAdapter(adapter);
    }

    private void onOpenActClick(View source) {
        openActDetail((Act) source.getTag());
    }

    private void deleteAct(Act act) {
        disposables.a(b.b.a_2.a((b.b.d_2) emitter -> deleteActOnEmitter(act, emitter)).b(b.b.g.a_2.b()).a(b.b.a.b.a_2.a())
                .a(() -> loadActs(), d.a.a_2::a));
    }

    private void updateActOnEmitter(Act act, b.b.b_2 emitter) {
        int rowsAffected = database.actDao().updateAct(act);
        if (rowsAffected == 1)
            emitter.C_();
        else
            emitter.a(new Exception("Failed to update Act with ID " + act.getId()));
    }

    /**
     * Unboxing means a null Boolean here would throw NullPointerException.
     */
    private static boolean passThrough(Boolean bool) {
        return bool;
    }

    /**
     * Adds a new subscription on every call: from a swipe refresh, from onStart and from
     * NEW_ACT_CREATED.
     */
    private void loadActs() {
        disposables.a(acts.a(this::reloadActs, d.a.a_2::a));
    }

    private void openActDetail(Act act) {
        Intent intent = new Intent(this, ActDetailActivity.class);
        intent.putExtras(ActDetailActivity.createActIntent(act.getId()));
        startActivity(intent);
    }

    private void loadQuote() {
        // A stored serialised quote is used when present. Only when the key is missing is a quote
        // requested from presenter.
        String quoteSerialised = preferences2.getString("QUITSY_QUOTE", null);
        if (quoteSerialised != null)
            showQuote(new f().a(quoteSerialised, Quote.class));
        else
            disposables.a(
                    presenter.getQuote().b(b.b.g.a_2.b()).a(b.b.a.b.a_2.a())
                    .a(this::showQuote, d.a.a_2::a)
            );
    }

    private void setupBanner() {
        e adView = AppUtils.createBannerAd(this);
        bannerSpace.addView(adView);
        com.google.android.gms.ads.c_2 adRequest = new com.google.android.gms.ads.c_2.a_2()
                .a();
        adView.a(adRequest);
    }

    public void checkFirstStartFlow() {
        disposables.a(
                n.a((q<Boolean>) ActActivity::checkFirstStart)
                        .a((h<Boolean>) ActActivity::passThrough)
                        .b(b.b.g.a_2.a())
                        .a(b.b.a.b.a_2.a())
                        .a(this::startWelcome, d.a.a_2::a)
        );
    }

    public void showQuote(Quote quote) {
        QuoteHolder holder = new QuoteHolder();
        holder.author.setText(quote.getAuthor());
        holder.quote.setText(quote.getQuote());
    }

    @OnClick
    public void fabClick(View fab) {
        AddActsDialogFragment.newInstance().a(getSupportFragmentManager(), "EDIT_ACT");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setTheme must come before super.onCreate for the theme to apply to this window.
        setTheme(R.style.AppTheme_NoActionBar);
        super.onCreate(savedInstanceState);
        checkFirstStartFlow();
        setContentView(R.layout.activity_act);
        ButterKnife.a(this);
        // Injection must happen before onStart, where loadQuote uses presenter and preferences2.
        Quitsy.getAppComponent().inject(this);
        setSupportActionBar(toolbar);
        setupRecycler();
        swipeRefreshLayout.setOnRefreshListener(() -> ActActivity.this.loadActs());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BusEvent event) {
        switch (event.getType()) {
            case NEW_ACT_CREATED:
                loadActs();
                break;
            default:
                break;
        }
    }

    @OnClick
    public void onOpenChatClick() {
        startActivity(new Intent(this, ChatActivity.class));
    }

    @Override
    protected void onStart() {
        super.onStart();
        loadActs();
        loadQuote();
        setupBanner();
    }

    class QuoteHolder {

        @BindView
        TextView quote;

        @BindView
        TextView author;

        QuoteHolder() {
            // Views are looked up under the app bar, so quote and author must live inside
            // act_activity_app_bar.
            ButterKnife.a(this, findViewById(R.id.act_activity_app_bar));
        }
    }
}
