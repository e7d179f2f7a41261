/*
 * Connects the common SDK layer to UCGameSdk. The constructor runs doinit, which either finishes
 * an activity that was brought to front or registers eventReceiver and starts SDK init on the UI
 * thread, using ids read from QdPlatInfo. Login, pay, logout and exit calls are forwarded to
 * UCGameSdk.defaultSdk(). Their outcomes arrive later through the subscribed eventReceiver, which
 * reports some of them to binder.callback as numeric codes. Role statistic calls save the role
 * level in mRoleLevel, and doopenPay later signs and sends it as grade.
 */
package com.obvifen.platinfo.api;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.gundam.sdk.shell.open.OrderInfo;
import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.open.UCOrientation;
import cn.gundam.sdk.shell.param.SDKParams;
import cn.uc.gamesdk.UCGameSdk;

import com.obvifen.commonsdk.BinderLayer;
import com.obvifen.commonsdk.ComSDKAbstract;
import com.obvifen.commonsdk.ICommonCallback;
import com.obvifen.commonsdk.QdPlatInfo;
import com.obvifen.commonsdk.configure.QdConfig;
import com.obvifen.commonsdk.log.ObvifenLoggerHelper;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class ComSDKPlatform extends ComSDKAbstract {

	private static final String TAG = ComSDKPlatform.class.getName();
	/**
	 * Set to true in doinit before the brought-to-front check, so it is true even when init is
	 * abandoned.
	 */
	boolean hasInit = false;
	boolean createRole = false;
	boolean getUserInfo = false;

	private String apiKey;
	/**
	 * Cached default instance, used only to register and unregister eventReceiver; every other SDK
	 * call goes through UCGameSdk.defaultSdk() directly.
	 */
	private UCGameSdk UCSDK = UCGameSdk.defaultSdk();
	Activity mContext;
	Bundle bundle;
	/**
	 * True when the launching intent carried FLAG_ACTIVITY_BROUGHT_TO_FRONT. In that case the
	 * activity is finished, no receiver is registered, and each lifecycle hook below returns right
	 * after its super call.
	 */
	public boolean mRepeatCreate = false;
	/**
	 * Last roleLevel string saved by doUCStatistic. It stays null until a role hook runs, and sign
	 * leaves a null grade out of the signed string.
	 */
	String mRoleLevel;

	public ComSDKPlatform(Activity activity, BinderLayer binder) {
		this.mContext = activity;
		this.binder = binder;

		// mContext must be assigned before this call, because doinit reads its intent.
		doinit(activity);
	}

	@Override
	public void doinit(Activity activity) {
		super.doinit(activity);

		hasInit = true;

		// On a brought-to-front relaunch the activity is finished and the method returns before
		// registration and init. That is why doonDestroy skips unregistering when mRepeatCreate is
		// set.
		if ((mContext.getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
			Log.i("SDK INIT NEW", "onCreate with flag FLAG_ACTIVITY_BROUGHT_TO_FRONT");
			mRepeatCreate = true;
			mContext.finish();
			return;
		}

		// The receiver is registered before init is posted, so events raised during init can reach
		// it.
		UCSDK.registerSDKEventReceiver(eventReceiver);
		UCSdkInit();
	}

	private void UCSdkInit(){

		ObvifenLoggerHelper.debug(TAG,"SDK INIT NEW : first init");
		// GameId and ServerId must be numeric strings, because Integer.valueOf below parses them.
		// apikey is kept for signing payments.
		String gameId = QdPlatInfo.getInstance().getPlatInfoValue("GameId").trim();
		String serverId = QdPlatInfo.getInstance().getPlatInfoValue("ServerId").trim();
		apiKey = QdPlatInfo.getInstance().getPlatInfoValue("apikey").trim();
		ParamInfo paramInfo = new ParamInfo();
		paramInfo.setGameId(Integer.valueOf(gameId));
		paramInfo.setServerId(Integer.valueOf(serverId));

		paramInfo.setOrientation(UCOrientation.LANDSCAPE); //设置SDK登录界面的显示方向

		paramInfo.setEnableUserChange(true);//设置是否开启登录界面切换按钮

		Intent intent = mContext.getIntent();
		// Launch data comes from the intent URI first and falls back to the "data" extra when that
		// is null or empty. It is handed to the SDK as pullup_info.
		String str = intent.getDataString();
		if (TextUtils.isEmpty(str)) {
			str = intent.getStringExtra("data");
		}

		final SDKParams sdkParams = new SDKParams();
		sdkParams.put("gameParams", paramInfo);
		sdkParams.put("debugMode", false); // 设置为“true”的时候将输出相关调试日志信息
		sdkParams.put("pullup_info", str);

		// initSdk runs later on the UI thread, not inside doinit's caller. Its exception is only
		// logged and is not rethrown.
		mContext.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				try {
					UCGameSdk.defaultSdk().initSdk(mContext, sdkParams);
				} catch (AliLackActivityException e) {
					ObvifenLoggerHelper.debug(TAG,"SDK INIT NEW : AliLackActivityException initException ");
					e.printStackTrace();
				}

			}
		});

	}

	// ---------------------------------common Function-------------------------------------//
	@Override
	public void doOpenCommonLogin(ICommonCallback callback) {
		super.doOpenCommonLogin(callback);


		// The callback argument is not used here. A successful login is reported by the event 4
		// handler as code 115, with the session id in a bundle.
		mContext.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				try {
					UCGameSdk.defaultSdk().login(mContext, null);
				} catch (AliLackActivityException e) {
					ObvifenLoggerHelper.error(TAG, "UCSDK Login Exception：Activity 为空");
				} catch (AliNotInitException e) {
					ObvifenLoggerHelper.error(TAG, "UCSDK Login Exception：SDK 未初始化");
				}
			}
		});





	}
	private SDKEventReceiver eventReceiver = new SDKEventReceiver() {

		@Subscribe(event = 1)
		private void onInitSucc(){
			ObvifenLoggerHelper.debug(TAG, "初始化成功");
		}

		@Subscribe(event = 2)
		private void onInitFailed(String msg){
			ObvifenLoggerHelper.error(TAG,"初始化失败") ;
			ObvifenLoggerHelper.error(TAG,"SDK init"+msg);
		}

		// onLoginCompletion
		@Subscribe(event = 4)
		private void onLoginSucc(String ucsid){
			ObvifenLoggerHelper.debug(TAG, "登录成功");

			// bundle is a field that is replaced on each successful login and holds the session id
			// under "ucsid".
			bundle = new Bundle();
			bundle.putString("ucsid", ucsid);
			binder.callback.commonCallFunc(115, 0, "", bundle);

		}
		@Subscribe(event = 5)
		private void onLoginFailed(String msg){
			ObvifenLoggerHelper.error(TAG,"登录失败:"+msg);

		}

		@Subscribe(event = 7)
		private void onCreateOrderSucc(OrderInfo orderInfo){

			// Order details are only logged; this event sends nothing to the common layer.
			if (null != orderInfo) {
				StringBuilder orderInfoStr = new StringBuilder();
				orderInfoStr.append(
						String.format("'orderId':'%s'", orderInfo.getOrderId()))
						.append(String.format("'orderAmount':'%s'",
								orderInfo.getOrderAmount()))
						.append(String.format("'payWay':'%s'",
								orderInfo.getPayWay()))
						.append(String.format("'payWayName':'%s'",
								orderInfo.getPayWayName()));
				ObvifenLoggerHelper.debug(TAG,"订单生成成功: callback orderInfo = "
						+ orderInfoStr);
			}


		}

		@Subscribe(event = 8)
		private void onPayUserExit(OrderInfo orderInfo){

			if (null != orderInfo) {
				StringBuilder orderInfoStr = new StringBuilder();
				orderInfoStr.append(
						String.format("'orderId':'%s'", orderInfo.getOrderId()))
						.append(String.format("'orderAmount':'%s'",
								orderInfo.getOrderAmount()))
						.append(String.format("'payWay':'%s'",
								orderInfo.getPayWay()))
						.append(String.format("'payWayName':'%s'",
								orderInfo.getPayWayName()));
				ObvifenLoggerHelper.error(TAG,"用户取消支付: callback orderInfo = "
						+ orderInfoStr);

			}

		}


		// SDK注销通知
		@Subscribe(event = 13)
		private void onLogoutSucc(){
			ObvifenLoggerHelper.debug(TAG, "注销账号成功:");
			// LogoutSuccessRunnable sends this same code 120 with no bundle.
			binder.callback.commonCallFunc(120, 0, "", null);
		}


		@Subscribe(event = 14)
		private void onLogoutFailed(){
			ObvifenLoggerHelper.error(TAG, "注销账号失败");
		}

		@Subscribe(event = 15)
		private void onExitSucc(){
			ObvifenLoggerHelper.debug(TAG, "退出游戏成功");
			binder.callback.commonCallFunc(142, 0, "", null);
		}

		@Subscribe(event = 16)
		private void onExitCanceled(){
			ObvifenLoggerHelper.debug(TAG,"取消退出游戏");
			binder.callback.commonCallFunc(143, 0, "", null);
		}

	};

	@Override
	public void dologout(String cpUid, ICommonCallback callback) {
		super.dologout(cpUid, callback);
		try {
			// Unlike login and pay, logout runs on the calling thread. Its outcome arrives through
			// events 13 and 14.
			UCGameSdk.defaultSdk().logout(mContext, null);
		} catch (AliNotInitException e) {
			ObvifenLoggerHelper.error(TAG, "SDK logout Exception：SDK 未初始化");
		} catch (AliLackActivityException e) {
			ObvifenLoggerHelper.error(TAG, "SDK logout Exception：Activity 为空");
		}
	}

	@Override
	public void doopenPay(Map<String, Object> params,
						  final ICommonCallback callback) {
		super.doopenPay(params, callback);

		ObvifenLoggerHelper.debug(TAG,"doopenPay");
		// sid, rid, roleName, price, comsdkPayExt1, comsdkPayExt2 and comsdkOrder must all be
		// present, because toString is called on each directly. The price string is sent as
		// amount.
		String serverId = params.get("sid").toString().trim();
		String roleId = params.get("rid").toString().trim();
		String roleName = params.get("roleName").toString().trim();
		String amount = params.get("price").toString().trim();
		String accountId = QdConfig.get(QdConfig.Qd_Sdk_UID);
		String notifyUrl = params.get("comsdkPayExt1").toString().trim();
		String callbackInfo = params.get("comsdkPayExt2").toString().trim();
		String cpOrderId = params.get("comsdkOrder").toString().trim();
		// grade is not taken from params; it is the level saved by the most recent doUCStatistic
		// call.
		String grade = mRoleLevel;
		// map holds exactly the nine fields passed to sign, and sdkParams below carries the same
		// values plus signType and sign, so the two must always list the same fields.
		Map<String,String> map = new HashMap<String,String>();

		map.put("serverId",serverId);
		map.put("roleId",roleId);
		map.put("roleName",roleName);
		map.put("grade",grade);
		map.put("notifyUrl",notifyUrl);
		map.put("amount",amount);
		map.put("cpOrderId",cpOrderId);
		map.put("accountId",accountId);
		map.put("callbackInfo",callbackInfo);

		final SDKParams sdkParams = new SDKParams();
		sdkParams.put("serverId", serverId);
		sdkParams.put("roleId", roleId);
		sdkParams.put("roleName", roleName);
		sdkParams.put("grade", grade);
		sdkParams.put("notifyUrl", notifyUrl);
		sdkParams.put("amount", amount);
		sdkParams.put("cpOrderId", cpOrderId);
		sdkParams.put("accountId", accountId);
		sdkParams.put("callbackInfo", callbackInfo);
		sdkParams.put("signType", "MD5");
		sdkParams.put("sign", sign(map,apiKey));
		ObvifenLoggerHelper.debug(TAG, "sdkParams : "+sdkParams.toString());

		// pay is posted to the UI thread, so its argument and state exceptions are only logged
		// there and never reach the caller.
		mContext.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				try {
					UCGameSdk.defaultSdk().pay(mContext, sdkParams);
				} catch (IllegalArgumentException e) {
					ObvifenLoggerHelper.error(TAG, "UCSDK Pay Exception：传入参数有误");
				} catch (AliNotInitException e) {
					ObvifenLoggerHelper.error(TAG, "UCSDK Pay Exception：SDK 未初始化");
				} catch (AliLackActivityException e) {
					ObvifenLoggerHelper.error(TAG, "UCSDK Pay Exception：Activity 为空");
				}
			}

		});

	}

	/**
	 * 签名
	 * @param params
	 * @param key
	 * @return
	 */
	public static String sign(Map<String, String> params, String key) {

		// The TreeMap sorts keys in ascending String order. Pairs are joined as key=value with no
		// separator, skipping sign, signType and null values, and then the key is appended. Every
		// & is stripped from the whole string, including any inside values or the key. Example:
		// {roleId=7, amount=6} with key k gives "amount=6roleId=7k", which is then MD5-hashed.
		Map<String, String> paramsOfTreeMap = new TreeMap<String, String>(params);

		StringBuilder signStr = new StringBuilder(1024);
		for (Map.Entry<String, String> entry : paramsOfTreeMap.entrySet()) {
			if (!"sign".equals(entry.getKey()) && !"signType".equals(entry.getKey()) && null != entry.getValue()) {
				signStr.append(entry.getKey()).append("=").append(entry.getValue());
			}
		}
		signStr.append(key);
		String sn = signStr.toString().replaceAll("&","");
		sn = Md5(sn);
		return sn.toLowerCase();
	}

	/**
	 * Returns 32 lowercase hex characters, two per digest byte, from the string's bytes in the
	 * platform default charset. It returns the empty string if MD5 is unavailable.
	 */
	private static String Md5(String str) {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			digest.update(str.getBytes());
			byte[] messageDigest = digest.digest();
			StringBuffer hexString = new StringBuffer();
			for (int i = 0; i < messageDigest.length; i++) {
				// Bytes below 16 give a single hex digit, so a zero is prepended; for example 0x0a
				// gives "0a", which keeps every byte at two characters.
				if (Integer.toHexString(0xFF & messageDigest[i]).length() == 1) {
					hexString.append("0").append(Integer.toHexString(0xFF & messageDigest[i]));
				} else {
					hexString.append(Integer.toHexString(0xFF & messageDigest[i]));
				}
			}
			return hexString.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 *
	 * onEnterServer() onCreateRole() onLevelUp()
	 * 调用的ucstatistic接口使用同一套参数
	 */
	@Override
	public void doOnEnterServer(Map<String, Object> params) {
		super.doOnEnterServer(params);
		doUCStatistic(params);

	}

	@Override
	public void doOnCreateRole(Map<String, Object> params) {
		super.doOnCreateRole(params);
		doUCStatistic(params);

	}

	@Override
	public void doOnLevelUp(Map<String, Object> params) {
		super.doOnLevelUp(params);
		doUCStatistic(params);

	}

	/**
	 * Reads optional keys and trims each value that is present. createTime wins over roleCTime.
	 * Absent or empty values are left out of the data sent to submitRoleData.
	 */
	private void doUCStatistic(Map<String, Object> params) {

		ObvifenLoggerHelper.debug(TAG, "doUcStatistic,params="+params);
		String roleId = "";
		String roleName = "";
		String roleLevel = "";
		String roleCT = "";
		String zoneId = "";
		String zoneName = "";
		try {
			if(params.get("rid")!=null){
				roleId = params.get("rid").toString().trim();
			}

			if(params.get("roleName")!=null){
				roleName = params.get("roleName").toString().trim();
			}

			if(params.get("roleLevel")!=null){
				roleLevel = params.get("roleLevel").toString().trim();
			}
			if(params.get("createTime")!=null){
				roleCT = params.get("createTime").toString().trim();
			}else if(params.get("roleCTime")!=null){
				roleCT = params.get("roleCTime").toString().trim();
			}
			ObvifenLoggerHelper.debug(TAG, "doUcStatistic,roleCT="+roleCT);

			if(params.get("sid")!=null){
				zoneId = params.get("sid").toString().trim();
			}

			if(params.get("serverName")!=null){
				zoneName = params.get("serverName").toString().trim();
			}

			// This is assigned after all reads, so if any toString throws, mRoleLevel keeps its
			// previous value. If roleLevel is absent it becomes the empty string.
			mRoleLevel = roleLevel;
		}catch (Exception e){
			e.printStackTrace();
		}

		SDKParams sdkParams = new SDKParams();
		// Example: params {rid=42, roleLevel=" 10 "} send roleId "42" and roleLevel 10L and
		// nothing else.
		if (!roleId.equals("")) {
			sdkParams.put("roleId", roleId);
		}
		if (!roleName.equals("")) {
			sdkParams.put("roleName", roleName);
		}
        if (!roleLevel.equals("")) {
            // roleLevel and the creation time must be numeric, because Long.parseLong runs outside
            // the try above and a NumberFormatException would propagate to the caller.
            sdkParams.put("roleLevel", Long.parseLong(roleLevel));
        }
        if (!roleCT.equals("")) {
            sdkParams.put("roleCTime", Long.parseLong(roleCT));
        }
        if (!zoneId.equals("")) {
            sdkParams.put("zoneId", zoneId);
        }
        if (!zoneName.equals("")) {
            sdkParams.put("zoneName", zoneName);
        }
		try {
			// submitRoleData runs on the calling thread, not on the UI thread.
			UCGameSdk.defaultSdk().submitRoleData(mContext, sdkParams);
		} catch (IllegalArgumentException e) {
			ObvifenLoggerHelper.error(TAG, "UCSDK Statistic Exception：传入参数有误");
		} catch (AliNotInitException e) {
			ObvifenLoggerHelper.error(TAG, "UCSDK Statistic Exception：SDK 未初始化");
		} catch (AliLackActivityException e) {
			ObvifenLoggerHelper.error(TAG, "UCSDK Statistic Exception：Activity 为空");
		}

	}

	//activity
	@Override
	public void doonResume() {
		super.doonResume();



		// super has already run, so this early return only affects code placed after the check.
		if(mRepeatCreate){
			// 如果是重复创建的，不处理
			Log.i("SDK INIT NEW", "is repeat activity!");
            return;
		}
	}

	@Override
	public void doonPause() {
		super.doonPause();



		if(mRepeatCreate){
			// 如果是重复创建的，不处理
			Log.i("SDK INIT NEW", "AppActivity:onPause is repeat activity!");
            return;
		}
	}

	@Override
	public void doonStart() {
		super.doonStart();



		if(mRepeatCreate){
			// 如果是重复创建的，不处理
			Log.i("SDK INIT NEW", "onStart is repeat activity!");
            return;
		}
	}

	@Override
	public void doonRestart() {
		super.doonRestart();



		if(mRepeatCreate){
			// 如果是重复创建的，不处理
			Log.i("SDK INIT NEW", "onRestart is repeat activity!");
            return;
		}
	}


	@Override
	public void doonNewIntent(Intent intent) {
		super.doonNewIntent(intent);


		if(mRepeatCreate){
			// 如果是重复创建的，不处理
			Log.i("SDK INIT NEW", "onNewIntent is repeat activity!");
            return;
		}
	}



	@Override
	public void doonStop() {
		super.doonStop();



		if(mRepeatCreate){
			// 如果是重复创建的，不处理
			Log.i("SDK INIT NEW", "onStop is repeat activity!");
            return;
		}
	}

	@Override
	public void doonDestroy() {
		super.doonDestroy();

		if(mRepeatCreate){
			// 如果是重复创建的，不处理
			Log.i("SDK INIT NEW", "onDestroy is repeat activity!");
            return;
		}

		// The receiver is unregistered only when doinit registered it, that is, when mRepeatCreate
		// is false.
		UCSDK.unregisterSDKEventReceiver(eventReceiver);
	}

	@Override
	public void doonActivityResult(int requestCode, int resultCode, Intent data) {
		super.doonActivityResult(requestCode, resultCode, data);


		if(mRepeatCreate){
			// 如果是重复创建的，不处理
			Log.i("SDK INIT NEW", "onActivityResult is repeat activity!");
            return;
		}

	}

	@Override
	public void dodoSdkQuit(Runnable runnable) {

		// super is not called and the given runnable is not run here. The exit outcome arrives
		// through events 15 and 16 as codes 142 and 143.
		mContext.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				try {
					UCGameSdk.defaultSdk().exit(mContext, null);
				} catch (AliNotInitException e) {
					ObvifenLoggerHelper.error(TAG, "UCSDK exit Exception：SDK 未初始化");
				} catch (AliLackActivityException e) {
					ObvifenLoggerHelper.error(TAG, "UCSDK exit Exception：Activity 为空");
				}
			}

		});

	}
}
