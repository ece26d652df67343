package com.example.hedingding.ui;

import android.widget.TextView;

import com.example.hedingding.R;
import com.example.hedingding.adapters.WjxRecyclerAdapter;
import com.example.hedingding.adapters.WjxRecyclerViewHolder;
import com.example.hedingding.baseui.ListScreenActivity;
import com.example.hedingding.databean.StudentBean;
import com.example.hedingding.databean.SyllabusBean;
import com.example.hedingding.httputil.OKHttpUtils;
import com.example.hedingding.interfaces.BaseCallBack;
import com.example.hedingding.util.UrlUtil;

import okhttp3.Call;
import okhttp3.Response;

/**
 * The timetable of a class, a row for each day and period: the class of the child in
 * "studentBean", or the one a teacher picked ("classID").
 */
public class StuSyllabusActivity extends ListScreenActivity {

    private String classID;

    @Override
    protected String getScreenTitle() {
        return "课程表";
    }

    @Override
    public void initData() {
        StudentBean studentBean = (StudentBean) getIntent().getSerializableExtra("studentBean");
        classID = studentBean != null ? studentBean.getClassid() : getIntent().getStringExtra("classID");
    }

    @Override
    public void bindDataToView() {
        showProgressDialog();
        OKHttpUtils.getInstance().doGetOnMain(UrlUtil.getSyllabusUrl(classID), false, new BaseCallBack<SyllabusBean>() {
            @Override
            public void onSuccess(Call call, SyllabusBean bean) {
                if (answered(bean, "获取课程表失败")) {
                    recyclerView.setAdapter(new WjxRecyclerAdapter<SyllabusBean.Lesson>(bean.getData(), mContext, R.layout.dialog_list_item) {
                        @Override
                        public void bindData2View(WjxRecyclerViewHolder holder, SyllabusBean.Lesson lesson, int position) {
                            ((TextView) holder.itemView).setText(lesson.toString());
                        }
                    });
                }
            }

            @Override
            public void onError(Call call, Response response) {
                failure("获取课程表失败");
            }

            @Override
            public void onFailure(Call call, Exception e) {
                failure("获取课程表失败");
            }
        });
    }
}
