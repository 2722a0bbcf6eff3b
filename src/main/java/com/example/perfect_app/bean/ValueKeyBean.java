package com.example.perfect_app.bean;

/*
		 *   获取搜索字段准确 结果类
		 *
		 */
public class ValueKeyBean{
    /**
     * Fields are plural (values, keys) while accessors are singular, so property tools see
     * key/value.
     */
    public String values;
    public String keys;

    public String getKey() {
        return keys;
    }

    public String getValue() {
        return values;
    }
    public void setKey(String key) {
        keys = key;
    }

    public void setValue(String value) {
        values = value;
    };
   }
