/*
 * One line of page text with a per-character x offset, used to hit-test points and to map an x
 * position to a character index.
 */
package com.drarorel.android.cajreader;

import android.graphics.Rect;

public class TextLine
{
    public int charCount;

    public int height;

    public int top;

    public int[] charOffsets;

    public int width;

    public String text;

    public TextLine(int iCharCount, int iHeight, int iTop, int[] iCharOffset,
            int iWidth, String iText)
    {
        charCount = iCharCount;
        height = iHeight;
        top = iTop;

        // Without given offsets, an array of charCount zeros is created, which
        // PageTextObject.AddLine later fills in place.
        if (iCharOffset == null)
        {
            charOffsets = new int[iCharCount];
        }
        else
            charOffsets = iCharOffset;

        width = iWidth;
        text = iText;
    }

    /**
     * Estimates the index from x's share of the line span, then walks forward while the next
     * offset is below x and back while the current one exceeds x. With offsets 0,10,20,30 and
     * width 10, x=25 estimates 2 and returns 2, and x=35 estimates 3 and returns 3. A point
     * outside the line gives -1.
     */
    public int charIndexAt(int x, int y)
    {
        if (!containsPoint(x, y))
            return -1;

        // calculate the approximate index
        int index = (int) ((float) (x - charOffsets[0]) / (width
                + charOffsets[charCount - 1] - charOffsets[0]) * charCount);

        if (index < 0)
            return -1;
        if (index >= charOffsets.length)
            return -1;

        // adjust the index
        while (true)
        {
            if (index <= charCount - 2)
            {
                if (charOffsets[index] <= x)
                {
                    if (charOffsets[index + 1] < x)
                    {
                        index++;
                        continue;
                    }
                    return index;
                }
            }
            else if (index != charCount - 1 || charOffsets[index] < x)
            {
                return charCount - 1;
            }
            index--;
        }
    }

    /**
     * The right edge is the last character's offset plus width.
     */
    public Rect getBounds()
    {
        return new Rect(charOffsets[0], top, charOffsets[charCount - 1] + width,
                top + height);
    }

    public boolean containsPoint(int x, int y)
    {
        // An empty line contains no point, which also keeps the bounds from reading index
        // charCount - 1 when it is -1.
        if (charCount <= 0)
            return false;
        
        Rect rect = new Rect(charOffsets[0], top, charOffsets[charCount - 1]
                + width, top + height);

        return rect.contains(x, y);
    }    
}
