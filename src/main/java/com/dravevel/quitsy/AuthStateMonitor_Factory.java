/*
 * Factory that builds an AuthStateMonitor from a FirebaseAuth provider. DaggerAppComponent wraps
 * it so that the monitor is created once.
 */
package com.dravevel.quitsy;

import dagger.internal.Factory;

import com.google.firebase.auth.FirebaseAuth;

import javax.inject.Provider;

public final class AuthStateMonitor_Factory implements Factory<AuthStateMonitor>{

    private final Provider<FirebaseAuth> authProvider;

    public AuthStateMonitor_Factory(Provider<FirebaseAuth> authProvider) {
        this.authProvider = authProvider;
    }

    public AuthStateMonitor get() {
        // Each call makes a new monitor and takes FirebaseAuth from the provider at that moment.
        return newInstance(authProvider);
    }

    public static AuthStateMonitor newInstance(Provider<FirebaseAuth> authProvider) {
        return new AuthStateMonitor(authProvider.get());
    }

    public static AuthStateMonitor_Factory create(Provider<FirebaseAuth> authProvider) {
        return new AuthStateMonitor_Factory(authProvider);
    }

}
