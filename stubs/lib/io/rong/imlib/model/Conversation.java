package io.rong.imlib.model;

import java.util.Locale;

/**
 * Stand-in for the RongCloud conversation model: the kinds of conversation, named in lower case
 * in the conversation URIs.
 */
public class Conversation {

    public enum ConversationType {
        PRIVATE, DISCUSSION, GROUP;

        public String getName() {
            return name().toLowerCase(Locale.ROOT);
        }
    }
}
