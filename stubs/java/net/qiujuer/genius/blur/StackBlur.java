// Stand-in for Genius blur (net.qiujuer.genius.blur.StackBlur): blurs a bitmap in Java with a box
// blur (a horizontal then a vertical pass of radius r), close to the library's stack blur.
package net.qiujuer.genius.blur;

import android.graphics.Bitmap;

public class StackBlur {

    /** Blurs original itself when canReuseInBitmap (it must be mutable), else a copy. */
    public static Bitmap blur(Bitmap original, int radius, boolean canReuseInBitmap) {
        Bitmap bitmap = canReuseInBitmap ? original : original.copy(Bitmap.Config.ARGB_8888, true);
        if (radius < 1) return bitmap;
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        // Two flat box passes weight every pixel of the (2r+1)-wide window equally, where the
        // library's stack blur gives nearer pixels more weight than far ones.
        pass(pixels, w, h, radius, 1, w);
        pass(pixels, h, w, radius, w, 1);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /** Averages each of `lines` lines of `len` pixels (`step` apart; lines start `lineStep` apart) over 2r+1 pixels, edges repeated. */
    private static void pass(int[] pixels, int len, int lines, int r, int step, int lineStep) {
        int[] line = new int[len];
        int n = 2 * r + 1;
        for (int l = 0; l < lines; l++) {
            int base = l * lineStep;
            for (int i = 0; i < len; i++) line[i] = pixels[base + i * step];
            int a = 0, red = 0, g = 0, b = 0;
            for (int i = -r; i <= r; i++) {
                int c = line[Math.min(Math.max(i, 0), len - 1)];
                a += c >>> 24; red += (c >> 16) & 255; g += (c >> 8) & 255; b += c & 255;
            }
            for (int i = 0; i < len; i++) {
                pixels[base + i * step] = (a / n) << 24 | (red / n) << 16 | (g / n) << 8 | b / n;
                int in = line[Math.min(i + r + 1, len - 1)], out = line[Math.max(i - r, 0)];
                a += (in >>> 24) - (out >>> 24);
                red += ((in >> 16) & 255) - ((out >> 16) & 255);
                g += ((in >> 8) & 255) - ((out >> 8) & 255);
                b += (in & 255) - (out & 255);
            }
        }
    }
}
