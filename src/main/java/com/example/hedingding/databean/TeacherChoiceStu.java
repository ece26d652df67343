/*
 * Holds a class's student list for the teacher to choose from. Each student carries a selection
 * flag, set through setSelect, that survives parcelling as one byte.
 */
package com.example.hedingding.databean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * The students of a class, for the teacher to tick.
 */
public class TeacherChoiceStu extends BaseBean {
    private List<StuInfo> data;

    public List<StuInfo> getData() {
        return data;
    }

    public static class StuInfo implements Parcelable {
        private String id;
        private String name;
        /**
         * False unless set; written as byte 1 for true and 0 for false, and any non-zero byte
         * reads back as true.
         */
        private boolean isSelect;

        /**
         * Reads id, name, then the selection byte, the order writeToParcel uses; a change to one
         * must be made in the other too.
         */
        protected StuInfo(Parcel in) {
            id = in.readString();
            name = in.readString();
            isSelect = in.readByte() != 0;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public boolean isSelect() {
            return isSelect;
        }

        public void setSelect(boolean select) {
            isSelect = select;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(name);
            dest.writeByte((byte) (isSelect ? 1 : 0));
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<StuInfo> CREATOR = new Creator<StuInfo>() {
            @Override
            public StuInfo createFromParcel(Parcel in) {
                return new StuInfo(in);
            }

            @Override
            public StuInfo[] newArray(int size) {
                return new StuInfo[size];
            }
        };
    }
}
