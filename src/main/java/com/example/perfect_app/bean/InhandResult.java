/*
 * Paged response whose respBody holds a status map, a page count and refund records, each record
 * listing its item lines.
 */
package com.example.perfect_app.bean;

import com.example.perfect_app.result.GetSmsNumberResult;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class InhandResult extends GetSmsNumberResult implements Serializable {
    public RespBody respBody;
    public class RespBody{
       public Map<String,String> enumRefundStatusMap;
       /**
        * respCode and respShow sit inside the body here, separate from anything the base class
        * carries.
        */
       public String respCode;
       public String respShow;
        /**
         * An int, so it reads as 0 when absent.
         */
        public  int maxPage;
        public List<RefundResp> refundListResp;
        /**
         * Inner classes nest three deep, so a new RefundOrderAppResp needs a RefundResp, which in
         * turn needs a RespBody.
         */
        public class  RefundResp{
           public String refundId;
           public String status;
           public String gmtCreate;
            public List<RefundOrderAppResp> refundOrderAppResp;
            public class  RefundOrderAppResp{
              public String buyAttr;
              public String imgUrl;
              public String price;
              public String refundNumber;
              public String refundOrderId;
              public String skuName;


           }

       }




    }
}
