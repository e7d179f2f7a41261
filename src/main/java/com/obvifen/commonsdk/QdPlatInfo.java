package com.obvifen.commonsdk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.obvifen.sourcecodes.QdConfigIni;

import java.util.HashMap;

/**
 * The platform's settings: the sections of QdConfigIni, loaded once when first asked for, and the
 * common SDK's app id and key from the manifest's meta-data.
 */
public class QdPlatInfo {
	public static final String META_APPID = "QD_COMM_APPID";
	public static final String META_APPKEY = "QD_COMM_APPKEY";

	private static QdPlatInfo instance = null;

	private QdPlatInfo() {
		QdConfigIni.initParams();
	}

	public static synchronized QdPlatInfo getInstance() {
		if (instance == null) {
			instance = new QdPlatInfo();
		}
		return instance;
	}

	/** A section of the settings; an empty one when it is absent. */
	HashMap<String, String> getSection(String name) {
		HashMap<String, String> section = QdConfigIni.getParams().get(name);
		return (section == null) ? new HashMap<String, String>() : section;
	}

	/** A key of qdCommonSdkPlatInfo, null when it is absent. */
	public String getPlatInfoValue(String key) {
		return getSection("qdCommonSdkPlatInfo").get(key);
	}

	public String getDitchId() {
		return getSection("qdCommonSdkDitchInfo").get("ditchId");
	}

	public static String getCommAppid(Context context) {
		return getMetaValue(context, META_APPID);
	}

	public static String getCommAppkey(Context context) {
		return getMetaValue(context, META_APPKEY);
	}

	private static String getMetaValue(Context context, String name) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			Object value = (info.metaData == null) ? null : info.metaData.get(name);
			return (value == null) ? "" : value.toString();
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}
}
