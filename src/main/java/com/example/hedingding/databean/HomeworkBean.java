/*
 * Holds a homework answer as a list of entries, each with its course, content and creation time as
 * plain strings; nothing here parses or reorders them.
 */
package com.example.hedingding.databean;

import java.util.List;

/**
 * The homework of a child's class, newest first.
 */
public class HomeworkBean extends BaseBean {
    private List<Homework> data;

    public List<Homework> getData() {
        return data;
    }

    public static class Homework {
        private String course;
        private String content;
        private String create;

        public String getCourse() {
            return course;
        }

        public String getContent() {
            return content;
        }

        public String getCreate() {
            return create;
        }
    }
}
