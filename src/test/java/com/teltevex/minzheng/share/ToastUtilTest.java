/*
 * Checks the three ToastUtil forms: text with an activity, text with no Context through showLong,
 * and a string resource id that resolves to 刷新失败. Each time the latest Robolectric toast is read
 * back.
 */
package com.teltevex.minzheng.share;

import android.app.Activity;

import com.teltevex.minzheng.R;
import com.teltevex.minzheng.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ToastUtilTest {

    @Test
    public void toastsShowTheTextGiven() {
        Activity activity = Robolectric.buildActivity(WebViewActivity.class).setup().get();
        ToastUtil.showShort(activity, "已保存");
        assertEquals("已保存", ShadowToast.getTextOfLatestToast());
        ToastUtil.showLong("没有上下文");
        assertEquals("没有上下文", ShadowToast.getTextOfLatestToast());
        ToastUtil.showShort(activity, R.string.refresh_fail);
        assertEquals("刷新失败", ShadowToast.getTextOfLatestToast());
    }
}
