// Stand-in for the Umeng social share SDK, which no registry reached here serves: a WeChat mini
// program page, with a web address for clients that can't open it.
package com.umeng.socialize.media;

import android.content.Context;
import android.content.Intent;

public class UMMin extends BaseMedia {

    private String path;
    private String userName;

    public UMMin(String url) {
        super(url);
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public void putInto(Context context, Intent intent) {
        super.putInto(context, intent);
        intent.putExtra("path", path);
        intent.putExtra("userName", userName);
    }
}
