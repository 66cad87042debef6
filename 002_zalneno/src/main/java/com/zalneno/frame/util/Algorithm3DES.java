/*
 * Encrypts the plaintext in an AlgorithmData with Triple DES and writes the hex ciphertext back
 * into the same object. The caller fills in the key and plaintext, calls encryptMode, then reads
 * getDataMi.
 */
package com.zalneno.frame.util;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Hex;

/**
 * 3DES（DESede/ECB/PKCS5Padding）加密，密钥取其UTF-8字节的前24位，不足补0。
 */
public class Algorithm3DES {

	private static final String ALGORITHM = "DESede";

	private static final String TRANSFORMATION = "DESede/ECB/PKCS5Padding";

	/**
	 * 以data的密钥加密明文，密文以小写十六进制置入data；没有密钥时密文为null。
	 */
	public static void encryptMode(AlgorithmData data) throws Exception {
		// Cleared first, so an object reused from an earlier call keeps no old ciphertext when the
		// method returns early.
		data.setDataMi(null);
		if (data.getKey() == null || data.getDataMing() == null) {
			return;
		}
		byte[] keyBytes = new byte[24];
		byte[] src = data.getKey().getBytes("UTF-8");
		// A 10-byte key fills bytes 0 to 9; a 30-byte key keeps only its first 24 bytes.
		System.arraycopy(src, 0, keyBytes, 0, Math.min(src.length, keyBytes.length));
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyBytes, ALGORITHM));
		// PKCS5 padding rounds up to 8-byte blocks: 3 plaintext bytes give 8 cipher bytes (16 hex
		// characters), and 8 bytes give 16 (32 characters).
		data.setDataMi(Hex.encodeHexString(cipher.doFinal(data.getDataMing().getBytes("UTF-8"))));
	}
}
