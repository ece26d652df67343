/*
 * Fetches the order list with a GET request and reports to the OrderListContract.OrderListener
 * given to the constructor, choosing the failure text by whether the call is a refresh.
 */
package com.example.hedingding.mvp.model.modelImp;

import com.example.hedingding.databean.OrderListData;
import com.example.hedingding.httputil.OKHttpUtils;
import com.example.hedingding.interfaces.BaseCallBack;
import com.example.hedingding.mvp.contract.OrderListContract;
import com.example.hedingding.mvp.model.model_interface.OrderListModel;
import com.example.hedingding.util.Globals;
import com.example.hedingding.util.LogUtil;

import okhttp3.Call;
import okhttp3.Response;

public class OrderListModelImp implements OrderListModel {

    private OrderListContract.OrderListener mOrderListener;

    public OrderListModelImp(OrderListContract.OrderListener mOrderListener) {
        this.mOrderListener = mOrderListener;
    }

    @Override
    public void getOrderList(String orderListUrl, final boolean isRefresh) {
        OKHttpUtils.getInstance().doGetOnMain(orderListUrl, false, new BaseCallBack<OrderListData>() {
            @Override
            public void onFailure(Call call, Exception e) {
                LogUtil.printDataLog("lanfeng:" + e.toString());
                mOrderListener.failureGetData(isRefresh ? "刷新失败" : "获取订单信息失败");
            }

            @Override
            public void onSuccess(Call call, OrderListData bean) {
                if (bean != null) {
                    // Success needs both the success state and non-null data; otherwise the
                    // server's state_msg is forwarded, which may itself be null when the state
                    // matched but the data was missing.
                    if (bean.getState() == Globals.SUCESSCODE && bean.getData() != null) {
                        mOrderListener.successGetData(bean);
                    } else {
                        mOrderListener.failureGetData(bean.getState_msg());
                    }
                } else {
                    mOrderListener.failureGetData(isRefresh ? "刷新失败" : "获取订单信息失败");
                }
            }

            @Override
            public void onError(Call call, Response response) {
                LogUtil.printDataLog("lanfeng:" + response.code());
                mOrderListener.failureGetData(isRefresh ? "刷新失败" : "获取订单信息失败");
            }
        });
    }
}
