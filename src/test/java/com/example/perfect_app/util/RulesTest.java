/*
 * Plain JUnit tests, with no Robolectric runner, that pin the helper rules behind the screens:
 * password hashing, phone, ID card, name and email checks, version comparison, decimal arithmetic,
 * and grouping names by pinyin initial.
 */
package com.example.perfect_app.util;

import com.example.perfect_app.bean.KeyValueBean;
import com.example.perfect_app.sort.AssortPinyinList;
import com.example.perfect_app.sort.HashList;
import com.example.perfect_app.sort.LanguageComparator_EN;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The input rules, sums and orderings that the screens rest on. */
public class RulesTest {

    @Test
    public void passwordsGoOutAsLowerCaseHexMd5() {
        // The exact digest is pinned as lower-case hex. Non-ASCII input still gives 32 characters.
        assertEquals("e10adc3949ba59abbe56e057f20f883e", CommonUtils.toMd5("123456"));
        assertEquals(32, CommonUtils.toMd5("密码").length());
    }

    @Test
    public void phoneNumbersAreElevenDigitMobiles() {
        assertTrue(CommonUtils.isPhone("13800138000"));
        // Ten digits, a first digit of 2, and twelve digits are each refused, and null returns
        // false instead of throwing.
        assertFalse(CommonUtils.isPhone("1380013800"));
        assertFalse(CommonUtils.isPhone("23800138000"));
        assertFalse(CommonUtils.isPhone("138001380001"));
        assertFalse(CommonUtils.isPhone(null));
    }

    @Test
    public void emptyAndNullTextCountAsMissing() {
        assertTrue(CommonUtils.isNull(null));
        assertTrue(CommonUtils.isNull("  "));
        // Blank text and the literal string "null" both count as missing.
        assertTrue(CommonUtils.isNull("null"));
        assertFalse(CommonUtils.isNull("张三"));
        assertFalse(CommonUtils.isNumeric(null));
        assertTrue(CommonUtils.isNumeric("13800138000"));
    }

    @Test
    public void idCardNumbersCarryTheirCheckDigit() {
        assertTrue(CommonUtils.isIDCard("11010519491231002X"));
        // The check character X is accepted in either case. Changing it to 1, or dropping it to
        // leave 17 characters, fails.
        assertTrue(CommonUtils.isIDCard("11010519491231002x"));
        assertFalse(CommonUtils.isIDCard("110105194912310021"));
        assertFalse(CommonUtils.isIDCard("11010519491231002"));
    }

    @Test
    public void namesAndEmails() {
        assertFalse(CommonUtils.isError("张三 Li"));
        assertTrue(CommonUtils.isError("张三<script>"));
        assertTrue(CommonUtils.isEmail("a.b@shop.example"));
        assertFalse(CommonUtils.isEmail("a.b@shop"));
    }

    @Test
    public void versionsCompareBySegmentNumber() {
        // Segments compare as numbers, so 10 beats 9. A missing segment ranks lower, and the empty
        // segment in "1..2" ranks below "1.0".
        assertEquals(1, CompareVersion.VersionComparison("1.10", "1.9"));
        assertEquals(-1, CompareVersion.VersionComparison("1.0", "1.0.1"));
        assertEquals(0, CompareVersion.VersionComparison("2.3.4", "2.3.4"));
        assertEquals(-1, CompareVersion.VersionComparison("1..2", "1.0"));
    }

    @Test
    public void centsBecomeYuanWithTwoPlaces() {
        assertEquals("2.50", Arith.div_two("250", "100", 2));
        // The text "null" is treated as zero. Results are always padded to the requested number of
        // places, so 250/100 gives 2.50.
        assertEquals("0.00", Arith.div_two("null", "100", 2));
        assertEquals("0.333", Arith.div_two("1", "3", 3));
        // The exact delta of 0 requires 0.1 + 0.2 to give exactly 0.3.
        assertEquals(0.3, Arith.add(0.1, 0.2), 0);
        assertEquals(0.33, Arith.div("1", "3", 2), 0);
    }

    @Test
    public void provincesAreGroupedUnderTheirPinyinInitial() {
        AssortPinyinList assort = new AssortPinyinList();
        HashList<String, KeyValueBean> list = assort.getHashList();
        for (String name : new String[]{"北京", "上海", "包头", "#1"}) {
            KeyValueBean bean = new KeyValueBean();
            bean.setValue(name);
            list.add(bean);
        }
        // The four names fall into 3 keys, "#", "B" and "S". After sorting, "#" is first and B is
        // at index 1. 包头, added after 北京, is value 1 under B.
        list.sortKeyComparator(new LanguageComparator_EN());
        assertEquals(3, list.size());
        assertEquals("#", list.getKey(0));
        assertEquals(1, list.indexOfKey("B"));
        assertEquals("包头", list.getValueIndex(1, 1).value);
        assertEquals(-1, list.indexOfKey("Z"));
    }
}
