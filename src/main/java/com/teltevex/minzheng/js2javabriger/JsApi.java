/*
 * Gives page scripts of a BridgeWebView native entry points and answers them. Return values are
 * routed by method name to callbacks waiting in JsCallHelper. Error reports and hello calls
 * instead invoke the page function named by JS_HANDLER through JsCallHelper.callFunction, which
 * posts to the view. postMessage turns a base64 image in a JSON message into a bitmap for the
 * hosting WebViewActivity to save, and closeApp finishes the hosting activity.
 */
package com.teltevex.minzheng.js2javabriger;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.teltevex.minzheng.WebViewActivity;
import com.teltevex.minzheng.webview.BridgeWebView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class JsApi {

    /**
     * Subclasses post their work on this view; its context must be a WebViewActivity for
     * postMessage and an Activity for closeApp.
     */
    protected BridgeWebView webView;
    /**
     * Name of the page-side function that receives error and hello messages; JsCallHelper passes
     * each message to it as a quoted string argument.
     */
    public static final String JS_HANDLER = "_NativeJSBridge_";
    public static final String JS_MAP_TO_NAME = "android";

    public JsApi(BridgeWebView webView)
    {
        this.webView = webView;

    }

    /**
     * A live callback registered under methodName receives errorMsg and value and is then removed,
     * so a second return for the same name finds nothing; with no live callback the call only
     * logs.
     */
    @JavascriptInterface
    /**
     * 带有方法名字的错误码或者成功码
     */
    public void returnJavavalue(String methodName, String errorMsg, String value)
    {
        Log.e("JsApi", "方法" + methodName + " 返回　" + "错误：" + errorMsg + " 返回值：" + value);
        JsCallHelper.invokeCallback(methodName, errorMsg, value);
    }

    @JavascriptInterface
    /**
     * 带有方法名字的成功码
     */
    public void returnJavavalue(String methodName, String value)
    {
        Log.e("JsApi", "方法" + methodName + " 返回　" + "错误：　无返回错误" +  " 返回值：" + value);
        JsCallHelper.invokeCallback(methodName, "无返回错误", value);

    }

    /**
     * No callback is completed here; the callback waiting under methodName stays registered, and
     * the page is told through JS_HANDLER instead.
     */
    @JavascriptInterface
    /**
     * 无参数的错误码
     */
    public void returnJavavalue(String methodName)
    {
        Log.e("JsApi", String.format("JS调用　%s方法时参数没有传入参数", methodName));
        JsCallHelper.callFunction(webView, JS_HANDLER, String.format("JS调用　%s方法时参数没有传入参数", methodName));
    }

    @JavascriptInterface
    /**
     * 无参数的错误码
     */
    public void returnJavavalue()
    {
        Log.e("JsApi", "Js在调用返回值方法时没有指定方法名字和返回值");
        JsCallHelper.callFunction(webView, JS_HANDLER, "Js在调用返回值方法时没有指定方法名字和返回值");
    }

    @JavascriptInterface
    public void hello(String value)
    {
        Log.e("JsApi", "　js 调用hello 方法 " + value);
        JsCallHelper.callFunction(webView, JS_HANDLER, "java 的hello 方法被调用了", "  ", "调用参数是" + value);
    }
    @JavascriptInterface
    public void hello()
    {
        Log.e("JsApi", "　js 调用hello 方法 ");
        JsCallHelper.callFunction(webView, JS_HANDLER, "java 的hello 方法被调用了", "  ", "无调用参数");
    }

    /**
     * Expects JSON like {"share":"data:image/png;base64,AAAA"}; the text before the first comma is
     * the header, here giving "png" between the last '/' and last ';', and the text after it is
     * the body. Malformed JSON, missing separators and bad base64 are caught and only printed.
     */
    @JavascriptInterface
    public void postMessage(String message) {

        Bitmap bitmap = null;
        try {
            JSONObject shareJson = new JSONObject(message);
            String data = shareJson.getString("share");
            String[] splitData = data.split(",");
            //解析头部有多少种格式
            String header = splitData[0].substring(splitData[0].lastIndexOf("/")+1, splitData[0].lastIndexOf(";"));
            String body = splitData[1];//真正的base64码
            byte[] decodedBytes = Base64.decode(body, Base64.DEFAULT);
            // BitmapFactory returns null for bytes it cannot decode as an image, and that null is
            // still handed to saveImageWithPermission.
            bitmap = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
            ((WebViewActivity)webView.getContext()).saveImageWithPermission(bitmap, "minzheng");

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IndexOutOfBoundsException e) {
            // A value without a comma, or without '/' and ';' in the first part
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            // Body that is not base64
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void closeApp() {
        ((Activity)webView.getContext()).finish();
    }

    /**
     * Reads the asset in 1024-byte chunks and converts it with the platform default charset; a
     * missing or unreadable asset yields an empty string instead of an exception.
     */
    public static String getJsFileStr(Context context, String jsPath)
    {
        String jsStr = "";
        InputStream in = null;
        ByteArrayOutputStream fromFile = null;
        try {
            in = context.getAssets().open(jsPath);
            byte[] buff = new byte[1024];
            fromFile = new ByteArrayOutputStream();
            int numRead = 0;
            while ((numRead = in.read(buff)) > 0) {
                fromFile.write(buff, 0, numRead);
            }
            jsStr = fromFile.toString();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (fromFile != null) {
                    fromFile.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return jsStr;
    }

    
}
