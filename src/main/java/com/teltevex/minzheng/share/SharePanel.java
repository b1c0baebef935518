/*
 * Binds the four platform buttons of the share sheet and runs the current ShareAction on the
 * platform that was tapped. ShareDialog supplies the ShareAction through setShareAction and the
 * result callback through setCallback. The Umeng listener turns the SDK's outcome into
 * ShareCallback's integer codes. Each tap dismisses the dialog, which also fires the callback's
 * onDismiss through ShareDialog.
 */
package com.teltevex.minzheng.share;

import android.support.annotation.LayoutRes;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.teltevex.minzheng.R;

public class SharePanel  {

    private ShareCallback callback;
    private View rootView;
    private ShareDialog dialog;
    private ShareAction shareAction;

    public SharePanel(ShareDialog dialog, View shareDialogView) {
        this.dialog = dialog;
        this.rootView = shareDialogView;
        // clickListener is a field initializer, and Java runs those before the constructor body,
        // so it is already set when bindClicks uses it.
        bindClicks();
    }

    public SharePanel(ShareDialog dialog, @LayoutRes int layoutId) {
        // Inflates with no parent, so the layout root's own layout params are not applied.
        this(dialog, LayoutInflater.from(dialog.getContext()).inflate(layoutId, null));
    }

    private void bindClicks() {
        // Each id must exist in the layout; otherwise findViewById returns null and setting the
        // listener throws.
        rootView.findViewById(R.id.ll_wxchat).setOnClickListener(clickListener);
        rootView.findViewById(R.id.ll_wxcircle).setOnClickListener(clickListener);
        rootView.findViewById(R.id.ll_qq).setOnClickListener(clickListener);
        rootView.findViewById(R.id.ll_qzone).setOnClickListener(clickListener);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only the four bound ids reach this switch, so platformType is always set before it
            // is used.
            SHARE_MEDIA platformType = null;
            switch (v.getId()) {
                case R.id.ll_wxchat:
                    platformType = SHARE_MEDIA.WEIXIN;
                    break;
                case R.id.ll_wxcircle:
                    platformType = SHARE_MEDIA.WEIXIN_CIRCLE;
                    break;
                case R.id.ll_qq:
                    platformType = SHARE_MEDIA.QQ;
                    break;
                case R.id.ll_qzone:
                    platformType = SHARE_MEDIA.QZONE;
                    break;
            }
            if (shareAction != null) {
                shareAction.setPlatform(platformType).setCallback(shareListener).share();
            } else {
                Log.e("test", " 没有找到要分享的内容，ShareAction == null");
            }

            // Runs whether or not a share started, so the sheet closes after any tap.
            dialog.dismiss();

        }
    };


    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            if (callback != null) {
                callback.onShareResult(1);
            }
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            if (callback != null) {
                callback.onShareResult(0);
            }


        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            if (callback != null) {
                callback.onShareResult(-1);
            }


        }
    };

    public interface ShareCallback {

        /**
         * 分享结果
         *
         * @param type 1：成功，0：失败，-1：取消
         */
        void onShareResult(int type);

        void onDismiss();
    }



    public SharePanel setShareAction(ShareAction shareAction) {

        this.shareAction = shareAction;
        return this;
    }

    /**
     * Returns this so calls can be chained; passing null silences the results.
     */
    public SharePanel setCallback(ShareCallback callback) {
        this.callback = callback;
        return this;
    }
}
