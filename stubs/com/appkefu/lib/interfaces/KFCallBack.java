/* Stand-in for the appkefu chat SDK's callback interface (not served by any registry). */
package com.appkefu.lib.interfaces;

public interface KFCallBack {
    Boolean useTopRightBtnDefaultAction();

    void OnChatActivityTopRightButtonClicked();

    void OnECGoodsImageViewClicked(String imageURL);

    void OnECGoodsTitleDetailClicked(String titleDetail);

    void OnECGoodsPriceClicked(String price);

    void OnEcGoodsInfoClicked(String callbackId);

    Boolean userSelfFaqAction();

    void OnFaqButtonClicked();
}
