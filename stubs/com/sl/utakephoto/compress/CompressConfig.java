// Stand-in for UTakePhoto's CompressConfig: photos are scaled down to a longest side and re-saved as JPEG.
package com.sl.utakephoto.compress;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class CompressConfig {

    private final int maxPixel = 1200;
    private final int quality = 90;

    private CompressConfig() {
    }

    /** Rewrites file in place, halving its size until its longest side is at most maxPixel. */
    public void compress(File file) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        options.inSampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > maxPixel) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);
        if (bitmap == null) {
            throw new IOException("不是图片: " + file);
        }
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } finally {
            bitmap.recycle();
        }
    }

    public static class Builder {

        public CompressConfig create() {
            return new CompressConfig();
        }
    }
}
