/*
 * Groups the success and error callback pair for results of type T.
 */
package com.example.hedingding.httputil.callback;

public class MBcallback {

    public interface MBdataCallBack<T> {
        void onSuccess(T t);

        void onError(String errorMessage);
    }
}
