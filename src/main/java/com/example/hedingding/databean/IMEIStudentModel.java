package com.example.hedingding.databean;

/**
 * A child whose device has a number, as the contacts screen lists it.
 */
public class IMEIStudentModel {
    private String studentName;
    private String deviceTel;

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public String getDeviceTel() {
        return deviceTel;
    }

    public void setDeviceTel(String deviceTel) {
        this.deviceTel = deviceTel;
    }
}
