package com.example.hedingding.databean;

/**
 * A contact with the letter its section sorts under: A to Z by the name's pinyin, "#" otherwise.
 */
public class SortModel {
    private String name;
    private String mobile;
    private String sortLetters;

    public SortModel(String name, String mobile, String sortLetters) {
        this.name = name;
        this.mobile = mobile;
        this.sortLetters = sortLetters;
    }

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getSortLetters() {
        return sortLetters;
    }
}
