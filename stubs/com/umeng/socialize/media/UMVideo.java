// Stand-in for the Umeng social share SDK, which no registry reached here serves: a video by its
// address.
package com.umeng.socialize.media;

public class UMVideo extends BaseMedia {

    public UMVideo(String url) {
        super(url);
    }
}
