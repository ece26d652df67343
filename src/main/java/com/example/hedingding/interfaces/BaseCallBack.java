package com.example.hedingding.interfaces;

import com.google.gson.internal.$Gson$Types;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Callback of OKHttpUtils. type is read off the subclass's type argument: OKHttpUtils hands a
 * String target the raw text and gives every other type to Gson.
 */
public abstract class BaseCallBack<T> {

    public Type type;

    public BaseCallBack() {
        Type superclass = getClass().getGenericSuperclass();
        type = $Gson$Types.canonicalize(((ParameterizedType) superclass).getActualTypeArguments()[0]);
    }

    public abstract void onSuccess(Call call, T t);

    public abstract void onError(Call call, Response response);

    public abstract void onFailure(Call call, Exception e);
}
