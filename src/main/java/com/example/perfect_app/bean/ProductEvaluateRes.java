/*
 * Review-summary response that extends GetSmsNumberResult with a body of int counts and rates, two
 * strings, and a list of review entries. Each entry is all strings except reviewImg, a list of
 * image URLs. Both nested types are static and Serializable, so they can be created and serialized
 * on their own.
 */
package com.example.perfect_app.bean;

import com.example.perfect_app.result.GetSmsNumberResult;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 商品详情评价信息
 */
public class ProductEvaluateRes extends GetSmsNumberResult implements Serializable {
    public RespBody respBody;

    public static class RespBody implements Serializable {
        public int reviewUserNum;  // 评论人数
        public int showIngNum; // 晒单人数
        public int toteNum; // 购买人数
        /**
         * The three rate fields are ints, so they hold whole numbers only and read 0 when absent.
         */
        public int goodDiscuss; // 好评率
        public int badDiscuss; // 差评率
        public int centerDiscuss; // 中评率
        public String orderOfEvaluation; // 顺序
        public String highoPinion; // 高赞
        public List<showProductReviewList> showProductReviewList;  // 评论图片集合

        public static class showProductReviewList implements Serializable{
            public String userName; // 用户名称
            public String userImg; // 用户头像
            public String userLevel;  //  用户等级
            public String buyParameter; // 购买属性,以逗号分隔 ，如（特级，德国品种)
            public String tenantsReplyContent; // 评价回复内容
            public String tenantsTraceReplyContent; //  追评回复内容
            public String tenantsTraceReplyDate; // 追评回复时间
            public String userTraceDate;   // 追评时间
            public String tenantsReplyDate; // 回复时间
            public String reviewContent; // 评价内容
            public String userTraceContent;  // 追评内容
            public String reviewImgDepict; // 上传图片描述
            public String createDate; // 评论时间
            public String reviewLevel; // 评论星级
            /**
             * Null when unset, and declared as ArrayList rather than List.
             */
            public ArrayList<String> reviewImg; // 评论图片集合
        }
    }
}
