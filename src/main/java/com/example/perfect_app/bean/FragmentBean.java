/*
 * Home page response: the body carries ad position names, two ad image lists placed before and
 * after the sliding goods panel, the recommended goods shown in that panel, and the page count.
 */
package com.example.perfect_app.bean;

import com.example.perfect_app.result.GetSmsNumberResult;

import java.io.Serializable;
import java.util.List;

public class FragmentBean extends GetSmsNumberResult implements Serializable{
	public RespBody respBody;

	/**
	 * All nested classes here are inner, so each instance needs its enclosing one.
	 */
	public class RespBody {

		public List<APPIndexAdPositionName> adPositionList;
		public List<AdImages> adImagesOneList;  //上滑体前面的广告图片
		public List<AdImages> adImagesTwoList;  //上滑体后面的广告图片
		public List<RecommendGoods> recommendGoodsList; //上滑体的所有商品
		public int totalPage; //总页数

		public class APPIndexAdPositionName {

			public Long id;// 编码     HOME_AREA_SPECIAL_INDEX  首页今日特价广告
			public String positionCode;// 编码
			public String positionName;// 名字
		}

		public class AdImages {

			public String code;// 唯一编码
			public String adName;// 名字
			public String adLink;// 廣告連接
			public String iconImage;// 廣告圖片
			/**
			 * Compare with equals, or unbox after a null check, since == on boxed Long compares
			 * references outside the small cached range.
			 */
			public Long pageType;// 用于区分页面 1 商品详情页 2、商品类目页 4、活动详情页 5、资讯详情页 6、启源平台详情

		}

		public class RecommendGoods {

			public Long goodsId;// 商品id
			public String isJicai;// 是否是集采商品 Y N
			public String goodsImg;// 商品图片
			public String goodsName;// 商品名称
			/**
			 * Lowest price as text, so callers parse it before comparing.
			 */
			public String goodsLowerPrice;
			public String buyAttributeStr;// 用于页面展示的 属性字段

			/**
			 * 分级价格信息
             */
            public List<TieredPriceList> tieredPriceList;

			/**
			 * 赠送积分
			 */
			public Long pointsPoint;
			/**
			 * 赠送年金
			 */
			public Long awardPoint;
			/**
			 * 剩余库存
			 */
			public Long stockAmount;


			/**
			 * 链接地址
			 */
			public String link;

			public String linkProductId;


			/**
			 * 苹果or安卓官方区
			 */
			public String mallType;

            /**
             * Tier bounds and price are strings, so matching a quantity to a tier means parsing
             * minNum and maxNum first.
             */
            public class TieredPriceList  implements  Serializable{

                /**
                 * 开始区间
                 */
                public String minNum;
                /**
                 * 结束区间
                 */
                public String maxNum;
                /**
                 * 阶梯价格
                 */
                public String tieredPrice;

				public String tieredClass;

			}


		}

	}

}
