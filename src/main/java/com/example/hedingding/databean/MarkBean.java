package com.example.hedingding.databean;

import java.util.List;

/**
 * Marks: a child's (exam, subject and mark) or those of one subject of an exam (student and mark).
 */
public class MarkBean extends BaseBean {
    private List<Mark> data;

    public List<Mark> getData() {
        return data;
    }

    public static class Mark {
        private String exam_title;
        private String subject_title;
        private String name;
        private String mark;

        public String getExam_title() {
            return exam_title;
        }

        public String getSubject_title() {
            return subject_title;
        }

        public String getName() {
            return name;
        }

        public String getMark() {
            return mark;
        }
    }
}
