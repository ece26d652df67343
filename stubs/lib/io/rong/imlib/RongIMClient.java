package io.rong.imlib;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the RongCloud IM client (an IM service that cannot be had here): a plain
 * in-memory IM service in this process. It keeps the connected user's groups, the discussions made
 * (their creator one of their members) and each conversation's messages; callbacks come on the
 * main thread.
 */
public class RongIMClient {

    private static final RongIMClient CLIENT = new RongIMClient();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Map<String, String> groups = new LinkedHashMap<>();
    private final Map<String, List<String>> discussions = new LinkedHashMap<>();
    private final Map<String, String> discussionNames = new LinkedHashMap<>();
    private final Map<String, List<Message>> messages = new HashMap<>();

    public enum ErrorCode {
        RC_CONN_USER_OR_PASSWD_ERROR, NOT_IN_DISCUSSION
    }

    public static abstract class ConnectCallback {
        public abstract void onTokenIncorrect();

        public abstract void onSuccess(String userId);

        public abstract void onError(ErrorCode errorCode);
    }

    public static abstract class OperationCallback {
        public abstract void onSuccess();

        public abstract void onError(ErrorCode errorCode);
    }

    public static abstract class CreateDiscussionCallback {
        public abstract void onSuccess(String discussionId);

        public abstract void onError(ErrorCode errorCode);
    }

    public static RongIMClient getInstance() {
        return CLIENT;
    }

    /**
     * Group changes stay in this process's memory and always report success, unlike RongCloud,
     * where they go to its server and can fail.
     */
    public void joinGroup(String groupId, String groupName, OperationCallback callback) {
        groups.put(groupId, groupName);
        succeed(callback);
    }

    /**
     * The user's groups become exactly these.
     */
    public void syncGroup(List<Group> groupList, OperationCallback callback) {
        groups.clear();
        for (Group group : groupList) {
            groups.put(group.getId(), group.getName());
        }
        succeed(callback);
    }

    public void createDiscussion(String name, List<String> userIds, final CreateDiscussionCallback callback) {
        // Discussion ids are made here from the count, as discussion1, discussion2 and so on,
        // unlike RongCloud, whose server assigns them.
        final String id = "discussion" + (discussions.size() + 1);
        List<String> members = new ArrayList<>();
        members.add(RongIM.getInstance().getCurrentUserId());
        members.addAll(userIds);
        discussions.put(id, members);
        discussionNames.put(id, name);
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(id);
            }
        });
    }

    public void addMemberToDiscussion(String discussionId, List<String> userIds, final OperationCallback callback) {
        final List<String> members = discussions.get(discussionId);
        if (members == null) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    callback.onError(ErrorCode.NOT_IN_DISCUSSION);
                }
            });
            return;
        }
        for (String userId : userIds) {
            if (!members.contains(userId)) members.add(userId);
        }
        succeed(callback);
    }

    /**
     * The members of a discussion, null for an unknown one.
     */
    public List<String> getDiscussionMembers(String discussionId) {
        return discussions.get(discussionId);
    }

    /**
     * The groups joined, then the discussions the connected user is in.
     */
    public List<Conversation> getConversationList() {
        List<Conversation> list = new ArrayList<>();
        for (Map.Entry<String, String> group : groups.entrySet()) {
            list.add(Conversation.obtain(Conversation.ConversationType.GROUP, group.getKey(), group.getValue()));
        }
        for (Map.Entry<String, String> discussion : discussionNames.entrySet()) {
            if (discussions.get(discussion.getKey()).contains(RongIM.getInstance().getCurrentUserId())) {
                list.add(Conversation.obtain(Conversation.ConversationType.DISCUSSION, discussion.getKey(), discussion.getValue()));
            }
        }
        return list;
    }

    /**
     * The connected user sends a text, or a place as a location message, to a conversation.
     */
    public void sendMessage(Conversation.ConversationType type, String targetId, String text, Location location) {
        // The message is only added to this process's memory and no callback is made, unlike
        // RongCloud, which sends it through its server to the conversation's other members.
        getMessages(type, targetId).add(new Message(RongIM.getInstance().getCurrentUserId(), text, location));
    }

    /**
     * A conversation's messages, oldest first.
     */
    public List<Message> getMessages(Conversation.ConversationType type, String targetId) {
        String key = type.getName() + "/" + targetId;
        if (!messages.containsKey(key)) {
            messages.put(key, new ArrayList<Message>());
        }
        return messages.get(key);
    }

    private static void succeed(final OperationCallback callback) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess();
            }
        });
    }
}
