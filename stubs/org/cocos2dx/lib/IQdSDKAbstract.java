/*
 * Stand-in for the cocos2d-x engine's view of the platform SDK (the engine is not part of this
 * project): the calls the game's scripts make.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Intent;

public interface IQdSDKAbstract {
	void _Qdinit(Activity a);
	void _Qdexit();
	boolean _QdqueryExit(IQdSDKQueryExitCallback qecb);
	void _QdinitSDK();
	String _QdInvoke(String what, String jsonInvokeArgs);
	void _QdSendExtendInfo(String jsonExtInfo, String what);
	void _QdSendStatistic(String eventid);
	String _QdgetPlatformId();
	String _QdgetPlatformSetting(String what);
	void _QdsetPlatformSetting(String str, String jsonArgs);
	String _QdgetError(String ignore);
	void _QdopenLogin(String arg1);
	void _QdsetUserInfo(String jsonUserInfo);
	int _QdgetLoginState(String ignore);
	void _Qdlogin(String str);
	void _Qdlogout(String ignore);
	void _QdopenUserPanel();
	void _QdopenPay(String jsonArgs);
	void _QdplayAnimation();
	void _QdonPause();
	void _QdonReqPermFinish();
	void _QdonResume();
	void _QdonActivityResult(int requestCode, int resultCode, Intent data);
}
