/*
 * Supplies the RongIM chat kit with group and user details drawn from the circles that WjxApp
 * holds, and opens the map screen when a location is requested. init creates one shared instance
 * on the first call. Both the constructor and later init calls load the circles and run
 * initDefaultListener, which registers this object as user and group provider, then joins and
 * syncs each circle as a chat group. The lookup callbacks scan that same group_Friends list, so it
 * must be loaded before RongIM asks for names.
 */
package com.example.hedingding.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.example.hedingding.WjxApp;
import com.example.hedingding.databean.FriendsBean;
import com.example.hedingding.databean.GroupFriend;
import com.example.hedingding.ui.BaiDuMapActivity;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 融云事件
 */
public final class RongCloudEvent implements RongIM.UserInfoProvider, RongIM.GroupInfoProvider, RongIM.LocationProvider {

    /**
     * Process-wide instance, set by init and read by getInstance; null until init runs.
     */
    private static RongCloudEvent mRongCloudInstance;
    /**
     * Circles of the signed-in account, each carrying its own friend list; both provider lookups
     * scan it linearly.
     */
    private List<GroupFriend> group_Friends;

    /**
     * 初始化 融云.
     */
    public static void init(WjxApp wjxApp) {

        // Double-checked creation; the first call returns right after constructing, because the
        // constructor has already loaded the list and registered the providers.
        if (mRongCloudInstance == null) {
            synchronized (RongCloudEvent.class) {
                if (mRongCloudInstance == null) {
                    mRongCloudInstance = new RongCloudEvent(wjxApp);
                    return;
                }
            }
        }
        // A later sign-in's circles replace the first one's.
        mRongCloudInstance.group_Friends = wjxApp.getGroupFriends();
        mRongCloudInstance.initDefaultListener();
    }

    private RongCloudEvent(WjxApp wjxApp) {

        group_Friends = wjxApp.getGroupFriends();
        initDefaultListener();
    }

    /**
     * RongIM.setUserInfoProvider RongIM.setGroupInfoProvider
     * 并同步群组
     */
    public void initDefaultListener() {
        try {
            // The true flag asks RongIM to cache the returned info, so these lookups are not
            // repeated for every message.
            RongIM.setUserInfoProvider(this, true);
            RongIM.setGroupInfoProvider(this, true);
            syncGroup();// 加载群组
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds one Group per circle and joins each on the server, then syncs the whole list in one
     * call; both callbacks ignore the outcome. A null list skips everything, while an empty list
     * syncs an empty group set.
     */
    private void syncGroup() {

        try {
            List<Group> groups = new ArrayList<>();
            if (group_Friends != null) {
                for (int i = 0; i < group_Friends.size(); i++) {
                    GroupFriend groupFriend = group_Friends.get(i);
                    groups.add(new Group(groupFriend.getGroupId(), groupFriend.getGroupName(), Uri.parse(groupFriend.getPortrait())));
                    RongIMClient.getInstance().joinGroup(groupFriend.getGroupId(),groupFriend.getGroupName(), new RongIMClient.OperationCallback() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onError(RongIMClient.ErrorCode errorCode) {

                        }
                    });
                }
                RongIMClient.getInstance().syncGroup(groups, new RongIMClient.OperationCallback() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {

                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static RongCloudEvent getInstance() {
        return mRongCloudInstance;
    }

    public void setOtherListener() {

    }

    @Override
    public Group getGroupInfo(String groupId) {
        try {
            // No matching id, or a null list whose NullPointerException is caught, gives null.
            for (int i = 0; i < group_Friends.size(); i++) {
                GroupFriend groupFriend = group_Friends.get(i);
                if (groupFriend.getGroupId().equals(groupId)) {
                    Group group = new Group(groupId, groupFriend.getGroupName(), Uri.parse(groupFriend.getPortrait()));
                    // Pushing the result into RongIM's cache keeps the shown group name and
                    // portrait in line with the local list.
                    RongIM.getInstance().refreshGroupInfoCache(group);
                    return group;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public UserInfo getUserInfo(String userId) {

        try {
            // User ids are matched against each friend's mobile number; circles are scanned in
            // order and the first match wins, so a friend in several circles takes the name from
            // the earliest one.
            for (int i = 0; i < group_Friends.size(); i++) {
                List<FriendsBean> friends = group_Friends.get(i).getFriends();
                for (int j = 0; j < friends.size(); j++) {
                    FriendsBean friendsBean = friends.get(j);
                    if (userId.equals(friendsBean.getMobile())) {
                        UserInfo userInfo = new UserInfo(userId, friendsBean.getName(), Uri.parse(friendsBean.getPortrait()));
                        RongIM.getInstance().refreshUserInfoCache(userInfo);
                        return userInfo;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    public void onStartLocation(Context context, RongIM.LocationProvider.LocationCallback locationCallback) {
        // The callback is stored in MyContext before BaiDuMapActivity starts, so it stays
        // reachable after this method returns.
        MyContext.getInstance().setLastLocationCallback(locationCallback);
        Intent intent = new Intent(context,BaiDuMapActivity.class);
        context.startActivity(intent);
    }
}
