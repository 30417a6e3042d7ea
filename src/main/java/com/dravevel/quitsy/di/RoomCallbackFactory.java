/*
 * Dagger factory that supplies a RoomDatabase.Callback from DatabaseModule. get(),
 * proxyRoomCallback and provideRoomCallback all end in module.provideRoomCallback(), and the
 * factory keeps no state beyond the module reference.
 */
package com.dravevel.quitsy.di;

import androidx.room.RoomDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Every get() yields a new callback instance through the module.
 */
public final class RoomCallbackFactory implements Factory<RoomDatabase.Callback> {
  private final DatabaseModule module;

  public RoomCallbackFactory(DatabaseModule module) {
    this.module = module;
  }

  @Override
  public RoomDatabase.Callback get() {
    return proxyRoomCallback(module);
  }

  /**
   * Static path that needs no factory instance. It yields the same result as get() on a factory
   * built with this module.
   */
  public static RoomDatabase.Callback proxyRoomCallback(DatabaseModule module) {
    return provideRoomCallback(module);
  }

  public static RoomDatabase.Callback provideRoomCallback(DatabaseModule module) {
    // A null callback throws NullPointerException here.
    return Preconditions.checkNotNull(module.provideRoomCallback(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static RoomCallbackFactory create(DatabaseModule module) {
    return new RoomCallbackFactory(module);
  }
}
