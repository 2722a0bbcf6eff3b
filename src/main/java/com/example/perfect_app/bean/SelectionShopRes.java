/*
 * Response extending GetSmsNumberResult with nested types three levels deep. The body lists
 * SourcingOrderSku entries, each entry lists SourcingOrderSkuCartGoodsInfoDto goods, and each
 * goods item lists TieredPriceList rows. Apart from the two boolean flags and their accessors, the
 * types only hold public data. Every level is Serializable.
 */
package com.example.perfect_app.bean;

import com.example.perfect_app.result.GetSmsNumberResult;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class SelectionShopRes extends GetSmsNumberResult implements Serializable{
    public RespBody respBody;

    public static class RespBody implements Serializable {

        public List<SourcingOrderSku> sourcingOrderSkuList;   //用户选购需求标准信息list

        public static class SourcingOrderSku implements Serializable {

            public String id;                            //主键Id
            public String skuName;                       //规格名称
            public String specification;                 //数量规格
            /**
             * A boxed Long, so it is null rather than 0 when unset, and unboxing it in that case
             * throws NullPointerException.
             */
            public Long sourcingNumber;                  //用户选购数量
            public String sourcingEndTime;               //选购截止时间
            public String sourcingOrderId;               //用户选购订单id
            public String isContinueSourcing;            //是否继续选购（true 继续选购 false 停止选购）
            public List<SourcingOrderSkuCartGoodsInfoDto> sourcingOrderSkuCartGoodsInfoList;       //跟随选购的购物车商品list

            public static class SourcingOrderSkuCartGoodsInfoDto implements Serializable {
                /**
                 * skuId is a Long, while linkSkuId below is a String.
                 */
                public Long skuId;                     //跟随选购的商品的skuId
                public String defaultImage;            //商品的默认图片
                public String linkSkuId;               //关联的skuId
                public String linkProductId;           //spuId
                public String skuName;                 //skuName
                public String productId;               //spuId
                public String discountPrice;           //如无阶梯价格，为最终价格（享受会员折扣后）；如果有阶梯价格，则为具体的跟随选购的商品价格
                public String regionPrice;             //如无阶梯价格，为最终价格（享受会员折扣，单笔订单总额满赠，商品下区域正向价，区域反向价后）；如果有阶梯价格，则为具体的跟随选购的商品价格
                /**
                 * Both flags start false. overTop() is a getter that shares the field's name,
                 * which Java allows because fields and methods live in separate namespaces.
                 */
                public boolean isCheck=false;
                public boolean overTop=false;

                public boolean overTop() {
                    return overTop;
                }

                public void setOverTop(boolean overTop) {
                    this.overTop = overTop;
                }

                public boolean isCheck() {
                    return isCheck;
                }

                public void setIsCheck(boolean check) {
                    isCheck = check;
                }

                public String saleState;               //商品销售信息
                public String shopId;         //商家id
                public Map<String, String> buyAttriMap;     //商品属性（?于展?筛选属性）map<String,String>
                public String isJicai;                       //(若拍单集采商品，该字段为Y，若为非集采商品，则该字段为N)
                /**
                 * Plain ints, so both read 0 when unset.
                 */
                public int buyNumber;      //用户购买数量
                public int stockAmount;     //起购量
                public List<TieredPriceList> tieredPriceList;      //阶梯价list
                /**
                 * The only non-static class here, so creating a row needs an existing
                 * SourcingOrderSkuCartGoodsInfoDto, as in goods.new TieredPriceList(). All four
                 * bounds and prices are Strings.
                 */
                public class TieredPriceList implements Serializable{
                    public String maxNum;       //阶梯最多购买数量
                    public String tieredPrice;     //阶梯价
                    public String tieredClass;  //阶梯
                    public String minNum; //阶梯最少购买数量
                }
            }
        }
    }

}
