// Stand-in for the Umeng social share SDK, which no registry reached here serves: an image by its
// address, or a bitmap that is put into the media store to be shared.
package com.umeng.socialize.media;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

public class UMImage extends BaseMedia {

    private Bitmap bitmap;

    public UMImage(Context context, String url) {
        super(url);
    }

    public UMImage(Context context, Bitmap bitmap) {
        super(null);
        this.bitmap = bitmap;
    }

    @Override
    public void putInto(Context context, Intent intent) {
        if (bitmap == null) {
            super.putInto(context, intent);
            return;
        }
        String uri = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, title, description);
        if (uri == null) {
            throw new IllegalStateException("the image could not be stored");
        }
        intent.setType("image/png");
        intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(uri));
    }
}
