/*
 * Hosts a conversation screen whose title, target and conversation type come from the launch
 * intent's data URI. The toolbar's right image opens a conversation settings screen addressed by a
 * URI built from those values. A static reference to the live instance lets other screens close
 * it.
 */
package com.example.hedingding.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.example.hedingding.R;
import com.example.hedingding.baseui.ImageAndImageBaseActivity;

import io.rong.imlib.model.Conversation;

import java.util.Locale;

public class RCConversationActivity extends ImageAndImageBaseActivity {

    /**
     * Set in initData so other screens can finish this one, as the discussion member picker does
     * after adding members.
     */
    public static RCConversationActivity rcConversationActivity_instace = null;

    private String title;

    private String targetId;
    private Conversation.ConversationType mConversationType;


    @Override
    public int getLayoutID() {
        return R.layout.rc_conversation;
    }

    @Override
    public void initData() {
        rcConversationActivity_instace = this;
    }

    @Override
    public void initToolBar() {
        // Requires the activity to be launched with a data URI; the title is its "title" query
        // parameter.
        title = getIntent().getData().getQueryParameter("title");
        setToolBarTitle(title);
    }

    @Override
    public void initView() {

    }

    @Override
    public void bindDataToView() {

    }

    @Override
    public void initListener() {

    }

    @Override
    public void onRightAction(View v) {
        try {
            Intent intent = getIntent();
            targetId = intent.getData().getQueryParameter("targetId");
            if (targetId == null) {
                Toast.makeText(RCConversationActivity.this, "未找到此用户", Toast.LENGTH_LONG).show();
            } else {
                //从 URI 的最后一段获取会话类型
                mConversationType = Conversation.ConversationType.valueOf(intent.getData().getLastPathSegment().toUpperCase(Locale.ROOT));

                Uri uri = Uri.parse("demo://" + getApplicationInfo().packageName).buildUpon()
                        .appendPath("conversationSetting")
                        .appendPath(mConversationType.getName())
                        .appendQueryParameter("targetId", targetId).build();

                Intent settingIntent = new Intent(Intent.ACTION_VIEW);
                settingIntent.putExtra("title", title);
                settingIntent.putExtra("mConversationType", mConversationType);
                settingIntent.setData(uri);
                startActivity(settingIntent);

            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void changeRightContent(View rightView) {
        ImageView dv = (ImageView) rightView;
        dv.setImageResource(R.mipmap.de_conversation_info);

    }

    @Override
    public void onLeftAction(View v) {
        finish();
    }
}
