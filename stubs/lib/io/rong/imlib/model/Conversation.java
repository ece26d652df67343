package io.rong.imlib.model;

import java.util.Locale;

/**
 * Stand-in for the RongCloud conversation model: a conversation's kind, target and title; the
 * kinds are named in lower case in the conversation URIs.
 */
public class Conversation {

    public enum ConversationType {
        PRIVATE, DISCUSSION, GROUP;

        public String getName() {
            return name().toLowerCase(Locale.ROOT);
        }
    }

    private ConversationType conversationType;
    private String targetId;
    private String conversationTitle;

    public static Conversation obtain(ConversationType type, String targetId, String title) {
        Conversation conversation = new Conversation();
        conversation.conversationType = type;
        conversation.targetId = targetId;
        conversation.conversationTitle = title;
        return conversation;
    }

    public ConversationType getConversationType() {
        return conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getConversationTitle() {
        return conversationTitle;
    }
}
