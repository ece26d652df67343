package com.example.hedingding.databean;

import java.io.Serializable;

/**
 * The server's answer frame: state 200 means success, any other state comes with state_msg.
 */
public class BaseBean implements Serializable {
    private int state;
    private String state_msg;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getState_msg() {
        return state_msg;
    }

    public void setState_msg(String state_msg) {
        this.state_msg = state_msg;
    }
}
