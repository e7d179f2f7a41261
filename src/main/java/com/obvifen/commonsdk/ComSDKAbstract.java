package com.obvifen.commonsdk;

import android.app.Activity;
import android.content.Intent;

import com.obvifen.commonsdk.log.ObvifenLoggerHelper;

import java.util.Map;

/**
 * The base of a channel platform. QCentroSDK calls these; a channel overrides what its SDK does and
 * reports back through binder.callback. The defaults log the call.
 */
public abstract class ComSDKAbstract {
	private static final String TAG = ComSDKAbstract.class.getName();
	public BinderLayer binder;

	public void doinit(Activity activity) { ObvifenLoggerHelper.debug(TAG, "doinit"); }

	public void doOpenCommonLogin(ICommonCallback callback) { ObvifenLoggerHelper.debug(TAG, "doOpenCommonLogin"); }

	public void dologout(String cpUid, ICommonCallback callback) { ObvifenLoggerHelper.debug(TAG, "dologout " + cpUid); }

	public void doopenPay(Map<String, Object> params, ICommonCallback callback) { ObvifenLoggerHelper.debug(TAG, "doopenPay " + params); }

	public void doOnEnterServer(Map<String, Object> params) { ObvifenLoggerHelper.debug(TAG, "doOnEnterServer"); }

	public void doOnCreateRole(Map<String, Object> params) { ObvifenLoggerHelper.debug(TAG, "doOnCreateRole"); }

	public void doOnLevelUp(Map<String, Object> params) { ObvifenLoggerHelper.debug(TAG, "doOnLevelUp"); }

	public void doonStart() { ObvifenLoggerHelper.debug(TAG, "doonStart"); }

	public void doonRestart() { ObvifenLoggerHelper.debug(TAG, "doonRestart"); }

	public void doonResume() { ObvifenLoggerHelper.debug(TAG, "doonResume"); }

	public void doonPause() { ObvifenLoggerHelper.debug(TAG, "doonPause"); }

	public void doonStop() { ObvifenLoggerHelper.debug(TAG, "doonStop"); }

	public void doonDestroy() { ObvifenLoggerHelper.debug(TAG, "doonDestroy"); }

	public void doonNewIntent(Intent intent) { ObvifenLoggerHelper.debug(TAG, "doonNewIntent"); }

	public void doonActivityResult(int requestCode, int resultCode, Intent data) {
		ObvifenLoggerHelper.debug(TAG, "doonActivityResult " + requestCode + " " + resultCode);
	}

	/** A channel without an exit dialog of its own lets the game show its own: runnable does that. */
	public void dodoSdkQuit(Runnable runnable) {
		if (runnable != null) {
			runnable.run();
		}
	}
}
