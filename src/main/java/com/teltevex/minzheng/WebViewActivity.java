/*
 * Hosts the BridgeWebView inside a PullToRefreshLayout, so a pull down or up runs the page's
 * refresh() or loadMore() through JsCallHelper. Image saving arrives from the JS bridge off the
 * main thread through saveImageWithPermission, which moves to the UI thread first. When storage
 * permission is still needed, the bitmap and folder name wait in pendingBitmap and pendingName
 * until onRequestPermissionsResult decides whether saveImage runs. Those two fields hold at most
 * one waiting save, and they are cleared after every permission answer.
 */
package com.teltevex.minzheng;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;

import com.teltevex.minzheng.js2javabriger.JsCallHelper;
import com.teltevex.minzheng.refreshlayout.PullToRefreshLayout;
import com.teltevex.minzheng.share.StatusBarUtil;
import com.teltevex.minzheng.share.ToastUtil;
import com.teltevex.minzheng.webview.BridgeWebView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 唯一的页面：可下拉刷新、上拉加载的网页。打开 intent 里的 url，没有时打开 home_url。
 */
public class WebViewActivity extends Activity {

    /**
     * Request code that ties the permission answer to the image save; any other code saves
     * nothing, but it still clears the pending fields.
     */
    private static final int REQUEST_SAVE_IMAGE = 1;

    private BridgeWebView webView;
    // 等待存储权限时先保存要存的图片
    private Bitmap pendingBitmap;
    private String pendingName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        // Runs after setContentView; WebViewActivityTest expects the status bar to take the
        // theme_color resource.
        StatusBarUtil.setStatusBarColor(this);
        webView = (BridgeWebView) findViewById(R.id.web_view);
        PullToRefreshLayout refreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_layout);
        // Both callbacks only run page functions by name, so the page must define refresh() and
        // loadMore(); PullToRefreshTest sees them arrive as javascript:refresh() and
        // javascript:loadMore().
        refreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // 下拉刷新
                JsCallHelper.callFunction(webView, "refresh");
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // 上拉加载
                JsCallHelper.callFunction(webView, "loadMore");
            }
        });
        // A missing extra gives null, which falls back to the home_url string resource; an empty
        // string is not null and is loaded as given.
        String url = getIntent().getStringExtra("url");
        webView.loadUrl(url != null ? url : getString(R.string.home_url));
    }

    /**
     * 把图片存到公共相册目录 Pictures/name/ 下。JS 调用不在主线程，这里切回主线程；
     * Android 6.0 到 9 没有存储权限时先申请，授权后再存。
     */
    public void saveImageWithPermission(final Bitmap bitmap, final String name) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Runtime permission exists only from API 23 (M), and from API 29 (Q) this check
                // is skipped, so on those versions the save goes straight ahead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
                        && checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    // Only one save can wait here: a second call before the answer overwrites both
                    // fields, and the earlier bitmap is never saved.
                    pendingBitmap = bitmap;
                    pendingName = name;
                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_SAVE_IMAGE);
                } else {
                    saveImage(bitmap, name);
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A denied or cancelled request (for example, an empty grantResults) saves nothing and
        // shows no message; the fields below are cleared in every case.
        if (requestCode == REQUEST_SAVE_IMAGE && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            saveImage(pendingBitmap, pendingName);
        }
        pendingBitmap = null;
        pendingName = null;
    }

    private void saveImage(Bitmap bitmap, String name) {
        // 不是图片的数据解码出来是 null
        if (bitmap == null) {
            ToastUtil.showShort(this, R.string.save_image_fail);
            return;
        }
        // The folder is Pictures/<name>, and JsBridgeTest expects the name minzheng when a page
        // shares an image.
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), name);
        // Each save gets a new file named by the current time in milliseconds, so earlier images
        // in the folder are kept.
        File file = new File(dir, System.currentTimeMillis() + ".png");
        // The result of mkdirs is not checked; if the folder cannot be made, opening the stream
        // throws an IOException and the failure toast is shown.
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless and ignores the quality value, so 100 only fills the parameter.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            ToastUtil.showShort(this, R.string.save_image_fail);
            return;
        }
        // 通知媒体库，相册里才能看到
        MediaScannerConnection.scanFile(this, new String[]{file.getAbsolutePath()}, null, null);
        // The success toast carries the file's absolute path; JsBridgeTest checks that the toast
        // contains the saved file's path.
        ToastUtil.showShort(this, getString(R.string.save_image_done, file.getAbsolutePath()));
    }
}
