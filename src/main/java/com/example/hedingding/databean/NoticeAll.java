/*
 * Holds the notice answer as a state string beside a list of entries with title, content and
 * creation time. It does not extend BaseBean and carries its own state field.
 */
package com.example.hedingding.databean;

import java.util.List;

/**
 * The newest notices for the main screen's ticker.
 */
public class NoticeAll {
    private String state;
    private List<DataBean> data;

    public String getState() {
        return state;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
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
