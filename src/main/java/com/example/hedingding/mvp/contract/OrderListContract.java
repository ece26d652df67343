/*
 * Declares only the callback that receives the order list data or a failure message.
 */
package com.example.hedingding.mvp.contract;

import com.example.hedingding.databean.OrderListData;

public interface OrderListContract {

    interface OrderListener {
        void successGetData(OrderListData bean);

        void failureGetData(String message);
    }
}
