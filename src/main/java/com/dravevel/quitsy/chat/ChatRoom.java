/*
 * Wraps one group-chat room and fans its events out to registered RoomCallback objects. Instances
 * are cached per room JID in a static map, so every caller of getOrCreate for the same room shares
 * one object, its callbacks and its history. Incoming valid messages are buffered in a 500-entry
 * ring and pushed to callbacks. attach replays the subject and the buffer, then joins the room if
 * needed. detach can first leave the room, which clears the buffer and unhooks the Smack
 * listeners, and then removes the callback.
 */
package com.dravevel.quitsy.chat;

import com.annimon.stream.Optional;
import com.annimon.stream.Stream;
import com.dravevel.quitsy.RxHelpers;

import io.reactivex.Completable;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import org.apache.commons.collections4.queue.CircularFifoQueue;

import org.jivesoftware.smack.MessageListener;
import org.jivesoftware.smack.PresenceListener;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.smackx.muc.MultiUserChatException;
import org.jivesoftware.smackx.muc.MultiUserChatManager;
import org.jivesoftware.smackx.muc.SubjectUpdatedListener;
import org.jxmpp.jid.EntityBareJid;
import org.jxmpp.jid.EntityFullJid;
import org.jxmpp.jid.parts.Resourcepart;

import timber.log.Timber;

public class ChatRoom implements RxHelpers {

    /**
     * Guarded by the class lock through the two static synchronized methods. Entries are not
     * removed when a room is left, so a later getOrCreate returns the same object and attach
     * rejoins it.
     */
    private static Map<EntityBareJid, ChatRoom> roomsByJid = new HashMap<>();
    // Last messages of the room, replayed to listeners when they attach.
    private CircularFifoQueue<ChatMessage> recentMessages = new CircularFifoQueue<>(500);
    /**
     * Copy-on-write iteration works on a snapshot, so a callback may attach or detach during
     * dispatch without a ConcurrentModificationException. Adding the same callback twice keeps
     * only one entry.
     */
    private Set<RoomCallback> listeners = new CopyOnWriteArraySet<>();

    /**
     * One instance serves as message, participant and subject listener. The same instance is
     * needed to remove it again in detachListeners.
     */
    private MucListener chatListener = new MucListener() {
        @Override
        public void processMessage(org.jivesoftware.smack.packet.Message message) {
            final ChatMessage chatMessage = ChatUtils.toChatMessage(message);
            // Invalid messages, such as ones without a body or nickname, are neither buffered nor
            // dispatched. When the ring is full, the oldest message is dropped.
            if (chatMessage.isValid()) {
                recentMessages.add(chatMessage);
                dispatchMessage(chatMessage);
            }
        }

        @Override
        public void processPresence(Presence presence) {
            // Only signals that something changed; the presence itself is not passed on.
            // getOccupants rebuilds occupant objects from the room's current presences.
            Stream.of(listeners).forEach(RoomCallback::onOccupantsChanged);
        }

        @Override
        public void subjectUpdated(String subject, EntityFullJid from) {
            dispatchSubject(subject);
        }
    };

    private EntityBareJid jid;
    private MultiUserChat chat;


    ChatRoom(MultiUserChat chat) {
        this.chat = chat;
        this.jid = this.chat.getRoom();
    }

    private ChatOccupant toOccupant(EntityFullJid occupantJid) {
        // Builds a fresh ChatOccupant on each call, using the room's current presence for that
        // JID.
        return new ChatOccupant(occupantJid, chat.getOccupantPresence(occupantJid));
    }

    /**
     * Synchronized on the class so two threads asking for the same new JID cannot create two
     * rooms.
     */
    static synchronized ChatRoom getOrCreate(MultiUserChatManager manager, EntityBareJid jid) {
        ChatRoom room = roomsByJid.get(jid);
        if (room == null) {
            room = new ChatRoom(manager.getMultiUserChat(jid));
            roomsByJid.put(jid, room);
        }
        return room;
    }


    static synchronized void leaveAllRooms() {
        // Iterates over map entries so the error log can name the room JID. leaveRoom runs for
        // each cached room, and any exception is only logged.
        Stream.of(roomsByJid).forEach(ChatRoom::leaveRoomQuietly);
    }

    public List<? extends RoomParticipant> getOccupants() {
        return Stream.of(this.chat.getOccupants()).map(this::toOccupant).toList();
    }

    private static void leaveRoomQuietly(Map.Entry<EntityBareJid, ChatRoom> entry) {
        try {
            entry.getValue().leaveRoom();
        } catch (Exception e) {
            Timber.e(e, "Error while leaving MUC %s", entry.getKey().toString());
        }
    }

    private void attachListeners(MultiUserChat chat) {
        chat.addMessageListener(this.chatListener);
        chat.addSubjectUpdatedListener(chatListener);
        chat.addParticipantListener(chatListener);
    }

    private void detachListeners(MultiUserChat chat) {
        chat.removeMessageListener(this.chatListener);
        chat.removeSubjectUpdatedListener(chatListener);
        chat.removeParticipantListener(chatListener);
    }

