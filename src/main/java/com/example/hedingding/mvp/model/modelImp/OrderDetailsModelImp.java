/*
 * Fetches an order's details with a GET request and reports either the bean or a fixed failure
 * message to the OrderDetailsContract.OrderDetailsListener given to the constructor.
 */
package com.example.hedingding.mvp.model.modelImp;

import com.example.hedingding.databean.OrderDetailsBean;
import com.example.hedingding.httputil.OKHttpUtils;
import com.example.hedingding.interfaces.BaseCallBack;
import com.example.hedingding.mvp.contract.OrderDetailsContract;
import com.example.hedingding.mvp.model.model_interface.OrderDetailsModel;
import com.example.hedingding.util.Globals;

import okhttp3.Call;
import okhttp3.Response;

public class OrderDetailsModelImp implements OrderDetailsModel {

    private OrderDetailsContract.OrderDetailsListener listener;


    public OrderDetailsModelImp(OrderDetailsContract.OrderDetailsListener listener) {
        this.listener = listener;
    }

    @Override
    public void getData(String url) {

        OKHttpUtils.getInstance().doGetOnMain(url, false, new BaseCallBack<OrderDetailsBean>() {
            @Override
            public void onFailure(Call call, Exception e) {
                listener.failure("获取商品详情失败");

            }

            @Override
            public void onSuccess(Call call, OrderDetailsBean bean) {
                // Success needs a non-null bean whose state equals Globals.SUCESSCODE. A null bean
                // or any other state gets the same fixed failure message as a network error, so
                // any message from the server is not forwarded.
                if (bean != null && bean.getState() == Globals.SUCESSCODE) {
                    listener.success(bean);
                } else {
                    listener.failure("获取商品详情失败");
                }
            }

            @Override
            public void onError(Call call, Response response) {
                listener.failure("获取商品详情失败");
            }
        });
    }
}
