/*
 * Glide transformation that redraws the source through a bitmap shader onto a transparent bitmap
 * of the same size, filling only a rounded rectangle so pixels outside it stay clear. equals,
 * hashCode and updateDiskCacheKey all depend on radius, margin and cornerType, so Glide treats two
 * instances with equal values as the same transformation in its memory and disk caches.
 */
package com.alsaria.atistore.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * A Glide transformation that rounds a bitmap's corners with the given radius, inset by margin.
 */
public class RoundedCornersTransformation extends BitmapTransformation {
    /**
     * transform rounds all four corners whatever value is passed; cornerType enters only equality,
     * the hash and the cache key.
     */
    public enum CornerType {
        ALL
    }

    /**
     * Prefix of the hash and the disk cache key, so keys of this class differ from those of other
     * transformations.
     */
    private static final String ID = "com.alsaria.atistore.image.RoundedCornersTransformation";
    private final int radius;
    private final int margin;
    private final CornerType cornerType;

    /**
     * context is not kept.
     */
    public RoundedCornersTransformation(Context context, int radius, int margin, CornerType cornerType) {
        this.radius = radius;
        this.margin = margin;
        this.cornerType = cornerType;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // Uses the source size, not outWidth and outHeight, so the output has the input's
        // dimensions.
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        Bitmap bitmap = pool.get(width, height, Bitmap.Config.ARGB_8888);
        // Marks the bitmap as having transparency, so the cut corners stay transparent instead of
        // being treated as opaque.
        bitmap.setHasAlpha(true);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // The CLAMP shader maps source pixels one to one onto the canvas, so margin crops the
        // edges rather than shrinking the image; e.g. a 100x100 bitmap with margin 5 and radius 10
        // keeps the square from 5 to 95 with 10 px corners.
        new Canvas(bitmap).drawRoundRect(new RectF(margin, margin, width - margin, height - margin), radius, radius, paint);
        return bitmap;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RoundedCornersTransformation && ((RoundedCornersTransformation) o).radius == radius
                && ((RoundedCornersTransformation) o).margin == margin && ((RoundedCornersTransformation) o).cornerType == cornerType;
    }

    @Override
    public int hashCode() {
        // E.g. radius 8, margin 0 and ALL give ID.hashCode() + 80000. Equal objects get equal
        // hashes because the same fields feed both.
        return ID.hashCode() + radius * 10000 + margin * 100 + cornerType.ordinal();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // E.g. radius 8 and margin 0 write the ID followed by "8,0,ALL" in UTF-8, so changing any
        // value gives a separate disk cache entry.
        messageDigest.update((ID + radius + "," + margin + "," + cornerType).getBytes(Charset.forName("UTF-8")));
    }
}
