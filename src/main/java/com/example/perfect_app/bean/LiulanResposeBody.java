/*
 * Paged response whose respBody holds totals and a list of records, each with a browse time, an id
 * and a list of linked products.
 */
package com.example.perfect_app.bean;

import com.example.perfect_app.result.GetSmsNumberResult;

import java.io.Serializable;
import java.util.List;

public class LiulanResposeBody extends GetSmsNumberResult implements Serializable {

	public RespBody respBody;
	public class RespBody implements Serializable {
		public int totalNum;
		public int totalPageNum;
		public List<LinkProductRecord> linkProductRecordList;
		public class LinkProductRecord implements Serializable {
			public String browseTime;
			public Long id;
			public List<LinkProduct> linkProductList;
			public class LinkProduct implements Serializable {
				public Long linkProductId;
				public String linkproductName;
				public Long originalPrice;
				public String defaultImage;
				/**
				 * browseTime appears on both the record and each product, so a product can carry
				 * its own time apart from the record's.
				 */
				public String browseTime;
			}
		}
	}
}
