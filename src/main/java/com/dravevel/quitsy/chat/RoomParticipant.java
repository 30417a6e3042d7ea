/*
 * Subtype of Participant for occupants of a room; it adds no members.
 */
package com.dravevel.quitsy.chat;

public interface RoomParticipant extends Participant {
}
