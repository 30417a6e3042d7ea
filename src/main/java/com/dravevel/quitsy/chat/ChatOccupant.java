/*
 * Wraps one room occupant. It keeps the nickname taken from the occupant JID, plus the latest
 * presence and the role and affiliation read from that presence's group-chat user extension. The
 * constructor sets the nickname once, and updatePresence can be called again to refresh the
 * presence-derived data.
 */
package com.dravevel.quitsy.chat;

import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smackx.muc.MUCAffiliation;
import org.jivesoftware.smackx.muc.MUCRole;
import org.jivesoftware.smackx.muc.packet.MUCItem;
import org.jivesoftware.smackx.muc.packet.MUCUser;
import org.jxmpp.jid.EntityFullJid;

public class ChatOccupant implements RoomParticipant {
    private MUCRole role;
    private MUCAffiliation affiliation;
    private Presence presence;
    private String nick;
    private EntityFullJid occupantJid;

    ChatOccupant(final EntityFullJid occupantJid, final Presence presence) {
        super();
        this.occupantJid = occupantJid;
        // The nickname is the resource part of the occupant JID, the part after the slash.
        this.nick = this.occupantJid.getResourcepart().toString();
        updatePresence(presence);

    }

    @Override
    public String getNickname() {
        return this.nick;
    }

    public void updatePresence(final Presence presence) {
        this.presence = presence;
        // With a null presence the stored presence becomes null, but role and affiliation keep
        // their previous values.
        if (presence != null) {
            final MUCUser user = presence.getExtension("x", "http://jabber.org/protocol/muc#user");
            final MUCItem item = user.getItem();
            this.affiliation = item.getAffiliation();
            this.role = item.getRole();
            this.presence = presence;
        }
    }

    @Override
    public Presence getPresence() {
        return this.presence;
    }
}
