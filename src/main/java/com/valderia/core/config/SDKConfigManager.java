/*
 * Reads the SDK's settings from the sdkinfo.res asset, using the loading and caching in
 * JsonAssetConfig, and turns them into feature switches, publisher and distributor values and a
 * validity check. Callers share one lazily created instance through getInstance. That instance
 * holds both the parsed JSON and the resolved distributor, so each is worked out once and reused
 * afterwards.
 */
package com.valderia.core.config;

import android.content.Context;

import com.valderia.core.config.base.JsonAssetConfig;
import com.valderia.core.config.info.ConfigName;
import com.valderia.core.utils.LogUtil;
import com.valderia.core.utils.text.StringUtil;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * SDK配置管理者<br/>
 * (读取sdkinfo.res中的数据)
 *
 *
 */
public class SDKConfigManager extends JsonAssetConfig {
	private static SDKConfigManager instance;

	/**
	 * Creates the shared instance on the first call, with no locking, and returns the same object
	 * on every later call.
	 */
	public static SDKConfigManager getInstance() {
		if (instance == null) {
			instance = new SDKConfigManager();
		}
		return instance;
	}

	/**
	 * 是否开启AF
	 */
	public boolean enableAF(Context context){

		return getBooleanConfig(ConfigName.KEY_ENABLE_AF, false, context);

	}

	/**
	 * 是否开启Facebook
	 */
	public boolean enableFB(Context context) {
		// optString gives an empty string for a missing key, so with no app id in the file this
		// returns false.
		return !StringUtil.isBlank(getInstance().getStringConfig(ConfigName.KEY_FACEBOOK_APPID, context));
	}

	/**
	 * 是否开启Firebase
	 */
	public boolean enableFirebase(Context context) {
		return getBooleanConfig(ConfigName.KEY_ENABLE_FIREBASE, false, context);
	}

	/**
	 * 是否敏感数据上传第三方
	 */
	public boolean enableLogThirdParty(Context context) {
		// The checks short-circuit in this order, so the remaining lookups are skipped once one
		// returns true.
		return enableAF(context) || enableFirebase(context) || enableFB(context);
	}

	/**
	 * Null until the first resolution; once it is set, the stored value is returned without
	 * reading the file or calling reflection again, whatever context is passed later.
	 */
	private String finalDistributor;
        public String getFinalDistributor(Context act) {
                if (finalDistributor != null) {
                        return finalDistributor;
                }
                String distributor = getStringConfig(ConfigName.KEY_DISTRIBUTOR, act);
                // Matching on the lowercased text means any casing of the marker takes the
                // reflective path, while every other distributor skips it.
                if ((distributor != null && distributor.toLowerCase().contains("toutiao"))) {
                        try {
                                // Calls a static getInstance() on the loaded class, then
                                // getChannel(Context) on the object it returns; any failure,
                                // including a missing class, is only logged and leaves the field
                                // unset.
                                Class clazz = Class.forName("com.superera.market.SupereraMarketSDK");
                                Method second_zero_param_getter_method = clazz.getDeclaredMethod("getInstance");
                                Object object = second_zero_param_getter_method.invoke(null);
                                Method reflex_method = clazz.getMethod("getChannel", Context.class);
                                finalDistributor = (String) reflex_method.invoke(object, act);
                        } catch (Exception e) {
                                LogUtil.e("No integrated SupereraMarketSDK:" + e);
                        }
                }
                // A null or blank channel falls back to the configured value. For example, a
                // configured "abc_X" with no channel result gives "abc_X". Even an empty
                // configured value is stored here, so later calls reuse it.
                if (StringUtil.isBlank(finalDistributor)) {
                        finalDistributor = distributor;
                }
                LogUtil.i("final distributor:" + finalDistributor);
                return finalDistributor;
        }

	/**
	 * 获取最终发行的信息
	 */
	public JSONObject getPublishInfoJson(Context act){
		Map<String, Object> map = new HashMap<>();
		String publisher = getStringConfig(ConfigName.KEY_PUBLISHER, act);
		map.put("publisher", publisher);
		String distributor = getFinalDistributor(act);
		map.put("distributor", distributor);
		return new JSONObject(map);
	}

	/**
	 * Built entirely from constants: a one-element array whose single object has version 1, with
	 * no reads from the config file.
	 */
	public JSONArray getSdkInfoParamJson(){
		JSONArray array = new JSONArray();
		Map<String, Object> map = new HashMap<>();
		map.put("name", ""+"");
		map.put("version", 1);
		array.put(new JSONObject(map));
		return array;
	}

	@Override
	public String getConfigFileName() {
		return "sdkinfo.res";
	}

	/**
	 * With no context it returns true without reading anything. Otherwise the game id, the
	 * publisher and the raw configured distributor must all be non-blank.
	 */
	public boolean isSDKConfigFileValidate(Context context) {
		if (context == null) {
			return true;
		}
		if (StringUtil.isBlank(getStringConfig(ConfigName.KEY_GAMEID, context))) {
			return false;
		}
		if (StringUtil.isBlank(getStringConfig(ConfigName.KEY_PUBLISHER, context))) {
			return false;
		}
		if (StringUtil.isBlank(getStringConfig(ConfigName.KEY_DISTRIBUTOR, context))) {
			return false;
		}
		return true;
	}
}
