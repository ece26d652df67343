/*
 * One face snapshot of a child's device: the picture's name and URL, when it was taken, the day
 * and the way. StuAttendAdapter shows the time and the day together, separated by two spaces.
 */
package com.example.hedingding.databean;

/**
 * A face snapshot of a child's device: the picture, when it was taken, the day and the way.
 */
public class AttendanceBean {
    /**
     * The field names, mixed case included, are the keys a field-name JSON mapper such as Gson
     * reads, so renaming a field changes the key it expects.
     */
    private String PicName;
    private String SnapTime;
    private String week;
    private String access;
    private String img_url;

    public String getPicName() {
        return PicName;
    }

    public void setPicName(String picName) {
        PicName = picName;
    }

    public String getSnapTime() {
        return SnapTime;
    }

    public void setSnapTime(String snapTime) {
        SnapTime = snapTime;
    }

    public String getWeek() {
        return week;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    public String getAccess() {
        return access;
    }

    public void setAccess(String access) {
        this.access = access;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }
}
