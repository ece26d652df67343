/*
 * Drives a shop screen for one child. loadShop checks the student and the network, shows a loading
 * state and asks the model, which answers through success or failure on this same object. success
 * uses only the first ShopBean of the response and fills the slider, the content lines and a grid
 * of SubBean items. It keeps that bean and mallstatus for pay, which opens the postal-info or the
 * order-info screen depending on mallstatus. onDestroy nulls all references, and success and
 * failure check the view for null before using it.
 */
package com.example.hedingding.mvp.presenter;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.example.hedingding.R;
import com.example.hedingding.adapters.WjxRecyclerAdapter;
import com.example.hedingding.adapters.WjxRecyclerViewHolder;
import com.example.hedingding.baseui.BaseActivity;
import com.example.hedingding.databean.BaseBean;
import com.example.hedingding.databean.ShopData;
import com.example.hedingding.databean.StudentBean;
import com.example.hedingding.mvp.contract.WjxShopContract;
import com.example.hedingding.mvp.model.modelImp.WjxShopModelImp;
import com.example.hedingding.ui.payui.OrderInfoActivity;
import com.example.hedingding.ui.payui.PostInfoActivity;
import com.example.hedingding.util.OtherUtils;
import com.example.hedingding.util.ToastUtil;
import com.example.hedingding.widgets.WjxGridViewItemDecoration;

import java.util.List;

public class WjxShopPresenterImp implements WjxShopContract.WjxShopPresenter, WjxShopContract.WjxShopListener {
    private BaseActivity mBaseActivity;
    private WjxShopContract.WjxShopView mWjxShopView;
    private WjxShopModelImp wjxShopModelImp;
    /**
     * shopBean and mallstatus are set only by success and read by pay. Until a success arrives,
     * pay only shows a toast.
     */
    private StudentBean mStudentBean;
    private ShopData.ShopBean shopBean;
    private int mallstatus;

    /**
     * The activity must also implement WjxShopView, or this cast throws ClassCastException.
     */
    public WjxShopPresenterImp(BaseActivity baseActivity, StudentBean studentBean) {
        mBaseActivity = baseActivity;
        mWjxShopView = (WjxShopContract.WjxShopView) mBaseActivity;
        wjxShopModelImp = new WjxShopModelImp(this);
        mStudentBean = studentBean;
        mWjxShopView.setPresenter(this);
    }

