/*
 * Plain key and value string pair. The fields are public, so the getters and setters are just
 * another way to reach the same two fields.
 */
package com.example.perfect_app.bean;

/*
		 *   获取搜索字段准确 结果类
		 *
		 */
public class KeyValueBean{
    public String value;
    public String key;

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
    public void setKey(String key) {
        this.key = key;
    }

    public void setValue(String value) {
        this.value = value;
    };
   }
