/*
 * Describes one hosted room for listing, with its JID, its name and a joined flag that ChatManager
 * sets after construction. Ordering puts joined rooms first.
 */
package com.dravevel.quitsy.chat;

import org.jivesoftware.smackx.muc.HostedRoom;
import org.jxmpp.jid.EntityBareJid;

public class RoomItem implements Comparable {
    private String name;
    private EntityBareJid jid;
    /**
     * False until ChatManager.loadRooms marks the rooms found in the joined set.
     */
    private boolean joined = false;

    public RoomItem(HostedRoom room) {
        super();
        this.jid = room.getJid();
        this.name = room.getName();
    }

    // Joined rooms sort before rooms that are not joined.
    public int compareJoined(RoomItem other) {
        if (this.joined == other.joined) {
            return 0;
        } else return this.joined ? -1 : 1;
    }

    public String getName() {
        return name;
    }

    public void setJoined(boolean joined) {
        this.joined = joined;
    }

    public EntityBareJid getJid() {
        return jid;
    }

    public boolean isJoined() {
        return joined;
    }

    @Override
    public int compareTo(Object o) {
        // Raw Comparable, so any argument that is not a RoomItem throws ClassCastException. Equal
        // joined flags compare as 0, so a stable sort keeps the existing order within each group.
        return this.compareJoined((RoomItem) o);
    }
}
