/*
 * Dagger factory for FirebaseAuth. get goes through proxyFirebaseAuth to provideFirebaseAuth,
 * which asks the AppModule and throws a NullPointerException with the given message if the module
 * returns null. Nothing is cached here, so every get calls the module again.
 */
package com.dravevel.quitsy.di;

import com.google.firebase.auth.FirebaseAuth;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AuthFactory implements Factory<FirebaseAuth> {
  private final AppModule module;

  public AuthFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public FirebaseAuth get() {
    return proxyFirebaseAuth(module);
  }

  public static FirebaseAuth proxyFirebaseAuth(AppModule module) {
    return provideFirebaseAuth(module);
  }

  public static FirebaseAuth provideFirebaseAuth(AppModule module) {
    return Preconditions.checkNotNull(module.provideFirebaseAuth(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AuthFactory create(AppModule module) {
    return new AuthFactory(module);
  }
}
