/*
 * Adds a respBody to GetSmsNumberResult that reports isSuccess and isFinish as strings. The body
 * groups a SourcingOrderSku record, a sign-up item, a merchant record and an address. Every nested
 * type is a non-static inner class, so each instance is tied to an enclosing one; the merchant
 * record carries a second MemberAddressDto of its own.
 */
package com.example.perfect_app.bean;

import com.example.perfect_app.result.GetSmsNumberResult;

import java.io.Serializable;
import java.util.Date;
import java.util.Map;

public  class JicaiBean extends GetSmsNumberResult implements Serializable {
    public RespBody respBody;

    /**
     * Writing a JicaiBean through Java serialization also writes this object and everything it
     * references, so it implements Serializable like the outer class. Each of its inner classes
     * holds a hidden reference back to the enclosing RespBody.
     */
    public class RespBody implements Serializable{
        public String isSuccess;
        public String isFinish;
        public SourcingOrderSku sourcingOrderSku;
        public JicaiSkuSignUpDto jicaiDto;
         public MemberAddressDto address;
        public JicaiMerchtMessage jicaiMerchantMessage;
        /**
         * signUpId appears both here and inside SourcingOrderSku; the two are stored separately
         * and nothing keeps them equal.
         */
        public String signUpId;

        /**
         * All fields are Strings, including id and skuNum, so values that look numeric are kept as
         * text and never parsed.
         */
        public class JicaiSkuSignUpDto implements Serializable{
            public String skuNum;
            public String specification;
            public String skuName;
            public String id;
            public String image;
            public String managementCategoryName;
        }

        public class SourcingOrderSku implements Serializable{

            /**
             * Java serialization reads a static final long named serialVersionUID as the stream
             * version. Keeping it fixed lets saved instances load after compatible field changes,
             * while changing it makes older streams fail with InvalidClassException.
             */
            public static final long serialVersionUID = -1011901401221855L;
            /**
             * 主键
             */
            public String id;
            /**
             * 采购订单id
             */
            public String sourcingOrderId;
             /**
             * 寄采商品Id
             */
            public String jicaiSkuId;
            /**
             * 管理类目
             */
            public Long managementCategoryId;
            /**
             * 管理类目名称
             */
            public  String managementCategoryName;
            /**
             * 商品名称
             */
            public String skuName;
            /**
             * 规格
             */
            public String specification;
            /**用户报名
             *
             */
            public String signUpId;
            /**
             * 采购预算
             */
            public Long sourcingBudget;
            /**
             * 寄采商品报名结束时间
             */
            public Date sourcingEndTime;

            /**
             * 是否成功完成寄采
             */
            public String isFinish;
            /**
             * 寄采商品状态
             */
            public String sourcingGoodsStatus;
            /**
             * 采购数量
             */
            public Long sourcingNumber;
            /**
             * 用户上传文件地址
             */
            public String uploadFile;
            /**
             * 用户上传文件名称
             */
            public String uploadFileName;
            /**
             * 备注内容
             */
            public String describe;
             /** 逻辑删除标识
             */
            public String isDeleted;

            /**
             * A String flag like isFinish and isCancel rather than a boolean, so its value is
             * whatever text is received, and null when absent.
             */
            public String isJicai;
            /**
             * 创建者id
             */
            public Long createrId;
            /**
             * 创建者name
             */
            public  String creater;
            /**
             * 修改者id
             */
            public Long modifierId;
            /**
             * 修改者
             */
            public String modifier;
             /**
             * 是否关闭
             */
            public String isCancel;
            /**
             * 创建时间
             */
            public Date gmtCreate;
            /**
             * 修改时间
             */
            public Date  gmtModify;
            /**
             * 市场价单位id
             */
            public Long priceUnitId;
            /**
             * 市场价单位name
             */
            public String priceUnitName;



        }

        /**
         * Merchant-side data: supply price and stock counts as boxed Longs that stay null when
         * absent, transTemp as an id, a string and a map, transBy, and the merchant's own address.
         */
        public class JicaiMerchtMessage implements Serializable{
            public Long supplyPrice;
            public Long stockAmount;
            public Long stockWarnAmount;
            public String dealerName;
            public Map<String,String> transTempMap;
            public Long transTempId;
            public String transTemp;
            public String transBy;
            public MemberAddressDto merchantAddress;

        }
    }

}
