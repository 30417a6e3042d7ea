/*
 * Builds and holds the app's object graph. The Builder collects three modules, initialize wires
 * one memoizing provider for each shared service, and each getter or inject method pulls from
 * those providers. The database, formatters, preferences, chat connection, chat manager,
 * FirebaseAuth and auth monitor are each created on first request and reused after that.
 * ActDisplayHelper and BadgeManager are built fresh on every call. Quitsy builds one component at
 * startup and exposes it statically.
 */
package com.dravevel.quitsy;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.room.RoomDatabase;

import com.dravevel.quitsy.activities.ActActivity;
import com.dravevel.quitsy.activities.ActActivityInjector;
import com.dravevel.quitsy.activities.ActDetailActivity;
import com.dravevel.quitsy.activities.ChatActivity;
import com.dravevel.quitsy.activities.ChatActivityInjector;
import com.dravevel.quitsy.badges.ActDisplayHelper;
import com.dravevel.quitsy.badges.BadgeManager;
import com.dravevel.quitsy.badges.BadgeManagerFactory;
import com.dravevel.quitsy.chat.ChatManager;
import com.dravevel.quitsy.chat.ChatManagerFactory;
import com.dravevel.quitsy.di.AppModule;
import com.dravevel.quitsy.di.AuthFactory;
import com.dravevel.quitsy.di.ChatConfigFactory;
import com.dravevel.quitsy.di.ChatConnectionFactory;
import com.dravevel.quitsy.di.ChatModule;
import com.dravevel.quitsy.di.DatabaseFactory;
import com.dravevel.quitsy.di.DatabaseModule;
import com.dravevel.quitsy.di.ContextFactory;
import com.dravevel.quitsy.di.DateFormatterFactory;
import com.dravevel.quitsy.di.DurationFormatterFactory;
import com.dravevel.quitsy.di.PreferencesFactory;
import com.dravevel.quitsy.di.RoomCallbackFactory;
import com.dravevel.quitsy.di.TimeFormatterFactory;
import com.dravevel.quitsy.persistence.AppDatabase;
import com.google.firebase.auth.FirebaseAuth;

import javax.inject.Provider;

import org.joda.time.format.DateTimeFormatter;
import org.joda.time.format.PeriodFormatter;
import org.jivesoftware.smack.AbstractXMPPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;

public final class DaggerAppComponent implements AppComponent {
  private Provider<Context> applicationContextProvider;

  private Provider<RoomDatabase.Callback> roomCallbackProvider;

  private Provider<AppDatabase> databaseProvider;

  /**
   * The time formatter and date formatter providers share a type, so swapping these fields would
   * not fail to compile; each getter reads its own field.
   */
  private Provider<DateTimeFormatter> timeFormatterProvider;

  private Provider<PeriodFormatter> durationFormatterProvider;

  private Provider<DateTimeFormatter> dateFormatterProvider;

  private Provider<SharedPreferences> preferencesProvider;

  private Provider<XMPPTCPConnectionConfiguration> xmppConfigProvider;

  private Provider<AbstractXMPPConnection> xmppConnectionProvider;

  private Provider<ChatManager> chatManagerProvider;

  private Provider<FirebaseAuth> firebaseAuthProvider;

  private Provider<AuthStateMonitor> authStateMonitorProvider;

  private DaggerAppComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters. Each provider must be assigned before it is passed to a factory that depends on
   * it. The database needs the context and the room callback, the connection needs the config, the
   * chat manager needs the context and the connection, and the monitor needs auth. Moving a line
   * above its dependencies would pass null.
   */
  private void initialize(final Builder builder) {
    // DoubleCheck.provider memoizes the factory: the first get builds the object, and later gets
    // return the same one, with double-checked locking for threads.
    this.applicationContextProvider =
        DoubleCheck.provider(ContextFactory.create(builder.appModule));
    this.roomCallbackProvider =
        DoubleCheck.provider(RoomCallbackFactory.create(builder.databaseModule));
    this.databaseProvider =
        DoubleCheck.provider(
            DatabaseFactory.create(
                builder.databaseModule, applicationContextProvider, roomCallbackProvider));
    this.timeFormatterProvider =
        DoubleCheck.provider(TimeFormatterFactory.create(builder.appModule));
    this.durationFormatterProvider =
        DoubleCheck.provider(DurationFormatterFactory.create(builder.appModule));
    this.dateFormatterProvider =
        DoubleCheck.provider(DateFormatterFactory.create(builder.appModule));
    this.preferencesProvider =
        DoubleCheck.provider(PreferencesFactory.create(builder.appModule));
    this.xmppConfigProvider =
        DoubleCheck.provider(ChatConfigFactory.create(builder.chatModule));
    // Creating providers builds no objects; the connection is first made when it or the chat
    // manager is first requested.
    this.xmppConnectionProvider =
        DoubleCheck.provider(ChatConnectionFactory.create(builder.chatModule, xmppConfigProvider));
    // Supplies the ChatManager returned by getChatManager and injected into ChatActivity.
    this.chatManagerProvider =
        DoubleCheck.provider(ChatManagerFactory.create(applicationContextProvider, xmppConnectionProvider));
    this.firebaseAuthProvider =
        DoubleCheck.provider(AuthFactory.create(builder.appModule));
    this.authStateMonitorProvider =
        DoubleCheck.provider(AuthStateMonitor_Factory.create(firebaseAuthProvider));
  }

