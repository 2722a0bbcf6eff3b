/*
 * Passes existing review images to the AssessGridAdapter grid as a new ArrayList copied from the
 * given list.
 */
package com.example.perfect_app.adapter;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * 评价里已有的图片: 图片网格, 点击看大图
 */
public class EvaliateAdapter extends AssessGridAdapter {

    public EvaliateAdapter(Context ctx, List<String> images) {
        super(ctx, new ArrayList<String>(images));
    }
}
