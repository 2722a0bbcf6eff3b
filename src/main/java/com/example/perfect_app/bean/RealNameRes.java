/*
 * Response extending GetSmsNumberResult whose body carries the same eight identity fields as
 * RealNameReq, without token and guid.
 */
package com.example.perfect_app.bean;

import com.example.perfect_app.result.GetSmsNumberResult;

import java.io.Serializable;

/**
 * 查询实名认证信息
 */
public class RealNameRes extends GetSmsNumberResult implements Serializable {
    public RespBody respBody;

    /**
     * Static nested, so a RespBody can be created without a RealNameRes. Every field is a String
     * and is null when absent.
     */
    public static class RespBody implements Serializable {
        public String userName;        // 用户名
        public String mobilePhone;     // 用户手机号
        public String idCardNum;       // 用户身份证号
        public String positiveIdPhotoUrl;      // 身份证正面照片
        public String backIdphotoUrl;      // 身份证背面照片
        public String handHeldIdPhotoUrl;   // 手持身份证照片
        public String cardType;   // 证件类型
        public String status;  // 状态
    }

}
