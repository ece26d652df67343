/*
 * Fetches personal info from a url, together with the caller's role flag.
 */
package com.example.hedingding.mvp.model.model_interface;

public interface PersonInfoModel {
    void getPersonInfo(String personInfoUrl, int isTeacher);
}
