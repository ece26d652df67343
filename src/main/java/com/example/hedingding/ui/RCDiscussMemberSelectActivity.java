/*
 * Lets the user tick friends from the "friends" extra, then either adds them to an existing
 * discussion or creates a new one. The map hs holds each row's checked state by position and is
 * shared with the list adapter. Row taps flip entries in it, and the right toolbar action reads it
 * to collect the chosen friends, whose mobile numbers serve as user ids in the IM calls. When
 * adding succeeds, the discussion chat opens and the conversation and settings screens close along
 * with this one.
 */
package com.example.hedingding.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.example.hedingding.R;
import com.example.hedingding.adapters.RCDiscussSelectAdapter;
import com.example.hedingding.baseui.ImageAndTextBaseActivity;
import com.example.hedingding.databean.FriendsBean;
import com.example.hedingding.widgets.LoadingDialog;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RCDiscussMemberSelectActivity extends ImageAndTextBaseActivity implements AdapterView.OnItemClickListener {

    private ListView lv;

    private RCDiscussSelectAdapter adapter;

    /**
     * Maps position to checked flag; the adapter receives the same map, so changes made here show
     * after notifyDataSetChanged.
     */
    private HashMap<Integer, Boolean> hs;

    private ArrayList<FriendsBean> list;

    private ArrayList<FriendsBean> selectedList;

    private String mTargetId, title;

    private LoadingDialog mLoadingDialog = null;

    /**
     * From the "isAdd" extra: true adds members to discussion mTargetId, false creates a new
     * discussion.
     */
    private boolean isAdd = false;

    @Override
    public int getLayoutID() {
        return R.layout.rc_disucss_member_select;
    }

    @Override
    public void initToolBar() {
        setToolBarTitle("选择讨论成员");
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        list = intent.getParcelableArrayListExtra("friends");
        isAdd = intent.getBooleanExtra("isAdd", false);
        mTargetId = intent.getStringExtra("targetId");
        title = intent.getStringExtra("title");
        selectedList = new ArrayList<>();
        hs = new HashMap<>();
        adapter = new RCDiscussSelectAdapter(RCDiscussMemberSelectActivity.this, R.layout.rc_list_item_discuss_select_list, list, hs);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            CheckBox checkBox = (CheckBox) view.findViewById(R.id.select_list_checkbox);
            // Expects hs to hold an entry for this position already; if it is missing, unboxing
            // throws and the catch leaves the tap without effect.
            boolean isChecked = hs.get(position);
            checkBox.setChecked(!isChecked);
            // The visible checkbox and the shared map are both updated, then the adapter redraws
            // from the map.
            hs.put(position, !isChecked);
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initView() {
        lv = (ListView) findViewById(R.id.member_select_list_lv);
    }

    @Override
    public void bindDataToView() {
        lv.setAdapter(adapter);
    }

    @Override
    public void initListener() {
        lv.setOnItemClickListener(this);
    }

    @Override
    public void changeRightContent(View rightView) {
        TextView tv = (TextView) rightView;
        tv.setText("完成");
    }

    @Override
    public void onRightAction(View v) {
        try {
            // Rebuilt on every tap of the right action, so earlier taps leave nothing behind;
            // order follows HashMap iteration, not list order.
            selectedList.clear();
            for (Map.Entry<Integer, Boolean> entry : hs.entrySet()) {
                int position = entry.getKey();
                if (entry.getValue()) {
                    selectedList.add(list.get(position));
                }
            }
            // With nothing selected the action does nothing and the screen stays open.
            if (selectedList.size() > 0) {
                List<String> userList = new ArrayList<>();
                for (int i = 0; i < selectedList.size(); i++) {
                    userList.add(selectedList.get(i).getMobile());
                }

                if (isAdd) {
                    // Adding needs a discussion id; without one nothing happens.
                    if (!TextUtils.isEmpty(mTargetId)) {
                        RongIM.getInstance().getRongIMClient().addMemberToDiscussion(mTargetId, userList, new RongIMClient.OperationCallback() {

                            @Override
                            public void onSuccess() {
                                if (mLoadingDialog != null) {
                                    mLoadingDialog.dismiss();
                                }

                                RongIM.getInstance().startDiscussionChat(RCDiscussMemberSelectActivity.this, mTargetId, title);

                                // Closes the conversation and settings screens through their
                                // static references before closing this one.
                                RCConversationActivity.rcConversationActivity_instace.finish();
                                ConversationSettingActivity.conversationSettingActivity_Instace.finish();
                                finish();
                            }


                            @Override
                            public void onError(RongIMClient.ErrorCode e) {

                            }
                        });
                    }
                } else {
                    // A new discussion gets a fixed name; its id comes from the callback and is
                    // used to open the chat.
                    RongIMClient.getInstance().createDiscussion("讨论组", userList, new RongIMClient.CreateDiscussionCallback() {

                        @Override
                        public void onSuccess(String targetId) {
                            RongIM.getInstance().startDiscussionChat(RCDiscussMemberSelectActivity.this, targetId, "讨论组");
                            finish();
                        }

                        @Override
                        public void onError(RongIMClient.ErrorCode e) {

                        }
                    });
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLeftAction(View v) {
        finish();
    }
}
