/*
 * Tests the chat rules that ChatUtils, RoomItem and ChatRoom keep: how chat credentials are
 * derived from the signed-in user's email, which Smack messages become valid ChatMessages, how
 * rooms sort, and the order of room callbacks on attach and detach. The tests share the Firebase
 * sign-in state, and the last test also holds a live XMPP connection, so signOutAndDisconnect
 * resets both after each test. The per-instance tag makes user names unique and lets Recorder
 * ignore messages that other runs left in the shared room.
 */
package com.dravevel.quitsy.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.annimon.stream.Optional;
import com.annimon.stream.Stream;
import com.dravevel.quitsy.AppTest;
import com.dravevel.quitsy.ChatTest;
import com.dravevel.quitsy.di.ChatModule;
import com.google.firebase.auth.FirebaseAuth;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.jivesoftware.smack.AbstractXMPPConnection;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smackx.disco.packet.DiscoverItems;
import org.jivesoftware.smackx.muc.HostedRoom;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.smackx.muc.MultiUserChatManager;
import org.junit.After;
import org.junit.Test;
import org.jxmpp.jid.impl.JidCreate;

/** The rules the chat rests on: chat credentials, which messages count, room order, room callbacks. */
public class ChatRulesTest extends AppTest {
    /**
     * Base-36 text of nanoTime. JUnit makes a new instance for each test method, so each test gets
     * its own tag.
     */
    private final String tag = Long.toString(System.nanoTime(), 36);
    private AbstractXMPPConnection connection;

    @After
    public void signOutAndDisconnect() {
        FirebaseAuth.getInstance().signOut();
        idle();
        if (connection != null) {
            connection.disconnect();
        }
    }

    @Test
    public void credentialsComeFromTheEmailOfTheSignedInUser() {
        // With nobody signed in, no credentials can be built.
        assertThrows(IllegalStateException.class, ChatUtils::currentCredentials);
        ChatTest.signIn("carol" + tag + "@quitsy.example", "Carol");
        LoginCredentials credentials = ChatUtils.currentCredentials();
        // The username is the email's local part and the password is that part reversed; for tag
        // "ab" that gives "carolab" and "balorac".
        assertEquals("carol" + tag, credentials.getUsername());
        assertEquals(new StringBuilder("carol" + tag).reverse().toString(), credentials.getPassword());
        assertEquals("Carol", credentials.getDisplayName());

        // An email with two '@' and one with none are both rejected, with IllegalArgumentException
        // rather than IllegalStateException.
        ChatTest.signIn("carol" + tag + "@quitsy@example", "Carol");
        assertThrows(IllegalArgumentException.class, ChatUtils::currentCredentials);
        ChatTest.signIn("carol" + tag, "Carol");
        assertThrows(IllegalArgumentException.class, ChatUtils::currentCredentials);
    }

    @Test
    public void onlyMessagesWithASenderNickAndABodyCount() throws Exception {
        // The sender nick is taken from the resource part of the from JID ("Bob"); the to address
        // plays no part.
        Message message = new Message(JidCreate.from("ann@chat.example"), Message.Type.groupchat);
        message.setFrom(JidCreate.from("lobby@production.chatservice.example/Bob"));
        message.setBody("Hello");
        ChatMessage shown = ChatUtils.toChatMessage(message);
        assertEquals("Bob", shown.getFrom());
        assertEquals("Hello", shown.getText());
        assertTrue(shown.isValid());

        message.setBody(null);
        assertFalse(ChatUtils.toChatMessage(message).isValid());
        message.setBody("Room notice");
        // A from JID without a resource has no nick, so the message is invalid even though it has
        // a body.
        message.setFrom(JidCreate.from("lobby@production.chatservice.example"));
        assertFalse(ChatUtils.toChatMessage(message).isValid());
    }

