/*
 * Runs one test for each job the platform SDK does for the engine, starting from a freshly set-up
 * activity as the engine would. Most tests call init first, then drive the SDK through
 * EngineTestBase's helpers and press the dialogs it shows. Results are checked in three places:
 * the engine's captured output, the messages ShadowLog recorded (counted with logged), or the
 * answers to settings keys.
 */
package com.obvifen.jyfz.aligames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.obvifen.commonsdk.QdPlatInfo;
import com.obvifen.sourcecodes.QdConfigIni;

import java.io.File;
import java.nio.file.Files;
import java.security.Permission;

import org.cocos2dx.lib.PlatformHelper;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** One test for each thing the platform layer does for the game, from the start as the engine calls. */
public class JobsTest extends EngineTestBase {

	/**
	 * These are answered before any init, straight from the settings loaded in startGame; ditch_id
	 * and subChannel carry the same value.
	 */
	@Test
	public void startAnswersTheIds() {
		assertEquals("100001", setting("sdk.app_id"));
		assertEquals("100", setting("sdk.distId"));
		assertEquals("1234567", setting("sdk.game_id"));
		assertEquals("13374", setting("sdk.ditch_id"));
		assertEquals("13374", setting("sdk.subChannel"));
	}

	@Test
	public void initReportsToTheEngine() {
		init();
		String got = engine();
		// The init result reaches the engine twice, first through initSDKCallback and then, on the
		// next line, as sdkInitBack; the pay alert must come after it.
		assertTrue(got.contains("initSDKCallback(1)\nengine <- commonCallback(sdk.sdkInitBack, 1, {\"status\" : \"1\"})"));
		assertTrue(got.indexOf("commonCallback(sdk.showAlert, 0, {\"src\":\"pay\"") > got.indexOf("sdkInitBack"));
		assertEquals("1", setting("sdk.sdkInitState"));
	}

	@Test
	public void loginWithATypedAccount() throws Exception {
		init();
		login("alice");
		// The uid is the SDK's own value, read back so the callback line of the form
		// loginCallback(1, account, uid, token, ...) can be found.
		String uid = setting("sdk.login_uid");
		String got = engine();
		int at = got.indexOf("loginCallback(1, alice, " + uid + ", ");
		assertTrue(got, at > 0 && !uid.isEmpty());
		assertTrue(got.indexOf("commonCallback(sdk.antiChange, 0, {\"user_type\":0") > at);
		assertEquals(1, sdk._QdgetLoginState(""));
		String line = got.substring(at, got.indexOf('\n', at));
		// The token object is cut from the line's first { up to the }, { that closes it, then
		// parsed as JSON.
		JSONObject token = new JSONObject(line.substring(line.indexOf('{'), line.indexOf("}, {") + 1));
		assertEquals("obvifen", token.getString("channel"));
		assertEquals(uid, token.getString("account"));
		assertEquals(32, token.getString("comsdk_token").length());
		assertEquals("2", token.getString("__jingqi_format"));

		sdk._QdopenLogin("");
		engine();
		// A second login with an empty account fails. The failure is logged once, and no new
		// loginCallback appears: a text with one loginCallback splits into 2 parts, and 2 minus 1
		// gives 1.
		press(true, "");
		assertEquals(1, logged("登录失败:"));
		assertEquals(1, engine().split("loginCallback").length - 1);
	}

	@Test
	public void logoutReportsZero() {
		init();
		login("bob");
		sdk._Qdlogout("");
		assertTrue(engine().contains("engine <- logoutCallback(0)"));
		assertEquals(0, sdk._QdgetLoginState(""));
	}

