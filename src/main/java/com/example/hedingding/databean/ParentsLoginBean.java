/*
 * Holds a parent's login answer: the parent's own account, the list of children as StudentBean
 * entries and the main screen's banners as LogoarrBean entries. The account's id, mobile, name,
 * school and rctoken are returned as given, and both list types are Serializable.
 */
package com.example.hedingding.databean;

import java.util.ArrayList;
import java.util.List;

public class ParentsLoginBean extends BaseBean {
    private ParentsBean parents;
    private ArrayList<StudentBean> student;
    private List<LogoarrBean> logoarr;

    public ParentsBean getParents() {
        return parents;
    }

    public ArrayList<StudentBean> getStudent() {
        return student;
    }

    public List<LogoarrBean> getLogoarr() {
        return logoarr;
    }

    public static class ParentsBean {
        private String id;
        private String mobile;
        private String name;
        private String schoolid;
        private String rctoken;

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
    }
}
