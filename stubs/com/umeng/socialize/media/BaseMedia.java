// Stand-in for the Umeng social share SDK, which no registry reached here serves: what the shared
// media have in common, and how they go into a share intent.
package com.umeng.socialize.media;

import android.content.Context;
import android.content.Intent;

public abstract class BaseMedia {

    protected String url;
    protected String title;
    protected String description;
    protected UMImage thumb;

    protected BaseMedia(String url) {
        this.url = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }

    /**
     * Title as the subject; description and address as the text.
     */
    public void putInto(Context context, Intent intent) {
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, description == null ? url : description + "\n" + url);
    }
}
