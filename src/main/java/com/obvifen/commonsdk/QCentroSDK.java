package com.obvifen.commonsdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alvelia.sdk.AlveliaPlugin;
import com.obvifen.commonsdk.configure.QdConfig;
import com.obvifen.commonsdk.log.ObvifenLoggerHelper;
import com.obvifen.commonsdk.server.CommonSdkServer;
import com.obvifen.platinfo.api.ComSDKPlatform;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The common SDK: joins the game's callback and the channel platform. The game's calls go to the
 * platform's do… methods; what the platform reports through its BinderLayer comes back here, a
 * login is checked with the common SDK's server, and the results reach the game's callback.
 */
public class QCentroSDK {
	private static final String TAG = QCentroSDK.class.getName();
	private static QCentroSDK instance = null;

	private Activity mActivity;
	private ICommonCallback mGameCallback;
	private ComSDKPlatform mPlatform;
	private CommonSdkServer mServer;
	private AlveliaPlugin mAlvelia;
	/** The channel's account id and the uid the game got, "" while nobody is signed in. */
	private String mAccount = "";
	private String mUid = "";

	private final BinderLayer mBinder = new BinderLayer(new ICommonCallback() {
		public void commonCallFunc(int what, int para1, String para2, Bundle bundle) {
			onPlatformResult(what, para1, para2, bundle);
		}
	});

	public static synchronized QCentroSDK getInstance() {
		if (instance == null) {
			instance = new QCentroSDK();
		}
		return instance;
	}

	/** Creates the channel platform, which inits the channel's SDK; reports 100, or 101 when it can't. */
	public void initSDK(Activity activity, String appId, String appKey, ICommonCallback callback) {
		ObvifenLoggerHelper.init(activity);
		mActivity = activity;
		mGameCallback = callback;
		mAlvelia = null;
		signedOut();
		if (mServer == null) {
			mServer = new CommonSdkServer(appId, appKey);
		}
		try {
			mPlatform = new ComSDKPlatform(activity, mBinder);
		} catch (Exception e) {
			mPlatform = null;
			ObvifenLoggerHelper.error(TAG, "initSDK failed: " + e);
			mGameCallback.commonCallFunc(101, 0, e.toString(), null);
			return;
		}
		ObvifenLoggerHelper.debug(TAG, "initSDK done, appId=" + appId);
		mGameCallback.commonCallFunc(100, 0, "", null);
	}

	private boolean ready(String what) {
		if (mPlatform == null) {
			ObvifenLoggerHelper.error(TAG, what + ": the SDK is not initialised");
		}
		return mPlatform != null;
	}

	private static boolean setting(String name) {
		return Boolean.parseBoolean(QdPlatInfo.getInstance().getSection("qdCommonSdkSetting").get(name));
	}

	private void signedOut() {
		mAccount = "";
		mUid = "";
		QdConfig.set(QdConfig.Qd_Sdk_UID, "");
	}

	private void report(int what, Bundle bundle) {
		mGameCallback.commonCallFunc(what, 0, "", bundle);
	}

	private void onPlatformResult(int what, int para1, String para2, Bundle bundle) {
		ObvifenLoggerHelper.debug(TAG, "platform reports " + what);
		if (what == 115) {
			onChannelLogin(bundle.getString("ucsid"));
			return;
		}
		if (what == 120) {
			signedOut();
		}
		mGameCallback.commonCallFunc(what, para1, para2, bundle);
	}

	/** A channel login: checked with the server when forceValidateLoginInfo, then passed on as 115, or 111 when refused. */
	private void onChannelLogin(String sid) {
		Map<String, String> user;
		if (setting("forceValidateLoginInfo")) {
			user = mServer.verifySession(sid);
		} else {
			// Not checked here: the channel session stands for the account, for the game's server to check.
			user = new HashMap<String, String>();
			user.put("account_id", sid);
			user.put("uid", sid);
			user.put("name", sid);
			user.put("time", String.valueOf(System.currentTimeMillis() / 1000));
			user.put("token", sid);
		}
		if (user == null) {
			ObvifenLoggerHelper.error(TAG, "login refused by the server");
			report(111, null);
			return;
		}
		mAccount = user.get("account_id");
		mUid = setting("forceUseSDKUID") ? mAccount : user.get("uid");
		QdConfig.set(QdConfig.Qd_Sdk_UID, mAccount);
		Bundle result = new Bundle();
		result.putString("uid", mUid);
		result.putString("plat_user_name", user.get("name"));
		result.putString("comsdk_time", user.get("time"));
		result.putString("comsdk_token", user.get("token"));
		report(115, result);
	}

	public void loginSDK() {
		if (ready("loginSDK")) {
			mPlatform.doOpenCommonLogin(mBinder.callback);
		}
	}

	public void logoutSDK() {
		if (ready("logoutSDK")) {
			mPlatform.dologout(mUid, mBinder.callback);
		}
	}

