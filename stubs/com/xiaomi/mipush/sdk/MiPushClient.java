/*
 * Stand-in for the push SDK's client (not served by any registry). It keeps the app's registered
 * user accounts, aliases and topics in the app's preferences, so that they last across restarts as
 * a real registration does; delivery itself is not part of it.
 */
package com.xiaomi.mipush.sdk;

import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MiPushClient {
	private static final String PREFS = "mipush_registration";
	private static final String ACCOUNTS = "accounts";
	private static final String ALIASES = "aliases";
	private static final String TOPICS = "topics";

	public static List<String> getAllUserAccount(Context context) { return get(context, ACCOUNTS); }

	public static List<String> getAllAlias(Context context) { return get(context, ALIASES); }

	public static List<String> getAllTopic(Context context) { return get(context, TOPICS); }

	public static void setUserAccount(Context context, String account, String category) { add(context, ACCOUNTS, account); }

	public static void unsetUserAccount(Context context, String account, String category) { remove(context, ACCOUNTS, account); }

	public static void setAlias(Context context, String alias, String category) { add(context, ALIASES, alias); }

	public static void unsetAlias(Context context, String alias, String category) { remove(context, ALIASES, alias); }

	public static void subscribe(Context context, String topic, String category) { add(context, TOPICS, topic); }

	public static void unsubscribe(Context context, String topic, String category) { remove(context, TOPICS, topic); }

	public static void clearNotification(Context context) {
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
	}

	public static void disablePush(Context context) { prefs(context).edit().putBoolean("enabled", false).apply(); }

	public static void enablePush(Context context) { prefs(context).edit().putBoolean("enabled", true).apply(); }

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	/** The entries in the order they were registered; each is kept as one line. */
	private static List<String> get(Context context, String kind) {
		String stored = prefs(context).getString(kind, "");
		return stored.isEmpty() ? new ArrayList<String>() : new ArrayList<String>(Arrays.asList(stored.split("\n")));
	}

	private static void put(Context context, String kind, List<String> list) {
		prefs(context).edit().putString(kind, TextUtils.join("\n", list)).apply();
	}

	private static synchronized void add(Context context, String kind, String entry) {
		List<String> list = get(context, kind);
		if (!list.contains(entry)) {
			list.add(entry);
			put(context, kind, list);
		}
	}

	private static synchronized void remove(Context context, String kind, String entry) {
		List<String> list = get(context, kind);
		if (list.remove(entry)) {
			put(context, kind, list);
		}
	}
}
