/*
 * Holds the teacher's name, gender, school, grade and region, plus a list of class and course
 * entries; every value is a string.
 */
package com.example.hedingding.databean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A teacher's details as the settings info answer gives them, with the classes taught.
 */
public class TeacherSetInfo extends BaseBean {
    private String name;
    private String gender;
    private String schoolname;
    /**
     * Spelled provice to match the answer's key, the same spelling StuSetInfo uses.
     */
    private String provice;
    private String city;
    private String area;
    private String grade;
    private List<ClassTeacherCourseBean> class_teacher_course;

    public String getName() {
        return name;
    }

    public String getGender() {
        return gender;
    }

    public String getSchoolname() {
        return schoolname;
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

    public List<ClassTeacherCourseBean> getClass_teacher_course() {
        return class_teacher_course;
    }

    public static class ClassTeacherCourseBean {
        private String class_grade;
        /**
         * class cannot be a Java field name, so the annotation has Gson fill classX from the class
         * key; without it classX would stay null.
         */
        @SerializedName("class")
        private String classX;
        private String course;

        public String getClass_grade() {
            return class_grade;
        }

        public String getClassX() {
            return classX;
        }

        public String getCourse() {
            return course;
        }
    }
}