	@Test
	public void payIsSignedAndAnsweredUnpaid() {
		init();
		login("carol");
		// The order string is built from the JSON as sid|rid|cpOrderId, here 3|77|A1, and shows up
		// both as comsdkPayExt2 and in callbackInfo; the channel answers the pay as cancelled.
		sdk._QdopenPay("{\"cpOrderId\":\"A1\",\"totalPrice\":6,\"gameUserRoleId\":\"77\",\"gameUserRoleSid\":\"3\",\"gameUserRoleName\":\"Hero\"}");
		engine();
		assertEquals(1, logged("用户取消支付: callback orderInfo = 'orderId':'UC"));
		assertEquals(1, logged("comsdkPayExt2=3|77|A1"));
		assertEquals(1, logged("callbackInfo=3|77|A1,"));
		// A price of 0 makes the channel reject its parameters, and no second cancel follows, so
		// the cancel count stays at 1.
		sdk._QdopenPay("{\"cpOrderId\":\"A2\",\"totalPrice\":0,\"gameUserRoleId\":\"77\",\"gameUserRoleSid\":\"3\"}");
		engine();
		assertEquals(1, logged("UCSDK Pay Exception：传入参数有误"));
		assertEquals(1, logged("用户取消支付"));
	}

	@Test
	public void roleDataReachesTheChannel() {
		init();
		login("dave");
		// action 2 is the enter-server event: the channel gets doOnEnterServer, and the role data
		// arrives with serverId as zoneId and roleLev as roleLevel.
		invoke("sdk.submitExt", "{\"roleId\":\"77\",\"roleName\":\"Hero\",\"serverId\":\"3\",\"roleLev\":5,\"roleCTime\":\"1700000000\",\"action\":2}");
		assertEquals(1, logged("doOnEnterServer"));
		assertEquals(1, logged("submitRoleData {roleCTime=1700000000, roleId=77, roleName=Hero, zoneId=3, roleLevel=5}"));
	}

	@Test
	public void pushTopicsAreRegisteredAndReplaced() {
		init();
		// Even without a login, the first enter-server with isFirst registers the server topic
		// beside the channel's own. regPushTopic then swaps server_3 for server_9, and the three
		// push switches leave the registered topics unchanged.
		invoke("sdk.submitExt", "{\"roleId\":\"77\",\"roleSid\":\"3\",\"serverId\":\"3\",\"action\":2,\"isFirst\":true}");
		assertEquals("channel_demo;server_3;", setting("sdk.regedPushTopic"));
		invoke("sdk.regPushTopic", "{\"topic\":\"server_9\"}");
		assertEquals("channel_demo;server_9;", setting("sdk.regedPushTopic"));
		invoke("sdk.disablePush", "");
		invoke("sdk.enablePush", "");
		invoke("sdk.clearPush", "");
		assertEquals("channel_demo;server_9;", setting("sdk.regedPushTopic"));
	}

	@Test
	public void exitDialogCancelsOrEndsTheProgram() {
		init();
		sdk._QdqueryExit(null);
		engine();
		// The negative button only cancels: the cancel is logged and the program goes on.
		press(false, null);
		assertEquals(1, logged("sdk do game exit cancel"));
		sdk._QdqueryExit(null);
		engine();
		// The positive button ends the process with status 0, caught by exitStatus, and finishes
		// the activity; sdk.appExit also ends with 0.
		assertEquals(Integer.valueOf(0), exitStatus(new Runnable() {
			public void run() {
				press(true, null);
			}
		}));
		assertTrue(activity.isFinishing());
		assertEquals(Integer.valueOf(0), exitStatus(new Runnable() {
			public void run() {
				invoke("sdk.appExit", "");
			}
		}));

		// After _Qdexit, a login no longer reaches the engine at all.
		sdk._Qdexit();
		login("erin");
		assertFalse(engine().contains("loginCallback"));
	}

	/** The status the program would end with; the exit itself is stopped. */
	private static Integer exitStatus(Runnable step) {
		// A one-slot array, because the anonymous SecurityManager can only write through an
		// effectively final variable; the slot stays null if step never exits.
		final Integer[] status = {null};
		System.setSecurityManager(new SecurityManager() {
			// Every other check is allowed, so only System.exit is stopped.
			public void checkPermission(Permission perm) { }

			public void checkExit(int code) {
				status[0] = code;
				// Throwing is what stops the exit; SecurityException is a RuntimeException, so the
				// catch below swallows it.
				throw new SecurityException("exit " + code);
			}
		});
		try {
			step.run();
		} catch (RuntimeException e) {
		} finally {
			// Cleared in finally so the tests that follow run without this manager, even when step
			// throws.
			System.setSecurityManager(null);
		}
		return status[0];
	}

