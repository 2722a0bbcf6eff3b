/*
 * Plain holder for one product's display, price, points and stock data, with public fields and no
 * methods; its price tiers reuse the element type nested in FragmentBean.
 */
package com.example.perfect_app.bean;

import java.util.List;

public class GoodBean {
 public String goodsId;
 public String goodName;
 public String goodPic;
 public String goodPrice;
 public Long awardPoint;
 public Long pointsPoint;
 public String mallType;
 public Long stockAmount;
 public List<FragmentBean.RespBody.RecommendGoods.TieredPriceList> tieredPriceList;
 public String isJicai;
 public String linkProductId;
 public String buyAttributeStr;
}
