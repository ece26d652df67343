package com.example.hedingding.ui;

import com.example.hedingding.baseui.PlainScreenActivity;

public class ConversationSettingActivity extends PlainScreenActivity {

    /**
     * Read by RCDiscussMemberSelectActivity, which closes this screen after adding members.
     */
    public static ConversationSettingActivity conversationSettingActivity_Instace = null;

    @Override
    protected String getScreenTitle() {
        return "会话设置";
    }

    @Override
    public void initData() {
        conversationSettingActivity_Instace = this;
    }
}
