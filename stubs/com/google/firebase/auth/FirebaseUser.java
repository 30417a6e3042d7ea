// Stand-in for Firebase Authentication (com.google.firebase:firebase-auth), which is not served.
// An account of the in-memory FirebaseAuth stand-in: its email and display name (null until a
// profile update sets it). updateProfile applies the request at once and returns a complete Task.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseUser {
    private final String email;
    private volatile String displayName;

    FirebaseUser(String email) {
        this.email = email;
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return displayName;
    }

    public Task<Void> updateProfile(UserProfileChangeRequest request) {
        if (request.getDisplayName() != null) {
            this.displayName = request.getDisplayName();
        }
        return Tasks.forResult(null);
    }
}
