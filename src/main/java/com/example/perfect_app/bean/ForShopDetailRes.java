/*
 * Detail response for one sourcing request: the body repeats the request's title, contacts,
 * budget, status and skus, and adds the delivery address and a history of plan steps; a separate
 * head carries the response code and messages.
 */
package com.example.perfect_app.bean;

import com.example.perfect_app.view.ErrMsgBase;

import java.util.List;

public class ForShopDetailRes extends ErrMsgBase {
    public RespBody respBody;
    public RespHead respHead;
    public class RespHead {

        public String respCode;// 响应码 0成功 非0失败

        public String respShow;// 显示给用户的信息

        public String respDebug;// 开发调试使用的信息

    }

   public static class RespBody {

        public String title;
        public String contactName;
        public String telePhone;
        public String mobilePhone;
        public String emall;
        /**
         * The address id is a string here but a Long in the nested address object.
         */
        public String addressId;
        public String budget;
        public String status; //状态 1:申请中 2:成功 3:失败 4:进行中 5：完成 6：废弃
        /**
         * The simple name resolves to the MemberAddressDto nested below, which shadows any
         * same-named class in the package.
         */
        public MemberAddressDto address;
        public String sourcingShopEndTime;// 活动时间
        /**
         * Reuses the request's sku type, so detail skus have the fields that were sent; that type
         * is inner to ForShopReq, so building one needs a ForShopReq instance.
         */
        public List<ForShopReq.SourcingShopOrderSku> skus;
        public List<SourcingPlan> history;// 代采计划

        public static class SourcingPlan {

            public String planStatus;// 状态名称
            public String planDetail;
            public String planDate;
            public String planMatter;
        }

        public static class MemberAddressDto {

            public Long userId;
            public Long addressId;

            public String isDefault;// 是否默认地址
            public String addressIdStr;// 用户地址id展示用
            public String contextName;// 姓名

            public String address;
            public String area;
            public String city;
            public String country;
            public String district;
            public String mobile;// 电话
            public String province;
            public String tel;
            public String zipCode;
            public String provinceAbbName;
            public String cityAbbName;
            public String countryAbbName;
            public String districtAbbName;
            public String areaAbbName;

        }
    }
}
