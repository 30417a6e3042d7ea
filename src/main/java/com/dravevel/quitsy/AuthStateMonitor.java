/*
 * Turns Firebase auth state changes into SIGN_IN or SIGN_OUT events on the default EventBus, and
 * reports whether a user is currently signed in.
 */
package com.dravevel.quitsy;

import com.google.firebase.auth.FirebaseAuth;

import org.greenrobot.eventbus.EventBus;

public class AuthStateMonitor {
    private FirebaseAuth auth;

    AuthStateMonitor(FirebaseAuth auth) {
        this.auth = auth;
        // Each instance adds its own listener, so two monitors would post every event twice.
        this.auth.addAuthStateListener(firebaseAuth -> onAuthStateChanged(firebaseAuth));
    }

    private void onAuthStateChanged(FirebaseAuth firebaseAuth) {
        if (firebaseAuth.getCurrentUser() != null) {
            EventBus.getDefault().post(new BusEvent.Builder(BusEvent.EventType.SIGN_IN, firebaseAuth.getCurrentUser()).build());
        }else {
            EventBus.getDefault().post(new BusEvent.Builder(BusEvent.EventType.SIGN_OUT).build());
        }
    }

    public boolean isSignedIn() {
        return this.auth.getCurrentUser() != null;
    }
}
