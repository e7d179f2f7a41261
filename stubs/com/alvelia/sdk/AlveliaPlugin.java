/*
 * Stand-in for the customer-service plugin "Alvelia" (not served by any registry). Each page it is
 * asked for opens as a plain dialog naming the page and the fields it was given. A question asked
 * on the question page gets a reply, unread until the chat page is opened. It answers through the
 * common SDK's callback: 1200 with alvelia_switch and alvelia_num (the unread replies) after each
 * page, and 5004 with statu (a VIP level above 0) and is_auth (a named player) for the SVIP page.
 */
package com.alvelia.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.text.TextUtils;

import com.obvifen.commonsdk.ICommonCallback;

import java.util.Map;
import java.util.TreeMap;

public class AlveliaPlugin {
	private final Activity mActivity;
	private final Map<String, String> mSettings;
	private final ICommonCallback mCallback;
	private int mUnread = 0;
	private boolean mEntryShown = false;

	public AlveliaPlugin(Activity activity, Map<String, String> settings, ICommonCallback callback) {
		mActivity = activity;
		mSettings = settings;
		mCallback = callback;
	}

	public void open(Map<String, Object> params) {
		Map<String, Object> fields = new TreeMap<String, Object>(params);
		String page = String.valueOf(fields.remove("alveliaAction"));
		if (page.equals("showQuesPage")) {
			mUnread++;
		} else if (page.equals("showChatPage")) {
			mUnread = 0;
		} else if (page.equals("showChatView")) {
			mEntryShown = "1".equals(fields.get("viewFlag"));
		}
		new AlertDialog.Builder(mActivity).setTitle("Alvelia " + page)
				.setMessage("AlveliaId=" + mSettings.get("AlveliaId") + "\n" + fields + (page.equals("showChatView") ? "\nentry shown: " + mEntryShown : ""))
				.setPositiveButton("Close", null).show();

		Bundle unread = new Bundle();
		unread.putString("alvelia_switch", (mUnread > 0) ? "true" : "false");
		unread.putString("alvelia_num", String.valueOf(mUnread));
		mCallback.commonCallFunc(1200, 0, "", unread);
		if (page.equals("showSVIPPage")) {
			Bundle svip = new Bundle();
			svip.putString("statu", (Integer.parseInt(String.valueOf(fields.get("vip"))) > 0) ? "1" : "0");
			svip.putString("is_auth", TextUtils.isEmpty(String.valueOf(fields.get("username"))) ? "0" : "1");
			mCallback.commonCallFunc(5004, 0, "", svip);
		}
	}
}
