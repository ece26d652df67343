package io.rong.imlib;

import android.os.Handler;
import android.os.Looper;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the RongCloud IM client (an IM service that cannot be had here): a plain
 * in-memory IM service in this process. It keeps the groups joined and the discussions made;
 * callbacks come on the main thread.
 */
public class RongIMClient {

    private static final RongIMClient CLIENT = new RongIMClient();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Map<String, String> groups = new LinkedHashMap<>();
    private final Map<String, List<String>> discussions = new LinkedHashMap<>();
    private final Map<String, String> discussionNames = new LinkedHashMap<>();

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
        final String id = "discussion" + (discussions.size() + 1);
        discussions.put(id, new ArrayList<>(userIds));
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
     * The groups joined, then the discussions made.
     */
    public List<Conversation> getConversationList() {
        List<Conversation> list = new ArrayList<>();
        for (Map.Entry<String, String> group : groups.entrySet()) {
            list.add(Conversation.obtain(Conversation.ConversationType.GROUP, group.getKey(), group.getValue()));
        }
        for (Map.Entry<String, String> discussion : discussionNames.entrySet()) {
            list.add(Conversation.obtain(Conversation.ConversationType.DISCUSSION, discussion.getKey(), discussion.getValue()));
        }
        return list;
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
