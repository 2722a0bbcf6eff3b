/*
 * Models the home page reply decoded by HomePageService.getInfo. Gson writes the private fields
 * directly by reflection, matching JSON keys to field names, so the setters take no part in
 * decoding. respHead carries the status strings, and respBody holds three lists of icons, buttons
 * and notices, each with an element type declared as an inner class here. Missing keys leave
 * objects and lists null and int fields 0, so readers must check before use.
 */
package com.example.perfect_app.net;

import java.io.Serializable;
import java.util.List;

public class HomeRes implements java.io.Serializable {
    private RespHead respHead;

    public void setRespHead(RespHead respHead) {
        this.respHead = respHead;
    }

    public RespHead getRespHead() {
        return this.respHead;
    }

    private RespBody respBody;

    public void setRespBody(RespBody respBody) {
        this.respBody = respBody;
    }

    public RespBody getRespBody() {
        return this.respBody;
    }

    /**
     * Carries the same three status strings as the other reply heads; a key absent from the JSON
     * leaves its field null.
     */
    public class RespHead implements java.io.Serializable {
        private String respCode;

        public void setRespCode(String respCode) {
            this.respCode = respCode;
        }

        public String getRespCode() {
            return this.respCode;
        }

        private String respShow;

        public void setRespShow(String respShow) {
            this.respShow = respShow;
        }

        public String getRespShow() {
            return this.respShow;
        }

        private String respDebug;

        public void setRespDebug(String respDebug) {
            this.respDebug = respDebug;
        }

        public String getRespDebug() {
            return this.respDebug;
        }

    }

    /**
     * Each list stays null when its key is absent and is empty when the JSON array is empty, so
     * callers must guard against both cases.
     */
    public class RespBody {
        private List<IconInfoList> iconInfoList;

        public void setIconInfoList(List<IconInfoList> iconInfoList) {
            this.iconInfoList = iconInfoList;
        }

        public List<IconInfoList> getIconInfoList() {
            return this.iconInfoList;
        }

        private List<ButtonList> buttonList;

        public void setButtonList(List<ButtonList> buttonList) {
            this.buttonList = buttonList;
        }

        public List<ButtonList> getButtonList() {
            return this.buttonList;
        }

        private List<NoticeList> noticeList;

        public void setNoticeList(List<NoticeList> noticeList) {
            this.noticeList = noticeList;
        }

        public List<NoticeList> getNoticeList() {
            return this.noticeList;
        }

    }

    /**
     * gmtCreate and gmtModify are kept as raw strings, and no date parsing happens here.
     */
    public class NoticeList {
        private String msgTitle;

        public void setMsgTitle(String msgTitle) {
            this.msgTitle = msgTitle;
        }

        public String getMsgTitle() {
            return this.msgTitle;
        }

        private String msgLinkTitle;

        public void setMsgLinkTitle(String msgLinkTitle) {
            this.msgLinkTitle = msgLinkTitle;
        }

        public String getMsgLinkTitle() {
            return this.msgLinkTitle;
        }

        private String gmtCreate;

        public void setGmtCreate(String gmtCreate) {
            this.gmtCreate = gmtCreate;
        }

        public String getGmtCreate() {
            return this.gmtCreate;
        }

        private String gmtModify;

        public void setGmtModify(String gmtModify) {
            this.gmtModify = gmtModify;
        }

        public String getGmtModify() {
            return this.gmtModify;
        }

    }

    /**
     * Field names such as image_url, link_url, btn_code and order_num are snake_case because
     * Gson's default naming uses the field name itself as the JSON key. Renaming them to camelCase
     * would stop them being filled.
     */
    public class ButtonList {
        /**
         * Primitive int, so a missing id decodes to 0, which cannot be told apart from a real 0.
         */
        private int id;

        public void setId(int id) {
            this.id = id;
        }

        public int getId() {
            return this.id;
        }

        private String name;

        public void setName(String name) {
            this.name = name;
        }

        public String getName() {
            return this.name;
        }

        private String image_url;

        public void setImage_url(String image_url) {
            this.image_url = image_url;
        }

        public String getImage_url() {
            return this.image_url;
        }

        private String link_url;

        public void setLink_url(String link_url) {
            this.link_url = link_url;
        }

        public String getLink_url() {
            return this.link_url;
        }

        private String btn_code;

        public void setBtn_code(String btn_code) {
            this.btn_code = btn_code;
        }

        public String getBtn_code() {
            return this.btn_code;
        }

        /**
         * Also primitive, so an absent order_num reads as 0. Nothing here sorts the list by it.
         */
        private int order_num;

        public void setOrder_num(int order_num) {
            this.order_num = order_num;
        }

        public int getOrder_num() {
            return this.order_num;
        }

    }

    /**
     * Holds plain strings and one int; link and iconImage are passed through as received.
     */
    public class IconInfoList {
        private String iconImage;

        public void setIconImage(String iconImage) {
            this.iconImage = iconImage;
        }

        public String getIconImage() {
            return this.iconImage;
        }

        private String link;

        public void setLink(String link) {
            this.link = link;
        }

        public String getLink() {
            return this.link;
        }

        private String name;

        public void setName(String name) {
            this.name = name;
        }

        public String getName() {
            return this.name;
        }

        /**
         * Primitive int, so an absent pageType decodes to 0, and a JSON number that is not an
         * integer makes Gson fail the whole decode.
         */
        private int pageType;

        public void setPageType(int pageType) {
            this.pageType = pageType;
        }

        public int getPageType() {
            return this.pageType;
        }

        /**
         * Read as a string, so a numeric code in the JSON arrives as its text form.
         */
        private String code;

        public void setCode(String code) {
            this.code = code;
        }

        public String getCode() {
            return this.code;
        }

    }
}
