/*
 * Serializable holder for a single skuId string, with no behaviour.
 */
package com.example.perfect_app.bean;

import java.io.Serializable;

public class GouWucheList implements Serializable {
    public String skuId;

}
