/*
 * Manages one XMPP connection for chat. It turns connection and reconnection callbacks into a
 * status stream, lists hosted group-chat rooms, hands out ChatRoom objects and reacts to sign-in
 * and sign-out events from the EventBus. Construction registers the instance on the bus and sets
 * up the connection at once, so events can arrive before any other method is called. Connecting
 * and logging in are lazy: listRooms and a SIGN_IN event both go through loginIfNeeded, which
 * connects first and then logs in with credentials from ChatUtils. SIGN_OUT leaves every cached
 * room before disconnecting.
 */
package com.dravevel.quitsy.chat;

import android.content.Context;

import com.annimon.stream.Stream;
import com.dravevel.quitsy.BusEvent;
import com.dravevel.quitsy.RxHelpers;

import io.reactivex.Single;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.Subject;

import java.io.IOException;

import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jivesoftware.smack.AbstractXMPPConnection;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.ReconnectionListener;
import org.jivesoftware.smack.ReconnectionManager;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smackx.muc.MultiUserChatException;
import org.jivesoftware.smackx.muc.MultiUserChatManager;
import org.jxmpp.jid.EntityBareJid;
import org.jxmpp.jid.impl.JidCreate;
import org.jxmpp.stringprep.XmppStringprepException;

import timber.log.Timber;

public class ChatManager implements BusEvent.EventMarker, RxHelpers {
    /**
     * A BehaviorSubject keeps the latest status, so a subscriber that arrives late still receives
     * the most recent line first.
     */
    private Subject<String> statusSubject = BehaviorSubject.create();
    private ConnectionListener connectionListener = new ConnectionListener() {
        @Override
        public void connected(XMPPConnection connection) {
            postStatus("Connected.");
        }

        @Override
        public void authenticated(XMPPConnection connection, boolean resumed) {
            // A fresh login posts nothing here, because connected has already posted "Connected.";
            // only a resumed session adds a line.
            if (resumed) {
                postStatus("Connection resumed.");
            }
        }

        @Override
        public void connectionClosed() {
            postStatus("Disconnected..");
        }

        @Override
        public void connectionClosedOnError(Exception e) {
            Timber.e(e, "Connection closed on exception");
            postStatus("Connection error....");
        }
    };
    private ReconnectionListener reconnectionListener = new ReconnectionListener() {
        @Override
        public void reconnectingIn(final int seconds) {
            // With seconds = 5 this posts "Reconnecting in 5 seconds", and the default locale
            // decides how the digits are written.
            postStatus(String.format(Locale.getDefault(), "Reconnecting in %d seconds", seconds));
        }

        @Override
        public void reconnectionFailed(Exception e) {
            postStatus("Attempt to reconnect failed.");
        }
    };


    private AbstractXMPPConnection connection;
    private MultiUserChatManager mucManager;
    private Context context;

    /**
     * Each construction registers a new bus subscriber and adds listeners to the given connection.
     */
    ChatManager(Context context, AbstractXMPPConnection connection) {
        EventBus.getDefault().register(this);
        this.context = context;
        this.connection = connection;
        setupConnection();
    }

    /**
     * Automatic reconnection together with auto-join on reconnect means rooms joined through
     * mucManager are rejoined after a dropped connection, with no calls from this class. The
     * reconnection listener is added before reconnection is enabled, so the first attempt already
     * reports status.
     */
    private void setupConnection() {
        this.connection.addConnectionListener(this.connectionListener);
        this.mucManager = MultiUserChatManager.getInstanceFor(this.connection);
        this.mucManager.setAutoJoinOnReconnect(true);
        ReconnectionManager.getInstanceFor(connection).addReconnectionListener(this.reconnectionListener);
        ReconnectionManager.getInstanceFor(connection).enableAutomaticReconnection();
    }

    private void postStatus(final String message) {
        statusSubject.onNext(message);
    }

    /**
     * Returns the subject itself rather than a read-only observable, so holders can also push
     * values into it.
     */
    public Subject<String> getStatusStream() {
        return statusSubject;
    }

    private List<RoomItem> loadRooms(String serviceName) throws
            XmppStringprepException,
            SmackException, IOException, XMPPException, InterruptedException,
            MultiUserChatException.NotAMucServiceException {

        // Connects and logs in first, because querying hosted rooms needs an authenticated
        // session.
        loginIfNeeded();
        // Joined rooms are read once, before the hosted list is mapped, and each RoomItem is
        // marked by membership in this set. For example, joined {a} with hosted a and b gives a
        // joined and b not joined.
        Set<EntityBareJid> joinedRooms = mucManager.getJoinedRooms();
        // serviceName must parse as a domain JID or XmppStringprepException is thrown; a server
        // that is not a group-chat service raises NotAMucServiceException.
        return Stream.of(mucManager.getHostedRooms(JidCreate.domainBareFrom(serviceName)))
                .map(RoomItem::new)
                .peek(room -> markJoined(joinedRooms, room))
                .toList();
    }

    private static void markJoined(final Set<EntityBareJid> joinedRooms, RoomItem room) {
        room.setJoined(joinedRooms.contains(room.getJid()));
    }

    public Single<List<RoomItem>> listRooms(final String serviceName) {
        // Only captures serviceName in the loader; the checked exceptions of loadRooms are left to
        // toSingle from RxHelpers.
        return toSingle(() -> loadRooms(serviceName));
    }

    /**
     * Synchronized on this instance, like loginIfNeeded and shutdown, so connect, login and
     * disconnect do not overlap. If another path connects between the isConnected check and
     * connect, AlreadyConnectedException is ignored and the call still succeeds.
     */
    private synchronized void connectIfNeeded() throws SmackException, IOException, XMPPException, InterruptedException {
        try {
            if (!this.connection.isConnected()) {
                this.connection.connect();
            }
        } catch (SmackException.AlreadyConnectedException ignore) {
        }
    }

    private synchronized void loginIfNeeded() throws SmackException, IOException, XMPPException, InterruptedException {
        connectIfNeeded();
        try {
            if (!this.connection.isAuthenticated()) {
                // Throws IllegalStateException when no user is signed in and
                // IllegalArgumentException for a malformed email; both are unchecked and pass
                // through to the caller.
                final LoginCredentials credentials = ChatUtils.currentCredentials();
                this.connection.login(credentials.getUsername(), credentials.getPassword());
            }
        } catch (SmackException.AlreadyLoggedInException ignore) {
        }

    }

    /**
     * Returns the cached ChatRoom for this JID and creates it on first use. It does not join the
     * room; joining happens when a callback attaches.
     */
    public ChatRoom openRoom(final EntityBareJid jid) {
        return ChatRoom.getOrCreate(mucManager, jid);
    }

    /**
     * Rooms are left before disconnecting because leaving needs a live connection. A failure on
     * one room is logged and the remaining rooms are still left.
     */
    private synchronized void shutdown() {
        ChatRoom.leaveAllRooms();
        if (this.connection.isConnected()) {
            this.connection.disconnect();
        }
    }

    /**
     * ASYNC mode runs this on an EventBus background thread, so the blocking connect and login
     * calls stay off the posting thread. Event types other than SIGN_IN and SIGN_OUT are ignored.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onMessageEvent(BusEvent event) {
        switch (event.getType()) {
            case SIGN_IN:
                try {
                    this.loginIfNeeded();
                } catch (Exception e) {
                    // Any failure, including missing or malformed credentials, is reduced to this
                    // status line, and the exception is not logged.
                    this.postStatus("Failed to login to chat server.");
                }
                break;
            case SIGN_OUT:
                this.shutdown();
                break;
        }
    }
}
