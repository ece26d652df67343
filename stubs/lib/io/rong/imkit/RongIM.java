package io.rong.imkit;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;


/**
 * Stand-in for the RongCloud IM kit (an IM service that cannot be had here). A token names its
 * user before its first "|", as the school server issues it; any other token is incorrect. Chats
 * open the app's own screens through VIEW intents on rong://package/conversation/type?targetId=&title=,
 * which the manifest declares, and the conversation list on rong://package/conversationlist.
 */
public class RongIM {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final RongIM RONG_IM = new RongIM();
    private static String currentUserId;
    private static UserInfoProvider userInfoProvider;
    private static GroupInfoProvider groupInfoProvider;
    private static LocationProvider locationProvider;

    public interface UserInfoProvider {
        UserInfo getUserInfo(String userId);
    }

    public interface GroupInfoProvider {
        Group getGroupInfo(String groupId);
    }

    public interface LocationProvider {
        void onStartLocation(Context context, LocationCallback locationCallback);

        interface LocationCallback {
            void onSuccess(Location location);

            void onFailure(String message);
        }
    }

    public static RongIM getInstance() {
        return RONG_IM;
    }

    /**
     * The service's set-up at application start: no user is connected and no provider is set
     * until the app sets them.
     */
    public static void init(Context context) {
        currentUserId = null;
        userInfoProvider = null;
        groupInfoProvider = null;
        locationProvider = null;
    }

    public static void connect(final String token, final RongIMClient.ConnectCallback callback) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                int end = token == null ? -1 : token.indexOf('|');
                if (end <= 0) {
                    callback.onTokenIncorrect();
                    return;
                }
                currentUserId = token.substring(0, end);
                callback.onSuccess(currentUserId);
            }
        });
    }

    public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
        userInfoProvider = provider;
    }

    public static void setGroupInfoProvider(GroupInfoProvider provider, boolean isCacheGroupInfo) {
        groupInfoProvider = provider;
    }

    public static void setLocationProvider(LocationProvider provider) {
        locationProvider = provider;
    }

    /**
     * What a chat's location request asks.
     */
    public static LocationProvider getLocationProvider() {
        return locationProvider;
    }

    public String getCurrentUserId() {
        return currentUserId;
    }

    /**
     * A user's info as the kit shows it: the app's provider's answer.
     */
    public UserInfo getUserInfo(String userId) {
        return userInfoProvider == null ? null : userInfoProvider.getUserInfo(userId);
    }

    public Group getGroupInfo(String groupId) {
        return groupInfoProvider == null ? null : groupInfoProvider.getGroupInfo(groupId);
    }

    /**
     * The stand-in asks the providers each time, so it keeps no cache to refresh.
     */
    public void refreshUserInfoCache(UserInfo userInfo) {
    }

    public void refreshGroupInfoCache(Group group) {
    }

    public RongIMClient getRongIMClient() {
        return RongIMClient.getInstance();
    }

    public void startDiscussionChat(Context context, String targetId, String title) {
        startConversation(context, Conversation.ConversationType.DISCUSSION, targetId, title);
    }

    /**
     * Opens rong://package/conversationlist, which the manifest routes to the list screen.
     */
    public void startConversationList(Context context) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("rong://" + context.getApplicationInfo().packageName + "/conversationlist")));
    }

    public void startConversation(Context context, Conversation.ConversationType type, String targetId, String title) {
        Uri uri = Uri.parse("rong://" + context.getApplicationInfo().packageName).buildUpon()
                .appendPath("conversation").appendPath(type.getName())
                .appendQueryParameter("targetId", targetId).appendQueryParameter("title", title).build();
        context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }
}
