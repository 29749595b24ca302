/*
 * Holds the text lines of one page and finds which line contains a point. Lines are added in two
 * stages. First, calls with null offsets and null text create TextLine entries of known length. A
 * later call with the page's full text and offsets then splits them across those lines in list
 * order.
 */
package com.drarorel.android.cajreader;

import java.util.ArrayList;

public class PageTextObject
{
    public int page;

    public ArrayList<TextLine> Lines;

    public PageTextObject(int pageOrder)
    {
        page = pageOrder;
        Lines = new ArrayList<TextLine>();
    }

    public void AddLine(int iCharCount, int iHeight, int iTop, int[] iCharOffset,
            int iWidth, String iText)
    {
        if (iCharOffset == null && iText == null)
        {
            TextLine line = new TextLine(iCharCount, iHeight, iTop, iCharOffset,
                    iWidth, iText);
            Lines.add(line);
        }
        else
        {
            // Slices are taken in list order by each line's charCount. For lines of 3 and 2
            // characters and the text abcde, the lines get abc and de, with offsets 0..2 and 3..4.
            // Both the text and the offset array must hold at least the sum of all charCounts.
            char[] data = new char[iText.length()];
            iText.getChars(0, iText.length(), data, 0);
            int offset = 0;
            for (int i = 0; i < Lines.size(); i++)
            {
                TextLine line = Lines.get(i);

                line.text = new String(data, offset, line.charCount);
                System.arraycopy(iCharOffset, offset, line.charOffsets, 0,
                        line.charCount);
                offset += line.charCount;
            }
        }
    }

    /**
     * Returns the first line whose bounds contain the point, or null if none does.
     */
    public TextLine hitTest(int x, int y)
    {
        for (int i = 0; i < Lines.size(); i++)
        {
            if (Lines.get(i).containsPoint(x, y))
                return Lines.get(i);
        }

        return null;
    }

}
