/*
 * Wraps Toast.makeText in static helpers that show short, long or custom-length toasts, each gated
 * by one static switch. Overloads without a Context use the BaseApplication instance, and int
 * messages are string resource ids.
 */
package com.teltevex.minzheng.share;

import android.content.Context;
import android.widget.Toast;

import com.teltevex.minzheng.BaseApplication;

/**
 * Toast统一管理类
 */

public class ToastUtil {
    /**
     * Toast开关
     */
    private static boolean toastEnabled = true;

    /**
     * Throws so that even a reflective call cannot create an instance.
     */
    private ToastUtil() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    public static void showShort(Context context, CharSequence message) {
        if (toastEnabled) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Uses the application instance, so it can be called where no activity Context is at hand.
     */
    public static void showShort(CharSequence message) {
        if (toastEnabled) {
            Toast.makeText(BaseApplication.getInstance(), message, Toast.LENGTH_SHORT).show();
        }
    }

    public static void showShort(Context context, int message) {
        if (toastEnabled) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }

    public static void showLong(Context context, CharSequence message) {
        if (toastEnabled) {
            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
        }
    }

    public static void showLong(CharSequence message) {
        if (toastEnabled) {
            Toast.makeText(BaseApplication.getInstance(), message, Toast.LENGTH_LONG).show();
        }
    }


    public static void showLong(Context context, int message) {
        if (toastEnabled) {
            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * duration is passed straight to Toast, which accepts LENGTH_SHORT or LENGTH_LONG.
     */
    public static void showWithDuration(Context context, CharSequence message, int duration) {
        if (toastEnabled) {
            Toast.makeText(context, message, duration).show();
        }
    }

    public static void showWithDuration(Context context, int message, int duration) {
        if (toastEnabled) {
            Toast.makeText(context, message, duration).show();
        }
    }

}
