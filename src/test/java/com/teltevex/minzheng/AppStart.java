/*
 * Builds WebViewActivity under Robolectric and can pass the url system property as the url extra.
 * It then prints four things: the URL the web view loaded, the class bound to the JS name android,
 * the pull header's text and the status bar colour in hex. It asserts nothing, so it fails only if
 * start-up throws or something it reads is missing.
 */
package com.teltevex.minzheng;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.teltevex.minzheng.webview.BridgeWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app under Robolectric and prints what its screen holds; not a test:
 * mvn -q test -Dtest=AppStart [-Durl=http://...]
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        // Without -Durl no extra is set, so the activity loads home_url.
        if (System.getProperty("url") != null) {
            intent.putExtra("url", System.getProperty("url"));
        }
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        // getView() on the X5 view yields the android.webkit.WebView that Robolectric shadows, and
        // the last loaded URL and the bound interfaces are read from that shadow.
        ShadowWebView page = shadowOf((WebView) ((BridgeWebView) activity.findViewById(R.id.web_view)).getView());
        System.out.println("loaded:     " + page.getLastLoadedUrl());
        System.out.println("JS bridge:  android -> " + page.getJavascriptInterface("android").getClass().getName());
        System.out.println("header:     " + ((TextView) activity.findViewById(R.id.state_tv)).getText());
        // toHexString drops nothing for an opaque colour: 0xFF000000 prints as ff000000.
        System.out.println("status bar: #" + Integer.toHexString(activity.getWindow().getStatusBarColor()));
    }
}
