/*
 * Scrambles written bytes by XOR with a repeating key that continues across writes.
 * DecryptInputStream reverses this exactly, as long as it reads from the first byte.
 */
package com.drarorel.android.cajreader.utils;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Scrambles what is written (page images in the disk cache) by XOR with a repeating key;
 * DecryptInputStream undoes it.
 */
public class EncryptOutputStream extends FilterOutputStream {
	static final byte[] KEY = "CAJReader-PageImage-Cache".getBytes();
	/**
	 * Bytes written so far; pos modulo the key length selects the key byte, and the same count on
	 * the reading side keeps them aligned.
	 */
	private long pos;

	public EncryptOutputStream(OutputStream out) {
		super(out);
	}

	@Override
	public void write(int b) throws IOException {
		out.write(b ^ KEY[(int) (pos++ % KEY.length)]);
	}

	@Override
	public void write(byte[] b, int off, int len) throws IOException {
		// Works on a copy, so the caller's array keeps its original bytes.
		byte[] buf = new byte[len];
		for (int i = 0; i < len; i++)
			buf[i] = (byte) (b[off + i] ^ KEY[(int) (pos++ % KEY.length)]);
		out.write(buf, 0, len);
	}
}
