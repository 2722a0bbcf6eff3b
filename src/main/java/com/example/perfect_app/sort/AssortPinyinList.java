/*
 * Derives an uppercase index letter from the first character of a KeyValueBean's value. The
 * constructor hands that derivation to a HashList as its key callback, so the list keys each bean
 * by getFirstChar, and callers reach the list through getHashList.
 */
package com.example.perfect_app.sort;

import com.example.perfect_app.bean.KeyValueBean;

import net.sourceforge.pinyin4j.PinyinHelper;

/**
 * 封装分类
 */
public class AssortPinyinList {

    /**
     * 排序列表
     */
    private HashList<String, KeyValueBean> hashList;

    public AssortPinyinList() {
        super();
        // The anonymous KeySortImpl forwards every key request to getFirstChar, so changing that
        // method changes how entries are keyed.
        hashList = new HashList<String, KeyValueBean>(new KeySortImpl<String, KeyValueBean>() {

            @Override
            public String getKey(KeyValueBean v) {
                return getFirstChar(v);
            }
        });
    }

    public String getFirstChar(KeyValueBean user) {
        String strFirstChar = "";
        // A null value skips all steps and yields the empty string.
        if (user.getValue() != null) {
            char c = user.getValue().charAt(0);
            String[] strings = PinyinHelper.toHanyuPinyinStringArray(c);
            if (strings == null) {
                // 非汉字：小写转大写，字母原样返回，空格为"↑"，其余为"#"
                if (c >= 'a' && c <= 'z') {
                    // ASCII lowercase sits 32 above uppercase, so 'b' (98) becomes 'B' (66).
                    c -= 32;
                }
                if (c >= 'A' && c <= 'Z') {
                    strFirstChar = String.valueOf(c);
                } else if (c == 32) {
                    strFirstChar = "↑";
                } else {
                    strFirstChar = "#";
                }
            } else {
                // 汉字：取拼音首字母的大写
                strFirstChar = String.valueOf((char) (strings[0].charAt(0) - 32));
            }

            if (strFirstChar == null) {
                strFirstChar = "?";
            }
        }
        return strFirstChar;
    }

    public HashList<String, KeyValueBean> getHashList() {
        return hashList;
    }

}
