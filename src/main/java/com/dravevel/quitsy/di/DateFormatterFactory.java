package com.dravevel.quitsy.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Each get() calls provideDateFormatter on the module anew.
 */
public final class DateFormatterFactory implements Factory<org.a.a.d.b_2> {
  private final AppModule module;

  public DateFormatterFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public org.a.a.d.b_2 get() {
    return proxyDateFormatter(module);
  }

  public static org.a.a.d.b_2 proxyDateFormatter(AppModule module) {
    return provideDateFormatter(module);
  }

  public static org.a.a.d.b_2 provideDateFormatter(AppModule module) {
    // A null from the module throws NullPointerException with this message.
    return Preconditions.checkNotNull(module.provideDateFormatter(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static DateFormatterFactory create(AppModule module) {
    return new DateFormatterFactory(module);
  }
}
