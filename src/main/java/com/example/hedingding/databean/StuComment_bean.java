/*
 * Holds a child's comment list, each comment being Parcelable so it can be put into an Intent or
 * Bundle. Parcelling writes and reads the five string fields in one fixed order. id travels with
 * the comment even though no getter exposes it.
 */
package com.example.hedingding.databean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A child's comments from the teachers.
 */
public class StuComment_bean extends BaseBean {
    private List<StuComment> data;

    public List<StuComment> getData() {
        return data;
    }

    public static class StuComment implements Parcelable {
        private String id;
        private String senduser;
        private String student_name;
        private String content;
        private String create;

        /**
         * This parcel constructor is the only one, so the code here builds a comment only from a
         * parcel, via CREATOR. Reading must follow writeToParcel's order: id, sender, student
         * name, content, time.
         */
        protected StuComment(Parcel in) {
            id = in.readString();
            senduser = in.readString();
            student_name = in.readString();
            content = in.readString();
            create = in.readString();
        }

        public String getSenduser() {
            return senduser;
        }

        public String getStudent_name() {
            return student_name;
        }

        public String getContent() {
            return content;
        }

        public String getCreate() {
            return create;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(senduser);
            dest.writeString(student_name);
            dest.writeString(content);
            dest.writeString(create);
        }

        @Override
        public int describeContents() {
            // No file descriptors are written, so no content flags are reported.
            return 0;
        }

        public static final Creator<StuComment> CREATOR = new Creator<StuComment>() {
            @Override
            public StuComment createFromParcel(Parcel in) {
                return new StuComment(in);
            }

            @Override
            public StuComment[] newArray(int size) {
                return new StuComment[size];
            }
        };
    }
}
