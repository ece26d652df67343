package io.rong.imlib.model;

import android.location.Location;

/**
 * Stand-in for the RongCloud message model: who sent it and what, a text or, for a location
 * message, a place.
 */
public class Message {

    private final String senderUserId;
    private final String text;
    private final Location location;

    public Message(String senderUserId, String text, Location location) {
        this.senderUserId = senderUserId;
        this.text = text;
        this.location = location;
    }

    public String getSenderUserId() {
        return senderUserId;
    }

    public String getText() {
        return text;
    }

    public Location getLocation() {
        return location;
    }
}
