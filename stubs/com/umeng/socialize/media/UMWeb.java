// Stand-in for the Umeng social share SDK, which no registry reached here serves: a web page by its
// address.
package com.umeng.socialize.media;

public class UMWeb extends BaseMedia {

    public UMWeb(String url) {
        super(url);
    }
}
