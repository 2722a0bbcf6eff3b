/*
 * Refund-detail response that extends GetSmsNumberResult with a body of string amounts and status
 * fields, a list of uploaded-file URLs and a list of per-item refund rows.
 */
package com.example.perfect_app.bean;

import com.example.perfect_app.result.GetSmsNumberResult;

import java.io.Serializable;
import java.util.List;

public class ReturnDetilResult extends GetSmsNumberResult implements Serializable {

    public RespBody respBody;

    /**
     * Inner and non-static. RefundOrderDetailResp is nested one level deeper, so creating a row
     * needs a RespBody, which itself needs a ReturnDetilResult.
     */
    public class RespBody implements Serializable {
        public String applyShippingAmount;
        public String goodsAmount;
        public String goodsNumber;
        public String hasInvoice;
        public String ladderMoneySum;
        /**
         * Amounts and counts in these rows are Strings, not numbers, so any arithmetic on them
         * needs parsing first.
         */
        public List<RefundOrderDetailResp> orderApp;
        public List<String> refFileUrl;
        public String refundBuyerName;
        public String refundBuyerPhone;
        public String refundId;
        public String refundReasonCd;
        public String refundRemark;
        public String status;

        public class RefundOrderDetailResp implements Serializable {
            public String buyAttr;
            public String imgUrl;
            public String price;
            public String productId;
            public String refundNumber;
            public String skuName;
        }
    }
}
