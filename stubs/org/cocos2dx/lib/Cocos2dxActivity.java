/*
 * Stand-in for the cocos2d-x engine's activity (the engine is not part of this project). It keeps
 * the running activity for getContext() and runs the engine's GL-thread work queued on the main
 * looper, since there is no GL thread here.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class Cocos2dxActivity extends Activity {
	private static Cocos2dxActivity sContext = null;
	private final Handler mGLHandler = new Handler(Looper.getMainLooper());

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sContext = this;
	}

	public static Context getContext() {
		return sContext;
	}

	public void runOnGLThread(Runnable runnable) {
		mGLHandler.post(runnable);
	}
}
