/*
 * Shows sign-up product images in the AssessGridAdapter grid, after copying the given array into a
 * new ArrayList.
 */
package com.example.perfect_app.adapter;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 报名商品的图片: 图片网格, 点击看大图
 */
public class BaomingGridAdapter extends AssessGridAdapter {

    public BaomingGridAdapter(Context ctx, String[] images) {
        super(ctx, new ArrayList<String>(Arrays.asList(images)));
    }
}
