/*
 * Declares only the callback that receives an order's details or a failure message.
 */
package com.example.hedingding.mvp.contract;

import com.example.hedingding.databean.OrderDetailsBean;

public interface OrderDetailsContract {

    interface OrderDetailsListener {
        void success(OrderDetailsBean bean);

        void failure(String message);
    }
}
