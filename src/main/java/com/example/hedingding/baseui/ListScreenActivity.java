package com.example.hedingding.baseui;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.example.hedingding.R;
import com.example.hedingding.adapters.WjxRecyclerViewHolder;
import com.example.hedingding.databean.BaseBean;
import com.example.hedingding.databean.StudentBean;
import com.example.hedingding.httputil.OKHttpUtils;
import com.example.hedingding.interfaces.BaseCallBack;
import com.example.hedingding.util.Globals;
import com.example.hedingding.util.ToastUtil;
import com.google.gson.Gson;

import okhttp3.Call;
import okhttp3.Response;

/**
 * A screen that lists what one request answers: its title, the list (activity_list) and the back
 * action; bindDataToView asks for the list.
 */
public abstract class ListScreenActivity extends ImageAndTextBaseActivity {

    protected RecyclerView recyclerView;

    protected abstract String getScreenTitle();

    @Override
    public int getLayoutID() {
        return R.layout.activity_list;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initToolBar() {
        setToolBarTitle(getScreenTitle());
        setRightLayoutVisibility(View.GONE);
    }

    @Override
    public void initView() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
    }

    @Override
    public void initListener() {
    }

    @Override
    public void onLeftAction(View view) {
        finish();
    }

    /**
     * Whether the answer came with state 200; if not, the failure (its state_msg when it has one).
     */
    protected boolean answered(BaseBean bean, String message) {
        if (bean == null || bean.getState() != Globals.SUCESSCODE) {
            failure(bean == null ? message : bean.getState_msg());
            return false;
        }
        dismissProgressDialog();
        return true;
    }

    /**
     * The request ended without a list.
     */
    protected void failure(String message) {
        dismissProgressDialog();
        ToastUtil.toastString(message);
    }

    /**
     * The child in "studentBean"; null, after a toast, when there is none.
     */
    protected StudentBean student() {
        StudentBean studentBean = (StudentBean) getIntent().getSerializableExtra("studentBean");
        if (studentBean == null) {
            ToastUtil.toastString("未获取到学生信息");
        }
        return studentBean;
    }

    /**
     * Asks url for an answer of beanType: one of state 200 goes to showAnswer, any other
     * shows its state_msg, a failed request message.
     */
    protected void request(String url, final Class<? extends BaseBean> beanType, final String message) {
        showProgressDialog();
        OKHttpUtils.getInstance().doGetOnMain(url, false, new BaseCallBack<String>() {
            @Override
            public void onSuccess(Call call, String text) {
                BaseBean bean = new Gson().fromJson(text, beanType);
                if (answered(bean, message)) {
                    showAnswer(bean);
                }
            }

            @Override
            public void onError(Call call, Response response) {
                failure(message);
            }

            @Override
            public void onFailure(Call call, Exception e) {
                failure(message);
            }
        });
    }

    protected void showAnswer(BaseBean answer) {
    }

    /**
     * Fills a row of item_notice.
     */
    protected static void showRow(WjxRecyclerViewHolder holder, String title, String content, String time) {
        holder.setViewText(R.id.noticeTitle, title);
        holder.setViewText(R.id.noticeContent, content);
        holder.setViewText(R.id.noticeTime, time);
    }
}
