/*
 * Glide transformation that crops a bitmap to its centred largest square and paints that square as
 * an anti-aliased circle on a bitmap taken from Glide's pool. transform hands straight to
 * circleCrop, and getId gives the key Glide uses to tell this transformation apart in its cache.
 */
package com.drarorel.industry.common.utils.decoration;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * @Package: com.drarorel.industry.common.utils.decoration
 * @Description: Glide圆形
 */

public class BitmapCircleTransformation extends BitmapTransformation {

    public BitmapCircleTransformation(Context context) {
        super(context);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
        return circleCrop(pool, source);
    }

    private Bitmap circleCrop(BitmapPool pool, Bitmap source) {
        if (source == null) return null;
        // The side is the shorter edge, and x/y centre the square: a 200x300 source gives size
        // 200, x 0, y 50, so rows 50 to 249 are kept.
        int size = Math.min(source.getWidth(), source.getHeight());
        int x = (source.getWidth() - size) / 2;
        int y = (source.getHeight() - size) / 2;

        // Reuse a pooled bitmap of the exact size and config when one exists, otherwise allocate a
        // new one.
        Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_4444);
        if (result == null) {
            result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_4444);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        Bitmap squared = Bitmap.createBitmap(source, x, y, size, size);
        // The shader maps squared from the origin at the same size as result, so each pixel inside
        // the circle samples its matching pixel.
        BitmapShader shader = new BitmapShader(squared, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint.setShader(shader);
        float r = size / 2;
        // The circle centred at (r, r) with radius r touches all four edges of result.
        canvas.drawCircle(r, r, r, paint);
        return result;
    }

    @Override
    public String getId() {
        return getClass().getName();
    }
}
