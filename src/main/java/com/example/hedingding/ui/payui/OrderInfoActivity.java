/*
 * Shows an order summary for one student and one product. The student's name comes from the
 * intent. The product's name, price and content are fetched by product ID through
 * OrderDetailsModelImp, which calls success or failure on this activity.
 */
package com.example.hedingding.ui.payui;

import android.view.View;
import android.widget.TextView;

import com.example.hedingding.R;
import com.example.hedingding.baseui.ImageAndTextBaseActivity;
import com.example.hedingding.databean.OrderDetailsBean;
import com.example.hedingding.databean.ShopData;
import com.example.hedingding.databean.StudentBean;
import com.example.hedingding.mvp.contract.OrderDetailsContract;
import com.example.hedingding.mvp.model.modelImp.OrderDetailsModelImp;
import com.example.hedingding.util.ToastUtil;
import com.example.hedingding.util.UrlUtil;

/**
 * 订单信息界面: the child's order of a package, with the package's details from the server.
 */
public class OrderInfoActivity extends ImageAndTextBaseActivity implements OrderDetailsContract.OrderDetailsListener {

    private StudentBean studentBean;
    private ShopData.ShopBean shopBean;

    @Override
    public int getLayoutID() {
        return R.layout.activity_order_info;
    }

    @Override
    public void initData() {
        studentBean = (StudentBean) getIntent().getSerializableExtra("studentBean");
        // Both extras must be present, because bindDataToView reads them directly.
        // PostInfoActivity.jumpActivity supplies them under these keys.
        shopBean = (ShopData.ShopBean) getIntent().getSerializableExtra("shopBean");
    }

    @Override
    public void initToolBar() {
        setToolBarTitle("订单信息");
        setRightLayoutVisibility(View.GONE);
    }

    @Override
    public void initView() {
    }

    @Override
    public void bindDataToView() {
        ((TextView) findViewById(R.id.orderStudent)).setText(studentBean.getName());
        // Only the product's ID goes into the details URL.
        new OrderDetailsModelImp(this).getData(UrlUtil.getOrderDetailsUrl(shopBean.getId()));
    }

    @Override
    public void initListener() {
    }

    @Override
    public void onLeftAction(View view) {
        finish();
    }

    /**
     * All three fields are read from bean.getData(), and the price gets a yuan sign.
     */
    @Override
    public void success(OrderDetailsBean bean) {
        ((TextView) findViewById(R.id.orderName)).setText(bean.getData().getName());
        ((TextView) findViewById(R.id.orderPrice)).setText("¥" + bean.getData().getPrice());
        ((TextView) findViewById(R.id.orderContent)).setText(bean.getData().getContent());
    }

    @Override
    public void failure(String message) {
        // A failure only shows a toast, and the student's name set earlier remains.
        ToastUtil.toastString(message);
    }
}
