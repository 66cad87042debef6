/*
 * Mutable carrier for Algorithm3DES.encryptMode: the caller sets the plaintext and key, and the
 * method overwrites the ciphertext.
 */
package com.zalneno.frame.util;

/**
 * 加密数据：明文、密钥及密文。
 */
public class AlgorithmData {

	// 明文
	private String dataMing;

	// 密钥
	private String key;

	// 密文（十六进制）
	private String dataMi;

	public String getDataMing() {
		return dataMing;
	}

	public void setDataMing(String dataMing) {
		this.dataMing = dataMing;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getDataMi() {
		return dataMi;
	}

	/**
	 * encryptMode sets this to null at the start of every call.
	 */
	public void setDataMi(String dataMi) {
		this.dataMi = dataMi;
	}
}
