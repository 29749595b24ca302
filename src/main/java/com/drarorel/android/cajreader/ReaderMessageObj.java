/*
 * Forwards reader messages to the listener given at construction: ReaderMessage passes an id, a
 * long value and a size to the first callback, and ReaderMessage1 passes an id and a path to the
 * second.
 */
package com.drarorel.android.cajreader;

public class ReaderMessageObj
{
    private ReaderMessageListener listener;

    public interface ReaderMessageListener
    {
        public void onReaderMessage(int id, long data0, int size);
        public void onReaderMessage(int id, String path);
    };

    public ReaderMessageObj(ReaderMessageListener listener)
    {
        this.listener = listener;
    }

    public void ReaderMessage(int id, long data0, int size)
    {
        listener.onReaderMessage(id, data0, size);
    }

    public void ReaderMessage1(int id, String path)
    {
        listener.onReaderMessage(id, path);
    }
}
