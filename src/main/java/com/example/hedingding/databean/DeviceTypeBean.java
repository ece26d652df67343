package com.example.hedingding.databean;

/**
 * The kind of a child's device, which decides the screen that opens it.
 */
public class DeviceTypeBean extends BaseBean {
    private int devicetype;

    public int getDevicetype() {
        return devicetype;
    }
}
