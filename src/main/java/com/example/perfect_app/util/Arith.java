/*
 * Does decimal arithmetic by passing each value through BigDecimal.valueOf, which takes the
 * shortest decimal text of a double, so 0.1 + 0.2 returns 0.3 rather than 0.30000000000000004.
 * String inputs are parsed with Double.parseDouble, which throws NumberFormatException on text
 * that is not a number.
 */
package com.example.perfect_app.util;

import android.text.TextUtils;

import java.math.BigDecimal;


public class Arith {
    public static double add(double v1,double v2){
        BigDecimal b1 = BigDecimal.valueOf(v1);
        BigDecimal b2 = BigDecimal.valueOf(v2);
        return b1.add(b2).doubleValue();
    }
    
    public static double sub(String v1,String v2){
        BigDecimal b1 = BigDecimal.valueOf(Double.parseDouble(v1));
        BigDecimal b2 = BigDecimal.valueOf(Double.parseDouble(v2));
        return b1.subtract(b2).doubleValue();
    }
    
    public static double mul(String v1,String v2){
        BigDecimal b1 = BigDecimal.valueOf(Double.parseDouble(v1));
        BigDecimal b2 = BigDecimal.valueOf(Double.parseDouble(v2));
        return b1.multiply(b2).doubleValue();
    }
    
   
    public static double div(String v1,String v2,int scale){
        BigDecimal b1 = BigDecimal.valueOf(Double.parseDouble(v1));
        BigDecimal b2 = BigDecimal.valueOf(Double.parseDouble(v2));
        // Rounds half up to scale digits, so "2" / "3" at scale 2 gives 0.67; a zero divisor
        // throws ArithmeticException.
        return b1.divide(b2,scale,BigDecimal.ROUND_HALF_UP).doubleValue();
    }
    public static String div_two(String v1,String v2,int scale){

        // Only the dividend gets this guard; an empty or "null" divisor still fails to parse.
        if (TextUtils.isEmpty(v1) || v1.equalsIgnoreCase("null")){
            v1 = "0";
        }
        BigDecimal b1 = BigDecimal.valueOf(Double.parseDouble(v1));
        BigDecimal b2 = BigDecimal.valueOf(Double.parseDouble(v2));
        BigDecimal  c = b1.divide(b2,scale,BigDecimal.ROUND_HALF_UP);
        // Keeps the scale in the text, so 5 / 2 at scale 2 yields "2.50".
        return c.toString();
    }


}
