/*
 * Shows an industry news article in a WebView. The page's URL comes from the "zixun_url" Intent
 * extra that the home fragment sets; initView finds the WebView, and initEvent sets the title and
 * then loads the URL.
 */
package com.obviria.content.home.zhuye;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.webkit.WebView;

import com.obviria.R;
import com.obviria.base.BaseActivity;

public class ZixunDetailActivity extends BaseActivity {

    private WebView zixun_detail_web;
    private String zixun_url;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_zixun_detail);
        super.onCreate(savedInstanceState);
        initWhiteBar();
    }

    @Override
    protected void initView() {
        zixun_detail_web = (WebView) findViewById(R.id.zixun_detail_web);
    }

    @Override
    protected void initEvent() {
        initTitle("行业资讯");
        zixun_url = getIntent().getStringExtra("zixun_url");

        zixun_detail_web.loadUrl(zixun_url);

    }
}
