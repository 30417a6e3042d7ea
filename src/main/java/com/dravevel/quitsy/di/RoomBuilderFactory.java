package com.dravevel.quitsy.di;

import androidx.room.RoomDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Every get() yields a new callback instance through the module.
 */
public final class RoomBuilderFactory implements Factory<RoomDatabase.Callback> {
  private final DatabaseModule module;

  public RoomBuilderFactory(DatabaseModule module) {
    this.module = module;
  }

  @Override
  public RoomDatabase.Callback get() {
    return proxyRoomBuilder(module);
  }

  public static RoomDatabase.Callback proxyRoomBuilder(DatabaseModule module) {
    return provideRoomBuilder(module);
  }

  public static RoomDatabase.Callback provideRoomBuilder(DatabaseModule module) {
    // A null callback throws NullPointerException here.
    return Preconditions.checkNotNull(module.provideRoomBuilder(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static RoomBuilderFactory create(DatabaseModule module) {
    return new RoomBuilderFactory(module);
  }
}
