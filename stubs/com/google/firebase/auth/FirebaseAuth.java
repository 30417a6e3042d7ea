// Stand-in for Firebase Authentication (com.google.firebase:firebase-auth), which is not served.
// A plain in-process sign-in service: accounts (email -> password) are kept in memory for the life
// of the process; nothing is sent anywhere. Creating an account signs it in; signing in with an
// unknown email or a wrong password, or creating an account whose email is taken, fails the Task
// with an exception. Results are real play-services Tasks, already complete when returned (their
// listeners run as play-services-tasks runs them). Auth-state listeners are called on the main
// thread after each sign-in or sign-out (not on registration). No FirebaseApp is needed.
package com.google.firebase.auth;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class FirebaseAuth {

    /** Called on the main thread whenever the signed-in user changes. */
    public interface AuthStateListener {
        void onAuthStateChanged(FirebaseAuth firebaseAuth);
    }

    private static FirebaseAuth instance;

    private final Map<String, String> passwords = new HashMap<>();
    private final Map<String, FirebaseUser> users = new HashMap<>();
    private final List<AuthStateListener> listeners = new CopyOnWriteArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile FirebaseUser currentUser;

    FirebaseAuth() {
    }

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) {
            instance = new FirebaseAuth();
        }
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        final TaskCompletionSource<AuthResult> source = new TaskCompletionSource<>();
        final FirebaseUser user;
        synchronized (this) {
            if (passwords.containsKey(email)) {
                source.setException(new IllegalStateException("The email address is already in use by another account."));
                return source.getTask();
            }
            passwords.put(email, password);
            user = new FirebaseUser(email);
            users.put(email, user);
        }
        signedIn(user, source);
        return source.getTask();
    }

    public Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        final TaskCompletionSource<AuthResult> source = new TaskCompletionSource<>();
        final FirebaseUser user;
        synchronized (this) {
            String known = passwords.get(email);
            if (known == null) {
                source.setException(new IllegalArgumentException("There is no user record corresponding to this identifier."));
                return source.getTask();
            }
            if (!known.equals(password)) {
                source.setException(new IllegalArgumentException("The password is invalid."));
                return source.getTask();
            }
            user = users.get(email);
        }
        signedIn(user, source);
        return source.getTask();
    }

    public void signOut() {
        currentUser = null;
        notifyListeners();
    }

    public void addAuthStateListener(AuthStateListener listener) {
        listeners.add(listener);
    }

    public void removeAuthStateListener(AuthStateListener listener) {
        listeners.remove(listener);
    }

    private void signedIn(final FirebaseUser user, TaskCompletionSource<AuthResult> source) {
        currentUser = user;
        notifyListeners();
        source.setResult(new AuthResult() {
            @Override
            public FirebaseUser getUser() {
                return user;
            }
        });
    }

    private void notifyListeners() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (AuthStateListener listener : listeners) {
                    listener.onAuthStateChanged(FirebaseAuth.this);
                }
            }
        });
    }
}
