/*
 * Connects the game engine's platform interface (IQdSDKAbstract) to QCentroSDK for login, payment,
 * exit and player checks, and to MiPushClient for push registration. Engine calls arrive through
 * the _Qd* methods, and most of them post work to the Activity's UI thread. QCentroSDK answers
 * through the single ICommonCallback field. Its handler updates the shared state fields and then
 * posts the results to the GL thread through KingMainActivity.runOnGLThread and PlatformHelper
 * callbacks. The constructor runs _Qdinit first because every method relies on mContext.
 * _QdgetPlatformSetting reads the same fields synchronously by string key.
 */
package com.obvifen.jyfz.aligames;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.obvifen.commonsdk.GAME_ACTION;
import com.obvifen.commonsdk.ICommonCallback;
import com.obvifen.commonsdk.PayData;
import com.obvifen.commonsdk.QCentroSDK;
import com.obvifen.commonsdk.QdPlatInfo;
import com.obvifen.commonsdk.UserData;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper2;
import org.cocos2dx.lib.IQdSDKAbstract;
import org.cocos2dx.lib.IQdSDKQueryExitCallback;
import org.cocos2dx.lib.PlatformHelper;
import org.json.JSONException;
import org.json.JSONObject;

public class ObvifenPlatformSDK implements IQdSDKAbstract {
	private Activity mContext = null;
	private String mErrorMsg = "";
	private String mSdkAppId = "";					// 应用id
	private String mSdkGameId = "";					// 游戏id
	private String mSdkChannelId = "";				// 渠道id
	private String mSdkDitchId = "";				// 子渠道标签
	private int mSdkSubChannelId = 0;				// 子渠道号id
	private String mSdkSubChannelName = "";			// 子渠道标签
	private String mSdkDistId = "0";				// 分包id
	private int mSdkInitState = 0;					// 初始化状态 (0=未初始化，2=正在初始化，1=成功，-1=失败)
	/**
	 * Set only when a login success (case 115) arrives while mSdkInitState is still 0. The next
	 * _QdopenLogin replays the cached uid and token once instead of calling loginSDK.
	 */
	private boolean mSdkInitLogined = false;		// sdk初始化成功是否已经登录成功
	private String mSdkInitLoginUid = "";			// sdk初始化成功登录成功后的login uid
	private String mSdkInitLoginToken = "";			// sdk初始化成功登录成功后的login token
	private boolean mIsFirstLogin = true;			// 是否首次登录
	private boolean mHaveLoginSucced = false;		// 是否曾经登录成功过
	private int mLoginState = 0;					// 登录状态 0=未登录，2=登录中，1=登录成功，-1=登录失败
	private String mLoginUid = "";					// 登录成功后返回的uid
	private String mGUid = "";
	private String mLoginPlatName = "";				// 登录成功后返回的平台玩家名
	/**
	 * These three are volatile so that the callback's writes are visible to _QdgetPlatformSetting
	 * when it runs on another thread.
	 */
	private volatile String mSdkAntiJson = "";		// sdk实现防沉迷时获得的防沉迷结果(json格式)
	private volatile int mSdkAntiStatus = 0;	// sdk实现防沉迷时获得的防沉迷玩家状态(1=成年人,2=未成年人)
	private volatile int mSdkRealNameRegStatus = 0;	// 实名认证礼包资格状态(gift_qualification)
	/**
	 * This field and the next three are updated only by callback cases 1200 and 5004, and are
	 * returned unchanged by the matching getter keys.
	 */
	private String mAlveliaSwitch = "0";	//客服中心是否有新消息 true/1: 有新消息， false/0: 无新消息， 默认无新消息
	private String mAlveliaNum = "0";		//新回复/消息的数量	
	private String mSVipStatus = "0";           //玩家游戏内是否是会员 0不是  1是
	private String mSVipIsAuth = "0";           //玩家游戏内是否登录实名认证
	static private final String TAG = "[GameSDK]";
	private boolean mIsShowFloatButton=false;
	
	/**
	 * The same list is requested by the app.ReqPermissions invoke and checked by the
	 * app.needReqPermissions setting, so both always agree.
	 */
	public static final String[] mNeedPermissionList = {
		Manifest.permission.RECORD_AUDIO,
		Manifest.permission.CAMERA,
		Manifest.permission.ACCESS_FINE_LOCATION,
		Manifest.permission.WRITE_EXTERNAL_STORAGE,
		Manifest.permission.READ_PHONE_STATE,
	};
	
    // vivo 机型屏幕特性判断用到的值
	public static final int VIVO_NOTCH = 0x00000020;//是否有凹槽
    public static final int VIVO_FILLET = 0x00000008; //是否有圆角
    
	
	/**
	 * Runs _Qdinit at once, so mContext and the ids are set before any other method can run.
	 */
	public ObvifenPlatformSDK(Activity activity) {	_Qdinit(activity);}
	
    private void print(String str) {
    	Log.i(TAG, str);
	}
    
    /**
     * Returns false for a null bundle, or if any value is null or turns into an empty string.
     * Returns true when every value is non-empty, including for an empty bundle. Case 115 uses it
     * to reject incomplete login results before reading the uid and token.
     */
    private Boolean checkBundleNull(Bundle data){
    	if(data==null) {return false;}
    	for(String key : data.keySet()){
    		if(data.get(key)==null) {return false;}
    		if(data.get(key).toString().equals("")) {return false;}
    	}
    	return true;
    }
    
