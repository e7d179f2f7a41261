/*
 * Stand-in for the channel's game SDK (sign-in and billing; not served by any registry). Sign-in
 * and exit are plain dialogs; billing answers unpaid. Results reach the registered receiver's
 * @Subscribe methods by event number: 1 init done, 2 init failed, 4 login done, 5 login failed,
 * 7 order made, 8 player left the payment, 13 logout done, 14 logout failed, 15 exit confirmed,
 * 16 exit cancelled.
 */
package cn.uc.gamesdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;
import android.widget.EditText;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.gundam.sdk.shell.open.OrderInfo;
import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.param.SDKParams;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class UCGameSdk {
	private static final String TAG = "UCGameSdk";
	private static final String[] PAY_FIELDS = {"cpOrderId", "accountId", "amount", "notifyUrl", "signType", "sign"};
	private static final UCGameSdk sInstance = new UCGameSdk();
	/** Sessions the channel has given out, by session id: what its server answers a session check with. */
	private static final Map<String, String> sSessions = new HashMap<String, String>();

	private SDKEventReceiver mReceiver = null;
	private boolean mInited = false;
	private String mSession = null;
	private boolean mPaid = false;
	private int mOrderCount = 0;

	public static UCGameSdk defaultSdk() {
		return sInstance;
	}

	/** The account a session id was given to, null for a session the channel never gave out. */
	public static synchronized String accountOfSession(String sid) {
		return (sid == null) ? null : sSessions.get(sid);
	}

	public void registerSDKEventReceiver(SDKEventReceiver receiver) {
		mReceiver = receiver;
	}

	public void unregisterSDKEventReceiver(SDKEventReceiver receiver) {
		if (mReceiver == receiver) {
			mReceiver = null;
		}
	}

	public void initSdk(Activity activity, SDKParams params) throws AliLackActivityException {
		needActivity(activity);
		Object gameParams = params.get("gameParams");
		if (!(gameParams instanceof ParamInfo) || ((ParamInfo) gameParams).getGameId() <= 0) {
			send(2, "gameParams missing");
			return;
		}
		Log.i(TAG, "initSdk " + gameParams);
		mInited = true;
		mSession = null;
		send(1);
	}

	public void login(final Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
		check(activity);
		final EditText account = new EditText(activity);
		account.setHint("account");
		new AlertDialog.Builder(activity).setTitle("Sign in").setView(account)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						String name = account.getText().toString().trim();
						if (name.isEmpty()) {
							send(5, "empty account");
							return;
						}
						String sid = "sid-" + UUID.randomUUID();
						synchronized (UCGameSdk.class) {
							sSessions.put(sid, name);
						}
						mSession = sid;
						send(4, sid);
					}
				})
				.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						send(5, "cancelled");
					}
				}).show();
	}

	public void logout(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
		check(activity);
		if (mSession == null) {
			send(14);
			return;
		}
		mSession = null;
		send(13);
	}

	public void pay(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
		check(activity);
		for (String field : PAY_FIELDS) {
			if (params.get(field) == null || TextUtils.isEmpty(params.get(field).toString())) {
				throw new IllegalArgumentException(field + " missing");
			}
		}
		float amount = Float.parseFloat(params.get("amount").toString());
		if (!(amount > 0)) {
			throw new IllegalArgumentException("amount " + amount);
		}
		mOrderCount++;
		OrderInfo order = new OrderInfo("UC" + System.currentTimeMillis() + mOrderCount, amount, mPaid ? 1 : 0, mPaid ? "paid" : "");
		send(mPaid ? 7 : 8, order);
	}

	public void submitRoleData(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
		check(activity);
		if (params.get("roleId") == null) {
			throw new IllegalArgumentException("roleId missing");
		}
		Log.i(TAG, "submitRoleData " + params);
	}

	public void exit(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
		check(activity);
		new AlertDialog.Builder(activity).setTitle("Exit the game?")
				.setPositiveButton("Exit", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						send(15);
					}
				})
				.setNegativeButton("Stay", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						send(16);
					}
				}).show();
	}

	private static void needActivity(Activity activity) throws AliLackActivityException {
		if (activity == null) {
			throw new AliLackActivityException("no activity");
		}
	}

	private void check(Activity activity) throws AliLackActivityException, AliNotInitException {
		needActivity(activity);
		if (!mInited) {
			throw new AliNotInitException("initSdk first");
		}
	}

	/** Calls the receiver's handler of the event, as the channel's SDK does. */
	private void send(int event, Object... args) {
		Log.i(TAG, "event " + event);
		if (mReceiver == null) {
			return;
		}
		for (Method method : mReceiver.getClass().getDeclaredMethods()) {
			Subscribe subscribe = method.getAnnotation(Subscribe.class);
			if (subscribe != null && subscribe.event() == event) {
				try {
					method.setAccessible(true);
					method.invoke(mReceiver, args);
				} catch (InvocationTargetException e) {
					if (e.getCause() instanceof RuntimeException) {
						throw (RuntimeException) e.getCause();
					}
					throw new RuntimeException(e.getCause());
				} catch (IllegalAccessException e) {
					throw new RuntimeException(e);
				}
			}
		}
	}
}
