/*
 * Receives events from a ChatRoom: messages, replayed history, subject changes, the attach,
 * detach, join and leave transitions, and occupant changes.
 */
package com.dravevel.quitsy.chat;

import java.util.Collection;

public interface RoomCallback {
	void onMessageReceived(ChatMessage message);
	void onHistoryLoaded(Collection<ChatMessage> messages);
	void onSubjectChanged(com.annimon.stream.Optional<String> subject);
	void onRoomAttached(ChatRoom room);
	void onRoomDetached(ChatRoom room);
	void onRoomJoined(ChatRoom room);
	void onRoomLeft(ChatRoom room);
	void onOccupantsChanged();
}
