/*
 * Wraps one inflated good_view layout that holds two goods slots, a small ad image and a large ad
 * image, and gives callers setters instead of the raw views. The constructor inflates the layout
 * and resolves each child view once. Callers then pick an arrangement with setMode and fill in
 * text, images, button backgrounds and click listeners through the setters. Finally they add the
 * root returned by getView to their own container. Both goods slots reuse the same child ids, so
 * those children are looked up inside each slot's container rather than from the root.
 */
package com.example.perfect_app.adapter;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.perfect_app.R;

public class GoodView {
    /**
     * These are the mode values passed to setMode, and they match its case labels 0 to 5 by
     * number, so renumbering one means changing the switch as well.
     */
    public static final int TWO_GOOD_MODE = 0;
    public static final int GOOD_AD_MODE = 1;
    public static final int AD_GOOD_MODE = 2;
    public static final int LARGE_AD_MODE = 3;
    public static final int GOOD_EMPTY_MODE = 4;
    public static final int AD_EMPTY_MODE = 5;
    private static final String TAG = GoodView.class.getSimpleName();
    private LinearLayout mGoodShow1;
    private ImageView mGoodPic1;
    private TextView mGoodName1;
    private TextView mGoodPrice1;
    private LinearLayout mGoodShow2;
    private ImageView mGoodPic2;
    private TextView mGoodName2;
    private TextView mGoodPrice2;
    private ImageView mSmallAdShow;
    private ImageView mLargeAdShow;
    private LinearLayout mTwoSpaceView;
    private FrameLayout mOneSpaceView;
    private Button mAddTo1;
    private Button mAddTo2;
    private TextView atrr1;
    private TextView atrr2;
    private TextView pontsPont1;
    private TextView pontsPont2;
    private ImageView iv_yanglao1;
    private ImageView iv_yanglao2;
    private View mViewRoot;
    private Context context;

    /**
     * The layout is inflated with no parent, so nothing appears until the caller adds getView() to
     * a container.
     */
    public GoodView(Context context) {
        this.context = context;
        this.mViewRoot = View.inflate(context, R.layout.good_view, null);
        this.mTwoSpaceView = ((LinearLayout) this.mViewRoot.findViewById(R.id.two_space_bar));
        this.mOneSpaceView = ((FrameLayout) this.mViewRoot.findViewById(R.id.one_space_bar));
        this.mGoodShow1 = ((LinearLayout) this.mViewRoot.findViewById(R.id.good_1));
        this.mGoodShow2 = ((LinearLayout) this.mViewRoot.findViewById(R.id.good_2));
        this.mSmallAdShow = ((ImageView) this.mViewRoot.findViewById(R.id.ad));
        this.mLargeAdShow = ((ImageView) this.mViewRoot.findViewById(R.id.large_ad_show));
        // good_1 and good_2 contain children with the same ids, so each lookup is scoped to its
        // slot. Searching from the root would find only one of each pair.
        this.mGoodPic1 = ((ImageView) this.mGoodShow1.findViewById(R.id.good_pic));
        this.mGoodPic2 = ((ImageView) this.mGoodShow2.findViewById(R.id.good_pic));
        this.mGoodName1 = ((TextView) this.mGoodShow1.findViewById(R.id.good_name));
        this.mGoodName2 = ((TextView) this.mGoodShow2.findViewById(R.id.good_name));
        this.mGoodPrice1 = ((TextView) this.mGoodShow1.findViewById(R.id.good_price));
        this.mGoodPrice2 = ((TextView) this.mGoodShow2.findViewById(R.id.good_price));
        this.mAddTo1 = ((Button) this.mGoodShow1.findViewById(R.id.add_to));
        this.mAddTo2 = ((Button) this.mGoodShow2.findViewById(R.id.add_to));
        this.atrr1 = ((TextView) this.mGoodShow1.findViewById(R.id.good_atrr));
        this.atrr2 = ((TextView) this.mGoodShow2.findViewById(R.id.good_atrr));
        this.pontsPont1 = ((TextView) this.mGoodShow1.findViewById(R.id.good_jifen));
        this.pontsPont2 = ((TextView) this.mGoodShow2.findViewById(R.id.good_jifen));
        this.iv_yanglao1 = ((ImageView) this.mGoodShow1.findViewById(R.id.iv_yanglao));
        this.iv_yanglao2 = ((ImageView) this.mGoodShow2.findViewById(R.id.iv_yanglao));
    }

