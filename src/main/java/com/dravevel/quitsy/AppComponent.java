/*
 * Declares what the app's dependency graph exposes: three inject methods that fill an activity's
 * fields, and getters for shared services such as the database, formatters, preferences, chat and
 * auth monitoring. DaggerAppComponent implements it, and Quitsy holds one instance.
 */
package com.dravevel.quitsy;

import android.content.Context;
import android.content.SharedPreferences;

import com.dravevel.quitsy.activities.ActActivity;
import com.dravevel.quitsy.activities.ActDetailActivity;
import com.dravevel.quitsy.activities.ChatActivity;
import com.dravevel.quitsy.badges.ActDisplayHelper;
import com.dravevel.quitsy.badges.BadgeManager;
import com.dravevel.quitsy.chat.ChatManager;
import com.dravevel.quitsy.persistence.AppDatabase;

import org.joda.time.format.DateTimeFormatter;
import org.joda.time.format.PeriodFormatter;

/**
 * DI surface.
 */
public interface AppComponent {
    void inject(ActActivity main);

    void inject(ActDetailActivity target);

    void inject(ChatActivity chatActivity);

    AppDatabase getDatabase();

    /**
     * getTimeFormatter and getDateFormatter share the return type DateTimeFormatter, so callers must choose by method name.
     */
    DateTimeFormatter getTimeFormatter();

    PeriodFormatter getDurationFormatter();

    DateTimeFormatter getDateFormatter();

    Context getContext();

    /**
     * In DaggerAppComponent each call builds a new helper rather than returning a shared one.
     */
    ActDisplayHelper getActDisplayHelper();

    BadgeManager getBadgeManager();

    SharedPreferences getPreferences();

    ChatManager getChatManager();

    AuthStateMonitor getAuthStateMonitor();
}