    @Test
    public void joinedRoomsSortFirst() throws Exception {
        List<RoomItem> rooms = new ArrayList<>();
        for (String name : Arrays.asList("a", "b", "c", "d")) {
            rooms.add(new RoomItem(new HostedRoom(new DiscoverItems.Item(JidCreate.from(name + "@muc.example")))));
        }
        // Expected b, d, a, c: both joined rooms sort ahead of the unjoined ones, and the input
        // order holds within each group.
        rooms.get(1).setJoined(true);
        rooms.get(3).setJoined(true);
        Collections.sort(rooms);
        assertEquals(Arrays.asList("b", "d", "a", "c"),
                Stream.of(rooms).map(r -> r.getJid().getLocalpart().toString()).toList());
    }

    /** Records the room callbacks but the subject, keeping only this test's messages. */
    private class Recorder implements RoomCallback {
        /**
         * Lets the test thread read the list while callbacks append to it from another thread.
         */
        final List<String> calls = new CopyOnWriteArrayList<>();

        public void onMessageReceived(ChatMessage message) {
            // Only texts carrying this run's tag are recorded, so older messages in the shared
            // room don't change the expected list.
            if (message.getText().contains(tag)) {
                calls.add("message " + message.getText());
            }
        }

        public void onHistoryLoaded(Collection<ChatMessage> messages) {
            // History is always recorded, even when empty: the first attach sees "history []", and
            // the second sees the first recorder's note.
            calls.add("history " + Stream.of(messages).map(ChatMessage::getText).filter(t -> t.contains(tag)).toList());
        }

        public void onSubjectChanged(Optional<String> subject) {
        }

        public void onRoomAttached(ChatRoom room) {
            calls.add("attached");
        }

        public void onRoomDetached(ChatRoom room) {
            calls.add("detached");
        }

        public void onRoomJoined(ChatRoom room) {
            calls.add("joined");
        }

        public void onRoomLeft(ChatRoom room) {
            calls.add("left");
        }

        public void onOccupantsChanged() {
        }
    }

    @Test
    public void attachReplaysTheRoomAndDetachLeavesItOnlyWhenAsked() throws Exception {
        // Signs in with a display name carrying the tag; the XMPP connection then logs in
        // separately with fixed "bob" credentials.
        ChatTest.signIn("bob@" + tag + ".example", "Rules" + tag);
        ChatModule module = new ChatModule();
        connection = module.createConnection(module.provideConfiguration());
        connection.connect().login("bob", "bob");
        MultiUserChat chat = MultiUserChatManager.getInstanceFor(connection)
                .getMultiUserChat(JidCreate.entityBareFrom("support@production.chatservice.example"));
        ChatRoom room = new ChatRoom(chat);

        Recorder first = new Recorder();
        // Attach completes asynchronously, so the test polls until "joined" is recorded before
        // sending.
        room.attach(first).subscribe();
        waitUntil(() -> first.calls.contains("joined"));
        room.sendMessage("Note " + tag).subscribe();
        waitUntil(() -> first.calls.contains("message Note " + tag));
        // Detaching with false reports "left" to the recorder but keeps the chat joined, as the
        // check below shows.
        room.detach(first, false).subscribe();
        assertEquals(Arrays.asList("attached", "history []", "joined", "message Note " + tag, "left"),
                first.calls);
        assertTrue(chat.isJoined());

        Recorder second = new Recorder();
        // Attaching to a room that is already joined still replays the history, which now holds
        // the earlier note.
        room.attach(second).subscribe();
        // Detaching with true reports "detached" and then "left", and actually leaves the chat.
        room.detach(second, true).subscribe();
        waitUntil(() -> second.calls.contains("left"));
        assertEquals(Arrays.asList("attached", "history [Note " + tag + "]", "joined", "detached", "left"),
                second.calls);
        assertFalse(chat.isJoined());
        // The first recorder still has exactly five entries, so a detached callback receives
        // nothing from later activity.
        assertEquals(5, first.calls.size());
    }
}