	/*
	 * =========================
	 * 渠道定义的标准接口实现
	 * =========================
	 */
	public void _Qdinit(Activity a) {
		mContext = a;

		// The result is compared with equals, so it must not be null. An empty meta value is
		// normalized to "0" for sdk.distId.
		mSdkDistId = Cocos2dxHelper2.getAppMetaValue("app.jq.subDistId");
		if( mSdkDistId.equals("") ) { mSdkDistId = "0"; }

		mSdkAppId = QdPlatInfo.getCommAppid(mContext);
		Log.e(TAG, "_Qdinit mSdkAppId=" + mSdkAppId);
		
		// Each id is read in its own try block, so one failing lookup leaves the others intact.
		// Null becomes empty. Empty ids are read again lazily by _QdgetPlatformSetting and
		// refreshed on init success (case 100).
		try {mSdkGameId = QdPlatInfo.getInstance().getPlatInfoValue("GameId");
		mSdkGameId = (mSdkGameId==null)?"":mSdkGameId.trim();
		Log.e(TAG, "_Qdinit mSdkGameId=" + mSdkGameId);
		} catch(Exception ex) { ex.printStackTrace(); }
		
		try { mSdkChannelId = QdPlatInfo.getInstance().getPlatInfoValue("ChanelID");
		mSdkChannelId = (mSdkChannelId==null)?"":mSdkChannelId.trim();
		Log.e(TAG, "_Qdinit mSdkChannelId=" + mSdkChannelId);
		} catch(Exception ex) { ex.printStackTrace(); }
		
		try { mSdkDitchId = QdPlatInfo.getInstance().getDitchId();
		mSdkDitchId = (mSdkDitchId==null)?"":mSdkDitchId.trim();
		Log.e(TAG, "_Qdinit mSdkDitchId=" + mSdkDitchId);
		} catch(Exception ex) { ex.printStackTrace(); }
	}

	public void _Qdexit() {
		QCentroSDK.getInstance().onDestroy();
	}
	
