package com.teltevex.minzheng.js2javabriger;

import android.webkit.JavascriptInterface;

import com.teltevex.minzheng.webview.BridgeWebView;

/**
 * Page scripts see all JsApi methods plus these four refresh-related entry points.
 */
public class JsRefreshApi extends JsApi {

    public JsRefreshApi(BridgeWebView webView) {
        super(webView);
    }

    @JavascriptInterface
    public void scrollTop()
    {

    }

    @JavascriptInterface
    public void scrollBottom()
    {

    }

    @JavascriptInterface
    public void refreshFinish()
    {

    }

    @JavascriptInterface
    public void loadMoreEnd()
    {

    }
}
