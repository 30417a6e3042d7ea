/*
 * Holds the chat screen's bindable state: title, input text, hints, the current room, a status
 * value, and plain lists of messages, rooms and occupants. The constructor fills the nickname and
 * email hints from ChatUtils.currentCredentials. Creating it therefore throws if no user is signed
 * in or the email is malformed. Only the ObservableField and ObservableInt members notify data
 * binding; the lists and the message queue do not.
 */
package com.dravevel.quitsy.chat;

import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;
import androidx.lifecycle.ViewModel;

import com.annimon.stream.Optional;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections4.queue.CircularFifoQueue;

public class ChatViewModel extends ViewModel {
    public final ObservableField<String> title = new ObservableField<>("Quitsy Chat");
    public final ObservableField<String> messageText = new ObservableField<>("");
    public final ObservableField<String> nickHint = new ObservableField<>("Nick Name");
    public final ObservableField<String> emailHint = new ObservableField<>("Email");
    /**
     * Capped at 500 entries; adding a 501st drops the oldest.
     */
    public final CircularFifoQueue<com.dravevel.quitsy.chat.ChatMessage> messages = new CircularFifoQueue<>(500);
    public final List<RoomItem> rooms = new ArrayList<>();
    public final List<RoomParticipant> occupants = new ArrayList<>();

    /**
     * Starts as an empty Optional, so readers can test for a room without a null check.
     */
    public final ObservableField<Optional<ChatRoom>> currentRoom = new ObservableField<>(Optional.<ChatRoom>empty());
    public final ObservableInt onlineStatus = new ObservableInt(0);

    public ChatViewModel() {
        LoginCredentials credentials = ChatUtils.currentCredentials();
        this.nickHint.set(credentials.getDisplayName());
        this.emailHint.set(credentials.getEmail());
    }

    public void setCurrentRoom(Optional<ChatRoom> room) {
        // Locks on the field object itself, and set notifies bound views of the new room.
        synchronized (this.currentRoom) {
            this.currentRoom.set(room);
        }

    }

    public ObservableField<String> getTitle() {
        return title;
    }

    public ObservableField<String> getMessageText() {
        return messageText;
    }

    public ObservableField<String> getNickHint() {
        return nickHint;
    }

    public ObservableField<String> getEmailHint() {
        return emailHint;
    }

    public CircularFifoQueue<com.dravevel.quitsy.chat.ChatMessage> getMessages() {
        return messages;
    }

    public List<RoomItem> getRooms() {
        return rooms;
    }

    public ObservableField<Optional<ChatRoom>> getCurrentRoomObservable() {
        return currentRoom;
    }

    public List<RoomParticipant> getOccupants() {
        return occupants;
    }

    public Optional<ChatRoom> getCurrentRoom() {
        return this.currentRoom.get();
    }

    public ObservableInt getOnlineStatus() {
        return onlineStatus;
    }

}
