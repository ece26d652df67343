package com.umeng.message.entity;

/**
 * Stand-in for the Umeng push message: its custom text, as the sender wrote it.
 */
public class UMessage {

    public final String custom;

    public UMessage(String custom) {
        this.custom = custom;
    }
}
