package com.example.hedingding.databean;

import java.io.Serializable;

/**
 * A parent's child as the login answer gives it. myDeviceType is kept on the client only: 0
 * until the device type of the child's IMEI has been asked for.
 */
public class StudentBean implements Serializable {
    private String id;
    private String name;
    private String schoolid;
    private String classid;
    private String classname;
    private String imei;
    private String devicetel;
    private String appurl_ios;
    private String apppackage;
    private int myDeviceType;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getSchoolid() {
        return schoolid;
    }

    public String getClassid() {
        return classid;
    }

    public String getClassname() {
        return classname;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getDevicetel() {
        return devicetel;
    }

    public void setDevicetel(String devicetel) {
        this.devicetel = devicetel;
    }

    public String getAppurl_ios() {
        return appurl_ios;
    }

    public String getApppackage() {
        return apppackage;
    }

    public int getMyDeviceType() {
        return myDeviceType;
    }

    public void setMyDeviceType(int myDeviceType) {
        this.myDeviceType = myDeviceType;
    }
}
