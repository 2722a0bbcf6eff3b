/*
 * Recommendation reply whose respBody gives a top-level icon entry plus lists of recommended goods
 * and icons. Two distinct GoodsRecommendDto classes exist with identical fields, one under
 * RespBody and one under IconInfo, so their instances are not interchangeable.
 */
package com.example.perfect_app.result;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class GoodsRecommendDtoListResult extends GetSmsNumberResult implements Serializable{
	
	
	public RespBody respBody;

public class RespBody{
		public String iconImage;
		public String name;
		public String code;
		public int pageType;
		public String link;
		
		public List<GoodsRecommendDto>goodsRecommendDtoList;
		public List<IconInfo>iconInfoList; 
		
		/**
		 * Starts as an empty ArrayList, so code reading it right after construction gets an empty
		 * list rather than null.
		 */
		public List<IconInfo>allIconInfoList = new ArrayList<>();
		
		public class GoodsRecommendDto{
			
			public Long goodsId;	// 广告商品id
			public String isDeleted; // 是否删除0:未删除1:已删除
			public String creator; // 创建人
			public Long creatorId; // 创建人id
			public String modifier; // 修改人
			public Long modifierId; // 修改人id
			public String areaCode; // 地区code
			public String goodsImg; // 广告图
			public String positionCode; // 位置（0:发现好货1:更多商品）
			public String link; // 超链接
			public String areaName; // 地区名
			public Long goodsLowerPrice; // 广告价格
			public Date gmtCreate; // 创建时间
			public Date gmtModify; // 修改时间
			public String goodsName; // 商品名称
			/**
			 * goodsStyle is a boxed Short and may be null.
			 */
			public Short goodsStyle; // 广告类型(有图，有文字，图文)
			public Long id;
		}
		
		public class IconInfo{
			public String iconImage;
			public String name;
			public String code;
			public int pageType;
			public String link;
			
			/**
			 * Also starts empty; its elements are IconInfo.GoodsRecommendDto, not
			 * RespBody.GoodsRecommendDto.
			 */
			public List<GoodsRecommendDto>goodsRecommendDtos = new ArrayList<>();
			
			public class GoodsRecommendDto{
				
				public Long goodsId;	// 广告商品id
				public String isDeleted; // 是否删除0:未删除1:已删除
				public String creator; // 创建人
				public Long creatorId; // 创建人id
				public String modifier; // 修改人
				public Long modifierId; // 修改人id
				public String areaCode; // 地区code
				public String goodsImg; // 广告图
				public String positionCode; // 位置（0:发现好货1:更多商品）
				public String link; // 超链接
				public String areaName; // 地区名
				public Long goodsLowerPrice; // 广告价格
				public Date gmtCreate; // 创建时间
				public Date gmtModify; // 修改时间
				public String goodsName; // 商品名称
				public Short goodsStyle; // 广告类型(有图，有文字，图文)
				public Long id;
			}
		}
		
}
}
