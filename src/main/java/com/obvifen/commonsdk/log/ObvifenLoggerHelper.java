package com.obvifen.commonsdk.log;

import android.content.Context;
import android.util.Log;

import com.obvifen.platinfo.api.LogToFile;

/**
 * The SDK's log: to logcat and, once init has given it the app's Context, through LogToFile into
 * the app's Logs/ObvifenSDK.log as well.
 */
public class ObvifenLoggerHelper {
	private static final String LOG_NAME = "ObvifenSDK";
	private static LogToFile sLogFile = null;
	private static Context sContext = null;

	public static synchronized void init(Context context) {
		Context app = context.getApplicationContext();
		if (sContext != app) {
			sContext = app;
			sLogFile = new LogToFile(app, LOG_NAME);
		}
	}

	public static synchronized void debug(String tag, String msg) {
		if (sLogFile != null) {
			sLogFile.d(tag, msg);
		} else {
			Log.d(tag, msg);
		}
	}

	public static synchronized void error(String tag, String msg) {
		if (sLogFile != null) {
			sLogFile.e(tag, msg);
		} else {
			Log.e(tag, msg);
		}
	}
}
