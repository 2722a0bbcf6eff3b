/*
 * Response holder that adds a public respBody to whatever GetSmsNumberResult carries. The body
 * holds four strings for one offline payment.
 */
package com.example.perfect_app.bean;

import com.example.perfect_app.result.GetSmsNumberResult;

import java.io.Serializable;

public class OfflinePayRes extends GetSmsNumberResult implements Serializable {
    public RespBody respBody;

    /**
     * Static nested, so a RespBody can be built on its own without an OfflinePayRes.
     */
    public static class RespBody {
        public String amount;   // 单笔金额（元）
        public String packageId;  // 订单唯一ID(拆单)
        public String mobil;  //购买人手机号
        public String offlineRemitCode;  //线下汇款号
    }
}