    @Override
    public void loadShop() {
        try {
            // Local checks reuse failure, so they get the same toast, disLoading and hideShop as a
            // model error.
            if (mStudentBean == null) {
                failure("未获取到孩子信息");
                return;
            }
            if (!OtherUtils.isConnectNet(mBaseActivity)) {
                failure("网络连接出现问题，请检查网络");
                return;
            }
            mWjxShopView.showLoading();
            wjxShopModelImp.loadShopModel(mStudentBean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        mBaseActivity = null;
        mWjxShopView = null;
        wjxShopModelImp = null;
        mStudentBean = null;
        shopBean = null;
    }

    @Override
    public void success(BaseBean baseBean, int mallstatus) {
        try {
            // mallstatus is stored before the response is validated.
            this.mallstatus = mallstatus;
            ShopData shopData = (ShopData) baseBean;
            // Any of these conditions hides the shop with a fixed message. The finally block still
            // dismisses loading, because it runs after the early return too.
            if (shopData == null || shopData.getData() == null || shopData.getData().isEmpty() || mBaseActivity == null || mWjxShopView == null) {
                //数据有问题
                if (mWjxShopView != null) mWjxShopView.hideShop("未获取到商品信息");
                return;
            }
            // Only the first ShopBean is shown; any later ones are ignored.
            final ShopData.ShopBean shopBean = shopData.getData().get(0);
            this.shopBean = shopBean;
            mWjxShopView.showShop();
            mWjxShopView.addSliderView(shopBean.getCover(), shopBean.getImage1(), shopBean.getImage2(), shopBean.getImage3());
            String content = shopBean.getContent();
            if (!TextUtils.isEmpty(content)) {
                // Each slash-separated piece becomes one content entry; for example, "a/b" gives
                // ["a","b"]. String.split drops trailing empty pieces, so "a/b/" also gives two.
                String[] conArrays = content.split("/");
                mWjxShopView.addContentView(conArrays);
            }
            final List<ShopData.ShopBean.SubBean> subBeanList = shopBean.getSub();
            if (subBeanList != null && !subBeanList.isEmpty()) {
                int itemCount = subBeanList.size();//总的条目
                int itemWidth = OtherUtils.dp2px(80, mBaseActivity);//每个item的宽度
                int gap = OtherUtils.dp2px(10, mBaseActivity);//两个item之间水平方向距离
                int screenWidth = mBaseActivity.getResources().getDisplayMetrics().widthPixels;//手机屏幕宽度
                // Example at density 3 on a 1080px screen: itemWidth 240 and gap 30, so 1080/270
                // gives 4 columns. With 3 items the cap below makes it 3. grivityX is then
                // (1080-720-60)/6 = 50.
                int numColumns = screenWidth / (itemWidth + gap);//每行有多少个
                if (numColumns > subBeanList.size()) numColumns = subBeanList.size();//每行最多多少个
                int grivityX = (screenWidth - itemWidth * numColumns - gap * 2) / (numColumns * 2);//每个Gridview左右间距
                GridLayoutManager layoutManager = new GridLayoutManager(mBaseActivity,
                        numColumns < itemCount ? numColumns : itemCount, LinearLayoutManager.VERTICAL, false);
                WjxGridViewItemDecoration itemDecoration = new WjxGridViewItemDecoration(mBaseActivity, grivityX, false);
                // Each item loads its thumbnail with Glide, using the same image for placeholder
                // and error, and puts its name into giveDescription.
                WjxRecyclerAdapter giveAdapter = new WjxRecyclerAdapter<ShopData.ShopBean.SubBean>(subBeanList, mBaseActivity, R.layout.givecontent_layout) {
                    @Override
                    public void bindData2View(WjxRecyclerViewHolder holder, ShopData.ShopBean.SubBean data, int position) {
                        ImageView imageView = (ImageView) holder.getItemView().findViewById(R.id.giveImage);
                        Glide.with(mBaseActivity)
                                .load(data.getThumb())
                                .placeholder(R.mipmap.wjxusepay)
                                .error(R.mipmap.wjxusepay)
                                .into(imageView);
                        holder.setViewText(R.id.giveDescription, data.getName());
                    }
                };
                mWjxShopView.setFreeUseView(layoutManager, itemDecoration, giveAdapter);
            } else {
                if (mWjxShopView != null) {
                    // Without sub-items the view receives nulls in place of the layout manager,
                    // decoration and adapter.
                    mWjxShopView.setFreeUseView(null, null, null);
                }
            }
            if (mWjxShopView != null) {
                mWjxShopView.setEasyData(shopBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (mWjxShopView != null) mWjxShopView.disLoading();
        }
    }

    @Override
    public void failure(String errorMessage) {
        // The toast is shown even after onDestroy; only the view calls are skipped.
        ToastUtil.toastString(errorMessage);
        if (mWjxShopView != null) {
            mWjxShopView.disLoading();
            mWjxShopView.hideShop(errorMessage);
        }
    }

    public void pay() {
        if (shopBean == null || mBaseActivity == null) {
            ToastUtil.toastString("未获取到套餐信息");
            return;
        }
        // A mallstatus other than 1 or 2 does nothing, with no toast. Both branches pass the
        // student and the bean as extras, so putExtra needs them to be Serializable or Parcelable.
        if (mallstatus == 1) {
            Intent intent = new Intent(mBaseActivity, PostInfoActivity.class);
            intent.putExtra("studentBean", mStudentBean);
            intent.putExtra("shopBean", shopBean);
            mBaseActivity.startActivity(intent);
        } else if (mallstatus == 2) {
            Intent intent = new Intent(mBaseActivity, OrderInfoActivity.class);
            intent.putExtra("studentBean", mStudentBean);
            intent.putExtra("shopBean", shopBean);
            // OrderInfoActivity receives the fixed string PostInfoActivity under the activityclass
            // key.
            intent.putExtra("activityclass", "PostInfoActivity");
            mBaseActivity.startActivity(intent);
        }
    }
}
