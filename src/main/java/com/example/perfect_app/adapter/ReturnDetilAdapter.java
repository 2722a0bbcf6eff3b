/*
 * Passes return or exchange proof images to the AssessGridAdapter grid as a new ArrayList copied
 * from the given list.
 */
package com.example.perfect_app.adapter;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * 退换货凭证图片: 图片网格, 点击看大图
 */
public class ReturnDetilAdapter extends AssessGridAdapter {

    public ReturnDetilAdapter(Context ctx, List<String> images) {
        super(ctx, new ArrayList<String>(images));
    }
}
