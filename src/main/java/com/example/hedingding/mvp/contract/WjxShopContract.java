/*
 * Declares the shop screen. The view is shown, or hidden with a message, and is filled with a
 * slider of a cover and three images, content items, a free-use list and the package data. The
 * listener gets the data together with the mall status.
 */
package com.example.hedingding.mvp.contract;

import android.support.v7.widget.RecyclerView;

import com.example.hedingding.databean.BaseBean;
import com.example.hedingding.databean.ShopData;

public interface WjxShopContract {

    interface WjxShopView {
        void setPresenter(WjxShopPresenter presenter);

        void showLoading();

        void disLoading();

        void showShop();

        void hideShop(String message);

        void addSliderView(String cover, String image1, String image2, String image3);

        void addContentView(String[] items);

        void setFreeUseView(RecyclerView.LayoutManager layoutManager, RecyclerView.ItemDecoration itemDecoration, RecyclerView.Adapter adapter);

        void setEasyData(ShopData.ShopBean shopBean);
    }

    interface WjxShopPresenter {
        void loadShop();

        void onDestroy();
    }

    interface WjxShopListener {
        void success(BaseBean baseBean, int mallstatus);

        void failure(String errorMessage);
    }
}
