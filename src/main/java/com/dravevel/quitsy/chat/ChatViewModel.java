package com.dravevel.quitsy.chat;

import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;
import androidx.lifecycle.ViewModel;

import java.util.ArrayList;
import java.util.List;

public class ChatViewModel extends ViewModel {
    public final ObservableField<String> title = new ObservableField<>("Quitsy Chat");
    public final ObservableField<String> messageText = new ObservableField<>("");
    public final ObservableField<String> nickHint = new ObservableField<>("Nick Name");
    public final ObservableField<String> emailHint = new ObservableField<>("Email");
    public final org.apache.a.a.a.a_2<com.dravevel.quitsy.chat.ChatMessage> messages = new org.apache.a.a.a.a_2<>(500);
    public final List<RoomItem> rooms = new ArrayList<>();
    public final List<RoomParticipant> occupants = new ArrayList<>();

    public final ObservableField<com.a.a.c_2<ChatRoom>> currentRoom = new ObservableField<>(com.a.a.c_2.<ChatRoom>a());
    public final ObservableInt selectedIndex = new ObservableInt(0);

    public ChatViewModel() {
        LoginCredentials credentials = ChatUtils.currentCredentials();
        this.nickHint.set(credentials.getDisplayName());
        this.emailHint.set(credentials.getEmail());
    }

    public void setCurrentRoom(com.a.a.c_2<ChatRoom> room) {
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

    public org.apache.a.a.a.a_2<com.dravevel.quitsy.chat.ChatMessage> getMessages() {
        return messages;
    }

    public List<RoomItem> getRooms() {
        return rooms;
    }

    public ObservableField<com.a.a.c_2<ChatRoom>> getCurrentRoomObservable() {
        return currentRoom;
    }

    public List<RoomParticipant> getOccupants() {
        return occupants;
    }

    public com.a.a.c_2<ChatRoom> getCurrentRoom() {
        return this.currentRoom.get();
    }

    public ObservableInt getSelectedIndex() {
        return selectedIndex;
    }

}
