// Stand-in for the Umeng social share SDK, which no registry reached here serves. share() hands
// the media to the platform's app with an ACTION_SEND and reports to the listener: onStart, then
// onError when that app is not installed or the share fails, else onResult.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.BaseMedia;

public class ShareAction {

    private final Activity activity;
    private BaseMedia media;
    private SHARE_MEDIA platform;
    private UMShareListener callback;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction withMedia(BaseMedia media) {
        this.media = media;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public void share() {
        callback.onStart(platform);
        try {
            activity.getPackageManager().getPackageInfo(platform.getAppPackage(), 0);
            Intent intent = new Intent(Intent.ACTION_SEND).setPackage(platform.getAppPackage());
            media.putInto(activity, intent);
            activity.startActivity(intent);
        } catch (PackageManager.NameNotFoundException e) {
            callback.onError(platform, new IllegalStateException(platform + " app is not installed"));
            return;
        } catch (RuntimeException e) {
            // no app takes the intent, or the media could not be prepared
            callback.onError(platform, e);
            return;
        }
        // Here onResult comes as soon as the intent is started and onCancel never comes, whereas
        // the real SDK reports the outcome only after the platform's app returns.
        callback.onResult(platform);
    }
}
