/*
 * Base for the engine-level tests. Before each test it loads the settings, swaps System.out for an
 * in-memory buffer, starts KingMainActivity through Robolectric's full setup, and takes the
 * ObvifenPlatformSDK that the activity registered. What the engine receives is read back from that
 * buffer. Each helper therefore runs the main looper through engine(), so posted work is delivered
 * before the text is checked. restoreOut puts the real System.out back after each test.
 */
package com.obvifen.jyfz.aligames;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;

import com.obvifen.commonsdk.QdPlatInfo;
import com.obvifen.sourcecodes.QdConfigIni;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.cocos2dx.lib.PlatformHelper;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/** Starts the game as Android does and plays the engine: what the engine receives is what PlatformHelper prints. */
@RunWith(RobolectricTestRunner.class)
public abstract class EngineTestBase {
	protected ActivityController<KingMainActivity> controller;
	protected KingMainActivity activity;
	protected ObvifenPlatformSDK sdk;
	private final ByteArrayOutputStream received = new ByteArrayOutputStream();
	private PrintStream stdout;

	@Before
	public void startGame() {
		// Both calls are needed: getInstance loads the settings only the first time, and
		// initParams reloads them for every test, undoing any changes an earlier test made.
		QdPlatInfo.getInstance();
		QdConfigIni.initParams();
		stdout = System.out;
		// Autoflush is on, so each println is already in the buffer when engine() reads it.
		System.setOut(new PrintStream(received, true));
		controller = Robolectric.buildActivity(KingMainActivity.class).setup();
		activity = controller.get();
		sdk = (ObvifenPlatformSDK) PlatformHelper.getSDK();
	}

	@After
	public void restoreOut() {
		System.setOut(stdout);
	}

	/** Runs what was posted, then tells what the engine has received so far. */
	protected String engine() {
		shadowOf(Looper.getMainLooper()).idle();
		// The buffer is never cleared, so the returned text holds everything the engine received
		// since the test started, not just the latest step.
		return received.toString();
	}

	protected void init() {
		sdk._QdinitSDK();
		engine();
	}

	protected void login(String account) {
		sdk._QdopenLogin("");
		engine();
		press(true, account);
	}

	/** Presses the shown dialog's button, typing text into its field first. */
	protected void press(boolean ok, String text) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		if (text != null) {
			((EditText) shadowOf(dialog).getView()).setText(text);
		}
		dialog.getButton(ok ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
		engine();
	}

	protected void invoke(String what, String json) {
		sdk._QdInvoke(what, json);
		engine();
	}

	protected String setting(String key) {
		return sdk._QdgetPlatformSetting(key);
	}

	protected static int logged(String text) {
		int count = 0;
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			if (item.msg.contains(text)) {
				count++;
			}
		}
		return count;
	}
}
