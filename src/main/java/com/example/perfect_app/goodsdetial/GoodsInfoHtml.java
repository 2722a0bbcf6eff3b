/*
 * Fragment that shows a web page. It inflates a layout holding a WebView into a static field, and
 * the static initWidget later loads a URL into that WebView with JavaScript, pinch zoom and
 * fit-to-width enabled.
 */
package com.example.perfect_app.goodsdetial;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.example.perfect_app.R;

public class GoodsInfoHtml extends Fragment {
    private static  View view;
    public GoodsInfoHtml() {
        // Required empty public constructor
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view =inflater.inflate(R.layout.fragment_web, null);
        return  view;
    }
    /**
     * Works on the last view inflated by onCreateView. It must be called after the fragment's view
     * exists, or view is null and the lookup throws.
     */
    public static void initWidget(String url) {
        WebView webview_web = (WebView) view.findViewById(R.id.webview_web);
        webview_web.getSettings().setJavaScriptEnabled(true);//支持js
        webview_web.getSettings().setSupportZoom(true);// 支持缩放
        webview_web.getSettings().setUseWideViewPort(true);// 将图片调整到适合webview的大小
        webview_web.getSettings().setBuiltInZoomControls(true);// 有zoom图标
        webview_web.getSettings().setDisplayZoomControls(false);// 不显示缩放按钮
        webview_web.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);//支持屏幕自适应网页,如果网页支持
        webview_web.getSettings().setLoadWithOverviewMode(true);
        webview_web.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false keeps clicked links loading inside this WebView instead of
                // handing them to another app.
                return false;
            }
        });
        webview_web.loadUrl(url);
    }

}
