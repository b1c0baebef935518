/*
 * Builds javascript: calls to page functions and keeps callbacks that wait for their results.
 * callbacks holds one weak reference per method name: registerCallback adds or replaces it, and
 * invokeCallback runs and removes it, both synchronized on the class. callFunction and
 * evaluateScript post to the view's thread, while callFunctionWithCallback runs where it is
 * called. From KitKat on, scripts go through evaluateJavascript; before that, they go through
 * loadUrl.
 */
package com.teltevex.minzheng.js2javabriger;

import android.os.Build;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.tencent.smtt.sdk.ValueCallback;
import com.teltevex.minzheng.webview.BridgeWebView;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class JsCallHelper {

    /**
     * ArrayMap exists only from KitKat, so older versions fall back to HashMap. A weakly held
     * callback can be collected, and its entry is then neither run nor removed until the same name
     * is registered again.
     */
    private static Map<String, WeakReference<ReturnValueCallback<String, String >>> callbacks = Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT ? new HashMap<String, WeakReference<ReturnValueCallback<String, String>>>()
			: new ArrayMap<String, WeakReference<ReturnValueCallback<String, String>>>();

    public JsCallHelper() {
		
	}

    /**
     * 调用调用Javascript时候的回调
     * @param methodName //方法名字
     * @param error
     * @param returnValue
     */
    public static synchronized void invokeCallback(String methodName, String error, String returnValue){
        if (callbacks.containsKey(methodName) )
        {
            WeakReference<ReturnValueCallback<String, String>> weakReference = callbacks.get(methodName);
            if (weakReference != null && weakReference.get() != null )
            {
                weakReference.get().onResult(error, returnValue);
                // Removing after running means each registration receives at most one result.
                callbacks.remove(methodName);
            }
        }
    }

    /**
     * 无参数，无返回回调
     * @param webview
     * @param methodName
     */
    public static void callFunction(final BridgeWebView webview, final String methodName) {
		// Posting moves the call onto the view's thread, since JsApi calls this from the script
		// bridge thread.
		webview.post(new Runnable() {
			public void run() {
                callFunctionWithCallback(webview, methodName, null);
			}
		});
	}

    public static void callFunction(final BridgeWebView webview, final String methodName, String... params) {
        webview.post(new Runnable() {
            public void run() {
                callFunctionWithCallback(webview, methodName, null, params);
            }
        });
    }

    public static void evaluateScript(final BridgeWebView webview, final String jsContent) {
        webview.post(new Runnable() {
            public void run() {
                final StringBuffer jsScript = new StringBuffer("javascript:").append(jsContent);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    webview.evaluateJavascript(jsScript.toString(), new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                        }
                    });
                } else {
                    webview.loadUrl(jsScript.toString());
                }

            }
        });

    }

    public static void callFunctionWithCallback(final BridgeWebView webview, final String methodName, final ReturnValueCallback<String, String>  callback,String... params){
        // For example, methodName "f" with params {"a","b"} builds javascript:f('a','b').
        final StringBuffer jsScript = new StringBuffer("javascript:").append( methodName + "(");

        // With no params the closing bracket is added here, because the loop below adds it only
        // after the last argument.
        if (params == null || params.length == 0)
        {
            jsScript.append(")");
        }
        for(int i = 0; i < params.length;i ++){
            jsScript.append(toJsStringLiteral(params[i]));
            if(i < params.length-1)
            {
                jsScript.append(",");
            }else{
                jsScript.append(")");
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webview.evaluateJavascript(jsScript.toString(),  new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                    if (callback != null)
                    {
                        // The evaluation result becomes returnValue with the fixed error string
                        // "18", and it only reaches a callback still registered under methodName.
                        invokeCallback(methodName,"18",value);
                    }
                }
            });
        } else {
            webview.loadUrl(jsScript.toString());
        }

        // Registration follows the dispatch. A null callback or empty name registers nothing, and
        // a callback for a name already waiting replaces the earlier one.
        registerCallback(methodName, callback);
    }

    private static String toJsStringLiteral(String value) {
        String text = String.valueOf(value);
        StringBuilder sb = new StringBuilder(text.length() + 2);
        sb.append('\'');
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '\\':
                    sb.append("\\\\");
                    break;
                case '\'':
                    sb.append("\\'");
                    break;
                case '"':
                    sb.append("\\\"");
                    break;
                default:
                    if (c < 0x20 || c == '%' || c == '<' || c == '>' || c == '\u2028' || c == '\u2029') {
                        sb.append(String.format("\\u%04x", (int) c));
                    } else {
                        sb.append(c);
                    }
            }
        }
        sb.append('\'');
        return sb.toString();
    }

    public static synchronized void registerCallback(String methodName,  ReturnValueCallback<String, String > valueCallback)
    {
        if (!TextUtils.isEmpty(methodName) && valueCallback != null)
        {
            callbacks.put(methodName, new WeakReference(valueCallback));
        }

    }


}
