/*
 * Starts WebViewActivity with a url extra, then checks two things: that the shadowed system web
 * view loaded exactly that URL, and that the window's status bar colour equals the theme_color
 * resource.
 */
package com.teltevex.minzheng;

import android.content.Intent;
import android.webkit.WebView;

import com.teltevex.minzheng.webview.BridgeWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    @Test
    public void startLoadsTheUrlExtraAndColoursTheStatusBar() {
        Intent intent = new Intent(Intent.ACTION_MAIN).putExtra("url", "http://localhost:8000/a.html");
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();

        BridgeWebView webView = (BridgeWebView) activity.findViewById(R.id.web_view);
        // The X5 view's getView() is cast to android.webkit.WebView to reach Robolectric's shadow
        // of it.
        assertEquals("http://localhost:8000/a.html", shadowOf((WebView) webView.getView()).getLastLoadedUrl());
        assertEquals(activity.getResources().getColor(R.color.theme_color), activity.getWindow().getStatusBarColor());
    }
}
