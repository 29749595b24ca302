/*
 * Holds one page image, either as a decoded Bitmap or as encoded bytes that are decoded on first
 * request. getBitmap estimates the decoded size and declines to decode when available memory is
 * short, asking PageRender to clear its cache instead; getBitmapNoMemCheck skips that check.
 * recycle frees only the decoded bitmap, so a later getter call can decode it again from the kept
 * bytes.
 */
package com.drarorel.android.cajreader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.drarorel.android.component.GeneralUtil;

import java.io.ByteArrayOutputStream;

public class PixmapObject
{
    Bitmap bitmap = null;

    String key = null;

    byte[] encodedData = null;

    private float scale;

    private int page = 0;

    
    /**
     * Builds an ARGB_8888 bitmap from the int pixels, which must number at least iWidth*iHeight.
     * It compresses that bitmap to PNG at quality 100, frees the source, and decodes the PNG back
     * with inPurgeable set and no density scaling.
     */
    public void SetPixmap(int iWidth, int iHeight, int x1, int y1, int[] data)
    {
        Bitmap src = Bitmap.createBitmap(data, iWidth, iHeight,
                Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        src.compress(Bitmap.CompressFormat.PNG, 100, baos);
        src.recycle();
        byte[] bytes = baos.toByteArray();
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPurgeable = true;
        opt.inScaled = false;
        bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, opt);
    }

    public void SetPixmap1(byte[] data)
    {
        Log.d("PixmapObject", "SetPixmap1 length=" + data.length);
        // The bytes are copied, so later changes to the caller's array do not affect the stored
        // image.
        encodedData = new byte[data.length];

        System.arraycopy(data, 0, encodedData, 0, data.length);
    }

    public Bitmap getBitmap()
    {
        // A bitmap already held is returned as is. Decoding happens only when no bitmap is held
        // and encoded bytes exist; with neither, the result is null.
        if (bitmap == null && encodedData != null)
        {
            BitmapFactory.Options opt = new BitmapFactory.Options();
            opt.inPurgeable = true;
            opt.inScaled = false;

            // This first pass reads only the width and height, so memory can be checked without
            // allocating the pixels.
            opt.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(encodedData, 0, encodedData.length,
                    opt);

            // When the size cannot be read, the check is skipped and a full decode is tried
            // directly.
            if (opt.outWidth == -1 || opt.outHeight == -1)
            {
                opt.inJustDecodeBounds = false;
                bitmap = BitmapFactory.decodeByteArray(encodedData, 0,
                        encodedData.length, opt);
            }
            else
            {
                long availmem = GeneralUtil.getAvailMem();

                // bitmap requires rgba, so it is width*height*4
                long need = opt.outWidth * 4 * opt.outHeight;

                Log.d("PixmapObject", "availmem=" + availmem + ", need=" + need);
                Log.d("PixmapObject", "width=" + opt.outWidth + ", height="
                        + opt.outHeight);

                // A 1000x1500 image needs 6,000,000 bytes. If less memory is available, the cache
                // is cleared and null is returned, so callers must handle null and may retry
                // later.
                if (availmem < need)
                {
                    // there are not enough memory for the bitmap

                    if (PageRender.Instance() != null)
                    {
                        // free more memory
                        PageRender.Instance().clearCache();
                    }

                    return null;
                }

                opt.inJustDecodeBounds = false;
                bitmap = BitmapFactory.decodeByteArray(encodedData, 0,
                        encodedData.length, opt);
            }
        }

        return bitmap;
    }

    /*
     * decodes the bitmap without checking the available memory
     */
    public Bitmap getBitmapNoMemCheck()
    {
        if (bitmap == null && encodedData != null)
        {
            BitmapFactory.Options opt = new BitmapFactory.Options();
            opt.inPurgeable = true;
            opt.inScaled = false;
            bitmap = BitmapFactory.decodeByteArray(encodedData, 0,
                    encodedData.length, opt);
        }

        return bitmap;
    }

    public String getKey()
    {
        return key;
    }

    /**
     * Frees the decoded pixels; encodedData stays, so the bitmap can be decoded again.
     */
    public void recycle()
    {
        if (bitmap != null)
        {
            bitmap.recycle();
            bitmap = null;
        }
    }

    public void setBitmap(Bitmap bmp)
    {
        bitmap = bmp;
    }

    public void setKey(String key)
    {
        this.key = key;
    }

    /**
     * Sets the page and the scale
     * 
     * @param page
     * @param scale
     */
    public void setPageAndScale(int page, float scale)
    {
        this.page = page;
        this.scale = scale;
    }
}
