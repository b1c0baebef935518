/*
 * Looks up the platform's status_bar_height dimen by name; an id of 0 means it was not found, and
 * the result is then 0 px.
 */
package com.teltevex.minzheng.share;

import android.app.Activity;

public class ScreenUtil {

    /**
     * 系统状态栏高度（px），取不到时为 0
     */
    public static int getStatusBarHeight(Activity activity) {
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? activity.getResources().getDimensionPixelSize(resourceId) : 0;
    }
}
