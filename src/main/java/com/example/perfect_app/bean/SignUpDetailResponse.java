/*
 * Response extending GetSmsNumberResult whose body holds an address, a sourcing item, two lists of
 * SignUpSkuDto entries and four strings: isFinish, isSuccess and signUpId. All nested classes are
 * inner (non-static), so each Address, SourcingSkuDto or SignUpSkuDto needs a RespBody instance,
 * which in turn needs a SignUpDetailResponse.
 */
package com.example.perfect_app.bean;

import com.example.perfect_app.result.GetSmsNumberResult;

import java.io.Serializable;
import java.util.List;

public class SignUpDetailResponse extends GetSmsNumberResult implements Serializable{

    public RespBody respBody;

    public class RespBody implements Serializable{
        public Address address;
        public String isFinish;
        public String isSuccess;
        public String signUpId;
        public SourcingSkuDto sourcingOrderSku;
        /**
         * merchantSkuList and signUpSkuList share the SignUpSkuDto element type, and each is null
         * when absent.
         */
        public List<SignUpSkuDto> merchantSkuList;
        public List<SignUpSkuDto> signUpSkuList;

        public class Address{
            public String address;
            public String cityAbbName;
            public String contextName;
            public String districtAbbName;
            public String mobile;
            public String provinceAbbName;
            public String userId;
        }

        public class SourcingSkuDto{
            public String describe;
            public String id;
            public String isCancel;
            public String isFinish;
            public String isJicai;
            public String managementCategoryName;
            public String skuName;
            public String sourcingBudget;
            public String sourcingNumber;
            public String sourcingNumberUnitName;
            public String sourcingSkuName;
            public String specification;
            public String uploadFile;
            public String uploadFileName;
        }

        public class SignUpSkuDto{
            public String id;
            public String image;
            /**
             * The only non-String field across Address, SourcingSkuDto and SignUpSkuDto, and it
             * starts false.
             */
            public boolean isCheck;
            public String price;
            public String skuName;
            public String specification;
            public String stockNum;
            public String stockUnitName;
        }
    }
}
