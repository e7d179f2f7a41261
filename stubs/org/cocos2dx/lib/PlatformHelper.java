/*
 * Stand-in for the cocos2d-x engine's platform bridge (the engine and the game's scripts are not
 * part of this project). It holds the SDK the activity hands it, and each callback prints one line
 * saying what the engine received.
 */
package org.cocos2dx.lib;

public class PlatformHelper {
	private static IQdSDKAbstract sSDK = null;

	public static void setSDK(IQdSDKAbstract sdk) {
		sSDK = sdk;
	}

	public static IQdSDKAbstract getSDK() {
		return sSDK;
	}

	public static void initSDKCallback(int ret) {
		received("initSDKCallback(" + ret + ")");
	}

	public static void commonCallback(String what, int ret, String jsonArgs) {
		received("commonCallback(" + what + ", " + ret + ", " + jsonArgs + ")");
	}

	public static void loginCallback(int state, String userName, String userId, String token, String jsonArgs) {
		received("loginCallback(" + state + ", " + userName + ", " + userId + ", " + token + ", " + jsonArgs + ")");
	}

	public static void logoutCallback(int ret) {
		received("logoutCallback(" + ret + ")");
	}

	private static void received(String line) {
		System.out.println("engine <- " + line);
	}
}
