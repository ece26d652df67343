/*
 * Holds a child's settings details as strings: name, id card, school, class and grade, gender and
 * region.
 */
package com.example.hedingding.databean;

import com.google.gson.annotations.SerializedName;

/**
 * A child's details as the settings info answer gives them; gender "0" is a boy, "1" a girl.
 */
public class StuSetInfo extends BaseBean {
    private String name;
    private String idcard;
    private String schoolname;
    private String class_grade;
    /**
     * class is a Java keyword and cannot name a field, so the annotation has Gson fill classX from
     * the class key.
     */
    @SerializedName("class")
    private String classX;
    private String gender;
    /**
     * Spelled provice to match the key it is filled from; renaming it without an annotation would
     * leave it null.
     */
    private String provice;
    private String city;
    private String area;
    private String grade;

    public String getName() {
        return name;
    }

    public String getIdcard() {
        return idcard;
    }

    public String getSchoolname() {
        return schoolname;
    }

    public String getClass_grade() {
        return class_grade;
    }

    public String getClassX() {
        return classX;
    }

    public String getGender() {
        return gender;
    }

    public String getProvice() {
        return provice;
    }

    public String getCity() {
        return city;
    }

    public String getArea() {
        return area;
    }

    public String getGrade() {
        return grade;
    }
}