	public boolean _QdqueryExit(IQdSDKQueryExitCallback qecb)
	{
		mContext.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {	
					// The exit result comes back through the callback: 142 exits the process, 143
					// cancels, and 144 notifies the engine. The method returns true before the
					// dialog is shown.
					mExitViewCallback = qecb;
					QCentroSDK.getInstance().exitSDK();
				} catch(Exception ex) { ex.printStackTrace(); }	}});

		return true;
	}
	
	public void _QdinitSDK() {
		 mContext.runOnUiThread(new Runnable() {public void run() 
		 {
		     // Init starts only from 0 (never tried) or -1 (failed). While init is pending (2) or
		     // after it succeeded (1), repeated calls do nothing. A result of 101 resets the state
		     // to -1, so a later call retries.
		     if (mSdkInitState == 0 || mSdkInitState == -1) {
		         mSdkInitState = 2;
		         doInitSdk();
		     }
		 }});
	}

	/**
	 * Dispatches on the action string on the UI thread and returns "" at once, so no result is
	 * ever returned synchronously. An unknown action does nothing, and the outer try catches any
	 * exception from a branch.
	 */
	public String _QdInvoke(final String what, final String jsonInvokeArgs) {
		mContext.runOnUiThread(new Runnable() {public void run() {
		try {
			if(what.equals("app.ReqPermissions")) {
				// 申请Android系统权限（该权限是Android系统权限，与具体SDK无关）
				((KingMainActivity)mContext).reqPermissions(mNeedPermissionList);
			}
			else if(what.equals("sdk.regPushTopic")) {
				JSONObject jobjInvoke = new JSONObject(jsonInvokeArgs);
				String strNewTopic = jobjInvoke.optString("topic");
				// The prefix runs up to and including the first underscore. For example,
				// "server_12" gives prefix "server_", which unsubscribes "server_5" but keeps
				// "server_12". With no underscore, or one at index 0, nothing happens.
				int underscoreAt = strNewTopic.indexOf("_");
				if(underscoreAt>0) {
					String topicPrefix = strNewTopic.substring(0, underscoreAt+1);
					List<String> list = MiPushClient.getAllTopic(mContext.getApplicationContext());
					for (String topic : list) {
						if ( (topic.indexOf(topicPrefix)==0) && (!topic.equals(strNewTopic)) ) {
							MiPushClient.unsubscribe(mContext.getApplicationContext(), topic, null);
						}
					}
					// Subscribes only if text follows the underscore. So "server_" (underscoreAt 6,
					// length 7) only removes the older topics that share the prefix.
					if ( underscoreAt<strNewTopic.length()-1 ) {
						Log.e(TAG, "Reg dtdgPush topic:" + strNewTopic);
						MiPushClient.subscribe(mContext.getApplicationContext(), strNewTopic, null);
					}
				}
			}
			else if(what.equals("sdk.clearPush")) {
				MiPushClient.clearNotification(mContext.getApplicationContext());
			}
			else if(what.equals("sdk.disablePush")) {
				MiPushClient.disablePush(mContext.getApplicationContext());
			}
			else if(what.equals("sdk.enablePush")) {
				MiPushClient.enablePush(mContext.getApplicationContext());
			}
			else if(what.equals("sdk.appExit")) {
			    // 点击退出游戏，此接口是最终退出游戏接口
				QCentroSDK.getInstance().exitGame();
                // exitGame, finish and System.exit end the process, so the shared exception
                // handler never sees anything after this point.
                mContext.finish();
                System.exit(0);
			}
			else if(what.equals("sdk.qqActivity")) {
				String strValue = "";
				JSONObject jobjInvoke = new JSONObject(jsonInvokeArgs);
				strValue = jobjInvoke.optString("url");
				// The Intent carries only the URI taken from the "url" field. If startActivity
				// throws, the inner catch logs the error and the other branches are unaffected.
				Intent intent = new Intent();
				intent.setData(Uri.parse(strValue));
				try {
					mContext.startActivity(intent);
				} catch(Exception e) { Log.e(TAG, what+" exception:"+e.toString()); }
			}
			else if(what.equals("sdk.copyToClipboard")) {
				// The raw argument string is copied as it is, not parsed as JSON, and is echoed in
				// the toast. copyToClipboard2 does the same without the toast.
				copyToClipboard(jsonInvokeArgs);
				Toast toast = Toast.makeText(mContext, "复制成功("+jsonInvokeArgs+")", 2000 );
				toast.show();
			}
			else if(what.equals("sdk.copyToClipboard2")) {
				copyToClipboard(jsonInvokeArgs);
			}
			else if(what.equals("sdk.queryExit")) {
				QCentroSDK.getInstance().exitSDK();
			}
			else if(what.equals("sdk.submitExt")) {
				try {
					JSONObject jobj = new JSONObject(jsonInvokeArgs);
					boolean isNewRole = jobj.optBoolean("isNewRole");
					boolean isFirst = jobj.optBoolean("isFirst");
					String userpname = jobj.optString("userpname");
					String roleId = jobj.optString("roleId");
					String roleName = jobj.optString("roleName");
					String roleSid = jobj.optString("roleSid");
					int roleLev = jobj.optInt("roleLev");
					String serverId = jobj.optString("serverId");	
					String serverName = jobj.optString("serverName");
					String roleCTime = jobj.optString("roleCTime");
					//2--进入服务器 3--等级提升 其他--创建角色
					int action = jobj.optInt("action");

					UserData userData =  new UserData();
					// Because CREATE_ROLE is the default, any action other than 2 or 3 reports a
					// role creation, including a missing key, for which optInt gives 0.
					userData.type = GAME_ACTION.CREATE_ROLE;
					if(action==2){
						userData.type = GAME_ACTION.ENTER_SERVER;
					}
					if(action==3){
						userData.type = GAME_ACTION.ROLE_LEVEL_UP;
					}
					userData.roleId = roleId;
					userData.roleName = roleName;
					// Both the user id and the user name come from the uid stored at login
					// success, so they are empty until a login has succeeded.
					userData.userId = mLoginUid;
					userData.userName = mLoginUid;
					userData.serverId = serverId;
					userData.serverName = serverName;
					userData.roleCTime = roleCTime;
					userData.roleLevel = ""+roleLev;

					QCentroSDK.getInstance().uploadUserData(userData);

					// Example: userpname "", serverId "3" and roleId "77" give the account
					// "demo_3_77". The aliases are roleSid_roleName and roleSid_Role77, and the
					// topics are channel_demo and server_ plus roleSid. RegisterPush then
					// reconciles these lists with what is already registered.
					if(isFirst) {
						List<String> account = new ArrayList<>();
						if (userpname.equals("")) {
							//账号 没有用户名时用区id+角色id
							account.add("demo_" +serverId+"_"+ roleId);
						} else {
							account.add("demo_" + userpname);
						}
						List<String> aliasList = new ArrayList<>();
						aliasList.add(roleSid + "_" + roleName);
						aliasList.add(roleSid + "_Role" + roleId);

						List<String> topic = new ArrayList<>();
						topic.add("channel_demo");
						topic.add("server_" + roleSid);
						//绑定账号
						RegisterPush(account, aliasList, topic);
					}
				} catch(Exception ex) { Log.e(TAG, what+" exception:"+ex.toString()); }
			}
			else if(what.equals("sdk.openRealNameWeb")) {
				try {
					QCentroSDK.getInstance().openRealView();
				}catch (Exception e){
					e.printStackTrace();
				}
			}
			else if (what.equals("sdk.sendStat")) {
				try {
					JSONObject jobj = new JSONObject(jsonInvokeArgs);
					int actType = jobj.optInt("act_type");
					// act_type 1, 2 and 3 send the load-resource, login and server-select
					// statistics. Any other value, including a missing key (0), sends nothing.
					switch (actType) {
						case 1:
							QCentroSDK.getInstance().sendStatistics(GAME_ACTION.LOAD_RESOURCE);
							break;
						case 2:
							QCentroSDK.getInstance().sendStatistics(GAME_ACTION.LOGIN_GAME);
							break;
						case 3:
							QCentroSDK.getInstance().sendStatistics(GAME_ACTION.SELECT_SERVER);
							break;
						default:
							break;
					}
				}catch (Exception ex){
					Log.e(TAG, what+" exception:"+ex.toString());
				}
			}
			else if(what.equals("sdk.alvelia.showSVIPPage")) {
				try{
					JSONObject jobj = new JSONObject(jsonInvokeArgs);
					// Only the listed fields are forwarded, with the shown defaults when they are
					// missing. alveliaAction carries the page name to openAlvelia.
					Map<String,Object> params=new HashMap<String,Object>();
					params.put("alveliaAction", "showSVIPPage");
					params.put("charge", jobj.optString("charge","0"));	//0:没有付费行为 1:有付费行为
					params.put("vip", jobj.optString("vip", "0"));	//玩家等级, 不传递默认为0
					params.put("username", jobj.optString("username", ""));	//玩家名称
					QCentroSDK.getInstance().openAlvelia(params);
					
				}catch(Exception ex){
					Log.e(TAG, what+" exception:"+ex.toString());
				}
			}
			else if(what.equals("sdk.alvelia.showQuesPage")) {
				try{
					JSONObject jobj = new JSONObject(jsonInvokeArgs);
					Map<String,Object> params=new HashMap<String,Object>();
					params.put("alveliaAction", "showQuesPage");
					params.put("charge", jobj.optString("charge","0"));	//0:没有付费行为 1:有付费行为
					params.put("vip", jobj.optString("vip", "0"));	//玩家等级, 不传递默认为0
					params.put("username", jobj.optString("username", ""));	//玩家名称
					params.put("userlevel", jobj.optString("userlevel", "0"));	//玩家等级
					QCentroSDK.getInstance().openAlvelia(params);
					
				}catch(Exception ex){
					Log.e(TAG, what+" exception:"+ex.toString());
				}
			}
			else if(what.equals("sdk.alvelia.showChatView")) {
				try{
					JSONObject jobj = new JSONObject(jsonInvokeArgs);
					Map<String,Object> params=new HashMap<String,Object>();
					params.put("alveliaAction", "showChatView");
					params.put("viewFlag", jobj.optString("viewFlag", "0"));
					QCentroSDK.getInstance().openAlvelia(params);
					
				}catch(Exception ex){
					Log.e(TAG, what+" exception:"+ex.toString());
				}
			}
			else if(what.equals("sdk.alvelia.showChatPage")) {
				try{
					// jsonInvokeArgs is not read here, and only the page name is sent.
					Map<String,Object> params=new HashMap<String,Object>();
					params.put("alveliaAction", "showChatPage");
					QCentroSDK.getInstance().openAlvelia(params);
					
				}catch(Exception ex){
					Log.e(TAG, what+" exception:"+ex.toString());
				}
			}
		} catch(Exception ex) { ex.printStackTrace(); }	}});
		return "";
	}
    
    public void _QdSendExtendInfo(String jsonExtInfo, String what) { }
	public void _QdSendStatistic(String eventid) {	}
	public String _QdgetPlatformId() { return "obvifen"; }
	  
	/**
	 * Runs synchronously on the caller's thread, and an unknown key returns "". Some keys return
	 * fixed answers about what this integration supports. Others expose fields set by init, login
	 * and the callback.
	 */
	public String _QdgetPlatformSetting(String what) {
		String rlt = "";
		if(what.equals("sdk.isDebug")) { rlt = "false"; }
		else if(what.equals("sdk.subChannel")) {
			// An id that was empty at _Qdinit is read again here. If that read fails, or
			// getDitchId returns null (so trim throws), the field stays empty and subChannel falls
			// back to "obvifen".
			if(mSdkDitchId.equals("")) {
				Log.e(TAG, "mSdkDitchId empty!!!"+what);
				try { mSdkDitchId = QdPlatInfo.getInstance().getDitchId().trim();
				} catch(Exception ex) { }
			}
			rlt = mSdkDitchId.equals("")?"obvifen":mSdkDitchId;
		}
		else if(what.equals("sdk.subChannelId")) { rlt = String.valueOf(mSdkSubChannelId); }
		else if(what.equals("sdk.app_id")) { rlt = mSdkAppId; }
		else if(what.equals("sdk.game_id")) { 
			if(mSdkGameId.equals("")) {
				Log.e(TAG, "mSdkGameId empty!!!"+what);
				// A null result makes trim throw; the exception is caught, so the field stays
				// empty and "" is returned.
				try { mSdkGameId = QdPlatInfo.getInstance().getPlatInfoValue("GameId").trim();
				} catch(Exception ex) { }
			}
			rlt = mSdkGameId;
		}
		else if(what.equals("sdk.channel_id")) { 
			if(mSdkChannelId.equals("")) {
				Log.e(TAG, "mSdkChannelId empty!!!"+what);
				try { mSdkChannelId = QdPlatInfo.getInstance().getPlatInfoValue("ChanelID").trim();
				} catch(Exception ex) { }
			}
			rlt = mSdkChannelId;
		}
		else if(what.equals("sdk.ditch_id")) { 
			if(mSdkDitchId.equals("")) {
				Log.e(TAG, "mSdkDitchId empty!!!"+what);
				try { mSdkDitchId = QdPlatInfo.getInstance().getDitchId().trim();
				} catch(Exception ex) { }
			}
			rlt = mSdkDitchId;
		}
		else if(what.equals("sdk.sdkInitState")) { rlt = String.valueOf(mSdkInitState); }
		else if(what.equals("sdk.distId")) { rlt = mSdkDistId; }
		else if(what.equals("sdk.needInit")) { rlt = "true"; }
		else if(what.equals("sdk.needSubmitExt")) { rlt = "true"; }
		else if(what.equals("sdk.submitExtOnLev")) {rlt = "true"; }
		else if(what.equals("sdk.selfPlatLogin")) {rlt = "false"; }
		else if(what.equals("sdk.login_uid")) { rlt = mLoginUid; }
		else if(what.equals("sdk.login_uname")) { rlt = mLoginPlatName; }
		else if(what.equals("sdk.regedPushTopic")) {
			List<String> list = MiPushClient.getAllTopic(mContext.getApplicationContext());
			rlt = "";
			// Each topic is followed by a semicolon: topics a and b give "a;b;", and no topics
			// give "".
			for (String topic : list) {
				rlt += topic + ";";
			}
		}
		else if(what.equals("sdk.package")) { 
			rlt = "";
			try {
				// Finds this process's name by matching its pid among the running processes. If
				// there is no match, or an exception is thrown and caught, the result is "".
				int pid = android.os.Process.myPid();	
				ActivityManager activityManager = (ActivityManager)mContext.getSystemService(Context.ACTIVITY_SERVICE);
				List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
				Iterator<ActivityManager.RunningAppProcessInfo> it = processes.iterator();  
				while (it.hasNext()) {  
					ActivityManager.RunningAppProcessInfo pi = it.next();  
					if (pi.pid == pid) {  
						rlt = pi.processName;
						break;  
					}	
				}
			}catch(Exception ex){
				ex.printStackTrace();
			}
		}
		//刘海屏
		else if(what.equals("sdk.bangScreen")) { 
            rlt = "0";		
		}
		else if(what.equals("sdk.queryLogout")) {
			rlt = "true";
        }
		else if(what.equals("sdk.needAnti")) {
			rlt = false ? "true" : "false";
        }
		else if(what.equals("sdk.antiData")) {
			// The anti-addiction values are read under the object lock. The callback writes them
			// without that lock and relies on volatile for visibility.
			synchronized(this) { rlt = "" + mSdkAntiJson; }
        }
		else if(what.equals("sdk.antiStatus")) {	
			synchronized(this) { rlt = "" + mSdkAntiStatus; }	
        }
		else if(what.equals("sdk.realNameRegStatus")) { synchronized(this) { rlt = "" + mSdkRealNameRegStatus; } }
		else if(what.equals("sdk.showSplash")) { rlt = true ? "true" : "false"; }
		else if (what.equals("sdk.queryExit")) { rlt = true ? "true" : "false"; }	//是否支持调出退出框接口
		else if(what.equals("sdk.canDelayInit")) { rlt = true ? "true" : "false"; }	// 是否可以延迟初始化sdk
		else if(what.equals("sdk.isSupportRealName")) { rlt = true ? "true" : "false"; }	// 是否支持实名制
		else if(what.equals("sdk.isRealName")) { rlt = (mSdkAntiStatus>0) ? "true" : "false"; }
		else if(what.equals("sdk.getUserAge")) { rlt = (mSdkAntiStatus==2) ? "8" : ((mSdkAntiStatus==1) ? "18" : "0"); }	//1=成年人，2=未成年人，0=状态获取失败或者不支持
		else if(what.equals("sdk.isSupportBindPhone")) { rlt = true ? "true" : "false"; }	// 是否支持绑定手机
		else if(what.equals("sdk.mustCheckPerm")) {	rlt = ""; }
		else if(what.equals("app.needReqPermissions")) { rlt = ((KingMainActivity)mContext).isNeedReqPermissions(mNeedPermissionList) ? "true" : "false"; }
		else if (what.equals("sdk.alvelia_switch")) { rlt = mAlveliaSwitch; }
		else if (what.equals("sdk.alvelia_num")) { rlt = mAlveliaNum; }
		else if (what.equals("sdk.svip_status")) { rlt = mSVipStatus; }
		else if (what.equals("sdk.svip_is_auth")) { rlt = mSVipIsAuth; }

		return rlt;
	}
    /**
     * Loads android.util.FtFeature by reflection and calls isFeatureSupport(VIVO_NOTCH). When the
     * class or the method is missing, or any other call fails, it logs the error, and the finally
     * block returns ret, which is still false.
     */
    public static boolean hasNotchAtVivo(Context context) {
        boolean ret = false;
        try {
            ClassLoader cl = context.getClassLoader();
            Class FtFeature = cl.loadClass("android.util.FtFeature");
            Method get = FtFeature.getMethod("isFeatureSupport",int.class);
            ret = (boolean)get.invoke(FtFeature, VIVO_NOTCH);
        } catch (ClassNotFoundException e) {
            Log.e("cocos2dx", "hasNotchAtVivo ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Log.e("cocos2dx", "hasNotchAtVivo NoSuchMethodException");
        }catch (Exception e) {
            Log.e("cocos2dx", "hasNotchAtVivo Exception");
        } finally {
            return ret;
        }

	}

    /**
     * Only sdk.totalChargeMoney is handled, and it passes the raw jsonArgs to
     * setHistoricalTreasure. Other keys are ignored.
     */
    public void _QdsetPlatformSetting(final String str, final String jsonArgs) {
		mContext.runOnUiThread(new Runnable() {public void run() {
			try {
				if(str.equals("sdk.totalChargeMoney")) {	
					QCentroSDK.getInstance().setHistoricalTreasure(jsonArgs);
				}
			} catch(Exception ex) { ex.printStackTrace(); }
		}});
	}
	public String _QdgetError(String ignore) { return mErrorMsg; }
	public void _QdopenLogin(final String arg1) {
		// The state is reset on the caller's thread and then set to 2 on the UI thread. The final
		// result arrives through the callback as 111 (-1) or 115 (1).
		mLoginState = 0;
		mContext.runOnUiThread(new Runnable() {public void run() {
			try {
				mLoginState = 2;
				// Replays a login that arrived before init, but only on the first open.
				// mIsFirstLogin is cleared either way, so the cache is used at most once.
				if(mIsFirstLogin && mSdkInitLogined) {
					mIsFirstLogin = false;
					mLoginState = 1;
					// The cache stores no platform name, so the uid is passed as both user name
					// and user id.
					loginResultSuccess(mSdkInitLoginUid, mSdkInitLoginUid, mSdkInitLoginToken);
				}
				else if(mHaveLoginSucced) {
					QCentroSDK.getInstance().loginSDK();
				}
				else {
					QCentroSDK.getInstance().loginSDK();//第一次登录
				}
				mIsFirstLogin = false;
			} catch(Exception ex) { ex.printStackTrace();	}
		}});
	}
	public void _QdsetUserInfo(String jsonUserInfo) { 
	}
	/**
	 * Records the uid and the success flag on the calling thread. Then, on the GL thread, it
	 * builds a JSON with userName, userId and token and passes it with mLoginState to
	 * loginCallback. mLoginState is read when the Runnable runs, so callers set it to 1 first.
	 */
	private void loginResultSuccess(final String userName, final String userId, final String token) {
		mLoginUid = userId;
		mHaveLoginSucced = true;

		((KingMainActivity)mContext).runOnGLThread(new Runnable() {public void run() 
		{
			Log.d(TAG, "loginResultSuccess :");
			String jsonArgs = "";
			try { 
				JSONObject jobj = new JSONObject();
				jobj.put("userName", userName);
				jobj.put("userId", userId);
				jobj.put("token", token);
				jsonArgs = jobj.toString();
			} catch( JSONException e) { }
			PlatformHelper.loginCallback(mLoginState, userName, userId, token, jsonArgs);
		}});
	}
	private void loginResultFail() {
		((KingMainActivity)mContext).runOnGLThread(new Runnable() {public void run() {
			// Reports the current mLoginState, which case 111 sets to -1 beforehand, with all
			// strings empty.
			PlatformHelper.loginCallback(mLoginState, "", "", "", "");
		}});
	}
	public int _QdgetLoginState(String ignore) { return mLoginState; }
	public void _Qdlogin(String str) { }
	public void _Qdlogout(String ignore) {
		mContext.runOnUiThread(new Runnable() {public void run() {
			try {
				// The outcome arrives as callback 120 (success, which calls onLogout(0)) or 121
				// (failure, which sends nothing).
				QCentroSDK.getInstance().logoutSDK();
			} catch(Exception ex) { ex.printStackTrace();	}
		}});
	}
	public void onLogout(final int ret) {
		Log.d(TAG, "onLogout " + ret);
		((KingMainActivity)mContext).runOnGLThread(new Runnable() {public void run() {
			// Hands ret to the engine on the GL thread. The callback only ever passes 0.
			PlatformHelper.logoutCallback( ret);
		}});
	}
	public void _QdopenUserPanel() { }
	public void _QdopenPay(final String jsonArgs)
	{
		Log.d(TAG, "_QdopenPay: " + jsonArgs);
		mContext.runOnUiThread(new Runnable() {public void run() {
			try {
				JSONObject jobj = new JSONObject(jsonArgs);
				String cpOrderId = jobj.optString("cpOrderId");
				String cpUserInfo = jobj.optString("cpUserInfo");
				int totalPrice = jobj.optInt("totalPrice");
				String goodsBid = jobj.optString("goodsBid");
				String productName = jobj.optString("productName");
				String productDesc = jobj.optString("productDesc");
				int goodsCount = jobj.optInt("goodsCount");
				String callbackUrl = jobj.optString("callbackUrl");

				String roleId = jobj.optString("gameUserRoleId");
				String serverId = jobj.optString("gameUserRoleSid");
				String roleName = jobj.optString("gameUserRoleName");
				String serverName = jobj.optString("gameUserServerName");
				// Example: serverId "5", roleId "77" and cpOrderId "A1" give order "5|77|A1".
				// cpOrderId alone goes in extra.
				String customInfo = serverId+"|"+roleId+"|"+cpOrderId;

				PayData data = new PayData();
				// optInt gives 0 for a missing totalPrice or goodsCount.
				data.price = totalPrice;
				data.amount = goodsCount;
				data.roleId = roleId;
				data.userId = mLoginUid;
				// The user name sent with the payment is the role name, while userId is the uid
				// from login.
				data.userName = roleName;
				data.serverId = serverId;
				data.serverName = serverName;
				data.moneyName = "龙币";
				data.roleName = roleName;
				data.exchange = 10f;
				data.desc = productName;
				data.order = customInfo;
				data.extra = cpOrderId;

				QCentroSDK.getInstance().pay(data);
			} catch(Exception ex) { ex.printStackTrace(); }
		}});
	}
	public void _QdplayAnimation() {}
	public void _QdonPause() { }
	public void _QdonReqPermFinish() { 
		((KingMainActivity)mContext).runOnGLThread(new Runnable() {public void run() {
			// Tells the engine that the permission request finished, with result 1 and an empty
			// JSON object.
			PlatformHelper.commonCallback("app.ReqPermissionsFinish", 1, "{}");
		}});
	}
	public void _QdonResume() { }
	public void _QdonActivityResult(int requestCode, int resultCode, Intent data) { }
	
	
	
	/*
	 * 渠道的初始化
	 */
	private void doInitSdk()
	{
		// Called only from _QdinitSDK on the UI thread after mSdkInitState is set to 2. The result
		// arrives as callback 100 or 101.
		String appID = QdPlatInfo.getCommAppid(mContext);
		String appKey = QdPlatInfo.getCommAppkey(mContext);
		QCentroSDK.getInstance().initSDK( mContext, appID, appKey, callback);
	}

	/**
	 * Reconciles MiPushClient's registered accounts, aliases and topics with the given lists. For
	 * each kind it first removes entries that are registered but no longer wanted, then adds
	 * wanted entries that are missing. Repeating a call with the same lists changes nothing.
	 */
	public void RegisterPush(List<String> accounts, List<String> aliasList, List<String> topics)
	{
		// 依次移除过期的 account/alias/topic 并注册新的
		List<String> registeredAccounts = MiPushClient.getAllUserAccount(mContext.getApplicationContext());
		List<String> registeredAliases = MiPushClient.getAllAlias(mContext.getApplicationContext());
		List<String> registeredTopics = MiPushClient.getAllTopic(mContext.getApplicationContext());
		for(String n : registeredAccounts){
			boolean find = false;
			for(String na : accounts){
				if(n.equals(na)){
					find = true;
					break;
				}
			}
			if(!find){
				MiPushClient.unsetUserAccount(mContext.getApplicationContext(), n, null);
			}
		}
		for(String n : accounts){
			boolean find = false;
			for(String na : registeredAccounts){
				if(n.equals(na)){
					find = true;
					break;
				}
			}
			if(!find){
				Log.e(TAG, "Reg dtdgPush account:" + n);
				MiPushClient.setUserAccount(mContext.getApplicationContext(), n, null);
			}
		}
		for(String n : registeredAliases){
			boolean find = false;
			for(String na : aliasList){
				if(n.equals(na)){
					find = true;
					break;
				}
			}
			if(!find){
				MiPushClient.unsetAlias(mContext.getApplicationContext(), n, null);
			}
		}
		for(String n : aliasList){
			boolean find = false;
			for(String na : registeredAliases){
				if(n.equals(na)){
					find = true;
					break;
				}
			}
			if(!find){
				Log.e(TAG, "Reg dtdgPush alias:" + n);
				MiPushClient.setAlias(mContext.getApplicationContext(), n, null);
			}
		}
		for(String n : registeredTopics){
			boolean find = false;
			for(String na : topics){
				if(n.equals(na)){
					find = true;
					break;
				}
			}
			if(!find){
				MiPushClient.unsubscribe(mContext.getApplicationContext(), n, null);
			}
		}
		// Example: registered [channel_demo, server_3] and wanted [channel_demo, server_4]. The
		// loop above unsubscribes server_3, and this loop subscribes only server_4.
		for(String n : topics){
			boolean find = false;
			for(String na : registeredTopics){
				if(n.equals(na)){
					find = true;
					break;
				}
			}
			if(!find){
				Log.e(TAG, "Reg dtdgPush topic:" + n);
				MiPushClient.subscribe(mContext.getApplicationContext(), n, null);
			}
		}
	}
	
	/**
	 * Returns 0 as soon as the copy is queued on the UI thread, and -1 only if creating or posting
	 * the Runnable throws. A failure inside the Runnable does not change the return value.
	 */
	public int copyToClipboard(String s)
	{
		Runnable r = null;
		final String text = s;
		
		try {
			Log.d("cocos2dx", "copyToClipboard " + s);

			r = new Runnable() {
				public void run() {
				// The clipboard service is taken from Cocos2dxActivity's context rather than from
				// mContext.
				ClipboardManager clip = (ClipboardManager) Cocos2dxActivity.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
		        String label = "Copied Text";
		        ClipData data = ClipData.newPlainText(label, text);
		        clip.setPrimaryClip(data);
				}
			};
			
			mContext.runOnUiThread(r);
		}catch(Exception ex) { ex.printStackTrace(); return -1; }
		return 0;
	}

	/**
	 * Set by _QdqueryExit each time an exit query starts.
	 */
	IQdSDKQueryExitCallback mExitViewCallback = null;
	/**
	 * The single listener passed to initSDK. Every QCentroSDK result arrives here as a numeric
	 * code in what, with details in bundle. Handlers update the shared fields before posting to
	 * the GL thread, so engine callbacks see the new values.
	 */
	ICommonCallback callback = new ICommonCallback() {
		public void commonCallFunc(int what, int para1, String para2, Bundle bundle) {
			print("common Call Func " + what);

			switch (what) {
				case 100:
					print("sdk do init success");
					try {
						// The ids are read again after init, because values that were empty at
						// _Qdinit may be available now. Each read has its own try block.
						mSdkGameId = QdPlatInfo.getInstance().getPlatInfoValue("GameId");
						mSdkGameId = (mSdkGameId==null)?"":mSdkGameId.trim();
					} catch(Exception ex) { ex.printStackTrace(); }
					
					try {
						mSdkChannelId = QdPlatInfo.getInstance().getPlatInfoValue("ChanelID");
						mSdkChannelId = (mSdkChannelId==null)?"":mSdkChannelId.trim();
					} catch(Exception ex) { ex.printStackTrace(); }
					
					try {
						mSdkDitchId = QdPlatInfo.getInstance().getDitchId();
						mSdkDitchId = (mSdkDitchId==null)?"":mSdkDitchId.trim();
					} catch(Exception ex) { ex.printStackTrace(); }
					Log.e(TAG, "mSdkAppId="+mSdkAppId);
					Log.e(TAG, "mSdkGameId="+mSdkGameId);
					Log.e(TAG, "mSdkChannelId="+mSdkChannelId);
					Log.e(TAG, "mSdkDitchId="+mSdkDitchId);
					// The state is set to 1 only after the ids are refreshed, so a getter that
					// sees init done also sees the refreshed ids.
					mSdkInitState = 1;
					

					((KingMainActivity)mContext).runOnGLThread(new Runnable() {public void run() {
						int ret = mSdkInitState;
						PlatformHelper.initSDKCallback(ret);
						// With ret 1 the payload is {"status" : "1"}. The Runnable reads
						// mSdkInitState when it runs.
						PlatformHelper.commonCallback("sdk.sdkInitBack", ret, "{\"status\" : \"" + Integer.toString(ret) + "\"}");
					}});
					// The answer to this request arrives as case 4000.
					QCentroSDK.getInstance().openPayLimit();   //请求是否开启充值限制
					break;
				case 101:
					print("sdk do init fail");
					// Resetting to -1 lets a later _QdinitSDK retry.
					mSdkInitState = -1;
					

					((KingMainActivity)mContext).runOnGLThread(new Runnable() {public void run() {
						int ret = mSdkInitState;
						PlatformHelper.initSDKCallback(ret);
						PlatformHelper.commonCallback("sdk.sdkInitBack", ret, "{\"status\" : \"" + Integer.toString(ret) + "\"}");
					}});
					break;
				case 111:
					print("sdk do login fail");
					// Set before loginResultFail because its Runnable reports mLoginState.
					mLoginState = -1;
					loginResultFail();
					break;
				case 113:
					print("sdk do login cancel");
					break;
				case 115:
					// A bad bundle is only logged, so the login state and uid stay unchanged.
					if(checkBundleNull(bundle)==false){
						print("Do_Common_Login_Success BAD bundle! params="+((bundle!=null)?bundle.toString():"null"));
						break;
					}
					print("sdk do login success");
					String platformuid = bundle.getString("uid");
					String platformuname = bundle.getString("plat_user_name");
					String comsdk_time = bundle.getString("comsdk_time");
					String comsdk_token = bundle.getString("comsdk_token");
					
					mLoginUid = platformuid;
					mLoginPlatName = platformuname; 
					print("platformuid is:" + platformuid);
					print("platformuname is:" + platformuname);
					String token = "";
					try {
						// The token sent to the engine is this JSON, for example
						// {"channel":"obvifen","account":uid,"comsdk_time":...,"comsdk_token":...,"__jingqi_format":"2"}.
						JSONObject jobj = new JSONObject();
						jobj.put("channel", "obvifen");
						jobj.put("account", platformuid);
						jobj.put("comsdk_time",comsdk_time);
						jobj.put("comsdk_token",comsdk_token);
						jobj.put("__jingqi_format", "2");
						token = jobj.toString();
					} catch(JSONException e) { }
					mLoginState = 1;
					// The result is cached only while init was never requested (0). When init is
					// pending or finished, it is reported at once, and the anti-addiction query
					// follows; its answer arrives as case 5001.
					if( mSdkInitState == 0 ) {
						// 初始化回调之前已登录，先缓存，等打开登录时再回调
						mSdkInitLogined = true;
						mSdkInitLoginUid = platformuid ;
						mSdkInitLoginToken = token;
					}
					else{
						loginResultSuccess(platformuname, platformuid, token);
						//查询防沉迷状态
						QCentroSDK.getInstance().checkAntiStatus();
					}
					break;
				case 120:
					print("sdk do logout success");
					// Clears the login state before the engine is told, so a getter called during
					// the logout callback reads 0.
					mLoginState = 0;
					onLogout(0);
					break;
				case 121:
					print("sdk do logout fail");
					break;
				case 142:
					print("sdk do game exit");
					// Confirmed exit follows the same path as the sdk.appExit invoke and ends the
					// process.
					QCentroSDK.getInstance().exitGame();
					mContext.finish();
					System.exit(0);
					break;
				case 143:
					print("sdk do game exit cancel");
					break;
				case 4000: //充值限制提示
					// The bundle is read without a null check. A null type or msg is simply left
					// out of the JSON, because JSONObject.put with a null value removes the key.
					String type = bundle.getString("type");
                    String msg = bundle.getString("pay_msg");
                    print("Do_Return_Pay_Limit :" + type + ", " + msg);
					String jsonArgs = "";
					try {
						JSONObject jobj = new JSONObject();
						jobj.put("src", "pay");
						jobj.put("type", type);
						jobj.put("msg", msg);
						jsonArgs = jobj.toString();
					} catch(JSONException e) { }
	                final String payJsonArgs = jsonArgs;
                    ((KingMainActivity)mContext).runOnGLThread(new Runnable() {public void run() {
                        PlatformHelper.commonCallback("sdk.showAlert", 0, payJsonArgs);
                    }});
					break;
				case 144:
					((KingMainActivity)mContext).runOnGLThread(new Runnable() { public void run() {
						// Tells the engine about the exit view, with result 1 and an empty JSON
						// object.
						PlatformHelper.commonCallback("sdk.queryExitView", 1, "{}");
					} 
					});
					break;
				case 5001: //防沉迷
					print("sdk do Return Anti Sign");
					for(String key : bundle.keySet()){
			            Log.i(TAG+" anti Bundle:",  key + " = \"" + bundle.get(key) + "\"");

			        }
					String datatocp = "";
					if (bundle.containsKey("datatocp")) {
                        try {
                            // Both numbers are parsed inside one try block. A non-numeric or
                            // missing gift_qualification throws after mSdkAntiStatus is already
                            // updated, which leaves mSdkAntiJson unchanged and sends no callbacks.
                            datatocp = (String) bundle.get("datatocp");
                            JSONObject AntiJsonObject = new JSONObject(datatocp);
                            String user_type = AntiJsonObject.get("user_type").toString().trim();
                            String real_name_reg_result = (String) bundle.get("gift_qualification");
                            //修改防沉迷 和 实名认证配套的状态值
                            //1：成年人； 2：未成年人
                            mSdkAntiStatus = Integer.valueOf(user_type);
                            mSdkRealNameRegStatus = Integer.valueOf(real_name_reg_result);
                            mSdkAntiJson = datatocp;
                           	final String antiJsonArgs = mSdkAntiJson;
                           	String realNameJsonArgs = "";
                            //step 1：通知客户端更新防沉迷信息
                            //step 2: 通知客户端更新实名认证信息
							if (user_type.equals("1") || user_type.equals("2")) {
								try {
									JSONObject jobj = new JSONObject();
									String agetmp = "0";
									if (user_type.equals("2")) {
										agetmp = "8";
									} else if (user_type.equals("1")) {
										agetmp = "18";
									}
									jobj.put("age", agetmp);
									realNameJsonArgs = jobj.toString();
								} catch(JSONException e) { }
							}
							final String tmpRealNameArgs = realNameJsonArgs;
                        	((KingMainActivity)mContext).runOnGLThread(new Runnable() {public void run() { 
                        		PlatformHelper.commonCallback("sdk.antiChange", 0, antiJsonArgs);
                        		if (!tmpRealNameArgs.equals("")) {
                        			PlatformHelper.commonCallback("sdk.realNameOnFinish", 0, tmpRealNameArgs);
                        		}
                        	}});
                        } catch(Exception anti_ex) { anti_ex.printStackTrace(); }
                    }
					break;
				case 1200:
					Log.e(TAG + " Alvelia", "webus收到回调:" + bundle.toString());
					String alvelia_statu = bundle.getString("alvelia_switch");
					String alvelia_num = bundle.getString("alvelia_num");
					String alvelia_statu_tmp = alvelia_statu;
					// "true" or "1" becomes "1", and any other value becomes "0", so
					// sdk.alvelia_switch always returns "0" or "1". The count is stored as received.
					if (alvelia_statu.equals("true") || alvelia_statu.equals("1")) {
						alvelia_statu_tmp = "1";
					} else {
						alvelia_statu_tmp = "0";
					}
					mAlveliaSwitch = alvelia_statu_tmp;
					mAlveliaNum = alvelia_num;
					String jsonDataResult = "";
					try {
						JSONObject jobj = new JSONObject();
						jobj.put("alvelia_switch", alvelia_statu_tmp);
						jobj.put("alvelia_num", alvelia_num);
						jsonDataResult = jobj.toString();
					} catch(JSONException e) { }
					final String alveliaJsonDataResult = jsonDataResult;
					((KingMainActivity)mContext).runOnGLThread(new Runnable() {public void run() {
						PlatformHelper.commonCallback("sdk.alvelia_data", 0, alveliaJsonDataResult);
					}});
						
					break;
				case 5004: //会员参数data
					Log.e(TAG+" SVIP", "SVIP收到回调:" + bundle.toString());
					String svip_status = bundle.getString("statu");
					String svip_is_auth = bundle.getString("is_auth");
					// Both values are stored and forwarded exactly as received, without being
					// normalized.
					mSVipStatus = svip_status;
					mSVipIsAuth = svip_is_auth;
					String svipResultDataStr = "";
					try {
						JSONObject jobj = new JSONObject();
						jobj.put("svip_status", svip_status);
						jobj.put("svip_is_auth", svip_is_auth);
						svipResultDataStr = jobj.toString();
					} catch(JSONException e) { }
					final String svipJsonDataResult = svipResultDataStr;
					((KingMainActivity)mContext).runOnGLThread(new Runnable() {public void run() {
						PlatformHelper.commonCallback("sdk.svip_data", 0, svipJsonDataResult);
					}});
					
					break;
			}
		}
	};
	
	void setMessage(final String pnrMessage, final int serial, final String fmwMessage, Bundle bndInfo) {
	}
}
