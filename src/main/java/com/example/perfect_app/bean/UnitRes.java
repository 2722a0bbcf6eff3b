/*
 * Carries price units and business categories together with the user's contact details and
 * address. respBody holds name, email and phone fields, one MemberAddressDto, and lists of
 * PriceUnitList and ManagementCategoryList entries, each with an isChoose flag. All nested classes
 * are static, so they can be created without outer instances.
 */
package com.example.perfect_app.bean;

import com.example.perfect_app.result.GetSmsNumberResult;

import java.io.Serializable;
import java.util.List;

/**
 * 报价单位和经营分类
 */

public class UnitRes extends GetSmsNumberResult implements Serializable {


    public RespBody respBody;

    public static class RespBody {
        public String userName;
        public String email;
        public String telePhone;
        public String mobilePhone;
        /**
         * Inside UnitRes this name resolves to the nested MemberAddressDto below, which shadows
         * any same-named type in the package.
         */
        public MemberAddressDto memberAddressDto;
        public List<PriceUnitList> priceUnitList;
        public List<ManagementCategoryList> managementCategoryList;


        public static class PriceUnitList {
            /**
             * Primitive boolean, so an entry reads as not chosen unless set to true; the same
             * holds for ManagementCategoryList.
             */
            public boolean isChoose;
            public String id;
            public String priceName;
        }

        public static class ManagementCategoryList {
            public String id;
            public String catCode;
            public String catName;
            public boolean isChoose;
        }

        public static class MemberAddressDto {
            public String country;
            public String countryAbbName;
            public String province;
            public String provinceAbbName;
            public String city;
            public String cityAbbName;
            public String district;
            public String districtAbbName;
            public String address;
            public String area;
            public String areaAbbName;
            public String tel;
            public String mobile;
            public String isDefault;
            public Long userId;
            public String zipCode;
            public String contextName;
            /**
             * Holds the id as text beside the Long addressId, and nothing keeps the two equal.
             */
            public String addressIdStr;
            public Long addressId;
        }

    }


}
