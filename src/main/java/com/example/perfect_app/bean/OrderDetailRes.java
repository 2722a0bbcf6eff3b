package com.example.perfect_app.bean;

import com.example.perfect_app.result.GetSmsNumberResult;

import java.io.Serializable;
import java.util.List;

/**
 * 订单详情返回
 */
public class OrderDetailRes extends GetSmsNumberResult implements Serializable {
    public RespBody respBody;

    /**
     * Amounts and counts are kept as strings, as received, so formatting is left to the caller.
     */
    public static class RespBody {
        public List<OrderEvaluateGoodsList> orderEvaluateGoodsList;
        public String orderDate; // 下单日期
        public String finalCloseDate;  // 自动取消时间
        public String amount;  // 应付总额
        /**
         * Only the two codes shipment and delivery are listed here.
         */
        public String deliveryType; // 自提 shipment,配送 delivery
        public String integral;  // 可获得性质积分
        public String goodsAllAmount; // 商品总额
        public String shippingAmount;  //运费
        public String discount;  // 整单折扣
        public String tid; // 订单ID
        public String payStyle; // 支付方式
        public String shopName; // 社区
        public String status; // 订单状态
        /**
         * Invoice details; may be null when no invoice exists (see isInvoice).
         */
        public TradeInvoiceInfo tradeInvoiceInfo; // 发票信息
        /**
         * Receiver's contact and address details for the order.
         */
        public AppTradeAddressDto appTradeAddressDto; // 联系人详细地址对象
        public String customerNote;  // 买家留言
        public String presentAwardPoints;  // 赠送奖励积分
        public String presentPensionPoints;  // 赠送养老积分
        /**
         * Whether an invoice exists; a string, not a boolean.
         */
        public String isInvoice;   // 是否有发票

        /**
         * One purchased line in the order, with its price and SKU.
         */
        public static class OrderEvaluateGoodsList {
            public String defaultImage;  // skuId商品展示图片
            public String goodsNumber; // 数量
            public String productId; // spuid
            public String goodsPrice;
            public String orderItemId;
            public String tid; // 订单ID
            /**
             * JSON text that still has to be parsed by the caller.
             */
            public String buyAttri;  //购买规格属性,json格式
            public String deliveryPeriod;  //SKU配送周期
            public String skuId; // skuId
            public String skuName; // 商品名称
            public String originalPrice;  // 原价/拿货价
        }

        public static class AppTradeAddressDto {
            public String contactor; // 联系人
            public String id; // id
            public String receiverAddressStr;  // 联系人详细地址
            public String userId;  // 用户Id
            public String type;  // 用户类型lower  下级
            public String mobile; // 联系电话
        }

        public static class TradeInvoiceInfo {
            public String gmtInvoice;  // 开票日期
            /**
             * The invoice types listed are examples, not a closed set.
             */
            public String type; // 发票类型, 如： ordinary_invoice 普票, electronic_invoice 电子发票, special_invoice 专票, value_added_invoice 增票...
            public String invoiceAmount; // 发票金额
            public String content;  // 发票内容
            public String invoiceNo; // 发票编号
            public String tid;  // 订单ID
            public String title; // 发票头
        }

    }
}
