/*
 * Serializable registration request whose fields are public yet also wrapped by plain getters and
 * setters for seven of the eight. introducerId has no accessor and is read or written directly.
 * The accessors store and return values unchanged, with no checks.
 */
package com.example.perfect_app.bean;

import java.io.Serializable;

/**
 * 注册接口的请求参数
 */

public class RegistReq implements Serializable{

    public String mobileNum;       // 注册手机号
    public String smsAuthNo;      // 短信验证码
    public String password;       // 用户密码
    public String userType;
    public String regType;     // 注册方式  non-message  免短信注册
    public String pushId;
    public String introducerId;  // 推荐人ID
    /**
     * Null unless setDeviceInfo runs or the field is assigned directly.
     */
    public DeviceInfo deviceInfo;

    /**
     * Each accessor pair reads or writes the public field of the same name, so both routes change
     * the same value.
     */
    public String getMobileNum() {
        return mobileNum;
    }

    public void setMobileNum(String mobileNum) {
        this.mobileNum = mobileNum;
    }

    public String getSmsAuthNo() {
        return smsAuthNo;
    }

    public void setSmsAuthNo(String smsAuthNo) {
        this.smsAuthNo = smsAuthNo;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getRegType() {
        return regType;
    }

    public void setRegType(String regType) {
        this.regType = regType;
    }

    public String getPushId() {
        return pushId;
    }

    public void setPushId(String pushId) {
        this.pushId = pushId;
    }

    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    public void setDeviceInfo(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }
}
