/*
 * Two public string fields whose snake_case names match their JSON keys.
 */
package com.example.perfect_app.net;

import java.io.Serializable;

public class HomeBaner implements Serializable {

    /**
     * 位置类型
     */
    public String position_type;
    /**
     * 按钮代码
     */
    public String btn_code;
}
