/*
 * Response holding a page of favorite goods: respBody carries the list with page and count totals,
 * and each entry has a check flag the UI can toggle.
 */
package com.example.perfect_app.bean;

import com.example.perfect_app.result.GetSmsNumberResult;

import java.io.Serializable;
import java.util.List;

public class AboutMyResult extends GetSmsNumberResult implements Serializable{
	public RespBody respBody;

	/**
	 * RespBody and FavoriteApp are inner classes, so each instance needs an enclosing one.
	 */
	public class RespBody {
		public List<FavoriteApp> favoriteAppList;
		public int totalPageNum;
		public Long disabledNum;
		public Long totalNum;


		public class FavoriteApp {
			public String originalImg;
			public String title;
			public Long id;
			public String goodsAnchoredId;
			public String goodsStatus;// 0在售 1已下架
			/**
			 * Boxed Long, so it can be null, and unboxing a null throws NullPointerException.
			 */
			public Long lowPrice;

			/**
			 * 此变量用户UI判断是否进行编辑删除操作
			 */
			private boolean isCheck = false;

			public boolean isCheck() {
				return isCheck;
			}

			public void setIsCheck(boolean isCheck) {
				this.isCheck = isCheck;
			}

		}

	}
}
