package com.dravevel.quitsy.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Each get() calls provideTimeFormatter on the module anew.
 */
public final class TimeFormatterFactory implements Factory<org.a.a.d.b_2> {
  private final AppModule module;

  public TimeFormatterFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public org.a.a.d.b_2 get() {
    return proxyTimeFormatter(module);
  }

  public static org.a.a.d.b_2 proxyTimeFormatter(AppModule module) {
    return provideTimeFormatter(module);
  }

  public static org.a.a.d.b_2 provideTimeFormatter(AppModule module) {
    // A null from the module throws NullPointerException with this message.
    return Preconditions.checkNotNull(module.provideTimeFormatter(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static TimeFormatterFactory create(AppModule module) {
    return new TimeFormatterFactory(module);
  }
}
