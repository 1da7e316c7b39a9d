/*
 * Converts bytes to standard Base64 text and back with '=' padding. encode packs each three bytes
 * into a 24-bit value and emits four 6-bit table characters, and decode reverses this through
 * charToValue, four characters at a time.
 */
package com.bratera.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 功能描述：Base64加解密<br>
 */
public class Base64Codec {

	private static final char[] ALPHABET_ = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/"
			.toCharArray();

	public static String encode(byte[] value_) {
		StringBuffer out = new StringBuffer(value_.length * 3 / 2);
		int ip = 0;
		int iEnd = value_.length - 3;
		// i counts groups on the current row. After the fifteenth group (60 characters) it is set
		// to -1 so the loop's i++ restarts it at 0; 45 input bytes therefore end in a trailing
		// space.
		for (int i = 0; ip <= iEnd; i++) {
			int i1 = ((value_[(ip++)] & 0xFF) << 16)
					| ((value_[(ip++)] & 0xFF) << 8) | (value_[(ip++)] & 0xFF);
			out.append(ALPHABET_[(i1 >> 18 & 0x3F)]);
			out.append(ALPHABET_[(i1 >> 12 & 0x3F)]);
			out.append(ALPHABET_[(i1 >> 6 & 0x3F)]);
			out.append(ALPHABET_[(i1 & 0x3F)]);
			// 每15组字符后插入一个空格
			if (i >= 14) {
				i = -1;
				out.append(" ");
			}
		}
		// This handles bytes left over after whole groups. With 5 input bytes the loop stops at ip
		// 3, and the two remaining bytes give three characters plus '='. One leftover byte gives
		// two characters plus '==', and empty input yields an empty string.
		if (ip == 0 + value_.length - 2) {
			int i1 = ((value_[(ip++)] & 0xFF) << 16)
					| ((value_[(ip++)] & 0xFF) << 8);
			out.append(ALPHABET_[(i1 >> 18 & 0x3F)]);
			out.append(ALPHABET_[(i1 >> 12 & 0x3F)]);
			out.append(ALPHABET_[(i1 >> 6 & 0x3F)]);
			out.append("=");
		} else if (ip == 0 + value_.length - 1) {
			int i1 = (value_[(ip++)] & 0xFF) << 16;
			out.append(ALPHABET_[(i1 >> 18 & 0x3F)]);
			out.append(ALPHABET_[(i1 >> 12 & 0x3F)]);
			out.append("==");
		}
		return out.toString();
	}

	private static int charToValue(char c_) {
		if ((c_ >= 'A') && (c_ <= 'Z'))
			return c_ - 'A';
		if ((c_ >= 'a') && (c_ <= 'z'))
			return c_ - 'a' + 26;
		if ((c_ >= '0') && (c_ <= '9'))
			return c_ - '0' + 26 + 26;
		switch (c_) {
		case '+':
			return 62;
		case '/':
			return 63;
		// '=' counts as zero bits so padded groups still decode; any other character outside the
		// table throws.
		case '=':
			return 0;
		}
		throw new RuntimeException("unexpected code: " + c_);
	}

	/**
	 * An IOException from writing is rethrown as RuntimeException, while a failed close is only
	 * logged.
	 */
	public static byte[] decode(String value_) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			decodeInto(value_, out);
		} catch (IOException e) {
			throw new RuntimeException();
		}
		byte[] result = out.toByteArray();
		try {
			out.close();
		} catch (IOException e) {
			System.err.println("Error while decoding BASE64: " + e.toString());
		}
		return result;
	}

	private static void decodeInto(String base64, OutputStream out)
			throws IOException {
		int len = base64.length();

		int i = 0;
		while (true) {
			// 跳过空白字符
			while ((i < len) && (base64.charAt(i) <= ' ')) {
				i++;
			}
			if (i == len) {
				break;
			}
			// Each group needs four characters; a string ending mid-group makes charAt throw.
			int i0 = ((charToValue(base64.charAt(i++)) << 18)
					+ (charToValue(base64.charAt(i++)) << 12)
					+ (charToValue(base64.charAt(i++)) << 6) + charToValue(base64
					.charAt(i++)));

			int o0 = i0 >> 16 & 0xFF;
			int o1 = i0 >> 8 & 0xFF;
			int o2 = i0 & 0xFF;

			out.write(o0);
			// A '=' in the third position means one real byte and in the fourth position two, so
			// 'QQ==' yields only 0x41.
			if (base64.charAt(i - 2) == '=')
				return;
			out.write(o1);
			if (base64.charAt(i - 1) == '=')
				return;
			out.write(o2);
		}
	}
}
