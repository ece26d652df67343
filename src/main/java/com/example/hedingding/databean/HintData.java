package com.example.hedingding.databean;

import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

/**
 * A stored hint waiting in its dialog. Two hints are the same when their student and message
 * are, whichever dialog holds them.
 */
public class HintData {
    private int studentID;
    private String msg;
    private AlertDialog alertDialog;

    public HintData(int studentID, String msg, AlertDialog alertDialog) {
        this.studentID = studentID;
        this.msg = msg;
        this.alertDialog = alertDialog;
    }

    public AlertDialog getAlertDialog() {
        return alertDialog;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof HintData)) return false;
        HintData other = (HintData) o;
        return studentID == other.studentID && TextUtils.equals(msg, other.msg);
    }

    @Override
    public int hashCode() {
        return 31 * studentID + (msg == null ? 0 : msg.hashCode());
    }
}
