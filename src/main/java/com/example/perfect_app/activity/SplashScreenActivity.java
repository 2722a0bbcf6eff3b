/*
 * Splash screen that plays a one-shot frame animation, then after three seconds opens
 * LinkPageActivity and finishes. While it shows, it asks GetShoppingPresenter for cart data and,
 * through the IView callbacks, stores the cart order count in Constant.NUM, ignoring progress and
 * failures. loadBitmap must run after imageView is found and before animationDrawable.start(),
 * since it builds the drawable and sets it as the view background.
 */
package com.example.perfect_app.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.example.perfect_app.R;
import com.example.perfect_app.presenter.GetShoppingPresenter;
import com.example.perfect_app.result.CartListResult;
import com.example.perfect_app.util.Constant;
import com.example.perfect_app.view.ErrMsgBase;
import com.example.perfect_app.view.IView;

public class SplashScreenActivity extends Activity implements IView {

    /**
     * Delay in milliseconds before leaving the splash screen.
     */
    private static int SPLASH_TIME_OUT = 3000;
    private AnimationDrawable animationDrawable;
    private ImageView imageView;
    protected SharedPreferences sp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qidong_activity);
        // Must be set before getData, whose parameters read guid and token from it.
        sp = getSharedPreferences("config",MODE_PRIVATE);
        getData();
        imageView = (ImageView) findViewById(R.id.imageView1);
        loadBitmap();
        animationDrawable.start();
        //使用Handler使得启动界面停留几秒后跳转到LinkPageActivity
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    Intent intent = new Intent(SplashScreenActivity.this,LinkPageActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        }.sendEmptyMessageDelayed(1, SPLASH_TIME_OUT);
    }

    private void getData() {
        // Exceptions are only logged so a failed request never blocks the splash navigation.
        try {
            GetShoppingPresenter getShoppingPresenter = new GetShoppingPresenter(this);
            getShoppingPresenter.GetShopping(setParams());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String setParams(){
        JSONObject js_request = new JSONObject();
        js_request.put("guid",sp.getString("guid",""));
        js_request.put("token",sp.getString("token",""));
        // Constant.DeviceID is sent alongside the stored guid and token, which default to empty
        // strings.
        js_request.put("visitId",Constant.DeviceID);
        return js_request.toString();
    }


    @Override
    public void DrawProgress(long pos, long totalSize) {

    }

    @Override
    public void DrawSuccess(Object data) {
        // Updates Constant.NUM only when data passes the class check and the response code is
        // exactly OK.
        if(null != data && data.getClass().isAssignableFrom(CartListResult.class)){
            CartListResult res = (CartListResult)data;
            if(res.respHead.respCode.equals("OK")){
                Constant.NUM = res.respBody.cartOrders;
            }
        }
    }

    @Override
    public void WaitMes(String mes) {

    }

    @Override
    public void DrawFail(ErrMsgBase err) {

    }

    private void loadBitmap() {
        Bitmap bitmap;
        // 13 slots, matching the 13 resource ids below.
        Bitmap mbitMap[] = new Bitmap[13];
        int[] raw = {R.drawable.photo_one,
                R.drawable.photo_two,
                R.drawable.photo_three,
                R.drawable.photo_four,
                R.drawable.photo_five,
                R.drawable.photo_six,
                R.drawable.photo_seven,
                R.drawable.photo_eight,
                R.drawable.photo_nine,
                R.drawable.photo_ten,
                R.drawable.photo_eleven,
                R.drawable.photo_twentiy,
                R.drawable.photo_threetiy};

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPurgeable = true;
        options.inInputShareable = true;
        options.inJustDecodeBounds = false;
        // i and j advance together, so each resource decodes into the same index, and the loop
        // stops after 13.
        for (int i = 0, j = 0; i < mbitMap.length && j < mbitMap.length; i++, j++) {
            bitmap = BitmapFactory.decodeStream(getResources().openRawResource(raw[i]), null, options);
            mbitMap[j] = bitmap;
        }
        AnimationDrawable clipDrawable = new AnimationDrawable();
        for (int i = 0; i < mbitMap.length; i++) {
            // Each frame lasts 100 ms, so the 13 frames play for 1300 ms, well within the 3000 ms
            // splash delay.
            clipDrawable.addFrame(new BitmapDrawable(mbitMap[i]), 100);
        }
        // Plays once and then stays on the last frame.
        clipDrawable.setOneShot(true);
        animationDrawable = clipDrawable;
        imageView.setBackground(animationDrawable);
    }
}
