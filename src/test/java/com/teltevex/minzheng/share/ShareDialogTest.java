/*
 * Shows ShareDialog over a running WebViewActivity, taps its items and reads the ACTION_SEND
 * intent that ShareAction starts. Only a WeChat package is installed in the shadow package
 * manager, so WeChat taps start an activity and QQ taps do not. The listener records results and
 * dismissals in order. A successful share gives result 1, a failed one gives result 0, and every
 * path, cancel included, ends with dismiss.
 */
package com.teltevex.minzheng.share;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;

import com.teltevex.minzheng.R;
import com.teltevex.minzheng.WebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShareDialogTest {

    private WebViewActivity activity;
    private ShareDialog dialog;
    private final List<String> heard = new ArrayList<String>();

    @Before
    public void start() {
        activity = Robolectric.buildActivity(WebViewActivity.class).setup().get();
        dialog = new ShareDialog(activity, true);
        dialog.setShareListener(new SharePanel.ShareCallback() {
            @Override
            public void onShareResult(int type) {
                heard.add("result " + type);
            }

            @Override
            public void onDismiss() {
                heard.add("dismiss");
            }
        });
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.applicationInfo = new ApplicationInfo();
        weChat.applicationInfo.packageName = weChat.packageName;
        // ShareAction checks for the platform's package before sending, so with only
        // com.tencent.mm installed, the QQ and Qzone items fail.
        shadowOf(activity.getPackageManager()).installPackage(weChat);
    }

    /** Taps a platform or cancel on the sheet; returns what was handed to another app. */
    private Intent tap(int id) {
        dialog.findViewById(id).performClick();
        // Idling lets posted click work finish; getNextStartedActivity returns null when nothing
        // was started, as for an app that is not installed or for cancel.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void sharingAPageToWeChatHandsItToWeChat() {
        dialog.shareWeb("http://localhost:8000/news", "http://localhost:8000/pic.png", "新闻", "今日要闻");
        assertTrue(dialog.isShowing());

        Intent sent = tap(R.id.ll_wxchat);
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.tencent.mm", sent.getPackage());
        assertEquals("新闻", sent.getStringExtra(Intent.EXTRA_SUBJECT));
        // The text is the description, a newline and then the link, as BaseMedia.putInto builds
        // it.
        assertEquals("今日要闻\nhttp://localhost:8000/news", sent.getStringExtra(Intent.EXTRA_TEXT));
        assertFalse(dialog.isShowing());
        assertEquals("[result 1, dismiss]", heard.toString());

        // An empty thumbnail URL does not block the share itself, but QQ is not installed, so
        // nothing is started and the listener hears result 0.
        dialog.shareWeb("http://localhost:8000/news", "", "新闻", "今日要闻");
        assertNull(tap(R.id.ll_qq));
        assertEquals("[result 1, dismiss, result 0, dismiss]", heard.toString());
    }

    @Test
    public void videoImageAndMiniProgramGoIntoTheShare() {
        dialog.shareVideo("http://localhost:8000/v.mp4", "", "视频", "简介");
        // The Moments item also goes to com.tencent.mm, since both WeChat platforms name that
        // package.
        assertEquals("简介\nhttp://localhost:8000/v.mp4", tap(R.id.ll_wxcircle).getStringExtra(Intent.EXTRA_TEXT));

        dialog.shareImage(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        Intent image = tap(R.id.ll_wxchat);
        // An image goes out as a PNG stream with a content: URI rather than as a file path.
        assertEquals("image/png", image.getType());
        Uri stream = image.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());

        dialog.shareMiniProgram("pages/index", "http://localhost:8000/t.png", "小程序", "说明");
        Intent mini = tap(R.id.ll_wxchat);
        assertEquals("小程序", mini.getStringExtra(Intent.EXTRA_SUBJECT));
        // The mini program's page path travels as an extra named path.
        assertEquals("pages/index", mini.getStringExtra("path"));
        assertEquals("[result 1, dismiss, result 1, dismiss, result 1, dismiss]", heard.toString());
    }

    @Test
    public void cancelClosesTheSheetWithoutSharing() {
        dialog.shareWeb("http://localhost:8000/news", "", "新闻", "今日要闻");
        // Cancel starts nothing and reports only dismiss, with no result.
        assertNull(tap(R.id.tv_share_cancel));
        assertFalse(dialog.isShowing());
        assertEquals("[dismiss]", heard.toString());
    }
}
