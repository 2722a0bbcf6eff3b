package com.example.perfect_app.bean;

/**
 * A shop's note and delivery choice.
 */
public class ShopNoteAndDeliveryType {
    public String shopId; // 社区code
    public String customerNote; // 备注
    /**
     * Only delivery and shipment are listed.
     */
    public String deliveryType; // 配送方式   delivery 送货  shipment 自提
}
