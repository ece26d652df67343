/*
 * Displays one product for sale for a student and lets the user pay for it. WjxShopPresenterImp
 * does the loading, and the view methods here only show what it hands over. The presenter is built
 * with the StudentBean from the intent and stored through setPresenter. bindDataToView calls
 * loadShop, and the pay button calls pay. The view methods switch between the shop layout and an
 * empty-message text, and fill a four-image banner, the content lines, name and price, and an
 * optional free-use list.
 */
package com.example.hedingding.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.example.hedingding.R;
import com.example.hedingding.baseui.ImageAndTextBaseActivity;
import com.example.hedingding.databean.ShopData;
import com.example.hedingding.databean.StudentBean;
import com.example.hedingding.mvp.contract.WjxShopContract;
import com.example.hedingding.mvp.presenter.WjxShopPresenterImp;
import com.example.hedingding.util.base.ViewUtil;

import java.util.Arrays;

/**
 * 商城界面: the package on sale for the child, and its pay button.
 */
public class WjxShopActivity extends ImageAndTextBaseActivity implements WjxShopContract.WjxShopView {

    /**
     * Kept as the concrete class. setPresenter casts to it, so any other WelcomeContract
     * implementation would throw ClassCastException.
     */
    private WjxShopPresenterImp presenter;
    private View shopLayout;
    private TextView shopEmpty;
    private BGABanner shopBanner;
    private LinearLayout shopContent;
    private RecyclerView shopFreeUse;

    @Override
    public int getLayoutID() {
        return R.layout.activity_wjx_shop;
    }

    @Override
    public void initData() {
        new WjxShopPresenterImp(this, (StudentBean) getIntent().getSerializableExtra("studentBean"));
    }

    @Override
    public void initToolBar() {
        setToolBarTitle("商城");
        setRightLayoutVisibility(View.GONE);
    }

    @Override
    public void initView() {
        shopLayout = findViewById(R.id.shopLayout);
        shopEmpty = (TextView) findViewById(R.id.shopEmpty);
        shopBanner = (BGABanner) findViewById(R.id.shopBanner);
        shopContent = (LinearLayout) findViewById(R.id.shopContent);
        shopFreeUse = (RecyclerView) findViewById(R.id.shopFreeUse);
    }

    @Override
    public void bindDataToView() {
        presenter.loadShop();
    }

    @Override
    public void initListener() {
        findViewById(R.id.shopPay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.pay();
            }
        });
    }

    @Override
    public void onLeftAction(View view) {
        finish();
    }

    @Override
    public void setPresenter(WjxShopContract.WjxShopPresenter presenter) {
        this.presenter = (WjxShopPresenterImp) presenter;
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
    public void showShop() {
        // showShop and hideShop each leave exactly one of the shop layout and the empty text
        // visible.
        shopLayout.setVisibility(View.VISIBLE);
        shopEmpty.setVisibility(View.GONE);
    }

    @Override
    public void hideShop(String message) {
        shopLayout.setVisibility(View.GONE);
        shopEmpty.setVisibility(View.VISIBLE);
        shopEmpty.setText(message);
    }

    @Override
    public void addSliderView(String cover, String image1, String image2, String image3) {
        // Each banner page is an ImageView stretched with FIT_XY and filled by ViewUtil.loadImage
        // from that page's string.
        shopBanner.setAdapter(new BGABanner.Adapter<ImageView, String>() {
            @Override
            public void fillBannerItem(BGABanner banner, ImageView itemView, String model, int position) {
                itemView.setScaleType(ImageView.ScaleType.FIT_XY);
                ViewUtil.loadImage(itemView, model);
            }
        });
        // The banner gets four pages in this order: cover, then the three images. The second
        // argument is null.
        shopBanner.setData(Arrays.asList(cover, image1, image2, image3), null);
    }

    @Override
    public void addContentView(String[] items) {
        // Old lines are cleared first so repeated calls replace rather than add. Each item becomes
        // one TextView, so three items give three lines.
        shopContent.removeAllViews();
        for (String item : items) {
            TextView line = new TextView(this);
            line.setText(item);
            shopContent.addView(line);
        }
    }

    @Override
    public void setFreeUseView(RecyclerView.LayoutManager layoutManager, RecyclerView.ItemDecoration itemDecoration, RecyclerView.Adapter adapter) {
        // All three arguments null is the signal to hide the list. If any one is non-null, the
        // list is shown and all three are applied.
        if (layoutManager == null && itemDecoration == null && adapter == null) {
            shopFreeUse.setVisibility(View.GONE);
            return;
        }
        shopFreeUse.setVisibility(View.VISIBLE);
        shopFreeUse.setLayoutManager(layoutManager);
        // addItemDecoration adds rather than replaces, so each such call stacks another
        // decoration.
        shopFreeUse.addItemDecoration(itemDecoration);
        shopFreeUse.setAdapter(adapter);
    }

    /**
     * The name and price views are looked up on every call, and the price is prefixed with a yuan
     * sign.
     */
    @Override
    public void setEasyData(ShopData.ShopBean shopBean) {
        ((TextView) findViewById(R.id.shopName)).setText(shopBean.getName());
        ((TextView) findViewById(R.id.shopPrice)).setText("¥" + shopBean.getPrice());
    }

    @Override
    protected void onDestroy() {
        // The presenter is notified before the activity's own teardown.
        presenter.onDestroy();
        super.onDestroy();
    }
}