    /**
     * Visibility is set with raw ints, where 0 is View.VISIBLE and 8 is View.GONE. Every case
     * writes all five containers, so none of them keeps its visibility from an earlier mode when
     * the view is reused. For example, LARGE_AD_MODE (3) hides two_space_bar and shows
     * one_space_bar. AD_GOOD_MODE (2) hides the first goods slot and shows the small ad next to
     * the second.
     */
    public void setMode(int mode) {
        switch (mode) {
            case 0:
                this.mTwoSpaceView.setVisibility(0);
                this.mGoodShow1.setVisibility(0);
                this.mSmallAdShow.setVisibility(8);
                this.mGoodShow2.setVisibility(0);
                this.mOneSpaceView.setVisibility(8);
                break;
            case 1:
                this.mTwoSpaceView.setVisibility(0);
                this.mGoodShow1.setVisibility(0);
                this.mSmallAdShow.setVisibility(0);
                this.mGoodShow2.setVisibility(8);
                this.mOneSpaceView.setVisibility(8);
                break;
            case 2:
                this.mTwoSpaceView.setVisibility(0);
                this.mGoodShow1.setVisibility(8);
                this.mSmallAdShow.setVisibility(0);
                this.mGoodShow2.setVisibility(0);
                this.mOneSpaceView.setVisibility(8);
                break;
            case 3:
                this.mTwoSpaceView.setVisibility(8);
                this.mGoodShow1.setVisibility(0);
                this.mSmallAdShow.setVisibility(8);
                this.mGoodShow2.setVisibility(0);
                this.mOneSpaceView.setVisibility(0);
                break;
            case 4:
                this.mTwoSpaceView.setVisibility(0);
                this.mGoodShow1.setVisibility(0);
                this.mSmallAdShow.setVisibility(8);
                this.mGoodShow2.setVisibility(8);
                this.mOneSpaceView.setVisibility(8);
                break;
            case 5:
                this.mTwoSpaceView.setVisibility(0);
                this.mGoodShow1.setVisibility(8);
                this.mSmallAdShow.setVisibility(0);
                this.mGoodShow2.setVisibility(8);
                this.mOneSpaceView.setVisibility(8);
                break;
            // Any value outside 0 to 5 falls back to the same arrangement as TWO_GOOD_MODE.
            default:
                this.mTwoSpaceView.setVisibility(0);
                this.mGoodShow1.setVisibility(0);
                this.mSmallAdShow.setVisibility(8);
                this.mGoodShow2.setVisibility(0);
                this.mOneSpaceView.setVisibility(8);
        }
    }

    /**
     * Returns the same root on every call, since it is created once in the constructor.
     */
    public View getView() {
        return this.mViewRoot;
    }

    /**
     * Despite the parameter name, the argument is an image path appended to the fixed base URL.
     * Glide shows defalt_img_1 until the image loads, crops it to fill the view and skips the
     * fade-in animation.
     */
    public void setGood1Pic(String color) {
        Glide.with(this.context).load("http://www.shop.example/img1/" + color).placeholder(R.mipmap.defalt_img_1).centerCrop().dontAnimate().into(this.mGoodPic1);
    }

    public void setGood2Pic(String color) {
        Glide.with(this.context).load("http://www.shop.example/img1/" + color).placeholder(R.mipmap.defalt_img_1).centerCrop().dontAnimate().into(this.mGoodPic2);
    }

    public void setGood1Name(String name) {
        this.mGoodName1.setText(name);
    }

    public void setGood2Name(String name) {
        this.mGoodName2.setText(name);
    }

