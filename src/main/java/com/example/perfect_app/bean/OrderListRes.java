/*
 * Paged order-list response that extends GetSmsNumberResult with a body giving the page number,
 * the page count and a list of orders, each of which nests its own item list. All fields are
 * public except the selection flag, which is reached through isCheck and setIsCheck. Every nested
 * type is static, so each can be created without an outer instance.
 */
package com.example.perfect_app.bean;

import com.example.perfect_app.result.GetSmsNumberResult;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OrderListRes extends GetSmsNumberResult implements Serializable {
    public RespBody respBody;

    public static class RespBody {

        /**
         * Both page fields are ints, so they read 0 when the data never set them.
         */
        public int pageNo;  // 当前页
        public int totalPage; // 总页数
        public List<OrderList> orderList;

        public static class OrderList {
            public String tid; // 订单ID
            public String status;  // 订单状态  ,订单状态（10-待付款,12-待确认,20-待配货,24-备货中,44-已发货,75-待提货,65-已完成,30-已取消,34-申请取消,  40退款中,45退款完成,46退款关闭）
            public String tatolAmount; // 订单金额
            public String finalCloseDate; // 自动取消时间   时间戳转化成 2018-07-13 20:48的格式
            public String payStatus; // 是否线下拆单
            public String payStyleCode; // 支付方式
            public String isJiCai; // 是否集采
            /**
             * Starts false and is read and written only through isCheck() and setIsCheck() below.
             */
            private boolean isCheck = false;
            public List<OrderItem> orderItem;
            /**
             * Declared as the concrete ArrayList type, unlike orderItem, which uses List.
             */
            public ArrayList<String> tidList; // 订单合并   订单ID集合
            public boolean isPackage; // 是否是合单
            public String packageId;  // 订单唯一ID（合单）
            public String carteGmt; // 下单时间
            public String goodsNumber; // 商品总数量
            public String isSendOfflineMsg; // 是否发送underline_pay短信
            public boolean refundStatus; // 是否申请退单
            public String creditRateStatus; // 是否评价
            public String remainTime;


            public boolean isCheck() {
                return isCheck;
            }

            public void setIsCheck(boolean check) {
                isCheck = check;
            }

            public static class OrderItem {
                public String defaultImage;// 商品图片
                public String goodsNumber; // 数量
                public String goodsPrice;
                public String orderItemId;
                public String goodsName;// 商品标题
                public String skuId; // skuId
            }


        }
    }
}
