/*
 * Lets Glide round the corners of loaded bitmaps using roundedCorners with a radius fixed when the
 * object is built. The radius is part of the disk cache key, equals and hashCode, so bitmaps
 * rounded on screens with different densities are cached separately.
 */
package com.britenor.bluetoothplayer.widgets;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

/**
 * Glide transformation that rounds an image's corners by 4 dp.
 */
public class GlideRoundTransform extends BitmapTransformation {
    private static final String ID = "com.britenor.bluetoothplayer.widgets.GlideRoundTransform";
    /**
     * Uses the system display density, so at density 3 the radius is 12 pixels; the int cast
     * truncates, so density 2.625 gives 10.
     */
    private final int radius = (int) (Resources.getSystem().getDisplayMetrics().density * 4);

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        return TransformationUtils.roundedCorners(pool, toTransform, radius);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // Appending the radius means "…GlideRoundTransform10" and "…GlideRoundTransform12" hash to
        // different cache entries.
        messageDigest.update((ID + radius).getBytes(CHARSET));
    }

    @Override
    public boolean equals(Object o) {
        // Two instances match only when their pixel radii agree, which keeps hashCode consistent
        // with equals.
        return o instanceof GlideRoundTransform && ((GlideRoundTransform) o).radius == radius;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() + radius;
    }
}
