/*
 * Dagger factory for the app's private SharedPreferences. get calls proxyPreferences, which calls
 * providePreferences, which asks AppModule and throws a NullPointerException with the given
 * message if the module returns null.
 */
package com.dravevel.quitsy.di;

import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PreferencesFactory implements Factory<SharedPreferences> {
  private final AppModule module;

  public PreferencesFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public SharedPreferences get() {
    return proxyPreferences(module);
  }

  public static SharedPreferences proxyPreferences(AppModule module) {
    return providePreferences(module);
  }

  public static SharedPreferences providePreferences(AppModule module) {
    return Preconditions.checkNotNull(module.providePreferences(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static PreferencesFactory create(AppModule module) {
    return new PreferencesFactory(module);
  }
}
