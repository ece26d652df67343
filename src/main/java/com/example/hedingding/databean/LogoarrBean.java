package com.example.hedingding.databean;

import java.io.Serializable;

/**
 * One banner of the main screen: its image and the page a tap opens.
 */
public class LogoarrBean implements Serializable {
    private String img;
    private String url;

    public String getImg() {
        return img;
    }

    public String getUrl() {
        return url;
    }
}
