/*
 * Encrypts text with Triple DES in CBC mode with PKCS5 padding under a fixed key and IV, then
 * Base64-encodes it through Base64Codec; decrypt reverses both steps. Both methods build the same
 * key and IV, so they must change together for earlier ciphertext to stay readable.
 */
package com.bratera.util;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * 功能描述：3Des加解密<br>
 */
public class TripleDesCipher {

	public static String encrypt(String src_) throws Exception {
		byte[] desSrc = null;
		String dataSrc = null;
		byte[] valueKey = "PLACEHOLDER_DESEDE_KEY_24BYTES".getBytes();
		DESedeKeySpec desKey = new DESedeKeySpec(valueKey);
		SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("desede");
		SecretKey securekey = keyFactory.generateSecret(desKey);
		Cipher cipher = Cipher.getInstance("desede/CBC/PKCS5Padding");
		// Mode 1 is Cipher.ENCRYPT_MODE, and the plaintext is encoded as UTF-8.
		cipher.init(1, securekey, new IvParameterSpec("01234567".getBytes()));

		desSrc = cipher.doFinal(src_.getBytes("utf-8"));
		dataSrc = Base64Codec.encode(desSrc);

		return dataSrc;
	}

	public static String decrypt(String src_) throws Exception {
		byte[] desSrc = null;
		String outData = null;
		byte[] valueBybase64 = null;

		byte[] valueKey = "PLACEHOLDER_DESEDE_KEY_24BYTES".getBytes();
		DESedeKeySpec desKey = new DESedeKeySpec(valueKey);
		SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("desede");
		SecretKey securekey = keyFactory.generateSecret(desKey);
		Cipher cipher = Cipher.getInstance("desede/CBC/PKCS5Padding");
		// Mode 2 is Cipher.DECRYPT_MODE; a wrong key or damaged input can make doFinal throw on
		// padding.
		cipher.init(2, securekey, new IvParameterSpec("01234567".getBytes()));

		// Base64Codec.decode skips the spaces encode inserts, so encrypt output decodes as it is.
		valueBybase64 = Base64Codec.decode(src_);

		desSrc = cipher.doFinal(valueBybase64);

		outData = new String(desSrc, "utf-8");

		return outData;
	}
}
