/*
 * Models the category-list reply decoded by ClassifyService. Gson maps JSON keys onto the public
 * fields by name: respHead carries the status strings, and respBody carries a list of categories
 * whose elements are typed by ClassifyRes.RespBody.AppOperatingCategory from the bean package. The
 * nested AppOperatingCategory here describes a category tree in which each node holds its own
 * children. The setters and getters are plain accessors and play no part in decoding.
 */
package com.example.perfect_app.net;

import com.example.perfect_app.bean.ClassifyRes;

import java.io.Serializable;
import java.util.List;

public class ClassifyResult implements Serializable {
    public RespHead respHead;

    public void setRespHead(RespHead respHead) {
        this.respHead = respHead;
    }

    public RespHead getRespHead() {
        return this.respHead;
    }

    public RespBody respBody;

    public void setRespBody(RespBody respBody) {
        this.respBody = respBody;
    }

    public RespBody getRespBody() {
        return this.respBody;
    }

    public class RespHead implements Serializable {
        public String respCode;

        public void setRespCode(String respCode) {
            this.respCode = respCode;
        }

        public String getRespCode() {
            return this.respCode;
        }

        public String respShow;

        public void setRespShow(String respShow) {
            this.respShow = respShow;
        }

        public String getRespShow() {
            return this.respShow;
        }

        public String respDebug;

        public void setRespDebug(String respDebug) {
            this.respDebug = respDebug;
        }

        public String getRespDebug() {
            return this.respDebug;
        }

    }

    /**
     * Static, so Gson can create it through its default constructor without an enclosing
     * ClassifyResult instance.
     */
    public static class RespBody {

        /**
         * Each element is decoded as ClassifyRes.RespBody.AppOperatingCategory, the type named in
         * this list's generic parameter.
         */
        public List<ClassifyRes.RespBody.AppOperatingCategory> appOperatingCategory;

        public List<ClassifyRes.RespBody.AppOperatingCategory> getAppOperatingCategory() {
            return this.appOperatingCategory;
        }

        public void setAppOperatingCategory(List<ClassifyRes.RespBody.AppOperatingCategory> appOperatingCategory) {
            this.appOperatingCategory = appOperatingCategory;
        }

        /**
         * One category node. childOperatingCategory holds nodes of this same type, so Gson decodes
         * nested JSON arrays to any depth into a tree.
         */
        public static class AppOperatingCategory {
            public String image;

            public String getImage() {
                return this.image;
            }

            public void setImage(String image) {
                this.image = image;
            }

            /**
             * Boxed Long, so a missing or JSON-null parentId stays null instead of 0; callers that
             * unbox it must check for null first.
             */
            public Long parentId;

            public Long getParentId() {
                return this.parentId;
            }

            public void setParentId(Long parentId) {
                this.parentId = parentId;
            }

            public String parentCode;

            public String getParentCode() {
                return this.parentCode;
            }

            public void setParentCode(String parentCode) {
                this.parentCode = parentCode;
            }

            public String catName;

            public String getCatName() {
                return this.catName;
            }

            public void setCatName(String catName) {
                this.catName = catName;
            }

            /**
             * Null when the JSON omits the key; an empty JSON array gives an empty list instead.
             */
            public List<AppOperatingCategory> childOperatingCategory;

            public List<AppOperatingCategory> getChildOperatingCategory() {
                return this.childOperatingCategory;
            }

            public void setChildOperatingCategory(List<AppOperatingCategory> childOperatingCategory) {
                this.childOperatingCategory = childOperatingCategory;
            }

            public String catCode;

            public String getCatCode() {
                return this.catCode;
            }

            public void setCatCode(String catCode) {
                this.catCode = catCode;
            }

            /**
             * Also boxed, so an absent id reads as null rather than 0.
             */
            public Long id;

            public Long getId() {
                return this.id;
            }

            public void setId(Long id) {
                this.id = id;
            }

        }
    }
}
