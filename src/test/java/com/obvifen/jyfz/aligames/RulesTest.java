/*
 * Tests the SDK bridge's rules by feeding it callback codes and script calls, then checking the
 * text engine() returns, values read with setting() and entries counted with logged(). Before
 * init(), set() changes QdConfigIni's parameter sections in place, so each test can run init under
 * different config. Codes 115, 5001 and 1200 go straight to sdk.callback without the channel SDK.
 * One test instead reaches the binder held privately by QCentroSDK. Push tests read back
 * MiPushClient's accounts, aliases and topics through its getters.
 */
package com.obvifen.jyfz.aligames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Bundle;

import com.obvifen.commonsdk.BinderLayer;
import com.obvifen.commonsdk.QCentroSDK;
import com.obvifen.sourcecodes.QdConfigIni;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.Test;

/** The rules, branches and error paths the jobs rest on. */
public class RulesTest extends EngineTestBase {

	/**
	 * Writes into the map that QdConfigIni.getParams() holds for the section, so the change is
	 * made on that shared map. A section with no map there throws a NullPointerException.
	 */
	private static void set(String section, String key, String value) {
		QdConfigIni.getParams().get(section).put(key, value);
	}

	/**
	 * Takes alternating keys and values, so bundle("uid", "9") puts uid=9. An odd count throws
	 * ArrayIndexOutOfBoundsException when pairs[i + 1] is read past the end.
	 */
	private static Bundle bundle(String... pairs) {
		Bundle bundle = new Bundle();
		for (int i = 0; i < pairs.length; i += 2) {
			bundle.putString(pairs[i], pairs[i + 1]);
		}
		return bundle;
	}

	/**
	 * Counts occurrences of text in the engine text. quote makes regex characters literal, and
	 * limit -1 keeps trailing empty pieces: "aXbX" split on "X" gives three pieces and a count of
	 * 2, where the default limit would give 1.
	 */
	private int count(String text) {
		return engine().split(java.util.regex.Pattern.quote(text), -1).length - 1;
	}

	@Test
	public void initFailsThenRetriesAndRunsOnlyOnce() {
		set("qdCommonSdkPlatInfo", "GameId", "not a number");
		// A GameId that is not a number makes init fail with -1, and that -1 is also kept in
		// sdk.sdkInitState.
		init();
		assertTrue(engine().contains("initSDKCallback(-1)\nengine <- commonCallback(sdk.sdkInitBack, -1, {\"status\" : \"-1\"})"));
		assertEquals("-1", setting("sdk.sdkInitState"));
		set("qdCommonSdkPlatInfo", "GameId", "1234567");
		// After GameId is fixed, init is called twice, yet exactly one success callback and one
		// alert are expected, so a finished init is not repeated.
		init();
		init();
		assertEquals(1, count("initSDKCallback(1)"));
		assertEquals(1, count("sdk.showAlert"));
	}

	@Test
	public void badLoginBundleChangesNothing() {
		init();
		// An empty plat_user_name and a null bundle on code 115 must both leave login state 0, no
		// uid and no loginCallback.
		sdk.callback.commonCallFunc(115, 0, "", bundle("uid", "9", "plat_user_name", "", "comsdk_time", "1", "comsdk_token", "t"));
		sdk.callback.commonCallFunc(115, 0, "", null);
		assertEquals(0, sdk._QdgetLoginState(""));
		assertEquals("", setting("sdk.login_uid"));
		assertEquals(0, count("loginCallback"));
	}

	@Test
	public void loginBeforeInitIsReplayedOnceByOpenLogin() {
		// Code 115 arrives before init, so no loginCallback is sent yet.
		sdk.callback.commonCallFunc(115, 0, "", bundle("uid", "9", "plat_user_name", "n", "comsdk_time", "1", "comsdk_token", "t"));
		assertEquals(0, count("loginCallback"));
		sdk._QdopenLogin("");
		// _QdopenLogin delivers the held login exactly once: the bundle's uid appears as both ids,
		// its time and token go into the JSON, and no sdk.antiChange is sent.
		assertEquals(1, count("loginCallback(1, 9, 9, {\"channel\":\"obvifen\",\"account\":\"9\",\"comsdk_time\":\"1\",\"comsdk_token\":\"t\",\"__jingqi_format\":\"2\"}"));
		assertEquals(0, count("sdk.antiChange"));
	}

