/*
 * Holds a teacher's login answer in flat fields: account id, mobile, name, school, the rctoken and
 * siteurl strings, and the main screen's banners. Unlike the parent answer, it has no child list.
 */
package com.example.hedingding.databean;

import java.util.List;

public class TeacherLoginBean extends BaseBean {
    private String id;
    private String mobile;
    private String name;
    private String schoolid;
    private String rctoken;
    private String siteurl;
    private List<LogoarrBean> logoarr;

    public String getId() {
        return id;
    }

    public String getMobile() {
        return mobile;
    }

    public String getName() {
        return name;
    }

    public String getSchoolid() {
        return schoolid;
    }

    public String getRctoken() {
        return rctoken;
    }

    public String getSiteurl() {
        return siteurl;
    }

    public List<LogoarrBean> getLogoarr() {
        return logoarr;
    }
}
