/*
 * Wraps a list of id and name pairs for a choice list. IdName is also the base of Contact_Bean, so
 * a class in the contacts dialog is the same kind of pair.
 */
package com.example.hedingding.databean;

import java.util.List;

/**
 * A list of courses (or classes) to choose from.
 */
public class IdNameBean extends BaseBean {
    private List<IdName> list;

    public IdNameBean(List<IdName> list) {
        this.list = list;
    }

    public List<IdName> getList() {
        return list;
    }

    public static class IdName {
        private String id;
        private String name;

        public IdName(String id, String name) {
            this.id = id;
            this.name = name;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
