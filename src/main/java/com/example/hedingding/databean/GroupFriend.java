/*
 * Bundles a group id, its member list, a name and a picture for one IM group; each getter returns
 * what the constructor was given.
 */
package com.example.hedingding.databean;

import java.util.ArrayList;

/**
 * One class circle as an IM group: its id, members, name and picture.
 */
public class GroupFriend {
    private String groupId;
    private ArrayList<FriendsBean> friends;
    private String groupName;
    private String portrait;

    public GroupFriend(String groupId, ArrayList<FriendsBean> friends, String groupName, String portrait) {
        this.groupId = groupId;
        // The list is kept as passed, so the caller and getFriends share one list.
        this.friends = friends;
        this.groupName = groupName;
        this.portrait = portrait;
    }

    public String getGroupId() {
        return groupId;
    }

    public ArrayList<FriendsBean> getFriends() {
        return friends;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getPortrait() {
        return portrait;
    }
}
