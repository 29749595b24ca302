/*
 * Undoes EncryptOutputStream by XORing each byte read with the same repeating key. Both sides must
 * start at the stream's first byte, because the key index is the byte count.
 */
package com.drarorel.android.cajreader.utils;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads back what EncryptOutputStream wrote.
 */
public class DecryptInputStream extends FilterInputStream {
	/**
	 * Number of bytes consumed so far; pos modulo the key length picks the key byte.
	 */
	private long pos;

	public DecryptInputStream(InputStream in) {
		super(in);
	}

	@Override
	public int read() throws IOException {
		int b = in.read();
		// -1 at end of stream passes through unchanged. Other values are masked to 0–255, as
		// InputStream.read requires.
		return b < 0 ? b : (b ^ EncryptOutputStream.KEY[(int) (pos++ % EncryptOutputStream.KEY.length)]) & 0xff;
	}

	@Override
	public int read(byte[] b, int off, int len) throws IOException {
		int n = in.read(b, off, len);
		// When n is -1 the loop doesn't run and pos stays put. Only the bytes actually read are
		// changed.
		for (int i = 0; i < n; i++)
			b[off + i] ^= EncryptOutputStream.KEY[(int) (pos++ % EncryptOutputStream.KEY.length)];
		return n;
	}

	@Override
	public long skip(long n) throws IOException {
		long skipped = in.skip(n);
		// pos advances by the count really skipped, which may be less than n, so later bytes still
		// line up with the key.
		pos += skipped;
		return skipped;
	}

	/** The key position can't follow a reset, so marking is refused. */
	@Override
	public boolean markSupported() {
		return false;
	}
}
