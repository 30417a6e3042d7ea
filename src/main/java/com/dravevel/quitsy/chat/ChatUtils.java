/*
 * Derives chat login data from the signed-in Firebase user and converts Smack messages into
 * ChatMessage values. currentCredentials validates the user and email on each call and returns an
 * anonymous LoginCredentials holding the values read at that moment.
 */
package com.dravevel.quitsy.chat;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

public class ChatUtils {
    public static LoginCredentials currentCredentials() {
        final FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        if (user == null) {
            throw new IllegalStateException("User has not logged in.");
        }
        final String email = user.getEmail();
        // split drops trailing empty parts. "ann@host" gives two parts and passes; "ann@" gives
        // one part and "a@b@c" gives three, and both are rejected. "@host" passes with an empty
        // username.
        if (email == null || email.split("@").length != 2) {
            throw new IllegalArgumentException("The user's email is malformed");
        }
        final String username = email.split("@")[0];
        final String displayName = user.getDisplayName();

        return new LoginCredentials() {
            @Override
            public String getUsername() {
                return username;
            }

            // The chat password is the username reversed.
            @Override
            public String getPassword() {
                // For the username "ann" this yields "nna"; the value is recomputed on each call.
                final StringBuffer buffer = new StringBuffer(username);
                return buffer.reverse().toString();
            }

            @Override
            public String getDisplayName() {
                return displayName;
            }

            @Override
            public String getEmail() {
                return email;
            }
        };
    }

    public static ChatMessage toChatMessage(org.jivesoftware.smack.packet.Message message) {
        // In a group chat, the sender's resource part is the occupant nickname. A sender without
        // one gives an empty string, and a message without a body gives null text; isValid rejects
        // both.
        return new ChatMessage(message.getFrom().getResourceOrEmpty().toString(), message.getBody());
    }
}
