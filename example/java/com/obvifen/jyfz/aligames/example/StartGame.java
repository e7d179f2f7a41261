/*
 * The start: launches KingMainActivity under Robolectric, as Android launches it, and plays the
 * engine's part from a file of calls (-Dcalls=FILE). One line each:
 *   _QdMethod arg ...   an IQdSDKAbstract call; its last argument takes the rest of the line
 *   !ok [text]          press the shown dialog's positive button, typing text into its field first
 *   !cancel             press the shown dialog's negative button
 *   !grant / !deny      answer Android's permission request
 *   # ...               a comment
 * Prints each call's result, the engine's callbacks and the app's log lines, and runs what a line
 * posts before it reads the next; then what newly appeared on the screen (dialogs, toasts, started
 * activities) and the clipboard's text when it changed. The game's own System.exit(0) ends it with
 * status 0.
 */
package com.obvifen.jyfz.aligames.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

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
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class StartGame {
	private int mDialogsShown = 0;
	private int mToastsShown = 0;
	private String mClipboard = null;
	/** Android's permission request that waits for !grant / !deny. */
	private Intent mPermissionRequest = null;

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
			showScreen(activity);
		}
	}

	/** Prints what newly appeared since the last line, as Robolectric recorded it. */
	private void showScreen(Activity activity) {
		List<Dialog> dialogs = ShadowDialog.getShownDialogs();
		for (; mDialogsShown < dialogs.size(); mDialogsShown++) {
			Dialog dialog = dialogs.get(mDialogsShown);
			String text = "dialog \"" + ((ShadowDialog) Shadow.extract(dialog)).getTitle() + "\"";
			if (dialog instanceof AlertDialog) {
				ShadowAlertDialog shadow = Shadow.extract(dialog);
				if (shadow.getMessage() != null && shadow.getMessage().length() > 0) {
					text += ": " + shadow.getMessage().toString().replace("\n", ", ");
				}
				if (shadow.getView() instanceof EditText && ((EditText) shadow.getView()).getHint() != null) {
					text += " [field: " + ((EditText) shadow.getView()).getHint() + "]";
				}
			}
			System.out.println("  screen: " + text);
		}
		List<Toast> toasts = shadowOf(activity.getApplication()).getShownToasts();
		for (; mToastsShown < toasts.size(); mToastsShown++) {
			System.out.println("  screen: toast " + ReflectionHelpers.getField(Shadow.extract(toasts.get(mToastsShown)), "text"));
		}
		for (Intent intent; (intent = shadowOf(activity).getNextStartedActivity()) != null; ) {
			if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
				mPermissionRequest = intent;
			}
			System.out.println("  screen: opens " + ((intent.getData() != null) ? intent.getData() : intent.getAction()));
		}
		ClipData clip = ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip();
		String text = (clip == null) ? null : String.valueOf(clip.getItemAt(0).getText());
		if (text != null && !text.equals(mClipboard)) {
			System.out.println("  clipboard: " + text);
		}
		mClipboard = text;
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

	private void answer(Activity activity, String line) {
		String[] words = line.split("\\s+", 2);
		if (words[0].equals("grant") || words[0].equals("deny")) {
			if (mPermissionRequest == null) {
				System.out.println("  no permission request");
				return;
			}
			String[] names = mPermissionRequest.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
			int[] results = new int[names.length];
			if (words[0].equals("grant")) {
				shadowOf(activity.getApplication()).grantPermissions(names);
			} else {
				java.util.Arrays.fill(results, PackageManager.PERMISSION_DENIED);
			}
			// as Android answers: the result of the permission activity, which ends the request
			shadowOf(activity).receiveResult(mPermissionRequest, Activity.RESULT_OK, new Intent()
					.putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
					.putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
			mPermissionRequest = null;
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
