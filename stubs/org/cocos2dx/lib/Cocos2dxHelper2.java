/*
 * Stand-in for the cocos2d-x engine's helper (the engine is not part of this project): reads the
 * application's manifest meta-data.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class Cocos2dxHelper2 {
	/** The meta-data's value as text, "" when it is absent. */
	public static String getAppMetaValue(String name) {
		try {
			Context context = Cocos2dxActivity.getContext();
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			Object value = (info.metaData == null) ? null : info.metaData.get(name);
			return (value == null) ? "" : value.toString();
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}
}
