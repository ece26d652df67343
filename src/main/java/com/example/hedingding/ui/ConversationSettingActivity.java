/*
 * Opened from a chat's settings link, it splits every friend in the app's circles into members and
 * others of the conversation and lists the members by name. For a discussion, membership comes
 * from the IM client's member list for the target. For any other type, a friend is a member when
 * its circle's group id equals the target id. The right action hands one of the two sets, without
 * the current user, to the member picker. It also passes the target id, the title and whether
 * members are being added to an existing discussion.
 */
package com.example.hedingding.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.hedingding.R;
import com.example.hedingding.WjxApp;
import com.example.hedingding.baseui.ImageAndTextBaseActivity;
import com.example.hedingding.databean.FriendsBean;
import com.example.hedingding.databean.GroupFriend;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A chat's settings (demo://package/conversationSetting/type?targetId=, extra "title"): the
 * members of the conversation, from the circles. The right action picks discussion members: a
 * group's members for a new discussion, or the circles' other members to add to a discussion,
 * the current user left out.
 */
public class ConversationSettingActivity extends ImageAndTextBaseActivity {

    /**
     * Read by RCDiscussMemberSelectActivity, which closes this screen after adding members.
     */
    public static ConversationSettingActivity conversationSettingActivity_Instace = null;

    private String targetId;
    /**
     * True when the link's last path segment equals the discussion type's name.
     */
    private boolean isDiscussion;
    // by mobile, the IM service's user id
    private Map<String, FriendsBean> members = new LinkedHashMap<>();
    /**
     * Keyed like members; holds every friend not judged a member in the circle last seen for it.
     */
    private Map<String, FriendsBean> others = new LinkedHashMap<>();
    private ListView listView;

    @Override
    public int getLayoutID() {
        return R.layout.activity_choice_list;
    }

    @Override
    public void initData() {
        // The static reference is set here and never cleared in this class.
        conversationSettingActivity_Instace = this;
        Uri uri = getIntent().getData();
        targetId = uri.getQueryParameter("targetId");
        isDiscussion = Conversation.ConversationType.DISCUSSION.getName().equals(uri.getLastPathSegment());
        // Fetched for every conversation type but read only when isDiscussion is true.
        List<String> discussion = RongIMClient.getInstance().getDiscussionMembers(targetId);
        for (GroupFriend group : WjxApp.getWjxApp().getGroupFriends()) {
            for (FriendsBean friend : group.getFriends()) {
                // Keys are mobiles, so a friend seen again in a later circle replaces its entry in
                // the chosen map and can end up in both maps.
                boolean member = isDiscussion ? discussion.contains(friend.getMobile()) : group.getGroupId().equals(targetId);
                (member ? members : others).put(friend.getMobile(), friend);
            }
        }
    }

    @Override
    public void initToolBar() {
        setToolBarTitle("会话设置");
    }

    @Override
    public void changeRightContent(View rightView) {
        ((TextView) rightView).setText("添加");
    }

    @Override
    public void initView() {
        listView = (ListView) findViewById(R.id.choiceListView);
    }

    @Override
    public void bindDataToView() {
        List<String> names = new ArrayList<>();
        for (FriendsBean friend : members.values()) {
            names.add(friend.getName());
        }
        listView.setAdapter(new ArrayAdapter<>(this, R.layout.dialog_list_item, names));
    }

    @Override
    public void initListener() {
    }

    @Override
    public void onRightAction(View view) {
        // For a discussion the others are offered for adding; for a group, its members seed a new
        // discussion. Copying keeps the field's map whole when the current user is removed.
        Map<String, FriendsBean> friends = new LinkedHashMap<>(isDiscussion ? others : members);
        // Removal only matches because the keys are mobiles, which serve as the IM user ids.
        friends.remove(RongIM.getInstance().getCurrentUserId());
        Intent intent = new Intent(this, RCDiscussMemberSelectActivity.class);
        intent.putParcelableArrayListExtra("friends", new ArrayList<>(friends.values()));
        intent.putExtra("isAdd", isDiscussion);
        intent.putExtra("targetId", targetId);
        intent.putExtra("title", getIntent().getStringExtra("title"));
        startActivity(intent);
    }

    @Override
    public void onLeftAction(View view) {
        finish();
    }
}
