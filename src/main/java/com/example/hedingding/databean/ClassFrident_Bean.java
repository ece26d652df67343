/*
 * The class circles as the server answers them. Each DataBean is one class with its id, its
 * parents and its teachers. Every person entry repeats the classid and carries a mobile and a
 * name. Unlike BaseBean answers, there is no state here, and only data has a setter.
 */
package com.example.hedingding.databean;

import java.util.List;

/**
 * The class circles: one entry a class, with the parents and teachers in it.
 */
public class ClassFrident_Bean {
    /**
     * May be null when the answer has no data key.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private String id;
        /**
         * Either list may be null when the class has no such key in the answer.
         */
        private List<ParentsBean> parents;
        private List<TeacherBean> teacher;

        public String getId() {
            return id;
        }

        public List<ParentsBean> getParents() {
            return parents;
        }

        public List<TeacherBean> getTeacher() {
            return teacher;
        }

        /**
         * A parent entry: mobile, name and pname as given, with classid, pid and sid as the server
         * sends them.
         */
        public static class ParentsBean {
            private String mobile;
            private String name;
            private String pname;
            private String classid;
            private String pid;
            private String sid;

            public String getMobile() {
                return mobile;
            }

            public String getName() {
                return name;
            }

            public String getPname() {
                return pname;
            }

            public String getClassid() {
                return classid;
            }

            public String getPid() {
                return pid;
            }

            public String getSid() {
                return sid;
            }
        }

        /**
         * A teacher entry with mobile, name, teacherid and the classid of the circle it belongs
         * to.
         */
        public static class TeacherBean {
            private String mobile;
            private String name;
            private String teacherid;
            private String classid;

            public String getMobile() {
                return mobile;
            }

            public String getName() {
                return name;
            }

            public String getTeacherid() {
                return teacherid;
            }

            public String getClassid() {
                return classid;
            }
        }
    }
}
