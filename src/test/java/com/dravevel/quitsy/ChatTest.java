/*
 * Drives the chat screen against the chat server. With no user signed in, opening chat from the
 * acts list ends on the account screen. With a user signed in, the test user joins two rooms and
 * trades messages in the lobby with a second account, "bob", that talks over its own Smack
 * connection. The user then leaves a room and signs out. The `bob` connection is created only
 * inside the second test and closed by the @After method, which also signs out of FirebaseAuth.
 * The `tag` field makes nicknames, the email and message texts unique to each run, so lobby
 * history left by earlier runs cannot satisfy a check.
 */
package com.dravevel.quitsy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.dravevel.quitsy.activities.AccountActivity;
import com.dravevel.quitsy.activities.ActActivity;
import com.dravevel.quitsy.activities.ChatActivity;
import com.dravevel.quitsy.di.ChatModule;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.UserProfileChangeRequest;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.jivesoftware.smack.AbstractXMPPConnection;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.smackx.muc.MultiUserChatManager;
import org.junit.After;
import org.junit.Test;
import org.jxmpp.jid.impl.JidCreate;
import org.jxmpp.jid.parts.Resourcepart;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The chat screen against the running chat server, with a second account on a plain connection. */
public class ChatTest extends AppTest {
    /**
     * System.nanoTime() written in base 36. For example, 1000 gives "rs" (27 × 36 + 28).
     */
    private final String tag = Long.toString(System.nanoTime(), 36);
    private AbstractXMPPConnection bob;

    @After
    public void signOutAndDisconnect() {
        // Signs out first so the next test starts with no Firebase user, whichever test ran
        // before.
        FirebaseAuth.getInstance().signOut();
        idle();
        if (bob != null) {
            bob.disconnect();
        }
    }

    /** Signs in through the FirebaseAuth stand-in as a new account with this email and display name. */
    public static void signIn(String email, String displayName) {
        // Reads getResult() right away, so the created task must already be complete. The display
        // name set here is what the drawer header shows first, followed by the email, as the chat
        // test checks.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, "secret").getResult().getUser()
                .updateProfile(new UserProfileChangeRequest.Builder().setDisplayName(displayName).build());
        idle();
    }

    /** The shown row of the list, scrolled to its newest rows, that shows the text, or null. */
    private static View row(RecyclerView list, String text) {
        // Only attached children are searched, so this scrolls to the last item first. Rows
        // scrolled out of view are never found.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Matches one whole text of the row through List.contains, not a substring.
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** Opens the drawer on that side without animation and returns its content. */
    private static View open(DrawerLayout drawer, int side, int content) {
        // Passing false skips the animation, so the drawer content is laid out after one idle
        // pass.
        drawer.openDrawer(side, false);
        idle();
        return drawer.findViewById(content);
    }

    /** Opens the toolbar's overflow menu as a user would, which prepares its items. */
    private static Menu overflow(Toolbar toolbar) {
        // Hiding and then showing the overflow menu makes it prepare its items again, so item
        // visibility reflects the current room state on every call.
        toolbar.hideOverflowMenu();
        toolbar.showOverflowMenu();
        idle();
        return toolbar.getMenu();
    }

    /** Chooses "leave" and confirms it. */
    private static void leave(Toolbar toolbar) {
        overflow(toolbar).performIdentifierAction(R.id.action_leave_muc, 0);
        idle();
        // The newest dialog is the confirmation raised by the leave action.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        click(confirm.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    @Test
    public void openChatFromTheActsListSendsASignedOutUserToSignIn() {
        // Starting the acts list first launches another screen (the welcome screen on a first
        // start). The test waits for that launch and clears it, so the next started activity is
        // the chat screen.
        ActActivity acts = Robolectric.buildActivity(ActActivity.class).setup().get();
        waitUntil(() -> shadowOf(acts).peekNextStartedActivity() != null);
        shadowOf(acts).clearNextStartedActivities();
        click(acts.findViewById(R.id.open_chat));
        Intent open = shadowOf(acts).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), open.getComponent().getClassName());

        // Only create() runs: with no user signed in, ChatActivity finishes itself there and
        // starts AccountActivity.
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, open).create().get();
        assertTrue(chat.isFinishing());
        assertEquals(AccountActivity.class.getName(),
                shadowOf(chat).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void chatsWithAnotherAccountInTwoRoomsThenLeavesAndSignsOut() throws Exception {
        String annNick = "Ann" + tag;
        String bobNick = "Bob" + tag;
        ChatModule module = new ChatModule();
        // Uses the app's own ChatModule configuration, so the second account reaches the same
        // server and service.
        bob = module.createConnection(module.provideConfiguration());
        bob.connect().login("bob", "bob");
        MultiUserChat bobLobby = MultiUserChatManager.getInstanceFor(bob)
                .getMultiUserChat(JidCreate.entityBareFrom("lobby@production.chatservice.example"));
        // Copy-on-write lists because Smack calls the listener on its own thread while the test
        // thread reads the list.
        List<String> bobReads = new CopyOnWriteArrayList<>();
        // Each entry reads "nick: body", taking the nick from the resource of the sender's
        // occupant address.
        bobLobby.addMessageListener(m -> bobReads.add(m.getFrom().getResourceOrEmpty() + ": " + m.getBody()));
        bobLobby.join(Resourcepart.from(bobNick));
        // Sent before the screen joins, so it can only reach the screen through the room's
        // history.
        bobLobby.sendMessage("Before you came " + tag);

        String email = "ann@" + tag + ".example";
        signIn(email, annNick);
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class).setup().get();
        View screen = chat.getWindow().getDecorView();
        RecyclerView rooms = chat.findViewById(R.id.roomList);
        RecyclerView messages = chat.findViewById(R.id.chat_list);
        RecyclerView members = chat.findViewById(R.id.membersList);
        View send = chat.findViewById(R.id.send_message);
        Toolbar toolbar = first(screen, Toolbar.class);
        DrawerLayout drawer = first(screen, DrawerLayout.class);
        TextView input = first(screen, EditText.class);
        // The room list fills only after the screen connects, so the test waits for both room
        // rows.
        waitUntil(() -> row(rooms, "Lobby") != null && row(rooms, "Support") != null);
        assertTrue(texts(screen).contains("Connected."));
        assertEquals(List.of(annNick, email), texts(open(drawer, Gravity.START, R.id.nav_view)).subList(0, 2));
        // Before any room is chosen, the input is hidden, the members drawer is locked closed and
        // "leave" is not offered.
        assertEquals(View.GONE, input.getVisibility());
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawer.getDrawerLockMode(Gravity.END));
        assertFalse(overflow(toolbar).findItem(R.id.action_leave_muc).isVisible());

