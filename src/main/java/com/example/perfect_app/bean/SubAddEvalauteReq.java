/*
 * Request body for a follow-up review and order showcase. It holds guid and token for the caller,
 * tid and skuId for the item, the follow-up and showcase texts, and a list of image URLs, each set
 * by its own setter.
 */
package com.example.perfect_app.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 追加评价、晒单的请求
 */
public class SubAddEvalauteReq implements Serializable {
    private String guid;
    private String token;
    private String tid;
    private String skuId;
    private String appendContent;
    private String showOrdersContent;
    private List<String> urlImages;

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public void setAppendContent(String appendContent) {
        this.appendContent = appendContent;
    }

    public void setShowOrdersContent(String showOrdersContent) {
        this.showOrdersContent = showOrdersContent;
    }

    /**
     * Kept by reference, not copied, so later changes the caller makes to the list appear in this
     * request.
     */
    public void setUrlImages(List<String> urlImages) {
        this.urlImages = urlImages;
    }
}
