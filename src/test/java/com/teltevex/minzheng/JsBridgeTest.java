/*
 * Drives the JS bridge both ways against a running WebViewActivity. The page's side is imitated by
 * calling methods on the JsRefreshApi registered under JsApi.JS_MAP_TO_NAME. Java's side is read
 * back from Robolectric's ShadowWebView. The PagingWebView shadow, installed through @Config,
 * records pageUp and pageDown so scroll requests can be checked. NATIVE graphics mode lets Bitmap
 * really encode and decode PNG bytes for the image-saving test.
 */
package com.teltevex.minzheng;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Looper;
import android.util.Base64;
import android.webkit.WebView;

import com.teltevex.minzheng.js2javabriger.JsApi;
import com.teltevex.minzheng.js2javabriger.JsCallHelper;
import com.teltevex.minzheng.js2javabriger.JsRefreshApi;
import com.teltevex.minzheng.js2javabriger.ReturnValueCallback;
import com.teltevex.minzheng.webview.BridgeWebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The page's calls are made on the object registered as "android"; what Java sends to the page is
 * the system web view's last evaluated script.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = JsBridgeTest.PagingWebView.class)
public class JsBridgeTest {

    private WebViewActivity activity;
    private BridgeWebView webView;
    private ShadowWebView page;
    private JsRefreshApi api;

    @Before
    public void start() {
        Intent intent = new Intent(Intent.ACTION_MAIN).putExtra("url", "http://localhost:8000/a.html");
        activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        webView = (BridgeWebView) activity.findViewById(R.id.web_view);
        page = shadowOf((WebView) webView.getView());
        // The cast assumes the view registered a JsRefreshApi; this one object receives every
        // simulated page call in the tests.
        api = (JsRefreshApi) page.getJavascriptInterface(JsApi.JS_MAP_TO_NAME);
    }

    private String sentToPage() {
        // Some replies are posted to the main looper, so they reach the web view only after the
        // looper runs; calls that evaluate at once are read directly, without this helper.
        shadowOf(Looper.getMainLooper()).idle();
        return page.getLastEvaluatedJavascript();
    }

    /** Records each (error, value) it is given. */
    static class Results implements ReturnValueCallback<String, String> {
        final List<String> got = new ArrayList<String>();

        @Override
        public void onResult(String errorCode, String result) {
            // Each answer is kept as error|value, so onResult("0", "Ann") is recorded as 0|Ann.
            got.add(errorCode + "|" + result);
        }
    }

    @Test
    public void aCallbackGetsThePagesAnswerOnce() {
        Results results = new Results();
        JsCallHelper.callFunctionWithCallback(webView, "getName", results, "it's \"q\" \\ 50%", "b");
        assertEquals("javascript:getName('it\\'s \\\"q\\\" \\\\ 50\\u0025','b')", page.getLastEvaluatedJavascript());

        api.returnJavavalue("getName", "0", "Ann");
        // A second answer for the same function name is ignored, because the callback is used only
        // once.
        api.returnJavavalue("getName", "0", "again");
        assertEquals("[0|Ann]", results.got.toString());

        // With no arguments the call is written with an empty (), and the same callback is
        // registered again for getName.
        JsCallHelper.callFunctionWithCallback(webView, "getName", results);
        assertEquals("javascript:getName()", page.getLastEvaluatedJavascript());
        // Given only a name and a value, the reply reaches the callback with 无返回错误 in the error
        // place.
        api.returnJavavalue("getName", "Bo");
        assertEquals("[0|Ann, 无返回错误|Bo]", results.got.toString());
    }

    @Test
    public void theValueAScriptReturnsReachesTheCallback() {
        Results results = new Results();
        JsCallHelper.callFunctionWithCallback(webView, "sum", results, "1", "2");
        // The value the evaluated script itself returns also reaches the callback, here with the
        // error code 18 and the raw value 3.
        page.getLastEvaluatedJavascriptCallback().onReceiveValue("3");
        assertEquals("[18|3]", results.got.toString());
    }

