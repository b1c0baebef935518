/*
 * Feeds synthetic MotionEvents to the PullToRefreshLayout of a running WebViewActivity, then
 * checks the header and footer texts, the icons and the JavaScript the page receives. A pull is
 * one down event, ten evenly spaced moves and, optionally, an up event. settle() then drains the
 * spring-back steps, and afterTheResult() also lets the one-second result display pass. A
 * completion comes either from the page side through JsRefreshApi, or directly through
 * refreshFinished and loadFinished, where 1 gives the failure text.
 */
package com.teltevex.minzheng.refreshlayout;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.teltevex.minzheng.R;
import com.teltevex.minzheng.WebViewActivity;
import com.teltevex.minzheng.js2javabriger.JsApi;
import com.teltevex.minzheng.js2javabriger.JsRefreshApi;
import com.teltevex.minzheng.webview.BridgeWebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Pulls the app's page with real touches. The layout's timer thread posts its spring-back steps to
 * the main looper, so the tests run that looper until the steps stop coming.
 */
@RunWith(RobolectricTestRunner.class)
public class PullToRefreshTest {

    private WebViewActivity activity;
    private PullToRefreshLayout layout;
    private ShadowWebView page;
    private JsRefreshApi api;

    @Before
    public void start() {
        Intent intent = new Intent(Intent.ACTION_MAIN).putExtra("url", "http://localhost:8000/a.html");
        activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        layout = (PullToRefreshLayout) activity.findViewById(R.id.refresh_layout);
        page = shadowOf((WebView) ((BridgeWebView) activity.findViewById(R.id.web_view)).getView());
        api = (JsRefreshApi) page.getJavascriptInterface(JsApi.JS_MAP_TO_NAME);
    }

    private void touch(int action, float y) {
        long now = SystemClock.uptimeMillis();
        // Every event uses x 100 and meta state 0, with the same down time and event time, so only
        // y changes between events.
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 100, y, 0));
    }

    /** A finger put down at fromY, moved to toY in ten steps, and lifted. */
    private void pull(float fromY, float toY, boolean lift) {
        touch(MotionEvent.ACTION_DOWN, fromY);
        for (int i = 1; i <= 10; i++) {
            // From 100 to 400 the moves go 130, 160, and so on up to 400, and the last move lands
            // exactly on toY.
            touch(MotionEvent.ACTION_MOVE, fromY + (toY - fromY) * i / 10);
        }
        if (lift) {
            touch(MotionEvent.ACTION_UP, toY);
            settle();
        }
    }

    /** Runs the main looper until the layout's timer (a step every 5 ms) has stopped posting for 100 ms. */
    private static void settle() {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // idle() runs what is due, and the sleep gives the timer thread time to post more steps;
        // if the looper is busy again after the sleep, steps are still arriving.
        do {
            looper.idle();
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        } while (!looper.isIdle());
    }

    /** The result shows for a second before the layout springs back. */
    private static void afterTheResult() {
        // Moves the looper's clock on by one second so the delayed spring-back can start, after
        // which settle runs its steps.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        settle();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private int visibility(int id) {
        return activity.findViewById(id).getVisibility();
    }

    @Test
    public void pullingDownPastTheHeaderRefreshesThePage() {
        // Dragging 300 px down without lifting leaves the header in its release-to-refresh state.
        pull(100, 400, false);
        assertEquals("释放立即刷新", text(R.id.state_tv));

        // Releasing past that distance enters the refreshing state and runs refresh() in the page.
        touch(MotionEvent.ACTION_UP, 400);
        settle();
        assertEquals("正在刷新…", text(R.id.state_tv));
        assertEquals(View.VISIBLE, visibility(R.id.refreshing_icon));
        assertEquals("javascript:refresh()", page.getLastEvaluatedJavascript());

        // The page reports completion through the bridge, and after settling the header shows the
        // success text and icon.
        api.refreshFinish();
        settle();
        assertEquals("刷新成功", text(R.id.state_tv));
        assertEquals(View.VISIBLE, visibility(R.id.state_iv));
        assertEquals(R.drawable.refresh_succeed, shadowOf(activity.findViewById(R.id.state_iv).getBackground()).getCreatedFromResId());

        afterTheResult();
        // pullDownY is read directly from the layout; 0 means the header is fully hidden again and
        // its texts are reset.
        assertEquals(0f, layout.pullDownY, 0f);
        assertEquals("下拉刷新", text(R.id.state_tv));
        assertEquals(View.GONE, visibility(R.id.state_iv));
    }

    @Test
    public void aFailedRefreshShowsTheFailure() {
        pull(100, 400, true);
        // The failure text appears at once, without running the looper.
        layout.refreshFinished(1);
        assertEquals("刷新失败", text(R.id.state_tv));
    }

    @Test
    public void pullingUpPastTheFooterLoadsMore() {
        // The footer only opens when canPullUp holds, that is, when the page counts as scrolled to
        // its bottom.
        pull(400, 100, false);
        assertEquals("释放立即加载", text(R.id.loadstate_tv));

        touch(MotionEvent.ACTION_UP, 100);
        settle();
        assertEquals("正在加载…", text(R.id.loadstate_tv));
        assertEquals("javascript:loadMore()", page.getLastEvaluatedJavascript());

        api.loadMoreEnd();
        settle();
        assertEquals("加载成功", text(R.id.loadstate_tv));
    }

    @Test
    public void aFailedLoadShowsTheFailureAndSpringsBack() {
        pull(400, 100, true);
        layout.loadFinished(1);
        assertEquals("加载失败", text(R.id.loadstate_tv));

        afterTheResult();
        assertEquals("上拉加载更多", text(R.id.loadstate_tv));
    }

    @Test
    public void aShortPullSpringsBackWithoutARefresh() {
        // A 30 px pull stays under the refresh distance, so on release the header springs back
        // without calling the page.
        pull(100, 130, true);
        assertEquals(0f, layout.pullDownY, 0f);
        assertEquals("下拉刷新", text(R.id.state_tv));
        // Null shows that no script was evaluated at all.
        assertNull(page.getLastEvaluatedJavascript());
    }
}