	@Test
	public void clipboardGetsTheText() {
		ClipboardManager clip = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		invoke("sdk.copyToClipboard", "code-1");
		assertEquals("code-1", clip.getPrimaryClip().getItemAt(0).getText().toString());
		// copyToClipboard also shows a toast naming the copied text; for copyToClipboard2 only the
		// clipboard is checked.
		assertEquals("复制成功(code-1)", ShadowToast.getTextOfLatestToast());
		invoke("sdk.copyToClipboard2", "code-2");
		assertEquals("code-2", clip.getPrimaryClip().getItemAt(0).getText().toString());
	}

	@Test
	public void pageOpensItsUri() {
		invoke("sdk.qqActivity", "{\"url\":\"https://example.com/qq\"}");
		// The page is opened as a started activity whose data is the given url.
		assertEquals(Uri.parse("https://example.com/qq"), shadowOf(activity).getNextStartedActivity().getData());
	}

	@Test
	public void permissionsAreAskedAndAnswered() {
		assertEquals("true", setting("app.needReqPermissions"));
		invoke("app.ReqPermissions", "");
		ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
		// All 5 of the game's permissions are still missing on a fresh start, so all 5 are asked
		// for.
		assertEquals(5, request.requestedPermissions.length);
		shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
		// Android's answer is played by hand: the permissions are granted, then the permission
		// activity's result is delivered with results all 0, which is PERMISSION_GRANTED. The
		// activity then reports ReqPermissionsFinish and no longer needs to ask.
		shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK, new Intent()
				.putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, request.requestedPermissions)
				.putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[5]));
		assertTrue(engine().contains("commonCallback(app.ReqPermissionsFinish, 1, {})"));
		assertEquals("false", setting("app.needReqPermissions"));
	}

	@Test
	public void realNameFormSetsTheAge() {
		init();
		login("frank");
		invoke("sdk.openRealNameWeb", "");
		// Typing 16 into the form yields age 8 both in the engine's data and in the settings,
		// together with anti status 2 and the real-name flags.
		press(true, "16");
		String got = engine();
		assertTrue(got.contains("commonCallback(sdk.antiChange, 0, {\"user_type\":2,\"gift_qualification\":1})"));
		assertTrue(got.contains("commonCallback(sdk.realNameOnFinish, 0, {\"age\":\"8\"})"));
		assertEquals("8", setting("sdk.getUserAge"));
		assertEquals("true", setting("sdk.isRealName"));
		assertEquals("2", setting("sdk.antiStatus"));
		assertEquals("1", setting("sdk.realNameRegStatus"));
		assertEquals("{\"user_type\":2,\"gift_qualification\":1}", setting("sdk.antiData"));
	}

	@Test
	public void statisticsReachTheServer() {
		init();
		// act_type 1 and 3 send LOAD_RESOURCE and SELECT_SERVER; 4 sends no statistic, since only
		// 2 statistic lines are logged in all.
		invoke("sdk.sendStat", "{\"act_type\":1}");
		invoke("sdk.sendStat", "{\"act_type\":3}");
		invoke("sdk.sendStat", "{\"act_type\":4}");
		assertEquals(1, logged("statistic LOAD_RESOURCE"));
		assertEquals(1, logged("statistic SELECT_SERVER"));
		assertEquals(2, logged("statistic "));
	}

	@Test
	public void customerServicePagesOpenAndAnswer() {
		init();
		// The plugin shows its page as a dialog that carries the params; its answers alvelia_data
		// and svip_data are then held in the settings.
		invoke("sdk.alvelia.showQuesPage", "{\"vip\":\"2\",\"userlevel\":\"30\"}");
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("userlevel=30"));
		assertTrue(engine().contains("commonCallback(sdk.alvelia_data, 0, {\"alvelia_switch\":\"1\",\"alvelia_num\":\"1\"})"));
		assertEquals("1", setting("sdk.alvelia_num"));
		invoke("sdk.alvelia.showSVIPPage", "{\"vip\":\"2\",\"username\":\"Hero\"}");
		assertTrue(engine().contains("commonCallback(sdk.svip_data, 0, {\"svip_status\":\"1\",\"svip_is_auth\":\"1\"})"));
		assertEquals("1", setting("sdk.svip_status"));
		invoke("sdk.alvelia.showChatView", "{\"viewFlag\":\"1\"}");
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("entry shown: true"));
		// Opening the chat page resets alvelia_switch and alvelia_num to 0.
		invoke("sdk.alvelia.showChatPage", "");
		assertEquals("Alvelia showChatPage", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		assertEquals("0", setting("sdk.alvelia_switch"));
		assertEquals("0", setting("sdk.alvelia_num"));
	}

	@Test
	public void totalChargeReachesTheServer() {
		init();
		// Only the sdk.totalChargeMoney key reaches the server; sdk.other is not reported, so
		// exactly one total-charge line is logged.
		sdk._QdsetPlatformSetting("sdk.totalChargeMoney", "{\"total\":60}");
		sdk._QdsetPlatformSetting("sdk.other", "{\"total\":70}");
		engine();
		assertEquals(1, logged("total charge uid="));
		assertEquals(1, logged("{\"total\":60}"));
	}

	@Test
	public void settingsAnswerByKey() {
		// An unknown key answers "", and the init state reads "0" before init.
		assertEquals("", setting("sdk.no_such_key"));
		assertEquals("obvifen", sdk._QdgetPlatformId());
		assertEquals("", sdk._QdgetError(""));
		assertEquals("0", setting("sdk.sdkInitState"));
		assertEquals("true", setting("sdk.queryExit"));
	}

	@Test
	public void notchCheckIsFalseWithoutTheVendorClass() {
		// Under Robolectric the notch check answers false.
		assertFalse(ObvifenPlatformSDK.hasNotchAtVivo(activity));
	}

	@Test
	public void sdkMessagesReachTheLogFile() throws Exception {
		init();
		// The file sits under the app's external files dir, where ObvifenLoggerHelper writes once
		// init has given it the Context; each line has the form " d tag message".
		File log = new File(activity.getExternalFilesDir(null), "Logs/ObvifenSDK.log");
		String text = new String(Files.readAllBytes(log.toPath()), "UTF-8");
		assertTrue(text, text.contains(" d com.obvifen.platinfo.api.ComSDKPlatform SDK INIT NEW : first init\n"));
	}

	@Test
	public void lifecycleReachesThePlatformUnlessRepeated() {
		init();
		// Cleared so the counts below see only the lifecycle steps driven next.
		ShadowLog.clear();
		// onActivityResult is called directly with request code 1 and RESULT_OK, which is -1, so
		// its line reads 1 -1; each handler's line must appear exactly once.
		controller.pause().stop().restart().resume().newIntent(new Intent());
		activity.onActivityResult(1, Activity.RESULT_OK, null);
		for (String handler : new String[]{"doonPause", "doonStop", "doonRestart", "doonStart", "doonResume", "doonNewIntent", "doonActivityResult 1 -1"}) {
			assertEquals(handler, 1, logged(handler));
		}
		controller.pause().stop().destroy();
		assertEquals(1, logged("doonDestroy"));

		// A second activity started with FLAG_ACTIVITY_BROUGHT_TO_FRONT is treated as a repeat:
		// after init it is finishing, and its pause logs the repeat message.
		ActivityController<KingMainActivity> again = Robolectric.buildActivity(KingMainActivity.class,
				new Intent().addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT)).setup();
		((ObvifenPlatformSDK) PlatformHelper.getSDK())._QdinitSDK();
		engine();
		assertTrue(again.get().isFinishing());
		again.pause();
		assertEquals(1, logged("AppActivity:onPause is repeat activity!"));
	}

	@Test
	public void settingsDataIsWhatPlatInfoReads() {
		// getParams hands out the live section map, so a put is seen by getPlatInfoValue at once;
		// initParams then brings back the stored value.
		QdConfigIni.getParams().get("qdCommonSdkPlatInfo").put("GameId", "42");
		assertEquals("42", QdPlatInfo.getInstance().getPlatInfoValue("GameId"));
		QdConfigIni.initParams();
		assertEquals("1234567", QdPlatInfo.getInstance().getPlatInfoValue("GameId"));
		assertEquals("13374", QdPlatInfo.getInstance().getDitchId());
	}
}
