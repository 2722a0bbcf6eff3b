/*
 * Response extending GetSmsNumberResult whose body carries four payment strings plus a list of
 * order IDs.
 */
package com.example.perfect_app.bean;

import com.example.perfect_app.result.GetSmsNumberResult;

import java.io.Serializable;
import java.util.ArrayList;

public class OrdersRes extends GetSmsNumberResult implements Serializable {
    public RespBody respBody;


    /**
     * Non-static inner class, so each RespBody needs an enclosing OrdersRes instance to be
     * created. Apart from tid, its fields match OfflinePayRes.RespBody.
     */
    public class RespBody implements Serializable {
        public String amount;   // 单笔金额（元）
        public String packageId;  // 订单唯一ID(拆单)
        public String mobil;  //购买人手机号
        public String offlineRemitCode;  //线下汇款号
        public ArrayList<String> tid;  // 订单ID
    }
}
