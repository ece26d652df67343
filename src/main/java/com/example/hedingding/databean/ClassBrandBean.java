/*
 * The class brand's videos, each a name and a URL, on top of BaseBean's state and state_msg; check
 * getState before reading getData.
 */
package com.example.hedingding.databean;

import java.util.List;

/**
 * The class brand's videos.
 */
public class ClassBrandBean extends BaseBean {
    private List<Video> data;

    public List<Video> getData() {
        return data;
    }

    public static class Video {
        private String name;
        private String url;

        public String getName() {
            return name;
        }

        public String getUrl() {
            return url;
        }
    }
}
