/*
 * Bridges the notice screen and NoticeModelImp. It collects title and content from the view, keeps
 * picked picture paths in a list, and passes both to the model with the user id as teacherid. The
 * model reports back through the listener methods here. A successful send resets the pictures,
 * clears the form and reloads the sent list. Gallery picks arrive through handlerActivityResult,
 * which the activity has to forward.
 */
package com.example.hedingding.mvp.presenter;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.example.hedingding.R;
import com.example.hedingding.WjxApp;
import com.example.hedingding.adapters.WjxRecyclerAdapter;
import com.example.hedingding.adapters.WjxRecyclerViewHolder;
import com.example.hedingding.baseui.BaseActivity;
import com.example.hedingding.databean.TeacherNotice;
import com.example.hedingding.mvp.contract.NoticeContract;
import com.example.hedingding.mvp.model.modelImp.NoticeModelImp;
import com.example.hedingding.util.Globals;
import com.example.hedingding.util.PhotoUtils;
import com.example.hedingding.util.ToastUtil;
import com.example.hedingding.util.UrlUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * A teacher's notice: title, content and the pictures picked from the gallery go to the model,
 * which uploads the pictures after the notice; then the list of the teacher's sent notices.
 */
public class NoticePresenterImp implements NoticeContract.NoticePresenter, NoticeContract.GetAndSendNoticeListener {

    private BaseActivity mBaseActivity;
    private NoticeContract.NoticeView mNoticeView;
    private NoticeModelImp noticeModelImp;
    /**
     * Paths picked since the last successful send. A failed send keeps them, so a retry sends them
     * again.
     */
    private ArrayList<String> pictures = new ArrayList<>();

    public NoticePresenterImp(BaseActivity baseActivity) {
        mBaseActivity = baseActivity;
        mNoticeView = (NoticeContract.NoticeView) baseActivity;
        mNoticeView.setPresenter(this);
        noticeModelImp = new NoticeModelImp(this);
    }

    @Override
    public void sendNotice() {
        // The params map is rebuilt on every send from the view's current title and content.
        Map<String, String> params = new HashMap<>();
        params.put("teacherid", WjxApp.getWjxApp().getUserID());
        params.put("title", mNoticeView.getNoticeTitle());
        params.put("content", mNoticeView.getNoticeContent());
        // Closed by successSendNotice or by failureSendNotice.
        mNoticeView.showLoading();
        noticeModelImp.sendNotice(UrlUtil.getSendNoticeUrl(), params, pictures);
    }

    @Override
    public void getSentNotice() {
        noticeModelImp.getAlreadySendNotice(UrlUtil.getSentNoticeUrl(WjxApp.getWjxApp().getUserID()));
    }

    @Override
    public void pickPicture() {
        // The chosen image comes back to handlerActivityResult under the FORLOCALPIC request code.
        mBaseActivity.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), Globals.RequestCode.FORLOCALPIC);
    }

    @Override
    public void handlerActivityResult(int requestCode, int resultCode, Intent data) {
        // Results with another request code, a cancelled pick or no data are ignored silently.
        if (data != null && requestCode == Globals.RequestCode.FORLOCALPIC && resultCode == Activity.RESULT_OK) {
            String photoPath = PhotoUtils.getPicAddress(data.getData(), mBaseActivity);
            // An empty path stops here, and nothing is added to the list.
            if (TextUtils.isEmpty(photoPath)) {
                ToastUtil.toastString("获取照片失败");
                return;
            }
            pictures.add(photoPath);
            // Example: after three successful picks the list size is 3, and the view shows 3 as
            // the count.
            mNoticeView.showPictureCount(pictures.size());
        }
    }

    @Override
    public void successSendNotice() {
        // A new list instead of clear(), so the list already handed to the model keeps its
        // contents.
        pictures = new ArrayList<>();
        mNoticeView.disLoading();
        mNoticeView.clearNotice();
        ToastUtil.toastString("发送成功");
        // The sent list is reloaded so the new notice appears.
        getSentNotice();
    }

    @Override
    public void failureSendNotice(String message) {
        mNoticeView.disLoading();
        ToastUtil.toastString(message);
    }

    @Override
    public void successGetSendNotice(TeacherNotice teacherNotice) {
        // A new adapter on every load binds each notice's title, content and create time.
        mNoticeView.setAdapter(new WjxRecyclerAdapter<TeacherNotice.NoticeBean>(teacherNotice.getData(), mBaseActivity, R.layout.item_notice) {
            @Override
            public void bindData2View(WjxRecyclerViewHolder holder, TeacherNotice.NoticeBean notice, int position) {
                holder.setViewText(R.id.noticeTitle, notice.getTitle());
                holder.setViewText(R.id.noticeContent, notice.getContent());
                holder.setViewText(R.id.noticeTime, notice.getCreate());
            }
        });
    }

    @Override
    public void failureGetSendNotice(String message) {
        // A failed fetch only shows a toast, and no adapter is set.
        ToastUtil.toastString(message);
    }

    @Override
    public void onDestroy() {
    }
}
