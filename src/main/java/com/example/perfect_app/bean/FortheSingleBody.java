/*
 * Paged list of sourcing forms: each form has its id, status, creation date and number, and lists
 * its sku lines with category, unit, quantity, budget, spec and files.
 */
package com.example.perfect_app.bean;

import com.example.perfect_app.result.GetSmsNumberResult;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class FortheSingleBody extends GetSmsNumberResult implements Serializable{

    public RespBody respBody;

    /**
     * Every nested class here is inner and Serializable, so serializing a form also writes its
     * enclosing instances.
     */
    public class RespBody  implements Serializable{

        public int totalPage;
        public List<QuerySourcingEntry> sourcingList;

        public class QuerySourcingEntry  implements Serializable{

            public String formId;
            public String status;
            public Date gmtCreate;
            public String sourcingNo;
           public List<SourcingShopOrderSku> skus;

            public class SourcingShopOrderSku  implements Serializable{
               public Long id ;
                public String skuName;//名字
                public Long managementCategoryId;//商品分类
                public String managementCategoryName;

                public String uploadFile;
               public List<String> uploadFileList;//上传文件集合 可替代uploadFile
                public String specification;
                public Long priceUnitId;// 价格单位
                /**
                 * Quantity is a string while the budget is a Long, so the two are read
                 * differently.
                 */
                public String sourcingShopNumber;//采购数量
                public Long sourcingShopBudget;//价格 采购价格
               public String describe;

            }



        }

    }
}
