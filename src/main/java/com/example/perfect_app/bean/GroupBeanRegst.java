/*
 * Holds one registration submission as public fields: account, password and its confirmation,
 * company nature and location, industry and scope, contact details, introducer and visitor ids,
 * and a DeviceInfo.
 */
package com.example.perfect_app.bean;

import java.io.Serializable;

public class GroupBeanRegst  implements Serializable{
    public String account;
    public String password;
    public String confirmPassword;
    public String authNo;
    public String enterpriseNature;
    public String province;
    public String city;
    public String district;
    public String industrycode;
    public String businessScope;
    public String companyAddr;
    public String contanctName;
    public String contractMobile;
    public String groupPeoplenumber;
    public String dealerName;
    public String contractEmail;
    public String contractPhone;
    public String contractDept;
    public String introducerId;
    public String visitorId;
    public DeviceInfo deviceInfo;

    /**
     * deviceInfo is the only field with a setter. The setter stores the given reference, and the
     * public field can equally be assigned directly.
     */
    public void setDeviceInfo(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }



}
