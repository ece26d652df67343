/*
 * Fetches a child's shop data through OKHttpUtils with a ShopData-typed callback. On success the
 * listener receives the data and its mall status; otherwise it receives a failure message.
 */
package com.example.hedingding.mvp.model.modelImp;

import com.example.hedingding.databean.ShopData;
import com.example.hedingding.databean.StudentBean;
import com.example.hedingding.httputil.OKHttpUtils;
import com.example.hedingding.interfaces.BaseCallBack;
import com.example.hedingding.mvp.contract.WjxShopContract;
import com.example.hedingding.util.Globals;
import com.example.hedingding.util.LogUtil;
import com.example.hedingding.util.UrlUtil;

import okhttp3.Call;
import okhttp3.Response;

public class WjxShopModelImp {

    private WjxShopContract.WjxShopListener mWjxShopListener;

    public WjxShopModelImp(WjxShopContract.WjxShopListener wjxShopListener) {
        this.mWjxShopListener = wjxShopListener;
    }

    /**
     * Loads the packages on sale for the child.
     */
    public void loadShopModel(StudentBean studentBean) {
        // studentBean must not be null, since its id builds the url.
        OKHttpUtils.getInstance().doGetOnMain(UrlUtil.getShopUrl(studentBean.getId()), false, new BaseCallBack<ShopData>() {
            @Override
            public void onSuccess(Call call, ShopData shopData) {
                // A null body gets the fixed text. A non-success state passes the server's
                // state_msg instead.
                if (shopData == null) {
                    mWjxShopListener.failure("获取商品信息失败");
                } else if (shopData.getState() == Globals.SUCESSCODE) {
                    mWjxShopListener.success(shopData, shopData.getMallstatus());
                } else {
                    mWjxShopListener.failure(shopData.getState_msg());
                }
            }

            @Override
            public void onError(Call call, Response response) {
                // Only the HTTP status code is logged, then the same fixed failure text is
                // reported.
                LogUtil.printDataLog(response.code());
                mWjxShopListener.failure("获取商品信息失败");
            }

            @Override
            public void onFailure(Call call, Exception e) {
                // The exception text is logged, and the listener gets the same fixed failure text
                // as for an HTTP error.
                LogUtil.printDataLog(e.toString());
                mWjxShopListener.failure("获取商品信息失败");
            }
        });
    }
}
