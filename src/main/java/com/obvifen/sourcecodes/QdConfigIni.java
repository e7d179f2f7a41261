/*
 * Holds SDK settings as a static two-level map, from section name to key to string value, in an
 * INI-like layout. initParams must run before getParams is read, or the map is empty. It builds
 * each section as a new inner map, registers it, then fills it, which works because paramsMap
 * keeps the same reference. Plugins are linked by key: qdCommonSdkPlugins and
 * qdCommonSdkPluginVersion map "plugin1" to a name and to name/version, and a section with that
 * same key holds the plugin's own parameters.
 */
package com.obvifen.sourcecodes;

import java.util.HashMap;

public class QdConfigIni {
	private static final String TAG = QdConfigIni.class.getName();

	/**
	 * Shared by all callers and never reassigned; getParams hands out this same instance, so edits
	 * made through it change the configuration for everyone.
	 */
	public static final HashMap<String, HashMap<String, String>> paramsMap = new HashMap<String, HashMap<String, String>>();

	public static HashMap<String, HashMap<String, String>> getParams() {
		return QdConfigIni.paramsMap;
	}

	/**
	 * Calling this again replaces every section it sets with a fresh map, dropping any keys
	 * callers added to the old ones.
	 */
	public static void initParams() {

		/**
		 * [qdCommonSdkPlatInfo] apikey={APIKEY} ServerId={渠道分区号}
		 * 各渠道分区号 GameId={游戏ID}
		 */
		HashMap<String, String> qdCommonSdkPlatInfo = new HashMap<String, String>();
		paramsMap.put("qdCommonSdkPlatInfo", qdCommonSdkPlatInfo);
		qdCommonSdkPlatInfo.put("apikey", "YOUR_API_KEY");
		qdCommonSdkPlatInfo.put("ServerId", "418100231"); // 各渠道ServerId
		qdCommonSdkPlatInfo.put("GameId", "1234567");// 游戏ID
		qdCommonSdkPlatInfo.put("pack_name", "com.obvifen.jyfz.aligames");// 包名

		/**
		 * [qdCommonSdkServerApi] ;commonenvirment={SdkServer} SdkServer环境
		 */
		HashMap<String, String> qdCommonSdkServerApi = new HashMap<String, String>();
		paramsMap.put("qdCommonSdkServerApi", qdCommonSdkServerApi);
		qdCommonSdkServerApi.put("commonenvirment", "obvifen_release_envirment");

		/**
		 * [qdCommonSdkDitchInfo]
		 * 
		 * ;platform={dumpplatform} platform平台
		 * 
		 * ;ditchName={ditchname}
		 * 
		 * ;ditchId={ditchid}
		 */
		HashMap<String, String> qdCommonSdkDitchInfo = new HashMap<String, String>();
		paramsMap.put("qdCommonSdkDitchInfo", qdCommonSdkDitchInfo);
		qdCommonSdkDitchInfo.put("platform", "S16_90709");
		qdCommonSdkDitchInfo.put("ditchName", "uc");
		qdCommonSdkDitchInfo.put("ditchId", "13374");

		/**
		 * [qdCommonSdkInfo] sdkProvider={sdk名}
		 * 
		 * version={versionValue}
		 */
		HashMap<String, String> qdCommonSdkInfo = new HashMap<String, String>();
		paramsMap.put("qdCommonSdkInfo", qdCommonSdkInfo);
		qdCommonSdkInfo.put("sdkProvider", "UC");
		qdCommonSdkInfo.put("version", "V9.2.0.1_as");
		/**
		 * [qdCommonSdkPluginVersion]
		 * 
		 * plugin{plugin_no}={plugin_name}/{plugin_version}
		 */
		HashMap<String, String> qdCommonSdkPluginVersion = new HashMap<String, String>();
		paramsMap.put("qdCommonSdkPluginVersion", qdCommonSdkPluginVersion);
		// Values follow name/version, so splitting at the slash yields "Alvelia" and "V3.1.5_beta";
		// the name matches the plugin1 entry in qdCommonSdkPlugins.
		qdCommonSdkPluginVersion.put("plugin1", "Alvelia/V3.1.5_beta");

		/**
		 * [qdCommonSdkPlugins]
		 * 
		 * plugin{plugin_no}={plugin_name}
		 */
		HashMap<String, String> qdCommonSdkPlugins = new HashMap<String, String>();
		paramsMap.put("qdCommonSdkPlugins", qdCommonSdkPlugins);
		qdCommonSdkPlugins.put("plugin1", "Alvelia");

		/**
		 * 各插件参数配置
		 */
		HashMap<String, String> plugin1 = new HashMap<String, String>();
		paramsMap.put("plugin1", plugin1);
		// alvelia
		plugin1.put("AlveliaK", "YOUR_ALVELIA_KEY");
		plugin1.put("Orientation", "0");
		plugin1.put("AlveliaId", "YOUR_ALVELIA_ID");

		/**
		 * 特殊
		 * 
		 * ;forceValidateLoginInfo=true/false
		 * 
		 * ;forceUseCommonPayNo=true/false
		 *
		 * ;forceUseSDKUID=true/false
		 */
		HashMap<String, String> qdCommonSdkSetting = new HashMap<String, String>();
		paramsMap.put("qdCommonSdkSetting", qdCommonSdkSetting);
		// Flags are stored as the strings "true" or "false" and must be parsed by whoever reads
		// them.
		qdCommonSdkSetting.put("forceValidateLoginInfo", "true");
		qdCommonSdkSetting.put("forceUseCommonPayNo", "true");
		qdCommonSdkSetting.put("forceUseSDKUID", "false");
	}

}
