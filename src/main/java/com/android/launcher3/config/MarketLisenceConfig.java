/*
 * Holds a Base64 public key string and a 20-byte salt as constants.
 */
package com.android.launcher3.config;

public class MarketLisenceConfig {
	public static final String BASE64_PUBLIC_KEY = "YOUR_BASE64_PUBLIC_KEY";
	public static final byte[] SALT = new byte[] { 0, 0, 0, 0, 0,
			0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
}
