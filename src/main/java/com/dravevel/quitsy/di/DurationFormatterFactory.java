/*
 * Dagger factory for the duration formatter that prints days, hours and minutes with d, h and m
 * suffixes. get goes through proxyDurationFormatter to provideDurationFormatter, which asks
 * AppModule and throws a NullPointerException on a null result.
 */
package com.dravevel.quitsy.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import org.joda.time.format.PeriodFormatter;

public final class DurationFormatterFactory implements Factory<PeriodFormatter> {
  private final AppModule module;

  public DurationFormatterFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public PeriodFormatter get() {
    return proxyDurationFormatter(module);
  }

  public static PeriodFormatter proxyDurationFormatter(AppModule module) {
    return provideDurationFormatter(module);
  }

  public static PeriodFormatter provideDurationFormatter(AppModule module) {
    return Preconditions.checkNotNull(module.provideDurationFormatter(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static DurationFormatterFactory create(AppModule module) {
    return new DurationFormatterFactory(module);
  }
}
