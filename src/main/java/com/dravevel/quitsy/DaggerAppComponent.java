package com.dravevel.quitsy;

import a.a.a_2;

import android.content.Context;
import android.content.SharedPreferences;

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

import org.a.a.d.p;
import org.jivesoftware.smack.AbstractXMPPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;

/**
 * DI component. Providers are wired in initialize, and the getters read from them.
 */
public final class DaggerAppComponent implements AppComponent {
  private javax.a.a_2<Context> applicationContextProvider;

  private javax.a.a_2<androidx.room.j.b_2> roomBuilderProvider;

  private javax.a.a_2<AppDatabase> databaseProvider;

  private javax.a.a_2<org.a.a.d.b_2> clockProvider;

  private javax.a.a_2<p> schedulerProvider;

  private javax.a.a_2<org.a.a.d.b_2> formatterProvider;

  private javax.a.a_2<SharedPreferences> preferencesProvider;

  private javax.a.a_2<XMPPTCPConnectionConfiguration> xmppConfigProvider;

  private javax.a.a_2<AbstractXMPPConnection> xmppConnectionProvider;

  private javax.a.a_2<ChatManager> accountRepositoryProvider;

  private javax.a.a_2<FirebaseAuth> firebaseAuthProvider;

  private javax.a.a_2<AuthStateMonitor> authStateMonitorProvider;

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
        a_2.a(ContextFactory.create(builder.appModule));
    this.roomBuilderProvider =
        a_2.a(RoomBuilderFactory.create(builder.databaseModule));
    this.databaseProvider =
        a_2.a(
            DatabaseFactory.create(
                builder.databaseModule, applicationContextProvider, roomBuilderProvider));
    // Field names and factories differ. clockProvider is fed by TimeFormatterFactory,
    // schedulerProvider by DurationFormatterFactory, and formatterProvider by
    // DateFormatterFactory.
    this.clockProvider =
        a_2.a(TimeFormatterFactory.create(builder.appModule));
    this.schedulerProvider =
        a_2.a(DurationFormatterFactory.create(builder.appModule));
    this.formatterProvider =
        a_2.a(DateFormatterFactory.create(builder.appModule));
    this.preferencesProvider =
        a_2.a(PreferencesFactory.create(builder.appModule));
    this.xmppConfigProvider =
        a_2.a(ChatConfigFactory.create(builder.chatModule));
    this.xmppConnectionProvider =
        a_2.a(ChatConnectionFactory.create(builder.chatModule, xmppConfigProvider));
    // Supplies the ChatManager returned by getAccountRepository and injected into ChatActivity.
    this.accountRepositoryProvider =
        a_2.a(ChatManagerFactory.create(applicationContextProvider, xmppConnectionProvider));
    this.firebaseAuthProvider =
        a_2.a(AuthFactory.create(builder.appModule));
    this.authStateMonitorProvider =
        a_2.a(AuthStateMonitor_Factory.create(firebaseAuthProvider));
  }

  /**
   * getChatRepository builds a fresh ActDisplayHelper for each injection. It does not come from a
   * provider.
   */
  private ActActivity injectActActivity(ActActivity instance) {
    ActActivityInjector.injectService(instance, getChatRepository());
    ActActivityInjector.injectPreferences(instance, preferencesProvider.b());
    return instance;
  }

  private ChatActivity injectChatActivity(ChatActivity instance) {
    ChatActivityInjector.injectChatService(instance, accountRepositoryProvider.b());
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
    return databaseProvider.b();
  }

  @Override
  public org.a.a.d.b_2 getClock() {
    return clockProvider.b();
  }

  @Override
  public p getScheduler() {
    return schedulerProvider.b();
  }

  @Override
  public org.a.a.d.b_2 getFormatter() {
    return formatterProvider.b();
  }

  @Override
  public Context getContext() {
    return applicationContextProvider.b();
  }

  /**
   * A new ActDisplayHelper is created on every call.
   */
  @Override
  public ActDisplayHelper getChatRepository() {
    return new ActDisplayHelper(applicationContextProvider.b(), schedulerProvider.b());
  }

  /**
   * A new BadgeManager is created on every call, each with its own new ActDisplayHelper.
   */
  @Override
  public BadgeManager getChatService() {
    return BadgeManagerFactory.createBadgeManager(applicationContextProvider.b(), databaseProvider.b(), getChatRepository());
  }

  @Override
  public SharedPreferences getPreferences() {
    return preferencesProvider.b();
  }

  @Override
  public ChatManager getAccountRepository() {
    return accountRepositoryProvider.b();
  }

  @Override
  public AuthStateMonitor getAuthStateMonitor() {
    return authStateMonitorProvider.b();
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
      this.appModule = a.a.d_2.a(appModule);
      return this;
    }
  }
}
