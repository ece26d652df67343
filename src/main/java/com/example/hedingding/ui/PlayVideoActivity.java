/*
 * Plays a video by loading the url from the launching intent into a WebView with JavaScript on,
 * with the screen locked to landscape. The WebView follows the activity lifecycle: it is resumed
 * and paused with the screen and torn down in onDestroy. Back presses step through its page
 * history before they leave the screen.
 */
package com.example.hedingding.ui;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.webkit.WebView;

import com.example.hedingding.R;
import com.example.hedingding.baseui.NoToolBarBaseActivity;

public class PlayVideoActivity extends NoToolBarBaseActivity {

    private WebView videoWebView;
    private Intent dataIntent;
    private String name,url;

    @Override
    public void initData() {
        dataIntent = getIntent();
        // Without an intent or a url extra, url stays null and bindDataToView loads nothing.
        if(dataIntent!=null){
            name = dataIntent.getStringExtra("name");
            url = dataIntent.getStringExtra("url");
        }
    }

    @Override
    public void initView() {
        videoWebView = (WebView) findViewById(R.id.videoWebView);
        videoWebView.getSettings().setJavaScriptEnabled(true);
    }

    @Override
    public void bindDataToView() {
        if(url!=null){
            videoWebView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        // Exceptions are logged and swallowed, so if the WebView throws here, the back press has
        // no effect.
        try {
            if (videoWebView.canGoBack()) {
                videoWebView.goBack();//当webview不是处于第一页面时，返回上一个页面
            } else {
                super.onBackPressed();//当webview处于第一页面时,直接退出页面
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        try {
            videoWebView.onResume();
            // Orientation is requested only when it differs, so a screen already in landscape is
            // not asked again on every resume.
            if(getRequestedOrientation()!= ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);//固定为横屏
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Pauses the WebView's work when the screen goes to the background; a failure is only
        // logged, so super.onPause still runs.
        try {
            videoWebView.onPause();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed with the screen, so it still plays after a stop and a return.
        // Each WebView call is wrapped so that an exception cannot skip the super call below it.
        try {
            videoWebView.stopLoading();
            videoWebView.destroyDrawingCache();
            videoWebView.destroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public int getLayoutID() {
        return R.layout.activity_play_vedio;
    }

    @Override
    public void initListener() {

    }
}
