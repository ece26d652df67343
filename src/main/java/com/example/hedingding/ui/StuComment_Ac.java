/*
 * Shows the comments teachers wrote about one student, fetched from the server by the student's
 * ID. initData reads the StudentBean from the intent. bindDataToView then clears the student's
 * stored comment mark, shows the progress dialog and starts the request. On success the callback
 * builds a new adapter and sets it on the recycler view from ListScreenActivity; a tap opens the
 * detail screen for that comment. answered and failure come from the base class and decide how a
 * bad answer is reported.
 */
package com.example.hedingding.ui;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.example.hedingding.R;
import com.example.hedingding.adapters.WjxRecyclerAdapter;
import com.example.hedingding.adapters.WjxRecyclerViewHolder;
import com.example.hedingding.baseui.ListScreenActivity;
import com.example.hedingding.databean.StuComment_bean;
import com.example.hedingding.databean.StudentBean;
import com.example.hedingding.httputil.OKHttpUtils;
import com.example.hedingding.interfaces.BaseCallBack;
import com.example.hedingding.util.ToastUtil;
import com.example.hedingding.util.UrlUtil;

import okhttp3.Call;
import okhttp3.Response;

/**
 * A child's comments from the teachers; a tap shows one comment. Opening it clears the child's
 * comment mark.
 */
public class StuComment_Ac extends ListScreenActivity {

    /**
     * Read once from the "studentBean" extra. If it is null, bindDataToView shows a toast and
     * makes no request.
     */
    private StudentBean studentBean;

    @Override
    protected String getScreenTitle() {
        return getString(R.string.home1_student_commnet);
    }

    @Override
    public void initData() {
        studentBean = (StudentBean) getIntent().getSerializableExtra("studentBean");
    }

    @Override
    public void bindDataToView() {
        if (studentBean == null) {
            ToastUtil.toastString("未获取到学生信息");
            return;
        }
        // The preferences file is named by the student's ID, so each child keeps its own mark.
        // Storing 0 under "comment_notif_mark" clears it, and commit writes it synchronously
        // before the request starts.
        getSharedPreferences(studentBean.getId(), Context.MODE_PRIVATE).edit().putInt("comment_notif_mark", 0).commit();
        showProgressDialog();
        OKHttpUtils.getInstance().doGetOnMain(UrlUtil.getStuCommentUrl(studentBean.getId()), false, new BaseCallBack<StuComment_bean>() {
            @Override
            public void onSuccess(Call call, StuComment_bean bean) {
                // answered is given the message to show when the answer is unusable; on false
                // nothing more happens here.
                if (!answered(bean, "获取点评信息失败")) {
                    return;
                }
                // Each comment fills the shared notice row with the sender as title, then the
                // content, then the creation time.
                WjxRecyclerAdapter<StuComment_bean.StuComment> adapter = new WjxRecyclerAdapter<StuComment_bean.StuComment>(bean.getData(), mContext, R.layout.item_notice) {
                    @Override
                    public void bindData2View(WjxRecyclerViewHolder holder, StuComment_bean.StuComment comment, int position) {
                        holder.setViewText(R.id.noticeTitle, comment.getSenduser());
                        holder.setViewText(R.id.noticeContent, comment.getContent());
                        holder.setViewText(R.id.noticeTime, comment.getCreate());
                    }
                };
                adapter.setItemClickListener(new WjxRecyclerAdapter.OnItemClickListener<StuComment_bean.StuComment>() {
                    @Override
                    public void onItemClick(RecyclerView.ViewHolder holder, int position, StuComment_bean.StuComment comment) {
                        // The tapped comment bean goes to StuCommentDetails_Ac under the key
                        // "StuCommentBean".
                        startActivity(new Intent(mContext, StuCommentDetails_Ac.class).putExtra("StuCommentBean", comment));
                    }
                });
                recyclerView.setAdapter(adapter);
            }

            @Override
            public void onError(Call call, Response response) {
                // An HTTP error and a network failure both take the same failure path with the
                // same message.
                failure("获取点评信息失败");
            }

            @Override
            public void onFailure(Call call, Exception e) {
                failure("获取点评信息失败");
            }
        });
    }
}
