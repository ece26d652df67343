/*
 * Fetches the school's notices for the logged-in user and lists them. The user and school IDs come
 * from the WjxApp singleton. The request goes straight through OKHttpUtils rather than the base
 * class's request helper, so this screen checks the answer's state itself. Success closes the
 * dialog and sets a new adapter. A null answer, a non-"200" state, an HTTP error or a network
 * failure all go to failure with one message.
 */
package com.example.hedingding.ui;

import android.text.TextUtils;

import com.example.hedingding.R;
import com.example.hedingding.WjxApp;
import com.example.hedingding.adapters.WjxRecyclerAdapter;
import com.example.hedingding.adapters.WjxRecyclerViewHolder;
import com.example.hedingding.baseui.ListScreenActivity;
import com.example.hedingding.databean.NoticeAll;
import com.example.hedingding.httputil.OKHttpUtils;
import com.example.hedingding.interfaces.BaseCallBack;
import com.example.hedingding.util.UrlUtil;

import okhttp3.Call;
import okhttp3.Response;

/**
 * A parent's notice history: the notices of the main screen's ticker, newest first.
 */
public class StuNoticeActivity extends ListScreenActivity {

    @Override
    protected String getScreenTitle() {
        return "通知公告";
    }

    @Override
    public void bindDataToView() {
        WjxApp app = WjxApp.getWjxApp();
        showProgressDialog();
        OKHttpUtils.getInstance().doGetOnMain(UrlUtil.getNoticeUrl(app.getUserID(), app.getSchoolID(), "0"), false, new BaseCallBack<NoticeAll>() {
            @Override
            public void onSuccess(Call call, NoticeAll data) {
                // The state is a string here, so it is compared with TextUtils.equals. That
                // returns false for a null state, so a missing state counts as a failure.
                if (data == null || !TextUtils.equals("200", data.getState())) {
                    failure("获取通知公告失败");
                    return;
                }
                // The dialog is closed explicitly only on this success path before binding.
                dismissProgressDialog();
                recyclerView.setAdapter(new WjxRecyclerAdapter<NoticeAll.DataBean>(data.getData(), mContext, R.layout.item_notice) {
                    @Override
                    public void bindData2View(WjxRecyclerViewHolder holder, NoticeAll.DataBean notice, int position) {
                        // Uses the same notice row layout as the comment and homework screens:
                        // title, content, creation time.
                        holder.setViewText(R.id.noticeTitle, notice.getTitle());
                        holder.setViewText(R.id.noticeContent, notice.getContent());
                        holder.setViewText(R.id.noticeTime, notice.getCreate());
                    }
                });
            }

            @Override
            public void onError(Call call, Response response) {
                failure("获取通知公告失败");
            }

            @Override
            public void onFailure(Call call, Exception e) {
                failure("获取通知公告失败");
            }
        });
    }
}
