/*
 * Holds one circle member and lets it travel between Android components as a Parcelable. The
 * six-argument constructor builds a parent entry and the four-argument one a teacher entry. The
 * fields a constructor skips stay null and are still written, so both kinds share one parcel
 * layout. writeToParcel and the Parcel constructor must keep the same field order.
 */
package com.example.hedingding.databean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A member of a class circle, known to the IM service by mobile number: a parent (with the
 * child's name, the parent's and the child's ids) or a teacher.
 */
public class FriendsBean implements Parcelable {
    private String mobile;
    private String name;
    private String pname;
    private String classid;
    private String pid;
    private String sid;
    private String teacherid;
    /**
     * Starts as an empty string and no constructor sets it, so a parcelled copy carries an empty
     * string rather than null.
     */
    private String portrait = "";

    public FriendsBean(String mobile, String name, String pname, String classid, String pid, String sid) {
        this.mobile = mobile;
        this.name = name;
        this.pname = pname;
        this.classid = classid;
        this.pid = pid;
        this.sid = sid;
    }

    public FriendsBean(String mobile, String name, String teacherid, String classid) {
        this.mobile = mobile;
        this.name = name;
        this.teacherid = teacherid;
        this.classid = classid;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them, so a new field must be
     * added at the same position in both.
     */
    protected FriendsBean(Parcel in) {
        mobile = in.readString();
        name = in.readString();
        pname = in.readString();
        classid = in.readString();
        pid = in.readString();
        sid = in.readString();
        teacherid = in.readString();
        portrait = in.readString();
    }

    public String getMobile() {
        return mobile;
    }

    public String getName() {
        return name;
    }

    public String getPname() {
        return pname;
    }

    public String getPortrait() {
        return portrait;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mobile);
        dest.writeString(name);
        dest.writeString(pname);
        dest.writeString(classid);
        dest.writeString(pid);
        dest.writeString(sid);
        dest.writeString(teacherid);
        dest.writeString(portrait);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<FriendsBean> CREATOR = new Creator<FriendsBean>() {
        @Override
        public FriendsBean createFromParcel(Parcel in) {
            return new FriendsBean(in);
        }

        @Override
        public FriendsBean[] newArray(int size) {
            return new FriendsBean[size];
        }
    };
}