	public void pay(PayData data) {
		if (!ready("pay")) {
			return;
		}
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("sid", data.serverId);
		params.put("rid", data.roleId);
		params.put("roleName", data.roleName);
		params.put("price", data.price);
		params.put("comsdkOrder", setting("forceUseCommonPayNo") ? mServer.createOrder(mUid, data.order, data.price) : data.extra);
		params.put("comsdkPayExt1", mServer.getPayNotifyUrl());
		params.put("comsdkPayExt2", data.order);
		mPlatform.doopenPay(params, mBinder.callback);
	}

	/** The channel's exit dialog; a channel without one lets the game show its own (144). */
	public void exitSDK() {
		if (ready("exitSDK")) {
			mPlatform.dodoSdkQuit(new Runnable() {
				public void run() {
					report(144, null);
				}
			});
		}
	}

	/** Ends the SDK's session; the game ends the process next. */
	public void exitGame() {
		ObvifenLoggerHelper.debug(TAG, "exitGame, uid=" + mUid);
		signedOut();
	}

	public void uploadUserData(UserData data) {
		if (!ready("uploadUserData")) {
			return;
		}
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("sid", data.serverId);
		params.put("rid", data.roleId);
		params.put("roleName", data.roleName);
		params.put("roleLevel", data.roleLevel);
		params.put("roleCTime", data.roleCTime);
		params.put("serverName", data.serverName);
		switch (data.type) {
			case ENTER_SERVER:
				mPlatform.doOnEnterServer(params);
				break;
			case ROLE_LEVEL_UP:
				mPlatform.doOnLevelUp(params);
				break;
			case CREATE_ROLE:
				mPlatform.doOnCreateRole(params);
				break;
			default:
				ObvifenLoggerHelper.error(TAG, "uploadUserData: not a role event: " + data.type);
		}
	}

	/** The player's anti-addiction state from the server, as 5001. */
	public void checkAntiStatus() {
		if (!ready("checkAntiStatus")) {
			return;
		}
		try {
			JSONObject anti = mServer.queryAnti(mAccount);
			Bundle bundle = new Bundle();
			bundle.putString("datatocp", anti.toString());
			bundle.putString("gift_qualification", anti.getString("gift_qualification"));
			report(5001, bundle);
		} catch (JSONException e) {
			ObvifenLoggerHelper.error(TAG, "checkAntiStatus: " + e);
		}
	}

	/** The server's real-name form; once it is filled in, the new state follows as 5001. */
	public void openRealView() {
		if (ready("openRealView")) {
			mServer.showRealNameForm(mActivity, mAccount, new Runnable() {
				public void run() {
					checkAntiStatus();
				}
			});
		}
	}

	/** Whether paying is limited for the player, as 4000. */
	public void openPayLimit() {
		if (!ready("openPayLimit")) {
			return;
		}
		String[] limit = mServer.queryPayLimit(mAccount);
		Bundle bundle = new Bundle();
		bundle.putString("type", limit[0]);
		bundle.putString("pay_msg", limit[1]);
		report(4000, bundle);
	}

	public void sendStatistics(GAME_ACTION action) {
		if (ready("sendStatistics")) {
			mServer.sendStatistic(mUid, action.name());
		}
	}

	public void setHistoricalTreasure(String json) {
		if (ready("setHistoricalTreasure")) {
			mServer.reportTotalCharge(mUid, json);
		}
	}

	/** Hands the request to the customer-service plugin named in qdCommonSdkPlugins, with its settings; it answers with 1200 and 5004. */
	public void openAlvelia(Map<String, Object> params) {
		if (!ready("openAlvelia")) {
			return;
		}
		if (mAlvelia == null) {
			QdPlatInfo info = QdPlatInfo.getInstance();
			for (Map.Entry<String, String> plugin : info.getSection("qdCommonSdkPlugins").entrySet()) {
				if ("Alvelia".equals(plugin.getValue())) {
					mAlvelia = new AlveliaPlugin(mActivity, info.getSection(plugin.getKey()), mGameCallback);
				}
			}
			if (mAlvelia == null) {
				ObvifenLoggerHelper.error(TAG, "openAlvelia: no Alvelia plugin configured");
				return;
			}
		}
		mAlvelia.open(params);
	}

	public void onStart() {
		if (mPlatform != null) mPlatform.doonStart();
	}

	public void onRestart() {
		if (mPlatform != null) mPlatform.doonRestart();
	}

	public void onResume() {
		if (mPlatform != null) mPlatform.doonResume();
	}

	public void onPause() {
		if (mPlatform != null) mPlatform.doonPause();
	}

	public void onStop() {
		if (mPlatform != null) mPlatform.doonStop();
	}

	public void onNewIntent(Intent intent) {
		if (mPlatform != null) mPlatform.doonNewIntent(intent);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (mPlatform != null) mPlatform.doonActivityResult(requestCode, resultCode, data);
	}

	/** Releases the channel's SDK. */
	public void onDestroy() {
		if (mPlatform != null) mPlatform.doonDestroy();
	}
}
