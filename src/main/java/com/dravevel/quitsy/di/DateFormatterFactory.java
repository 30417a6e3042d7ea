/*
 * Dagger factory for the short date formatter (pattern MMM d, such as Mar 4). get reaches
 * AppModule through proxyDateFormatter and provideDateFormatter, and a null result throws a
 * NullPointerException with the given message.
 */
package com.dravevel.quitsy.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import org.joda.time.format.DateTimeFormatter;

public final class DateFormatterFactory implements Factory<DateTimeFormatter> {
  private final AppModule module;

  public DateFormatterFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public DateTimeFormatter get() {
    return proxyDateFormatter(module);
  }

  public static DateTimeFormatter proxyDateFormatter(AppModule module) {
    return provideDateFormatter(module);
  }

  public static DateTimeFormatter provideDateFormatter(AppModule module) {
    return Preconditions.checkNotNull(module.provideDateFormatter(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static DateFormatterFactory create(AppModule module) {
    return new DateFormatterFactory(module);
  }
}
