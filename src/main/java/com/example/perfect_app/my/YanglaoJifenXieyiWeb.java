/*
 * Displays one web page chosen by the "type" extra. initWidget maps each known type code to a URL
 * and a title; some URLs are fixed and some are built from the "url" extra. Link clicks inside the
 * page are consumed by the WebViewClient, so only the first page loads. The back image closes the
 * screen, and tv_next starts NewsHomeFragment and then closes this screen.
 */
package com.example.perfect_app.my;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.perfect_app.R;
import com.example.perfect_app.base.BaseActivity;
import com.example.perfect_app.fragment.NewsHomeFragment;
import com.example.perfect_app.util.Constant;

public class YanglaoJifenXieyiWeb extends BaseActivity {
    private WebView webview_web;
    /**
     * Holds the "type" extra. url holds the "url" extra, which only Constant.HOME_BANNER, "010",
     * "0006" and "0007" use.
     */
    private String intent1;
    private String url;
    private TextView tv_next;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        // Both extras must be read before initWidget, which chooses the page from them.
        intent1=getIntent().getStringExtra("type");
        url=getIntent().getStringExtra("url");
        initWidget();
    }

    private void initWidget() {
        tv_next= (TextView) findViewById(R.id.tv_next);
        tv_next.setOnClickListener(this);
        ImageView iv_left = (ImageView) findViewById(R.id.iv_left);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        webview_web = (WebView) findViewById(R.id.webview_web);
        WebSettings settings = webview_web.getSettings();
        // The smallest text size is applied to the page, and JavaScript is allowed to run in it.
        settings.setTextSize(WebSettings.TextSize.SMALLEST);
        settings.setJavaScriptEnabled(true);
        iv_left.setOnClickListener(this);
        // Links inside the page are not followed
        webview_web.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return true;
            }
        });
        // Codes are compared with equals and word keys with equalsIgnoreCase. A type that matches
        // no branch leaves the WebView blank and the title as the layout set it.
        if(intent1.equals("001")){
            webview_web.loadUrl("http://www.shop.example/mcenter/file/illustrate.html");
            tv_title.setText("养老积分说明");
        }else if (intent1.equals("002")){
            webview_web.loadUrl("http://www.shop.example/mcenter/file/bonus.html");
            tv_title.setText("奖励积分说明");
        }else if (intent1.equals("003")){
            webview_web.loadUrl("http://www.shop.example/mcenter/file/detailsNotice.html");
            tv_title.setText("公告详情");
        }else if (intent1.equals("004")){
            webview_web.loadUrl("https://www.baidu.com/");
            tv_title.setText("生产资料广告图详情");
        }else if (intent1.equals("005")){
            webview_web.loadUrl("https://www.baidu.com/");
            tv_title.setText("购物商城广告图详情");
        }else if (intent1.equals("006")){
            webview_web.loadUrl("https://www.baidu.com/");
            tv_title.setText("地方特色广告图详情");
        }else if (intent1.equals("007")){
            webview_web.loadUrl("https://www.baidu.com/");
            tv_title.setText("服务商城广告图详情");
        }else if (intent1.equals(Constant.HOME_BANNER)){
            webview_web.loadUrl("https://"+url);
            tv_title.setText("首页广告图详情");
        }else if (intent1.equals("009")){
            webview_web.loadUrl("https://www.baidu.com/");
            tv_title.setText("商品广告图详情");
        }else if (intent1.equals("010")){
            webview_web.loadUrl("https://"+url);
            tv_title.setText("首页商品广告图详情");
        }else if (intent1.equalsIgnoreCase("ratingRules")){
            webview_web.loadUrl("http://www.shop.example/mcenter/file/uniform.html");
            tv_title.setText("等级规则");
        }else if (intent1.equalsIgnoreCase("member_rules")){
            webview_web.loadUrl("http://www.shop.example/mcenter/file/member_rules.html");
            tv_title.setText("会员权益");
        }else if (intent1.equalsIgnoreCase("regist_agreement")){
            webview_web.loadUrl("http://www.shop.example/mcenter/file/regist_protocol.html");
            tv_title.setText("注册协议");
        }else if (intent1.equalsIgnoreCase("0006")){
            // Unlike the HOME_BANNER and "010" branches, these pass url through loadWebUrl
            // unchanged, so it must carry its own http or https scheme.
            loadWebUrl(url);
            tv_title.setText("首页商品广告图详情");
        }else if (intent1.equalsIgnoreCase("0007")){
            loadWebUrl(url);
            tv_title.setText("首页商品推荐图详情");
        }else if (intent1.equalsIgnoreCase("111")){
            webview_web.loadUrl("http://www.shop.example/mcenter/file/shop_intro.html");
            tv_title.setText("会员权益");
        }
    }

    private void loadWebUrl(String link) {
        String scheme = link == null ? null : Uri.parse(link).getScheme();
        if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
            webview_web.loadUrl(link);
        }
    }

    @Override
    public void widgetClick(View v) {
        // Dispatches clicks by view id. The back image only finishes, while tv_next starts another
        // screen first and then finishes.
        switch (v.getId()){
            case R.id.iv_left:
                this.finish();
                break;
            case R.id.tv_next:
                Intent i=new Intent(YanglaoJifenXieyiWeb.this, NewsHomeFragment.class);
                startActivity(i);
                this.finish();
                break;
        }
    }
}
