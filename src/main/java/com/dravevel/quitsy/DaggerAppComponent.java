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
import com.dravevel.quitsy.di.RoomBuilderFactory;
import com.dravevel.quitsy.di.TimeFormatterFactory;
import com.dravevel.quitsy.persistence.AppDatabase;
import com.google.firebase.auth.FirebaseAuth;

import javax.inject.Provider;

import org.joda.time.format.DateTimeFormatter;
import org.joda.time.format.PeriodFormatter;
import org.jivesoftware.smack.AbstractXMPPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;

/**
 * DI component. Providers are wired in initialize, and the getters read from them.
 */
public final class DaggerAppComponent implements AppComponent {
  private Provider<Context> applicationContextProvider;

  private Provider<RoomDatabase.Callback> roomBuilderProvider;

  private Provider<AppDatabase> databaseProvider;

  private Provider<DateTimeFormatter> clockProvider;

  private Provider<PeriodFormatter> schedulerProvider;

  private Provider<DateTimeFormatter> formatterProvider;

  private Provider<SharedPreferences> preferencesProvider;

  private Provider<XMPPTCPConnectionConfiguration> xmppConfigProvider;

  private Provider<AbstractXMPPConnection> xmppConnectionProvider;

  private Provider<ChatManager> accountRepositoryProvider;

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
   * it. The database needs the context and the room builder, the connection needs the config, the
   * chat manager needs the context and the connection, and the monitor needs auth. Moving a line
   * above its dependencies would pass null.
   */
  private void initialize(final Builder builder) {
    this.applicationContextProvider =
        DoubleCheck.provider(ContextFactory.create(builder.appModule));
    this.roomBuilderProvider =
        DoubleCheck.provider(RoomBuilderFactory.create(builder.databaseModule));
    this.databaseProvider =
        DoubleCheck.provider(
            DatabaseFactory.create(
                builder.databaseModule, applicationContextProvider, roomBuilderProvider));
    // Field names and factories differ. clockProvider is fed by TimeFormatterFactory,
    // schedulerProvider by DurationFormatterFactory, and formatterProvider by
    // DateFormatterFactory.
    this.clockProvider =
        DoubleCheck.provider(TimeFormatterFactory.create(builder.appModule));
    this.schedulerProvider =
        DoubleCheck.provider(DurationFormatterFactory.create(builder.appModule));
    this.formatterProvider =
        DoubleCheck.provider(DateFormatterFactory.create(builder.appModule));
    this.preferencesProvider =
        DoubleCheck.provider(PreferencesFactory.create(builder.appModule));
    this.xmppConfigProvider =
        DoubleCheck.provider(ChatConfigFactory.create(builder.chatModule));
    this.xmppConnectionProvider =
        DoubleCheck.provider(ChatConnectionFactory.create(builder.chatModule, xmppConfigProvider));
    // Supplies the ChatManager returned by getAccountRepository and injected into ChatActivity.
    this.accountRepositoryProvider =
        DoubleCheck.provider(ChatManagerFactory.create(applicationContextProvider, xmppConnectionProvider));
    this.firebaseAuthProvider =
        DoubleCheck.provider(AuthFactory.create(builder.appModule));
    this.authStateMonitorProvider =
        DoubleCheck.provider(AuthStateMonitor_Factory.create(firebaseAuthProvider));
  }

  /**
   * getChatRepository builds a fresh ActDisplayHelper for each injection. It does not come from a
   * provider.
   */
  private ActActivity injectActActivity(ActActivity instance) {
    ActActivityInjector.injectService(instance, getChatRepository());
    ActActivityInjector.injectPreferences(instance, preferencesProvider.get());
    return instance;
  }

  private ChatActivity injectChatActivity(ChatActivity instance) {
    ChatActivityInjector.injectChatService(instance, accountRepositoryProvider.get());
    return instance;
  }

  @Override
  public void inject(ActActivity main) {
    injectActActivity(main);
  }

  /**
   * Intentionally empty: nothing is injected into ActDetailActivity.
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
    return databaseProvider.get();
  }

  @Override
  public DateTimeFormatter getClock() {
    return clockProvider.get();
  }

  @Override
  public PeriodFormatter getScheduler() {
    return schedulerProvider.get();
  }

  @Override
  public DateTimeFormatter getFormatter() {
    return formatterProvider.get();
  }

  @Override
  public Context getContext() {
    return applicationContextProvider.get();
  }

  /**
   * A new ActDisplayHelper is created on every call.
   */
  @Override
  public ActDisplayHelper getChatRepository() {
    return new ActDisplayHelper(applicationContextProvider.get(), schedulerProvider.get());
  }

  /**
   * A new BadgeManager is created on every call, each with its own new ActDisplayHelper.
   */
  @Override
  public BadgeManager getChatService() {
    return BadgeManagerFactory.newInstance(applicationContextProvider.get(), databaseProvider.get(), getChatRepository());
  }

  @Override
  public SharedPreferences getPreferences() {
    return preferencesProvider.get();
  }

  @Override
  public ChatManager getAccountRepository() {
    return accountRepositoryProvider.get();
  }

  @Override
  public AuthStateMonitor getAuthStateMonitor() {
    return authStateMonitorProvider.get();
  }

  public static final class Builder {
    private DatabaseModule databaseModule;

    private AppModule appModule;

    private ChatModule chatModule;

    private Builder() {
    }

    /**
     * databaseModule and chatModule fall back to new defaults. appModule has no default, so build
     * throws IllegalStateException unless setAppModule was called.
     */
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
      return new DaggerAppComponent(this);
    }

    public Builder setAppModule(AppModule appModule) {
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }
  }
}
