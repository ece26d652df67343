package com.example.hedingding.databean;

import java.util.List;

/**
 * A class's timetable: the course of each day and period.
 */
public class SyllabusBean extends BaseBean {
    private List<Lesson> data;

    public List<Lesson> getData() {
        return data;
    }

    public static class Lesson {
        private String day;
        private String period;
        private String course;

        @Override
        public String toString() {
            return day + " 第" + period + "节  " + course;
        }
    }
}
