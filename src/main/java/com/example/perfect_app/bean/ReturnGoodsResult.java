/*
 * Response extending GetSmsNumberResult with a body of member name and phone, a list of returnable
 * order rows, and a string-to-string map.
 */
package com.example.perfect_app.bean;

import com.example.perfect_app.result.GetSmsNumberResult;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class ReturnGoodsResult extends GetSmsNumberResult implements Serializable {
    public RespBody respBody;

    public class RespBody implements Serializable {
        public String memberName;
        public String memberPhone;
        public List<OrderListAppResp> orderListAppList;
        public Map<String,String> refundReasonMap;

        /**
         * Non-static like RespBody, so each row needs a RespBody, which needs a ReturnGoodsResult.
         * money, price and orderId are longs and the counts are ints, all 0 when unset.
         */
        public class OrderListAppResp implements Serializable {
            public int refundCount;
            public String buyAttr;
            public int buyNumber;
            public String imgUrl;
            public boolean isCheck;
            public String linkProductId;
            public String linkSkuId;
            public long money;
            public long orderId;
            public long price;
            public String skuName;
        }
    }
}
