/*
 * Models the goods-search reply decoded by SerchService. Gson fills respHead with the three status
 * strings. It fills respBody with the echoed query, the matched categories, the matched brands,
 * the goods list and two attribute maps, all typed by classes from the bean and result packages.
 * Fields are public, and the accessors are plain pass-throughs that Gson does not use.
 */
package com.example.perfect_app.net;

import com.example.perfect_app.bean.SearchGoodsReq;
import com.example.perfect_app.result.AppBrandDetailDto;
import com.example.perfect_app.result.AppEmallGoods;
import com.example.perfect_app.result.AppOperatingCategoryResponse;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class SerchResult implements Serializable {

    public RegistReq getRespHead() {
        return respHead;
    }

    public void setRespHead(RegistReq respHead) {
        this.respHead = respHead;
    }

    public SerchResult.RespBody getRespBody() {
        return respBody;
    }

    public void setRespBody(SerchResult.RespBody respBody) {
        this.respBody = respBody;
    }

    /**
     * These fields are declared after the accessors that use them; their order in the class has no
     * effect on Gson's key matching.
     */
    public SerchResult.RegistReq respHead;
    public SerchResult.RespBody respBody;


    /**
     * Inner class carrying respCode, respShow and respDebug, filled from the JSON head by field
     * name.
     */
    class RegistReq implements Serializable {
        public String respCode;
        public String respShow;
        public String respDebug;

        public void setRespCode(String respCode) {
            this.respCode = respCode;
        }

        public String getRespCode() {
            return this.respCode;
        }


        public void setRespShow(String respShow) {
            this.respShow = respShow;
        }

        public String getRespShow() {
            return this.respShow;
        }


        public void setRespDebug(String respDebug) {
            this.respDebug = respDebug;
        }

        public String getRespDebug() {
            return this.respDebug;
        }

    }

    public class RespBody {

        /**
         * The query the server reports back, decoded as SearchGoodsReq; an absent key leaves it
         * null.
         */
        public SearchGoodsReq query;
        public List<AppOperatingCategoryResponse> hitCats;
        public List<AppEmallGoods> result;

        /**
         * Gson builds each Map with its own ordered map type, so keys keep the order they had in
         * the JSON, and each value is a list of strings.
         */
        public Map<String, List<String>> attrShowMap;

        /**
         * A string-to-string map; a key repeated within one JSON object makes Gson fail the
         * decode.
         */
        public Map<String, String> attrIdToBuyName;
        public List<AppBrandDetailDto> hitBrands;

        public List<AppOperatingCategoryResponse> getHitCats() {
            return hitCats;
        }

        public void setHitCats(List<AppOperatingCategoryResponse> hitCats) {
            this.hitCats = hitCats;
        }

        public List<AppEmallGoods> getResult() {
            return result;
        }

        public void setResult(List<AppEmallGoods> result) {
            this.result = result;
        }

        public List<AppBrandDetailDto> getHitBrands() {
            return hitBrands;
        }

        public void setHitBrands(List<AppBrandDetailDto> hitBrands) {
            this.hitBrands = hitBrands;
        }

        public Map<String, String> getAttrIdToBuyName() {
            return attrIdToBuyName;
        }

        public void setAttrIdToBuyName(Map<String, String> attrIdToBuyName) {
            this.attrIdToBuyName = attrIdToBuyName;
        }

        public SearchGoodsReq getQuery() {
            return query;
        }

        public void setQuery(SearchGoodsReq query) {
            this.query = query;
        }

        public Map<String, List<String>> getAttrShowMap() {
            return attrShowMap;
        }

        public void setAttrShowMap(Map<String, List<String>> attrShowMap) {
            this.attrShowMap = attrShowMap;
        }

    }
}