    @Test
    public void missingArgumentsAndHelloAreAnsweredThroughTheBridgeFunction() {
        // Each malformed or hello call is answered by running the page's _NativeJSBridge_ with a
        // message; the answer is posted to the looper, hence sentToPage.
        api.returnJavavalue("getName");
        assertEquals("javascript:_NativeJSBridge_('JS调用　getName方法时参数没有传入参数')", sentToPage());
        api.returnJavavalue();
        assertEquals("javascript:_NativeJSBridge_('Js在调用返回值方法时没有指定方法名字和返回值')", sentToPage());
        api.hello("x");
        // hello places its argument after a fixed text and a two-space separator; with no argument
        // it reports 无调用参数 instead.
        assertEquals("javascript:_NativeJSBridge_('java 的hello 方法被调用了','  ','调用参数是x')", sentToPage());
        api.hello();
        assertEquals("javascript:_NativeJSBridge_('java 的hello 方法被调用了','  ','无调用参数')", sentToPage());
    }

    @Test
    public void scriptsAndCallsRunInThePage() {
        // evaluateScript only adds the javascript: prefix, while callFunction with no arguments
        // also adds ().
        JsCallHelper.evaluateScript(webView, "document.title");
        assertEquals("javascript:document.title", sentToPage());
        JsCallHelper.callFunction(webView, "refresh");
        assertEquals("javascript:refresh()", sentToPage());
    }

    @Test
    public void postMessageSavesTheSharedImage() {
        // The folder must stay absent until a decodable image arrives, which shows that the bad
        // messages never create it.
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "minzheng");
        // A message with no share field, a share value without the data-URL prefix, or base64 that
        // does not decode are all dropped before any file work.
        api.postMessage("{}");
        api.postMessage("{\"share\":\"AAAA\"}");
        api.postMessage("{\"share\":\"data:image/png;base64,@@@@\"}");
        assertFalse(dir.exists());
        // AAAA decodes as base64 but not as an image, so saveImage gets a null bitmap, shows the
        // failure toast and never makes the folder.
        api.postMessage("{\"share\":\"data:image/png;base64,AAAA\"}");
        assertEquals("图片保存失败", ShadowToast.getTextOfLatestToast());
        assertFalse(dir.exists());

        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 3×2 bitmap is compressed to PNG and encoded with NO_WRAP, so the data URL contains no
        // line breaks.
        Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        api.postMessage("{\"share\":\"data:image/png;base64," + Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP) + "\"}");

        File[] saved = dir.listFiles();
        assertEquals(1, saved.length);
        // Decoding the only saved file back to its 3×2 size shows that the bytes were written
        // intact.
        Bitmap image = BitmapFactory.decodeFile(saved[0].getPath());
        assertEquals(3, image.getWidth());
        assertEquals(2, image.getHeight());
        assertTrue(ShadowToast.getTextOfLatestToast().contains(saved[0].getPath()));
    }

    @Test
    public void closeAppFinishesTheActivity() {
        api.closeApp();
        // closeApp ends the hosting activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aMissingAssetReadsAsEmpty() {
        // A missing asset gives an empty string rather than an exception.
        assertEquals("", JsApi.getJsFileStr(activity, "none.js"));
    }

    @Test
    public void scrollTopAndBottomPageTheWebView() {
        PagingWebView paging = Shadow.extract(webView.getView());
        api.scrollTop();
        api.scrollBottom();
        // scrollTop and scrollBottom take effect only after the looper runs, as pageUp(true) and
        // pageDown(true), that is, to the very top and the very bottom.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[up true, down true]", paging.paged.toString());
    }

    /** Robolectric's web view, also noting the page-up and page-down it is asked for. */
    @Implements(WebView.class)
    public static class PagingWebView extends ShadowWebView {
        final List<String> paged = new ArrayList<String>();

        @Implementation
        protected boolean pageUp(boolean top) {
            // These replace the shadow's pageUp and pageDown, so no scrolling happens; add()
            // returns true, which the call then reports as success.
            return paged.add("up " + top);
        }

        @Implementation
        protected boolean pageDown(boolean bottom) {
            return paged.add("down " + bottom);
        }
    }
}
