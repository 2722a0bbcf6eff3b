/*
 * Serializable request holding identity details, three photo URLs, card type, status, and the
 * token and guid strings.
 */
package com.example.perfect_app.bean;

import java.io.Serializable;

public class RealNameReq implements Serializable {

    public String userName;  // 用户名
    public String mobilePhone;  // 用户手机号
    public String idCardNum;    // 用户身份证号
    public String positiveIdPhotoUrl;  // 身份证正面照片
    public String backIdphotoUrl; // 身份证背面照片
    public String handHeldIdPhotoUrl; // 手持身份证照片
    public String token;
    public String guid;
    public String cardType; // 证件类型
    public String status; // 状态
}
