/*
 * Reads an InputStream to its end into one byte array, 100 bytes per read, and leaves the stream
 * open for the caller.
 */
package com.bratera.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 功能描述：读取输入流的数据<br>
 */
public class StreamReader {

	public static final byte[] readAll(InputStream inputStream)
			throws IOException {
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		byte[] temp = new byte[100];
		int len = -1;
		// A read returning 0 also ends the loop.
		while ((len = inputStream.read(temp, 0, temp.length)) > 0)
			byteArrayOutputStream.write(temp, 0, len);
		return byteArrayOutputStream.toByteArray();
	}
}
