package com.solrodor.libpasscore.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

public class ImageUtils {

    /**
     * Re-encodes as JPEG, lowering quality by 10 each pass until the output is at most 32 KB or
     * quality 0 has been tried, then decodes it back.
     */
    public static Bitmap compress(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        // Integer division, so up to 33,791 bytes passes. For example, 33,000 / 1024 = 32.
        while (baos.toByteArray().length / 1024 > 32 && quality >= 0) {
            baos.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
            quality -= 10;
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
        return BitmapFactory.decodeStream(isBm, null, null);
    }

    public static boolean isEmpty(String code) {
        // True for null or "".
        return code == null || code.length() <= 0;
    }

}