        // Joins Support before Lobby so the user is in both rooms; the toolbar title is the room's
        // lowercase name.
        click(row(rooms, "Support"));
        waitUntil(() -> input.getVisibility() == View.VISIBLE && "support".equals(toolbar.getTitle()));
        click(row(rooms, "Lobby"));
        waitUntil(() -> row(messages, "Before you came " + tag) != null && row(members, bobNick) != null
                && row(members, annNick) != null && "lobby".equals(toolbar.getTitle()));
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, drawer.getDrawerLockMode(Gravity.END));
        // The members header reads "Online N", where N is the number of member rows laid out; two
        // rows give "Online 2".
        assertTrue(texts(open(drawer, Gravity.END, R.id.nav_right_view)).contains("Online " + members.getChildCount()));
        ImageView presence = first(row(members, bobNick), ImageView.class);
        assertEquals(R.drawable.green, shadowOf(presence.getDrawable()).getCreatedFromResId());

        bobLobby.sendMessage("Hello " + tag);
        waitUntil(() -> row(messages, "Hello " + tag) != null);
        input.setText("Hi " + tag);
        click(send);
        // A successful send clears the input, and the second account reads it as "nick: text".
        waitUntil(() -> bobReads.contains(annNick + ": Hi " + tag) && input.getText().length() == 0);

        click(row(rooms, "Support"));
        waitUntil(() -> input.getVisibility() == View.VISIBLE && "support".equals(toolbar.getTitle()));
        assertTrue(overflow(toolbar).findItem(R.id.action_leave_muc).isVisible());
        leave(toolbar);
        // After leaving Support, the title falls back to the app name and only Lobby keeps its
        // "joined" marker.
        waitUntil(() -> "Quitsy Chat".equals(toolbar.getTitle()) && texts(rooms).equals(List.of("Lobby", "joined", "Support")));
        assertEquals(View.GONE, input.getVisibility());
        assertFalse(overflow(toolbar).findItem(R.id.action_leave_muc).isVisible());

        List<String> statuses = new CopyOnWriteArrayList<>();
        // Subscribes before signing out so the final "Disconnected.." status is not missed.
        Quitsy.getAppComponent().getChatManager().getStatusStream().subscribe(statuses::add);
        overflow(toolbar).performIdentifierAction(R.id.action_sign_out, 0);
        waitUntil(() -> chat.isFinishing() && statuses.contains("Disconnected.."));
        // The second account no longer sees the user's nick among the lobby occupants.
        assertFalse(bobLobby.getOccupants().toString().contains(annNick));
    }
}
