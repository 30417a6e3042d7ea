/*
 * Contract for anything shown as a chat participant: a nickname plus its latest presence.
 */
package com.dravevel.quitsy.chat;

import org.jivesoftware.smack.packet.Presence;

public interface Participant {
	public String getNickname();
	public Presence getPresence();
}
