// Stand-in for Firebase Authentication (com.google.firebase:firebase-auth), which is not served.
// The result of a successful create/sign-in: the signed-in user.
package com.google.firebase.auth;

public interface AuthResult {
    FirebaseUser getUser();
}
