/*
 * Dagger factory for the Room AppDatabase. get pulls a Context and a RoomDatabase.Callback from
 * the two injected providers, then passes both to DatabaseModule.provideDatabase. A null database
 * is rejected with a NullPointerException. create only wraps the three inputs, so the providers
 * are not asked until get runs.
 */
package com.dravevel.quitsy.di;

import android.content.Context;

import androidx.room.RoomDatabase;

import com.dravevel.quitsy.persistence.AppDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DatabaseFactory implements Factory<AppDatabase> {
  private final DatabaseModule module;

  private final Provider<Context> contextProvider;

  private final Provider<RoomDatabase.Callback> callbackProvider;

  public DatabaseFactory(DatabaseModule module, Provider<Context> contextProvider, Provider<RoomDatabase.Callback> callbackProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.callbackProvider = callbackProvider;
  }

  @Override
  public AppDatabase get() {
    return proxyDatabase(module, contextProvider, callbackProvider);
  }

  public static AppDatabase provideDatabase(DatabaseModule module, Context context,
                                            RoomDatabase.Callback callback) {
    return Preconditions.checkNotNull(module.provideDatabase(context, callback), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AppDatabase proxyDatabase(DatabaseModule module, Provider<Context> contextProvider,
                                            Provider<RoomDatabase.Callback> callbackProvider) {
    // Both providers are asked again on every call, and the module builds a new database each
    // time. Callers that need one shared instance must keep the result themselves.
    return provideDatabase(module, contextProvider.get(), callbackProvider.get());
  }

  public static DatabaseFactory create(DatabaseModule module, Provider<Context> contextProvider,
                                            Provider<RoomDatabase.Callback> callbackProvider) {
    return new DatabaseFactory(module, contextProvider, callbackProvider);
  }
}
