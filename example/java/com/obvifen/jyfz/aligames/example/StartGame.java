/*
 * The start: launches KingMainActivity under Robolectric, as Android launches it, and plays the
 * engine's part from a file of calls (-Dcalls=FILE). One line each:
 *   _QdMethod arg ...   an IQdSDKAbstract call; its last argument takes the rest of the line
 *   !ok [text]          press the shown dialog's positive button, typing text into its field first
 *   !cancel             press the shown dialog's negative button
 *   !grant / !deny      answer Android's permission request
 *   # ...               a comment
 * Prints each call's result, the engine's callbacks and the app's log lines, and runs what a line
 * posts before it reads the next. The game's own System.exit(0) ends it with status 0.
 */
package com.obvifen.jyfz.aligames.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.obvifen.jyfz.aligames.KingMainActivity;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.cocos2dx.lib.IQdSDKAbstract;
import org.cocos2dx.lib.PlatformHelper;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class StartGame {
	public static void main(String[] args) {
		Result result = new JUnitCore().run(StartGame.class);
		for (Failure failure : result.getFailures()) {
			System.err.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void play() throws Exception {
		List<String> lines = Files.readAllLines(Paths.get(System.getProperty("calls")));
		ShadowLog.stream = System.out;
		KingMainActivity activity = Robolectric.buildActivity(KingMainActivity.class).setup().get();
		IQdSDKAbstract sdk = PlatformHelper.getSDK();
		for (String line : lines) {
			line = line.trim();
			if (line.isEmpty() || line.startsWith("#")) {
				continue;
			}
			System.out.println("> " + line);
			if (line.startsWith("!")) {
				answer(activity, line.substring(1));
			} else {
				call(sdk, activity, line);
			}
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private static void call(IQdSDKAbstract sdk, Activity activity, String line) throws Exception {
		String[] words = line.split("\\s+", 2);
		for (Method method : IQdSDKAbstract.class.getMethods()) {
			if (!method.getName().equals(words[0])) {
				continue;
			}
			Class<?>[] types = method.getParameterTypes();
			String[] given = (words.length > 1) ? words[1].split("\\s+", types.length) : new String[0];
			Object[] args = new Object[types.length];
			for (int i = 0; i < types.length; i++) {
				String word = (i < given.length) ? given[i] : "";
				if (types[i] == String.class) args[i] = word;
				else if (types[i] == int.class) args[i] = Integer.parseInt(word);
				else if (types[i] == Activity.class) args[i] = activity;
			}
			try {
				Object result = method.invoke(sdk, args);
				if (method.getReturnType() != void.class) {
					System.out.println("  = " + result);
				}
			} catch (InvocationTargetException e) {
				System.out.println("  threw " + e.getCause());
			}
			return;
		}
		System.out.println("  no such call");
	}

	private static void answer(Activity activity, String line) {
		String[] words = line.split("\\s+", 2);
		if (words[0].equals("grant") || words[0].equals("deny")) {
			ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
			if (request == null) {
				System.out.println("  no permission request");
				return;
			}
			int[] results = new int[request.requestedPermissions.length];
			if (words[0].equals("grant")) {
				shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
			} else {
				java.util.Arrays.fill(results, PackageManager.PERMISSION_DENIED);
			}
			activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
			return;
		}
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		if (dialog == null || !dialog.isShowing()) {
			System.out.println("  no dialog shown");
			return;
		}
		View field = shadowOf(dialog).getView();
		if (field instanceof EditText && words.length > 1) {
			((EditText) field).setText(words[1]);
		}
		dialog.getButton(words[0].equals("ok") ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
	}
}
