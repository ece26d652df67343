/*
 * The school's attendance types as answered by the server. Unlike BaseBean, state here is a String
 * and the class stands alone. Each DataBean holds a type's fields from the server and a local icon
 * resource that the app fills itself.
 */
package com.example.hedingding.databean;

import java.io.Serializable;
import java.util.List;

/**
 * The attendance types of the school. A type whose status is "0" is closed and carries the
 * message to show instead.
 */
public class AttendanceTypeBean {
    private String state;
    private List<DataBean> data;

    public String getState() {
        return state;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Serializable, so a type can travel in an Intent extra.
     */
    public static class DataBean implements Serializable {
        private String type;
        private String name;
        private String status;
        private String massage;
        /**
         * Not among the server's keys; the app sets it through setLocalIntRes, and
         * AttendanceTypeAdapter reads it for the icon.
         */
        private int localIntRes;

        public String getType() {
            return type;
        }

        public String getName() {
            return name;
        }

        public String getStatus() {
            return status;
        }

        public String getMassage() {
            return massage;
        }

        public int getLocalIntRes() {
            return localIntRes;
        }

        public void setLocalIntRes(int localIntRes) {
            this.localIntRes = localIntRes;
        }
    }
}
