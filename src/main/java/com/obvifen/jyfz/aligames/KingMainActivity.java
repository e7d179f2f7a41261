/*
 * Builds the game's activity on the engine's base activity. In onCreate it makes the
 * ObvifenPlatformSDK and registers it with PlatformHelper, which is where the engine and the tests
 * find it. Every permission path ends in _QdonReqPermFinish, either at once or from
 * onRequestPermissionsResult. Each lifecycle callback runs the base activity first, then the
 * platform SDK where it has a hook, then QCentroSDK; onDestroy alone calls QCentroSDK before the
 * base class.
 */
package com.obvifen.jyfz.aligames;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.obvifen.commonsdk.QCentroSDK;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.PlatformHelper;

/**
 * The game's activity: creates the platform SDK and hands it to the engine, asks Android for the
 * permissions the game wants, and passes its lifecycle to the SDK and the common SDK.
 */
public class KingMainActivity extends Cocos2dxActivity {
	/**
	 * Request code that onRequestPermissionsResult matches, so answers to requests made with other
	 * codes don't report the finish.
	 */
	private static final int REQ_PERMISSIONS = 1;
	private ObvifenPlatformSDK mSDK;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set only here, so every method below that uses mSDK relies on onCreate having run first.
		mSDK = new ObvifenPlatformSDK(this);
		PlatformHelper.setSDK(mSDK);
	}

	/** Asks Android for those of the permissions not granted yet. */
	public void reqPermissions(String[] permissions) {
		List<String> missing = new ArrayList<String>();
		for (String permission : permissions) {
			if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
				missing.add(permission);
			}
		}
		// When nothing is missing, Android is not asked and the finish goes out at once; an empty
		// permissions array also ends here.
		if (missing.isEmpty()) {
			mSDK._QdonReqPermFinish();
		} else {
			requestPermissions(missing.toArray(new String[0]), REQ_PERMISSIONS);
		}
	}

	public boolean isNeedReqPermissions(String[] permissions) {
		for (String permission : permissions) {
			if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode == REQ_PERMISSIONS) {
			mSDK._QdonReqPermFinish();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		QCentroSDK.getInstance().onStart();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		QCentroSDK.getInstance().onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mSDK._QdonResume();
		QCentroSDK.getInstance().onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mSDK._QdonPause();
		QCentroSDK.getInstance().onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		QCentroSDK.getInstance().onStop();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		QCentroSDK.getInstance().onNewIntent(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		mSDK._QdonActivityResult(requestCode, resultCode, data);
		QCentroSDK.getInstance().onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		// Reversed from the other callbacks: the common SDK's platform is released before the base
		// activity tears itself down.
		QCentroSDK.getInstance().onDestroy();
		super.onDestroy();
	}
}
