/*
 * Shows the page given in extra "URL" with JavaScript enabled, titled by extra "title". The init
 * steps run in onCreate order, so the views are found before initValue configures them and
 * initRequest loads the page.
 */
package com.hk1949.gdd.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.hk1949.gdd.R;
import com.hk1949.gdd.base.BaseActivity;
import com.hk1949.gdd.widget.CommonTitle;

/**
 * Shows the web page of extra "URL" under the title of extra "title".
 */
public class WebViewer extends BaseActivity {

    private CommonTitle ctTitle;
    private WebView wvContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_viewer);
        initView();
        initValue();
        initEvent();
        initRequest();
    }

    @Override
    protected void initView() {
        ctTitle = (CommonTitle) findViewById(R.id.ct_title);
        wvContent = (WebView) findViewById(R.id.wv_content);
    }

    @Override
    protected void initValue() {
        ctTitle.setTitle(getIntent().getStringExtra("title"));
        // JavaScript must be on before loadUrl in initRequest, or the page's scripts do not run.
        wvContent.getSettings().setJavaScriptEnabled(true);
        // Links open inside this screen.
        wvContent.setWebViewClient(new WebViewClient());
    }

    @Override
    protected void initEvent() {
        ctTitle.setOnTitleClickListener(defaultOnTitleClickListener);
    }

    @Override
    protected void initRequest() {
        // Without a URL extra the WebView is left blank.
        String url = getIntent().getStringExtra("URL");
        if (url != null) {
            wvContent.loadUrl(url);
        }
    }
}