    /**
     * Returns true so the send has a value to hand to toCompletable; send failures surface as the
     * declared exceptions.
     */
    private Boolean sendText(String text) throws SmackException.NotConnectedException, InterruptedException {
        this.chat.sendMessage(text);
        return true;
    }

    private boolean joinRoom() throws
            InterruptedException,
            SmackException.NoResponseException,
            SmackException.NotConnectedException,
            XMPPException.XMPPErrorException,
            MultiUserChatException.NotAMucServiceException {
        // Listeners are attached before joining so the presences, history and subject the server
        // sends during the join reach chatListener.
        attachListeners(this.chat);
        // The nickname is the signed-in user's display name; a value that is not a valid resource
        // part throws an unchecked exception.
        this.chat.join(Resourcepart.fromOrThrowUnchecked(ChatUtils.currentCredentials().getDisplayName()));
        dispatchRoomJoined(this);
        return true;
    }

    /**
     * If leave throws, nothing after it runs, so the buffer and the Smack listeners stay in place.
     * Callbacks receive onRoomDetached while they are still registered. The buffer is then
     * cleared, so a later attach replays no old messages.
     */
    private boolean leaveRoom() throws SmackException.NotConnectedException, InterruptedException {
        this.chat.leave();
        dispatchRoomDetached(this);
        this.recentMessages.clear();
        detachListeners(this.chat);
        return true;
    }



    /**
     * Adds the callback first so it receives the replay. The replay goes to every registered
     * callback, so existing ones get onRoomAttached, the subject and the history again. The
     * history is an unmodifiable view of the live buffer, not a copy, and a null subject arrives
     * as an empty Optional.
     */
    public Completable attach(RoomCallback listener) {
        this.listeners.add(listener);
        this.dispatchRoomAttached(this);
        this.dispatchSubject(chat.getSubject());
        this.dispatchHistory(Collections.unmodifiableCollection(this.recentMessages));
        // If the room is already joined, callbacks get onRoomJoined straight away; otherwise
        // joinRoom sends it once the join completes.
        if (!this.chat.isJoined()) {
            return toCompletable(this::joinRoom);
        } else {
            this.dispatchRoomJoined(this);
            return Completable.complete();
        }
    }

    public Completable detach(final RoomCallback listener, boolean leave) {
        final Completable detachAction = Completable.fromAction(() -> removeListener(listener));
        if (leave) {
            // andThen runs the detach only after leaving completes. If leaving fails, the error
            // ends the chain and the callback stays registered.
            return toCompletable(this::leaveRoom).andThen(detachAction);
        } else {
            return detachAction;
        }
    }

    public Completable sendMessage(String text) {
        return toCompletable(() -> this.sendText(text));
    }


    private void removeListener(RoomCallback listener) {
        // Before the removal, every callback, including the one being removed, gets an empty
        // subject and onRoomLeft.
        this.dispatchSubject(null);
        this.dispatchRoomLeft(this);
        this.listeners.remove(listener);
    }

    public EntityBareJid getJid() {
        return jid;
    }

    private void dispatchHistory(final Collection<ChatMessage> messages) {
        Stream.of(this.listeners).forEach(r -> deliverHistory(messages, r));
    }

    private void dispatchSubject(final String subject) {
        Stream.of(this.listeners).forEach(r -> deliverSubject(subject, r));
    }

    private void dispatchMessage(ChatMessage message) {
        Stream.of(this.listeners).forEach(r -> deliverMessage(message, r));
    }

    private void dispatchRoomAttached(ChatRoom room) {
        Stream.of(this.listeners).forEach(r -> notifyRoomAttached(room, r));
    }

    private void dispatchRoomDetached(ChatRoom room) {
        Stream.of(this.listeners).forEach(r -> notifyRoomDetached(room, r));
    }

    private void dispatchRoomJoined(ChatRoom room) {
        Stream.of(this.listeners).forEach(r -> notifyRoomJoined(room, r));
    }

    private void dispatchRoomLeft(ChatRoom room) {
        Stream.of(this.listeners).forEach(r -> notifyRoomLeft(room, r));
    }

    private static void notifyRoomLeft(ChatRoom room, RoomCallback r) {
        r.onRoomLeft(room);
    }

    private static void notifyRoomJoined(ChatRoom room, RoomCallback r) {
        r.onRoomJoined(room);
    }

    private static void notifyRoomAttached(ChatRoom room, RoomCallback r) {
        r.onRoomAttached(room);
    }

    private static void notifyRoomDetached(ChatRoom room, RoomCallback r) {
        r.onRoomDetached(room);
    }

    private static void deliverSubject(String subject, RoomCallback r) {
        r.onSubjectChanged(Optional.ofNullable(subject));
    }

    private static void deliverHistory(Collection<ChatMessage> messages, RoomCallback r) {
        r.onHistoryLoaded(messages);
    }

    private static void deliverMessage(ChatMessage message, RoomCallback r) {
        r.onMessageReceived(message);
    }

    /**
     * Combines the three Smack listener types so one object can be registered for all of them.
     */
    private interface MucListener extends MessageListener, PresenceListener, SubjectUpdatedListener {
    }
}
