/*
 * Mutable static fields that screens use to pass results and flags to each other. The values live
 * only as long as the process and return to these defaults when it restarts. The screens shown
 * read DeviceID at login and read and set hasPwd for the payment password.
 */
package com.example.perfect_app.util;

import com.example.perfect_app.bean.expand;

import java.util.ArrayList;
import java.util.List;

/**
 * 全局状态: 各界面之间传递的选择结果和一次性刷新标记
 */
public class Constant {
    /** 首页轮播图打开网页时的类型 */
    public static String HOME_BANNER = "008";

    // 地区选择结果: "省-市-区" 名称和对应编码
    public static String ADDRESS = "";
    public static String ADDRESS_KEY = "";
    public static String ADDRESSId = "";
    public static String ADDRESS_Pro = "";
    public static String ADDRESS_City = "";
    public static String ADDRESS_Disc = "";
    public static String ADDRESS_Pro_KEY = "";
    public static String ADDRESS_City_KEY = "";
    public static String ADDRESS_Disc_KEY = "";

    // 返回界面时的刷新标记和要打开的页签, -1 表示没有
    public static boolean shouldRefresh;
    public static boolean shopRefresh;
    public static boolean detailRefresh;
    public static boolean tiaozhuan_chulizhong;
    /**
     * This and the next two fields hold -1 to mean no tab or page is pending.
     */
    public static int for_state = -1;
    public static int service_page = -1;
    public static int page_pos = -1;

    // 购物车和会话
    public static int NUM;
    /**
     * Sent as visitId with the login request; empty by default.
     */
    public static String DeviceID = "";
    public static boolean Is_Shopping_Mall;
    public static boolean IsShopping;
    public static boolean IsHomePage;

    // 发票
    public static boolean NEED_INVOICE;
    public static String INVOICE_NAME = "";
    public static int INVOICE_STATE;

    // 支付密码和手机绑定
    public static boolean hasPwd;
    public static int bindMobileOrNot;
    public static boolean isNextPwd;

    // 商品筛选
    public static List<expand> list_my = new ArrayList<expand>();
    public static String key_brank = "";
    public static boolean isShow_brand;
    public static boolean isShow;

    /** 追加评价 */
    public static boolean isModify;
}
