/*
 * Dagger factory for the clock time formatter (pattern hh:mm a). get passes through
 * proxyTimeFormatter to provideTimeFormatter, which calls AppModule and throws a
 * NullPointerException on a null result.
 */
package com.dravevel.quitsy.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import org.joda.time.format.DateTimeFormatter;

public final class TimeFormatterFactory implements Factory<DateTimeFormatter> {
  private final AppModule module;

  public TimeFormatterFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public DateTimeFormatter get() {
    return proxyTimeFormatter(module);
  }

  public static DateTimeFormatter proxyTimeFormatter(AppModule module) {
    return provideTimeFormatter(module);
  }

  public static DateTimeFormatter provideTimeFormatter(AppModule module) {
    return Preconditions.checkNotNull(module.provideTimeFormatter(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static TimeFormatterFactory create(AppModule module) {
    return new TimeFormatterFactory(module);
  }
}
