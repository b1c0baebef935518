/*
 * Shows a bottom sheet that lets the user share a video, web page, image or mini program through
 * the Umeng social SDK. Each share method first calls show(), which runs onCreate on the first
 * show and so creates the SharePanel that wires the platform buttons. It then hands the panel a
 * ShareAction built for the owner activity. onAttachedToWindow makes the window a full-width,
 * dimmed sheet at the bottom. The public listener gets share results through the panel and
 * dismissals through the dialog's dismiss listener, whether it is set before or after creation.
 */
package com.teltevex.minzheng.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;
import com.umeng.socialize.media.UMVideo;
import com.umeng.socialize.media.UMWeb;
import com.teltevex.minzheng.R;

import java.lang.reflect.Field;

public class ShareDialog extends Dialog {

    private boolean shareMode = false;
    private boolean reportMode = true;
    private SharePanel panel;

    /**
     * setOwnerActivity is needed because each share method builds its ShareAction from
     * getOwnerActivity().
     */
    public ShareDialog(@NonNull Activity context, boolean shareMode) {
        super(context);
        setOwnerActivity(context);
        this.shareMode = shareMode;
    }

    public ShareDialog(@NonNull Activity context, boolean shareMode, boolean reportMode) {
        super(context);
        setOwnerActivity(context);
        this.shareMode = shareMode;
        this.reportMode = reportMode;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View viewContent = LayoutInflater.from(getContext()).inflate(R.layout.dialog_share_bottom, null);
        // The top corners are rounded 12 dp and the bottom ones left square, since the sheet sits
        // on the screen's bottom edge.
        viewContent.setBackground(DrawableUtil.createRoundRectDrawable(getContext(), android.R.color.white, 12, 12, 0, 0));
        setContentView(viewContent);
        panel = new SharePanel(this, viewContent);
        // A listener set before the first show is forwarded here; one set afterwards goes through
        // setShareListener.
        if (listener != null) {
            panel.setCallback(listener);
        }
        viewContent.findViewById(R.id.tv_share_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // However the sheet closes (a platform tapped, cancel, a touch outside), the listener hears it.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (listener != null) {
                    listener.onDismiss();
                }
            }
        });
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The attributes below override this height with WRAP_CONTENT, so the window ends up full
        // width and only as tall as its content.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // 设置成满宽
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.horizontalMargin = 0;
        // 设置底部
        params.gravity = Gravity.BOTTOM;
        // 设置黑色背景透明度(0~1)
        params.dimAmount = 0.5f;
        getWindow().setAttributes(params);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        getWindow().setWindowAnimations(R.style.dialogBottom);
        // A default ColorDrawable is transparent, so the rounded corners of the content view show
        // through instead of the window's own background.
        getWindow().setBackgroundDrawable(new ColorDrawable());
    }

    /**
     * 分享小视频
     *
     * @param videourl     视频路径
     * @param videoPic     视频封面
     * @param videoTitle   视频名称
     * @param videoContent 简介
     */
    public void shareVideo(final String videourl, final String videoPic, final String videoTitle, final String videoContent) {
        // show() must come first, because panel is null until onCreate runs on the first show. The
        // UMImage is built even for an empty cover, but the thumb is only attached when videoPic
        // has text.
        show();
        final UMImage image = new UMImage(getContext(), videoPic);
        final UMVideo umVideo = new UMVideo(videourl);
        umVideo.setTitle(videoTitle);
        if (!TextUtils.isEmpty(videoPic)) {
            umVideo.setThumb(image);
        }
        umVideo.setDescription(videoContent);
        panel.setShareAction(new ShareAction(getOwnerActivity()).withMedia(umVideo));
    }


    /**
     * Same steps as shareVideo, with a UMWeb link: show first, and attach the cover thumb only
     * when webPic is non-empty.
     */
    public void shareWeb(final String webUrl, final String webPic, final String webTitle, final String webContent) {
        show();
        final UMImage image = new UMImage(getContext(), webPic);
        final UMWeb umWeb = new UMWeb(webUrl);
        umWeb.setTitle(webTitle);
        if (!TextUtils.isEmpty(webPic)) {
            umWeb.setThumb(image);
        }
        umWeb.setDescription(webContent);
        panel.setShareAction(new ShareAction(getOwnerActivity()).withMedia(umWeb));
    }


    /**
     * The bitmap itself is the shared media, with no title or description.
     */
    public void shareImage(Bitmap bitmap) {
        show();
        final UMImage image = new UMImage(getContext(), bitmap);
        panel.setShareAction(new ShareAction(getOwnerActivity()).withMedia(image));
    }

    /**
     * The thumb is loaded from url, and miniPath is the page opened inside the mini program.
     */
    public void shareMiniProgram(String miniPath,String url,String title,String content) {
        show();
        final UMImage thumb = new UMImage(getContext(),url );
        UMMin umMin = new UMMin("http://miniprogram.example");
        umMin.setThumb(thumb);
        umMin.setTitle(title);
        umMin.setDescription(content);
        umMin.setPath(miniPath);
        umMin.setUserName("YOUR_MINI_PROGRAM_ID");

        panel.setShareAction(new ShareAction(getOwnerActivity()).withMedia(umMin));
    }

    /**
     * Can be called before or after the dialog is created; when panel already exists, the callback
     * is replaced there too.
     */
    public void setShareListener(SharePanel.ShareCallback shareListener) {
        this.listener = shareListener;
        if (panel != null) {
            panel.setCallback(this.listener);
        }
    }

    public SharePanel.ShareCallback listener;

    private void enableLayoutInScreen() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            try {
                Field mLayoutInScreen = PopupWindow.class.getDeclaredField("mLayoutInScreen");
                mLayoutInScreen.setAccessible(true);
                mLayoutInScreen.set(this, true);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }


}
