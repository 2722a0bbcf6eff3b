/*
 * Serializable pair of code strings, with public fields and no behaviour.
 */
package com.example.perfect_app.bean;

import java.io.Serializable;

public class HomeBaner implements Serializable {
    public String btn_code;
    public String position_type;
}