    public void setGood1Price(String price) {
        this.mGoodPrice1.setText(price);
    }

    public void setGood2Price(String price) {
        this.mGoodPrice2.setText(price);
    }

    /**
     * Sets the attribute text of slot 1. The parameter is named price, but any string is shown as
     * given.
     */
    public void setAtrr1(String price) {
        this.atrr1.setText(price);
    }

    public void setAtrr2(String price) {
        this.atrr2.setText(price);
    }

    public void setPont1(String price) {
        this.pontsPont1.setText(price);
    }

    public void setPont2(String price) {
        this.pontsPont2.setText(price);
    }

    /**
     * These toggles control each slot's points label and iv_yanglao image and are independent of
     * setMode. A caller that hides one must show it again explicitly when the view is reused.
     */
    public void setPontVis2() {
        this.pontsPont2.setVisibility(View.VISIBLE);
    }

    public void setPontGon2() {
        this.pontsPont2.setVisibility(View.GONE);
    }

    public void setiv_yanglaoV1() {
        this.iv_yanglao1.setVisibility(View.VISIBLE);
    }

    public void setiv_yanglaoG1() {
        this.iv_yanglao1.setVisibility(View.GONE);
    }

    public void setiv_yanglaoV2() {
        this.iv_yanglao2.setVisibility(View.VISIBLE);
    }

    public void setiv_yanglaoG2() {
        this.iv_yanglao2.setVisibility(View.GONE);
    }

    public void setPontVis1() {
        this.pontsPont1.setVisibility(View.VISIBLE);
    }

    public void setPontGon1() {
        this.pontsPont1.setVisibility(View.GONE);
    }

    public void setGoodLinear1(View.OnClickListener l) {
        this.mGoodShow1.setOnClickListener(l);
    }

    public void setGoodLinear2(View.OnClickListener l) {
        this.mGoodShow2.setOnClickListener(l);
    }

    public void setGood1AddTo(View.OnClickListener l) {
        this.mAddTo1.setOnClickListener(l);
    }

    /**
     * Switches the first slot's cart button background between con_but_cart_red and
     * ico_but_cart_red, and a matching pair exists for slot 2 below.
     */
    public void setGood1AddTo_shop1() {
        this.mAddTo1.setBackgroundResource(R.mipmap.con_but_cart_red);
    }

    public void setGood1AddTo1_service1() {
        this.mAddTo1.setBackgroundResource(R.mipmap.ico_but_cart_red);
    }

    public void setGood2AddTo(View.OnClickListener l) {
        this.mAddTo2.setOnClickListener(l);
    }

    /**
     * Despite the Good1 prefix, this setter and the next one change the second slot's button.
     */
    public void setGood1AddTo_shop2() {
        this.mAddTo2.setBackgroundResource(R.mipmap.con_but_cart_red);
    }

    public void setGood1AddTo_service2() {
        this.mAddTo2.setBackgroundResource(R.mipmap.ico_but_cart_red);
    }

    /**
     * Small and large ad images load the same way as goods pictures, but each has its own
     * placeholder, groom_small or groom_large.
     */
    public void setSmallAdContent(String color) {
        Glide.with(this.context).load("http://www.shop.example/img1/" + color).placeholder(R.mipmap.groom_small).centerCrop().dontAnimate().into(this.mSmallAdShow);
    }

    public void setLargeAdContent(String color) {
        Glide.with(this.context).load("http://www.shop.example/img1/" + color).placeholder(R.mipmap.groom_large).centerCrop().dontAnimate().into(this.mLargeAdShow);
    }

    /**
     * Sets the click targets for the ad images. The goods slots get theirs through
     * setGoodLinear1/2 and setGood1AddTo/setGood2AddTo.
     */
    public void setSmallAdTarget(View.OnClickListener l) {
        this.mSmallAdShow.setOnClickListener(l);
    }

    public void setLargeAdTarget(View.OnClickListener l) {
        this.mLargeAdShow.setOnClickListener(l);
    }
}
