/*
 * Dagger factory that hands out the Context held by AppModule. get reaches provideContext through
 * proxyContext, and a null context fails with a NullPointerException carrying the given message.
 */
package com.dravevel.quitsy.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ContextFactory implements Factory<Context> {
  private final AppModule module;

  public ContextFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    return proxyContext(module);
  }

  public static Context proxyContext(AppModule module) {
    return provideContext(module);
  }

  public static Context provideContext(AppModule module) {
    return Preconditions.checkNotNull(module.getContext(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ContextFactory create(AppModule module) {
    return new ContextFactory(module);
  }
}
