/*
 * Collects real-name details before an order: name, ID number and address, three photo slots and
 * two agreement boxes. Every action goes to PostInfoPresenterImp. Photo taps pass the tapped
 * view's ID to handlerClick, activity results and saved state are forwarded, and submit calls
 * postData with the user, student and product IDs. The presenter reads the form back through the
 * getters and pushes photos in through setBitmap. jumpActivity opens OrderInfoActivity with the
 * same two beans and closes this screen.
 */
package com.example.hedingding.ui.payui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import com.example.hedingding.R;
import com.example.hedingding.WjxApp;
import com.example.hedingding.baseui.ImageAndTextBaseActivity;
import com.example.hedingding.databean.ShopData;
import com.example.hedingding.databean.StudentBean;
import com.example.hedingding.mvp.contract.PostInfoContract;
import com.example.hedingding.mvp.presenter.PostInfoPresenterImp;

/**
 * 实名信息界面: the ID card's name, number and address, three ID photos and the two agreements,
 * sent before the child's package can be ordered.
 */
public class PostInfoActivity extends ImageAndTextBaseActivity implements PostInfoContract.PostInfoView {

    /**
     * Kept as the concrete class, which setPresenter casts to.
     */
    private PostInfoPresenterImp presenter;
    private StudentBean studentBean;
    private ShopData.ShopBean shopBean;
    private EditText postName, postIdNumber, postAddress;
    private CheckBox postReadAgree, postAgree;

    @Override
    public int getLayoutID() {
        return R.layout.activity_post_info;
    }

    @Override
    public void initData() {
        studentBean = (StudentBean) getIntent().getSerializableExtra("studentBean");
        shopBean = (ShopData.ShopBean) getIntent().getSerializableExtra("shopBean");
        // The new instance is not stored here; presenter is assigned only through setPresenter.
        new PostInfoPresenterImp(this);
    }

    @Override
    public void initToolBar() {
        setToolBarTitle("实名信息");
        setRightLayoutVisibility(View.GONE);
    }

    @Override
    public void initView() {
        postName = (EditText) findViewById(R.id.postName);
        postIdNumber = (EditText) findViewById(R.id.postIdNumber);
        postAddress = (EditText) findViewById(R.id.postAddress);
        postReadAgree = (CheckBox) findViewById(R.id.postReadAgree);
        postAgree = (CheckBox) findViewById(R.id.postAgree);
    }

    @Override
    public void bindDataToView() {
    }

    @Override
    public void initListener() {
        // One listener serves all three photo views. The presenter tells them apart by view ID,
        // the same ID that setBitmap later receives.
        View.OnClickListener photoListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.handlerClick(v.getId());
            }
        };
        findViewById(R.id.idCard_z).setOnClickListener(photoListener);
        findViewById(R.id.idCard_f).setOnClickListener(photoListener);
        findViewById(R.id.idCard_person).setOnClickListener(photoListener);
        findViewById(R.id.postSubmit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The user ID comes from WjxApp. studentBean and shopBean must have been supplied
                // as extras, since their IDs are read here.
                presenter.postData(WjxApp.getWjxApp().getUserID(), studentBean.getId(), shopBean.getId());
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // super runs first, then the presenter gets the result to match against its own request
        // codes.
        presenter.handlerActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The presenter adds its own state to the bundle so it can be restored if the activity is
        // recreated.
        presenter.saveState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        presenter.restoreState(savedInstanceState);
    }

    @Override
    public void onLeftAction(View view) {
        finish();
    }

    @Override
    public void setPresenter(PostInfoContract.PostInfoPresenter presenter) {
        this.presenter = (PostInfoPresenterImp) presenter;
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
    public String getName() {
        // Returns the raw, untrimmed text; an empty field gives "".
        return postName.getText().toString();
    }

    @Override
    public String getIDCardNum() {
        return postIdNumber.getText().toString();
    }

    @Override
    public String getAddress() {
        return postAddress.getText().toString();
    }

    @Override
    public boolean isReadAgree() {
        return postReadAgree.isChecked();
    }

    @Override
    public boolean isAgree() {
        return postAgree.isChecked();
    }

    /**
     * viewID must belong to an ImageView in this layout, because of the cast.
     */
    @Override
    public void setBitmap(int viewID, Bitmap bitmap) {
        ((ImageView) findViewById(viewID)).setImageBitmap(bitmap);
    }

    @Override
    public void jumpActivity() {
        Intent intent = new Intent(this, OrderInfoActivity.class);
        intent.putExtra("studentBean", studentBean);
        intent.putExtra("shopBean", shopBean);
        // "activityclass" tags this screen as the caller of the order screen.
        intent.putExtra("activityclass", "PostInfoActivity");
        startActivity(intent);
        // finish removes the form, so going back from the order screen does not return to it.
        finish();
    }

    @Override
    protected void onDestroy() {
        // The presenter is notified before the activity's own teardown.
        presenter.onDestroy();
        super.onDestroy();
    }
}
