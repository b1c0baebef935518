package com.teltevex.minzheng.js2javabriger;

import android.webkit.JavascriptInterface;

import com.teltevex.minzheng.refreshlayout.PullToRefreshLayout;
import com.teltevex.minzheng.webview.BridgeWebView;

/**
 * Page scripts see all JsApi methods plus these four refresh-related entry points. Script calls
 * arrive off the UI thread, so each one posts its work to the web view.
 */
public class JsRefreshApi extends JsApi {

    public JsRefreshApi(BridgeWebView webView) {
        super(webView);
    }

    @JavascriptInterface
    public void scrollTop()
    {
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.pageUp(true);
            }
        });
    }

    @JavascriptInterface
    public void scrollBottom()
    {
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.pageDown(true);
            }
        });
    }

    @JavascriptInterface
    public void refreshFinish()
    {
        webView.post(new Runnable() {
            @Override
            public void run() {
                ((PullToRefreshLayout) webView.getParent()).refreshFinished(0);
            }
        });
    }

    @JavascriptInterface
    public void loadMoreEnd()
    {
        webView.post(new Runnable() {
            @Override
            public void run() {
                ((PullToRefreshLayout) webView.getParent()).loadFinished(0);
            }
        });
    }
}
