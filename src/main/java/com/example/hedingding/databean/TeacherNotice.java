package com.example.hedingding.databean;

import java.util.List;

/**
 * The notices a teacher has sent; the answer is a bare list, wrapped as data.
 */
public class TeacherNotice {
    private List<NoticeBean> data;

    public List<NoticeBean> getData() {
        return data;
    }

    public static class NoticeBean {
        private String id;
        private String title;
        private String content;
        private String create;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getCreate() {
            return create;
        }
    }
}
