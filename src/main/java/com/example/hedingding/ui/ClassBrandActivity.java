/*
 * Builds the class brand video URL in initData from the signed-in role, then bindDataToView
 * fetches it and fills the inherited recycler view with one row per video name. A teacher's URL is
 * keyed by the user id and a parent's by the class id of the passed student. Opening the screen
 * also zeroes a notice mark in shared preferences for that user or student. The url field links
 * the two steps: it stays null when neither case applies, and the fetch is then skipped.
 */
package com.example.hedingding.ui;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.example.hedingding.R;
import com.example.hedingding.WjxApp;
import com.example.hedingding.adapters.WjxRecyclerAdapter;
import com.example.hedingding.adapters.WjxRecyclerViewHolder;
import com.example.hedingding.baseui.ListScreenActivity;
import com.example.hedingding.databean.ClassBrandBean;
import com.example.hedingding.databean.StudentBean;
import com.example.hedingding.httputil.OKHttpUtils;
import com.example.hedingding.interfaces.BaseCallBack;
import com.example.hedingding.util.ToastUtil;
import com.example.hedingding.util.UrlUtil;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * The class brand's videos: a teacher's classes', or the class of the child in "studentBean". A
 * tap plays the video.
 */
public class ClassBrandActivity extends ListScreenActivity {

    /**
     * Set once in initData. Null means the user is not a teacher and no student extra came in,
     * which bindDataToView reports instead of requesting.
     */
    private String url;

    @Override
    protected String getScreenTitle() {
        return "班牌管家";
    }

    @Override
    public void initData() {
        StudentBean studentBean = (StudentBean) getIntent().getSerializableExtra("studentBean");
        if (WjxApp.getWjxApp().getIsTeacher() == 1) {
            url = UrlUtil.getClassBrandUrl(1, WjxApp.getWjxApp().getUserID());
            // commit writes the zeroed mark synchronously, before the request starts; the
            // preference file is named after the user id.
            getSharedPreferences(WjxApp.getWjxApp().getUserID(), MODE_PRIVATE).edit().putInt("classbrand_notif_mark", 0).commit();
        } else if (studentBean != null) {
            url = UrlUtil.getClassBrandUrl(0, studentBean.getClassid());
            // For a parent the preference file is named after the child's id, so each child keeps
            // its own mark.
            getSharedPreferences(studentBean.getId(), MODE_PRIVATE).edit().putInt("jz_classbrand_notice_mark", 0).commit();
        }
    }

    @Override
    public void bindDataToView() {
        // Relies on initData having run before bindDataToView.
        if (url == null) {
            ToastUtil.toastString("未获取到学生信息");
            return;
        }
        showProgressDialog();
        OKHttpUtils.getInstance().doGetOnMain(url, false, new BaseCallBack<ClassBrandBean>() {
            @Override
            public void onSuccess(Call call, ClassBrandBean bean) {
                // The videos are shown only when answered accepts the bean; the error and failure
                // callbacks report the same message.
                if (answered(bean, "获取班牌视频失败")) {
                    showVideos(bean.getData());
                }
            }

            @Override
            public void onError(Call call, Response response) {
                failure("获取班牌视频失败");
            }

            @Override
            public void onFailure(Call call, Exception e) {
                failure("获取班牌视频失败");
            }
        });
    }

    private void showVideos(List<ClassBrandBean.Video> videos) {
        // Each row uses dialog_list_item, whose root view is cast to a TextView when binding.
        WjxRecyclerAdapter<ClassBrandBean.Video> adapter = new WjxRecyclerAdapter<ClassBrandBean.Video>(videos, this, R.layout.dialog_list_item) {
            @Override
            public void bindData2View(WjxRecyclerViewHolder holder, ClassBrandBean.Video video, int position) {
                ((TextView) holder.itemView).setText(video.getName());
            }
        };
        adapter.setItemClickListener(new WjxRecyclerAdapter.OnItemClickListener<ClassBrandBean.Video>() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, int position, ClassBrandBean.Video video) {
                // The player gets the video's name and url as extras; mContext is the inherited
                // context.
                startActivity(new Intent(mContext, PlayVideoActivity.class)
                        .putExtra("name", video.getName()).putExtra("url", video.getUrl()));
            }
        });
        recyclerView.setAdapter(adapter);
    }
}
