/*
 * Stand-in for the appkefu customer-service chat SDK (not served by any registry). There is no
 * chat service here: no visitor ever logs in, nobody is online, no message is unread, and a chat
 * is never opened.
 */
package com.appkefu.lib.interfaces;

import android.content.Context;

public class KFAPIs {

    public static void visitorLogin(Context context) {
    }

    public static void checkKeFuIsOnlineAsync(String workgroup, Context context) {
    }

    public static int getUnreadMessageCount(String workgroup, Context context) {
        return 0;
    }

    public static void startChat(Context context, String workgroup, String title, String greeting,
                                 boolean showHead, int topRightButtonType, String topRightButtonText,
                                 String headPic, boolean showNick, boolean hideFaq, KFCallBack callBack) {
    }

    public static void startECChat(Context context, String workgroup, String title, String greeting,
                                   boolean showHead, int topRightButtonType, String topRightButtonText,
                                   String headPic, boolean showNick, boolean showGoods, String goodsImage,
                                   String goodsTitle, String goodsPrice, String goodsUrl, String callbackId,
                                   boolean hideFaq, KFCallBack callBack) {
    }
}
