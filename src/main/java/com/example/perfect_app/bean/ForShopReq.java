/*
 * Request to submit or update a sourcing form: contact details, delivery address id, budget,
 * status and end time, plus one entry per requested sku with category, unit, quantity, spec, files
 * and budget.
 */
package com.example.perfect_app.bean;

import java.io.Serializable;
import java.util.List;

public class ForShopReq implements Serializable{
    public String token;

    public String guid;

    public String formId;// 表单id
    public String title;
    public String contactName;
    public String telePhone;
    public String mobilePhone;
    public String emall;
    public String addressId;
    public String budget;
    public String status;// 状态 1申请中 2暂停
    public String sourcingShopEndTime;

    public List<SourcingShopOrderSku> skus;
    /**
     * Inner class, so instances need an enclosing ForShopReq; ForShopDetailRes reuses it for its
     * sku list.
     */
    public class SourcingShopOrderSku {
        public String id; //订单详情id
        public String skuName;
        public String managementCategoryId;
        public String managementCategoryName;
        public String priceUnitId;
        public String priceUnitName;
        public String sourcingShopNumber;
        public String describe;

        public String uploadFile;
        public List<String> uploadFileList;//上传文件集合 可替代uploadFile
        public String specification;
        public String sourcingShopBudget;
    }
}
