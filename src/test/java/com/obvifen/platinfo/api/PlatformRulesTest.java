/*
 * Tests ComSDKPlatform and LogToFile directly rather than through script calls: MD5 signing, role
 * data passed to the stub UCGameSdk, the paid order path, and where the log file goes. platform()
 * runs init() first and gives the adapter a BinderLayer whose callback ignores everything. Its
 * results can therefore be seen only in logged() entries.
 */
package com.obvifen.platinfo.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.os.Environment;

import com.obvifen.commonsdk.BinderLayer;
import com.obvifen.commonsdk.ICommonCallback;
import com.obvifen.jyfz.aligames.EngineTestBase;

import cn.uc.gamesdk.UCGameSdk;

import java.io.File;
import java.lang.reflect.Field;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;

/** The channel adapter's rules: signing, role statistics, the paid answer, and the log file. */
public class PlatformRulesTest extends EngineTestBase {

	private ComSDKPlatform platform() {
		init();
		return new ComSDKPlatform(activity, new BinderLayer(new ICommonCallback() {
			public void commonCallFunc(int what, int para1, String para2, Bundle bundle) { }
		}));
	}

	@Test
	public void signSortsKeysAndLeavesSignOut() throws Exception {
		Map<String, String> params = new HashMap<String, String>();
		params.put("roleId", "77");
		params.put("amount", "6");
		params.put("sign", "x");
		params.put("signType", "MD5");
		params.put("grade", null);
		params.put("callbackInfo", "a&b");
		// Expected input: keys in sorted order as key=value with nothing between, sign, signType
		// and the null grade left out, and the & of a&b removed, then the key appended. %032x
		// keeps the digest's leading zeros.
		byte[] md5 = MessageDigest.getInstance("MD5").digest("amount=6callbackInfo=abroleId=77KEY".getBytes("UTF-8"));
		assertEquals(String.format("%032x", new BigInteger(1, md5)), ComSDKPlatform.sign(params, "KEY"));
	}

	@Test
	public void roleStatisticToleratesMissingFieldsAndFeedsPayGrade() {
		ComSDKPlatform platform = platform();
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("rid", "77");
		// A map holding only rid reaches the stub's submitRoleData as roleId=77.
		platform.doOnCreateRole(params);
		assertEquals(1, logged("submitRoleData {roleId=77}"));
		params.remove("rid");
		params.put("roleCTime", "1");
		// Without rid the stub throws for the missing roleId, and the adapter logs its statistic
		// exception line instead of failing.
		platform.doOnCreateRole(params);
		assertEquals(1, logged("UCSDK Statistic Exception：传入参数有误"));
		params.put("rid", "77");
		params.put("roleLevel", "9");
		// The level given at level-up is kept, so the later pay logs grade=9.
		platform.doOnLevelUp(params);
		assertEquals(1, logged("submitRoleData {roleCTime=1, roleId=77, roleLevel=9}"));
		Map<String, Object> order = new HashMap<String, Object>();
		// Every key the order is given is set to "6", so the pay call goes as far as logging the
		// grade.
		for (String key : new String[]{"sid", "rid", "roleName", "price", "comsdkPayExt1", "comsdkPayExt2", "comsdkOrder"}) {
			order.put(key, "6");
		}
		platform.doopenPay(order, null);
		assertEquals(1, logged("grade=9,"));
	}

	@Test
	public void paidOrderIsLoggedAsMade() throws Exception {
		init();
		login("paula");
		// mPaid is private in the stub, so reflection sets it. While it is true, pay answers event
		// 7 with an order id starting UC instead of event 8. It is reset in finally because
		// defaultSdk() returns one shared instance.
		Field paid = UCGameSdk.class.getDeclaredField("mPaid");
		paid.setAccessible(true);
		paid.set(UCGameSdk.defaultSdk(), true);
		try {
			sdk._QdopenPay("{\"cpOrderId\":\"A1\",\"totalPrice\":6,\"gameUserRoleId\":\"77\",\"gameUserRoleSid\":\"3\"}");
			engine();
		} finally {
			paid.set(UCGameSdk.defaultSdk(), false);
		}
		assertEquals(1, logged("订单生成成功: callback orderInfo = 'orderId':'UC"));
		assertEquals(0, logged("用户取消支付"));
	}

	@Test
	public void logFileKeepsTheOldTextAndStartsAfresh() throws Exception {
		// A second LogToFile with the same name takes the first one's text into oldString and does
		// not create the file until it writes.
		LogToFile first = new LogToFile(activity, "rules");
		first.d("T", "one");
		LogToFile second = new LogToFile(activity, "rules");
		File file = new File(activity.getExternalFilesDir(null), "Logs/rules.log");
		assertTrue(second.oldString.endsWith(" d T one\n"));
		assertFalse(file.exists());
		second.e("T", "two");
		// Each entry ends with a newline and logString adds one more. The file is therefore one
		// character shorter than logString.
		assertTrue(second.logString.endsWith(" e T two\n\n"));
		assertEquals(file.length(), second.logString.length() - 1);
		// A pause of over a second must make the two lines' first 19 characters differ, so those
		// characters change at least once a second.
		Thread.sleep(1100);
		second.w("T", "three");
		java.util.List<String> lines = java.nio.file.Files.readAllLines(file.toPath());
		assertFalse(lines.get(1).substring(0, 19).equals(lines.get(0).substring(0, 19)));
	}

	@Test
	public void logFileFallsBackToInternalStorageWhenTheCardIsOut() {
		// With unmounted, removable external storage, the log goes to Logs/card.log under
		// getFilesDir() instead.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		ShadowEnvironment.setExternalStorageRemovable(Environment.getExternalStorageDirectory(), true);
		new LogToFile(activity, "card").d("T", "one");
		assertTrue(new File(activity.getFilesDir(), "Logs/card.log").exists());
	}
}
