/*
 * Loads the order list from a url, flagged as a refresh or not.
 */
package com.example.hedingding.mvp.model.model_interface;

public interface OrderListModel {
    void getOrderList(String orderListUrl, boolean isRefresh);
}