	@Test
	public void refusedSessionReportsLoginFailure() throws Exception {
		init();
		// mBinder is private, so reflection is used to send code 115 through the binder the
		// running QCentroSDK holds. The session id sid-forged was not issued by the stub channel,
		// so login fails with -1 and empty fields.
		Field binder = QCentroSDK.class.getDeclaredField("mBinder");
		binder.setAccessible(true);
		((BinderLayer) binder.get(QCentroSDK.getInstance())).callback.commonCallFunc(115, 0, "", bundle("ucsid", "sid-forged"));
		assertTrue(engine().contains("loginCallback(-1, , , , )"));
		assertEquals(-1, sdk._QdgetLoginState(""));
	}

	@Test
	public void antiStateFollowsUserType() {
		// user_type 1 gives one realNameOnFinish with age 18. user_type 0 then adds a second
		// sdk.antiChange but no realNameOnFinish, and sets isRealName to false.
		sdk.callback.commonCallFunc(5001, 0, "", bundle("datatocp", "{\"user_type\":1}", "gift_qualification", "0"));
		assertEquals(1, count("sdk.realNameOnFinish, 0, {\"age\":\"18\"}"));
		assertEquals("18", setting("sdk.getUserAge"));
		sdk.callback.commonCallFunc(5001, 0, "", bundle("datatocp", "{\"user_type\":0}", "gift_qualification", "0"));
		assertEquals(2, count("sdk.antiChange"));
		assertEquals(1, count("sdk.realNameOnFinish"));
		assertEquals("false", setting("sdk.isRealName"));
		// With gift_qualification x, antiChange stays at two and antiData keeps the user_type 0
		// JSON, while antiStatus still becomes 2.
		sdk.callback.commonCallFunc(5001, 0, "", bundle("datatocp", "{\"user_type\":2}", "gift_qualification", "x"));
		assertEquals(2, count("sdk.antiChange"));
		assertEquals("2", setting("sdk.antiStatus"));
		assertEquals("{\"user_type\":0}", setting("sdk.antiData"));
	}

	@Test
	public void alveliaSwitchIsNormalised() {
		// Only the value 1 stays 1, and yes becomes 0. alvelia_num passes through unchanged, and
		// the combined JSON appears once in the engine text.
		sdk.callback.commonCallFunc(1200, 0, "", bundle("alvelia_switch", "1", "alvelia_num", "4"));
		assertEquals("1", setting("sdk.alvelia_switch"));
		sdk.callback.commonCallFunc(1200, 0, "", bundle("alvelia_switch", "yes", "alvelia_num", "5"));
		assertEquals("0", setting("sdk.alvelia_switch"));
		assertEquals("5", setting("sdk.alvelia_num"));
		assertEquals(1, count("{\"alvelia_switch\":\"0\",\"alvelia_num\":\"5\"}"));
	}

	@Test
	public void submitExtMapsActionsAndNamesPushEntries() {
		init();
		// action 3 maps to doOnLevelUp. Action 9 and a missing action both map to doOnCreateRole,
		// and none of the three reaches doOnEnterServer.
		invoke("sdk.submitExt", "{\"roleId\":\"77\",\"roleCTime\":\"1\",\"action\":3}");
		invoke("sdk.submitExt", "{\"roleId\":\"77\",\"roleCTime\":\"1\",\"action\":9}");
		invoke("sdk.submitExt", "{\"roleId\":\"77\",\"roleCTime\":\"1\"}");
		assertEquals(1, logged("doOnLevelUp"));
		assertEquals(2, logged("doOnCreateRole"));
		assertEquals(0, logged("doOnEnterServer"));
		// With isFirst, the account is demo_ plus userpname. The aliases are server id, underscore
		// and role name, then the same with Role plus role id: sid 4, Hero and id 77 give 4_Hero
		// and 4_Role77.
		invoke("sdk.submitExt", "{\"roleId\":\"77\",\"roleName\":\"Hero\",\"roleSid\":\"4\",\"userpname\":\"neo\",\"isFirst\":true}");
		Context app = activity.getApplicationContext();
		assertEquals(Arrays.asList("demo_neo"), MiPushClient.getAllUserAccount(app));
		assertEquals(Arrays.asList("4_Hero", "4_Role77"), MiPushClient.getAllAlias(app));
		// With no userpname the account is built from server and role id, so 5 and 78 give
		// demo_5_78, and the earlier demo_neo is no longer listed.
		invoke("sdk.submitExt", "{\"roleId\":\"78\",\"serverId\":\"5\",\"isFirst\":true}");
		assertEquals(Arrays.asList("demo_5_78"), MiPushClient.getAllUserAccount(app));
	}

