/*
 * One login request, given a url and a user flag, with no return value.
 */
package com.example.hedingding.mvp.model.model_interface;

public interface LoginModel {
    void login(String url, int userFlag);
}
