package com.dravevel.quitsy;

import a.a.b_2;

import com.google.firebase.auth.FirebaseAuth;

/**
 * Provider for AuthStateMonitor. Every get() builds a new monitor, and each new monitor registers
 * its own auth listener.
 */
public final class AuthStateMonitor_Factory implements b_2<AuthStateMonitor>{

    private final javax.a.a_2<FirebaseAuth> authProvider;

    public AuthStateMonitor_Factory(javax.a.a_2<FirebaseAuth> authProvider) {
        this.authProvider = authProvider;
    }

    public AuthStateMonitor get() {
        return newInstance(authProvider);
    }

    /**
     * Provider entry point. It returns the same as get().
     */
    @Override
    public Object b() {
        return get();
    }

    public static AuthStateMonitor newInstance(javax.a.a_2<FirebaseAuth> authProvider) {
        return new AuthStateMonitor(authProvider.b());
    }

    public static AuthStateMonitor_Factory create(javax.a.a_2<FirebaseAuth> authProvider) {
        return new AuthStateMonitor_Factory(authProvider);
    }

}
