/*
 * The two Pullable checks read the page's own scroll position, so that PullToRefreshLayout can
 * tell when a drag should move its header or footer instead of scrolling the page.
 */
package com.teltevex.minzheng.webview;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.teltevex.minzheng.js2javabriger.JsApi;
import com.teltevex.minzheng.js2javabriger.JsRefreshApi;
import com.teltevex.minzheng.refreshlayout.Pullable;

/**
 * X5 网页控件：开启 JS，页面在本控件内打开，并注册 JS 桥（页面里的 window.android）。
 * 作为 PullToRefreshLayout 的中间子 View，页面滚到顶部可下拉，滚到底部可上拉。
 */
public class BridgeWebView extends WebView implements Pullable {

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new WebViewClient());
        // The bridge object gets this view so it can reach the page; JS_MAP_TO_NAME is the name
        // the tests read back as android.
        addJavascriptInterface(new JsRefreshApi(this), JsApi.JS_MAP_TO_NAME);
    }

    @Override
    public boolean canPullDown() {
        return getWebScrollY() == 0;
    }

    @Override
    public boolean canPullUp() {
        // Compares the scroll position with the content height in pixels. For example, content
        // 1000 at scale 2 in a 600 px tall view counts as the bottom once scrollY reaches 1400.
        return getWebScrollY() >= getContentHeight() * getScale() - getHeight();
    }
}