  /**
   * getActDisplayHelper builds a fresh ActDisplayHelper for each injection. It does not come from a
   * provider.
   */
  private ActActivity injectActActivity(ActActivity instance) {
    ActActivityInjector.injectQuoteHelper(instance, getActDisplayHelper());
    // Preferences come from the memoized provider, so every injected activity gets the same
    // SharedPreferences object.
    ActActivityInjector.injectPreferences(instance, preferencesProvider.get());
    return instance;
  }

  private ChatActivity injectChatActivity(ChatActivity instance) {
    // Every ChatActivity receives the same ChatManager instance because its provider is memoized.
    ChatActivityInjector.injectChatService(instance, chatManagerProvider.get());
    return instance;
  }

  @Override
  public void inject(ActActivity main) {
    injectActActivity(main);
  }

  /**
   * No fields are injected into ActDetailActivity, so calling this has no effect.
   */
  @Override
  public void inject(ActDetailActivity target) {
  }

  @Override
  public void inject(ChatActivity chatActivity) {
    injectChatActivity(chatActivity);
  }

  @Override
  public AppDatabase getDatabase() {
    // The first call opens the database through the memoized provider, using the context and room
    // callback providers.
    return databaseProvider.get();
  }

  @Override
  public DateTimeFormatter getTimeFormatter() {
    return timeFormatterProvider.get();
  }

  @Override
  public PeriodFormatter getDurationFormatter() {
    return durationFormatterProvider.get();
  }

  @Override
  public DateTimeFormatter getDateFormatter() {
    return dateFormatterProvider.get();
  }

  @Override
  public Context getContext() {
    return applicationContextProvider.get();
  }

  @Override
  public ActDisplayHelper getActDisplayHelper() {
    // Each call creates a new helper, but the context and duration formatter passed in are the
    // shared ones.
    return new ActDisplayHelper(applicationContextProvider.get(), durationFormatterProvider.get());
  }

  @Override
  public BadgeManager getBadgeManager() {
    // Each call also builds a new BadgeManager, with the shared database and a new
    // ActDisplayHelper from getActDisplayHelper.
    return BadgeManagerFactory.newInstance(applicationContextProvider.get(), databaseProvider.get(), getActDisplayHelper());
  }

  @Override
  public SharedPreferences getPreferences() {
    return preferencesProvider.get();
  }

  @Override
  public ChatManager getChatManager() {
    return chatManagerProvider.get();
  }

  @Override
  public AuthStateMonitor getAuthStateMonitor() {
    // The first call constructs the monitor, which registers its Firebase listener. Quitsy calls
    // this at startup so that events are posted before any screen asks for the monitor.
    return authStateMonitorProvider.get();
  }

  /**
   * Only appModule has a setter, so build always fills databaseModule and chatModule with defaults
   * and fails if appModule was never set.
   */
  public static final class Builder {
    private DatabaseModule databaseModule;

    private AppModule appModule;

    private ChatModule chatModule;

    private Builder() {
    }

    public AppComponent build() {
      if (databaseModule == null) {
        this.databaseModule = new DatabaseModule();
      }
      if (appModule == null) {
        throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
      }
      if (chatModule == null) {
        this.chatModule = new ChatModule();
      }
      // The constructor runs initialize, so every provider exists once build returns.
      return new DaggerAppComponent(this);
    }

    public Builder setAppModule(AppModule appModule) {
      // A null module makes checkNotNull throw NullPointerException, so build's missing-module
      // error covers only the case where this was never called.
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }
  }
}
