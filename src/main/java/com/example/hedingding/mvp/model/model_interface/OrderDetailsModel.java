/*
 * A single operation: load an order's details from the given url.
 */
package com.example.hedingding.mvp.model.model_interface;

public interface OrderDetailsModel {
    void getData(String url);
}
