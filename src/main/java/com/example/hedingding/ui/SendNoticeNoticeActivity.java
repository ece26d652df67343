/*
 * Notice view of an MVP pair: the presenter reads the title and content through the getters, keeps
 * the picked pictures and reports their count. It also supplies the adapter for the list of
 * notices already sent. Picture picking goes out through pickPicture and comes back through
 * onActivityResult, which forwards every result to the presenter. After a send the presenter can
 * call clearNotice to reset the fields and the count.
 */
package com.example.hedingding.ui;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.hedingding.R;
import com.example.hedingding.baseui.ImageAndTextBaseActivity;
import com.example.hedingding.mvp.contract.NoticeContract;
import com.example.hedingding.mvp.presenter.NoticePresenterImp;

/**
 * A teacher writes a notice (the right action sends it) under the list of the notices sent.
 */
public class SendNoticeNoticeActivity extends ImageAndTextBaseActivity implements NoticeContract.NoticeView {

    private NoticeContract.NoticePresenter presenter;
    private EditText titleView, contentView;
    private TextView pictureView;
    private RecyclerView recyclerView;

    @Override
    public int getLayoutID() {
        return R.layout.activity_send_notice;
    }

    @Override
    public void initData() {
        // The instance is kept only through setPresenter, which must have run before
        // bindDataToView loads the sent notices.
        new NoticePresenterImp(this);
    }

    @Override
    public void initToolBar() {
        setToolBarTitle("发送通知");
    }

    @Override
    public void changeRightContent(View view) {
        ((TextView) view).setText("发送");
    }

    @Override
    public void initView() {
        titleView = (EditText) findViewById(R.id.sendNoticeTitle);
        contentView = (EditText) findViewById(R.id.sendNoticeContent);
        pictureView = (TextView) findViewById(R.id.sendNoticePicture);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // The layout manager is set in initView, before the presenter's adapter can arrive through
        // setAdapter.
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
    }

    @Override
    public void bindDataToView() {
        presenter.getSentNotice();
    }

    @Override
    public void initListener() {
        pictureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.pickPicture();
            }
        });
    }

    @Override
    public void onRightAction(View view) {
        presenter.sendNotice();
    }

    @Override
    public void onLeftAction(View view) {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // super runs first; every request code is then passed on to the presenter unfiltered.
        presenter.handlerActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void setPresenter(NoticeContract.NoticePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showLoading() {
        showProgressDialog();
    }

    @Override
    public void disLoading() {
        dismissProgressDialog();
    }

    @Override
    public String getNoticeTitle() {
        return titleView.getText().toString();
    }

    @Override
    public String getNoticeContent() {
        return contentView.getText().toString();
    }

    @Override
    public void showPictureCount(int count) {
        // For example 3 gives "添加图片（已选3张）", while 0 keeps the plain label.
        pictureView.setText(count == 0 ? "添加图片" : "添加图片（已选" + count + "张）");
    }

    @Override
    public void clearNotice() {
        titleView.setText("");
        contentView.setText("");
        // Resets only the label; any pictures the presenter holds are not touched here.
        showPictureCount(0);
    }

    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onDestroy() {
        // The presenter is released before the activity's own teardown.
        presenter.onDestroy();
        super.onDestroy();
    }
}
