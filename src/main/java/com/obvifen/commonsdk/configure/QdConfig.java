package com.obvifen.commonsdk.configure;

import java.util.HashMap;

/**
 * Values the common SDK learns at run time and shares with the channel platform.
 */
public class QdConfig {
	/** The channel's account id of the player signed in, "" when nobody is. */
	public static final String Qd_Sdk_UID = "Qd_Sdk_UID";

	private static final HashMap<String, String> values = new HashMap<String, String>();

	public static synchronized String get(String key) {
		String value = values.get(key);
		return (value == null) ? "" : value;
	}

	public static synchronized void set(String key, String value) {
		values.put(key, value);
	}
}
