/*
 * Loads choice data from a url into the given bean class and reports the result to the listener
 * passed in.
 */
package com.example.hedingding.mvp.model.model_interface;

import com.example.hedingding.mvp.contract.PublicChoiceContract;

public interface PublicChoiceModel {
    void getChoiceData(String url, boolean dialog, Class<?> nameBean, PublicChoiceContract.ChoiceTaskListener choiceTaskListener);
}
