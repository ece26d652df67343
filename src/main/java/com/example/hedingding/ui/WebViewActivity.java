/*
 * Opens a single web page in a WebView. The URL and title are chosen from intent extras in
 * initData, before the toolbar and view setup use them.
 */
package com.example.hedingding.ui;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.example.hedingding.R;
import com.example.hedingding.WjxApp;
import com.example.hedingding.baseui.ImageAndTextBaseActivity;
import com.example.hedingding.util.Globals;

/**
 * A page of the web: the "url" extra, else the school's site, else the default page; titled by
 * the "title" extra.
 */
public class WebViewActivity extends ImageAndTextBaseActivity {

    private WebView webView;
    private String url;
    private String title;

    @Override
    public int getLayoutID() {
        return R.layout.activity_webview;
    }

    @Override
    public void initData() {
        url = getIntent().getStringExtra(Globals.IntentKey.URL);
        // isEmpty covers both a missing extra (null) and an empty string. Either one falls through
        // to the school's site URL, and then to Globals.DEFAULTNETURL.
        if (TextUtils.isEmpty(url)) {
            url = WjxApp.getWjxApp().getSiteurl();
        }
        if (TextUtils.isEmpty(url)) {
            url = Globals.DEFAULTNETURL;
        }
        title = getIntent().getStringExtra(Globals.IntentKey.TITLE);
    }

    @Override
    public void initToolBar() {
        // Without a title extra, the toolbar shows the app name.
        setToolBarTitle(TextUtils.isEmpty(title) ? getString(R.string.app_name) : title);
        setRightLayoutVisibility(View.GONE);
    }

    @Override
    public void initView() {
        webView = (WebView) findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
    }

    @Override
    public void bindDataToView() {
        // The URL chosen in initData is loaded once when data is bound.
        webView.loadUrl(url);
    }

    @Override
    public void initListener() {
    }

    @Override
    public void onLeftAction(View view) {
        finish();
    }
}
