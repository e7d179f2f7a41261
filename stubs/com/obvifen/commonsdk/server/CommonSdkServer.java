/*
 * Stand-in for the common SDK's server (sign-in, orders, anti-addiction, statistics), which is not
 * part of this project. It checks a channel session with the channel, gives each account its
 * common uid and a token signed with the app key, issues order numbers, keeps each account's
 * real-name state (set through a plain age form) and logs the statistics and charges sent to it.
 */
package com.obvifen.commonsdk.server;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.InputType;
import android.util.Log;
import android.widget.EditText;

import cn.uc.gamesdk.UCGameSdk;

import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

public class CommonSdkServer {
	private static final String TAG = "CommonSdkServer";
	private final String mAppId;
	private final String mAppKey;
	private final Map<String, Integer> mAges = new HashMap<String, Integer>();
	private int mOrderCount = 0;

	public CommonSdkServer(String appId, String appKey) {
		mAppId = appId;
		mAppKey = appKey;
	}

	/**
	 * The account behind a channel session: account_id, uid, name, time and token; null when the
	 * channel does not know the session.
	 */
	public Map<String, String> verifySession(String sid) {
		String account = UCGameSdk.accountOfSession(sid);
		if (account == null) {
			Log.i(TAG, "session refused: " + sid);
			return null;
		}
		String uid = new BigInteger(md5("uid:" + account).substring(0, 8), 16).add(BigInteger.valueOf(100000000L)).toString();
		String time = String.valueOf(System.currentTimeMillis() / 1000);
		Map<String, String> user = new HashMap<String, String>();
		user.put("account_id", account);
		user.put("uid", uid);
		user.put("name", account);
		user.put("time", time);
		user.put("token", md5(uid + "|" + time + "|" + mAppKey));
		return user;
	}

	public synchronized String createOrder(String uid, String gameOrder, int price) {
		mOrderCount++;
		String orderNo = "QD" + mAppId + System.currentTimeMillis() + mOrderCount;
		Log.i(TAG, "order " + orderNo + " uid=" + uid + " game order=" + gameOrder + " price=" + price);
		return orderNo;
	}

	public String getPayNotifyUrl() {
		return "http://localhost/comsdk/pay/notify/" + mAppId;
	}

	/** user_type 0 until the real-name form is done, then 1 (18 or over) or 2; gift_qualification 1 once it is done. */
	public synchronized JSONObject queryAnti(String account) throws JSONException {
		Integer age = mAges.get(account);
		JSONObject anti = new JSONObject();
		anti.put("user_type", (age == null) ? 0 : ((age >= 18) ? 1 : 2));
		anti.put("gift_qualification", (age == null) ? 0 : 1);
		return anti;
	}

	/** type 0: no limit; 1: real name needed first; 2: a minor's limit. */
	public synchronized String[] queryPayLimit(String account) {
		Integer age = mAges.get(account);
		if (age == null) {
			return new String[]{"1", "Verify your real name before paying."};
		}
		return (age >= 18) ? new String[]{"0", ""} : new String[]{"2", "Payments by minors are limited."};
	}

	/** The real-name form: the age the player types is kept for the account, then done runs. */
	public void showRealNameForm(Activity activity, final String account, final Runnable done) {
		final EditText age = new EditText(activity);
		age.setHint("age");
		age.setInputType(InputType.TYPE_CLASS_NUMBER);
		new AlertDialog.Builder(activity).setTitle("Real-name verification").setView(age)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						try {
							int years = Integer.parseInt(age.getText().toString().trim());
							synchronized (CommonSdkServer.this) {
								mAges.put(account, years);
							}
							done.run();
						} catch (NumberFormatException e) {
							Log.i(TAG, "real name: not an age: " + age.getText());
						}
					}
				})
				.setNegativeButton("Cancel", null).show();
	}

	public void sendStatistic(String uid, String action) {
		Log.i(TAG, "statistic " + action + " uid=" + uid);
	}

	public void reportTotalCharge(String uid, String json) {
		Log.i(TAG, "total charge uid=" + uid + " " + json);
	}

	private static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes());
			return String.format("%032x", new BigInteger(1, digest));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
