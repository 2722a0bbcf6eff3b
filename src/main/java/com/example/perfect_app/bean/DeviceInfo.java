/*
 * Plain holder, with public fields and no logic, for the app type, version, device type and OS
 * version reported at registration.
 */
package com.example.perfect_app.bean;

import java.io.Serializable;

/**
 * 注册时上报的设备信息
 */
public class DeviceInfo implements Serializable {
    public String appType;
    public String version;
    public String deviceType;
    public String osVersion;
}