	@Test
	public void registerPushKeepsWhatIsWantedOnly() {
		Context app = activity.getApplicationContext();
		// Starting state: account old, aliases keep and stale, and topic server_3. RegisterPush
		// must drop what its lists do not name.
		MiPushClient.setUserAccount(app, "old", null);
		MiPushClient.setAlias(app, "keep", null);
		MiPushClient.setAlias(app, "stale", null);
		MiPushClient.subscribe(app, "server_3", null);
		// The second identical call checks that repeating it keeps keep once and adds nothing
		// twice.
		sdk.RegisterPush(Arrays.asList("new"), Arrays.asList("keep", "added"), Arrays.asList("channel_demo", "server_4"));
		sdk.RegisterPush(Arrays.asList("new"), Arrays.asList("keep", "added"), Arrays.asList("channel_demo", "server_4"));
		assertEquals(Arrays.asList("new"), MiPushClient.getAllUserAccount(app));
		assertEquals(Arrays.asList("keep", "added"), MiPushClient.getAllAlias(app));
		assertEquals(Arrays.asList("channel_demo", "server_4"), MiPushClient.getAllTopic(app));
	}

	@Test
	public void regPushTopicReplacesOnlyTheSamePrefix() {
		Context app = activity.getApplicationContext();
		MiPushClient.subscribe(app, "server_3", null);
		MiPushClient.subscribe(app, "guild_1", null);
		// A topic with no underscore, and one whose only underscore comes first, both leave the
		// registered topics as they were.
		invoke("sdk.regPushTopic", "{\"topic\":\"plain\"}");
		invoke("sdk.regPushTopic", "{\"topic\":\"_3\"}");
		assertEquals("server_3;guild_1;", setting("sdk.regedPushTopic"));
		// server_ takes server_3 out of the list and leaves guild_1. The list ends every topic
		// with a semicolon.
		invoke("sdk.regPushTopic", "{\"topic\":\"server_\"}");
		assertEquals("guild_1;", setting("sdk.regedPushTopic"));
	}

	@Test
	public void settingFlagsChangeLoginAndOrder() {
		set("qdCommonSdkSetting", "forceUseSDKUID", "true");
		set("qdCommonSdkSetting", "forceUseCommonPayNo", "false");
		// forceUseSDKUID true makes the uid the login name. forceUseCommonPayNo false sends the
		// game's own cpOrderId A1 as comsdkOrder.
		init();
		login("alice");
		assertEquals("alice", setting("sdk.login_uid"));
		sdk._QdopenPay("{\"cpOrderId\":\"A1\",\"totalPrice\":6,\"gameUserRoleId\":\"77\",\"gameUserRoleSid\":\"3\"}");
		engine();
		assertEquals(1, logged("comsdkOrder=A1,"));
		// After logout, forceValidateLoginInfo false lets bob in without any loginCallback(-1),
		// and the uid is the session id starting sid-.
		sdk._Qdlogout("");
		set("qdCommonSdkSetting", "forceValidateLoginInfo", "false");
		login("bob");
		assertTrue(setting("sdk.login_uid").startsWith("sid-"));
		assertFalse(engine().contains("loginCallback(-1"));
	}
}
