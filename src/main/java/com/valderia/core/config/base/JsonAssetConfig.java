/*
 * Base for settings stored as a JSON object in an asset file whose name each subclass supplies.
 * The first read parses the asset into a per-instance object, and every typed getter then reads
 * from that cached object. If loading fails, an empty object is cached, so every lookup falls back
 * to its default or empty value and the file is never reread.
 */
package com.valderia.core.config.base;

import android.content.Context;

import com.valderia.core.config.info.ConfigName;
import com.valderia.core.utils.LogUtil;
import com.valderia.core.utils.text.StringUtil;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * assets下json配置文件管理的基本类
 *
 */
public abstract class JsonAssetConfig{

	/**
	 * Null until the first successful or failed load, and never reset afterwards.
	 */
	protected JSONObject jsonConfig = null;


	public boolean getBooleanConfig(ConfigName key, boolean defaultFlag, Context context) {
		try {
			JSONObject propertyContent = getPropertyContent(context);
			if (propertyContent == null) {
				return defaultFlag;
			}
			return propertyContent.optBoolean(key.toString(), defaultFlag);
		} catch (Exception e) {
			return defaultFlag;
		}
	}

	public JSONArray getJSONArrayConfig(ConfigName key, Context context) {
		try {
			JSONObject propertyContent = getPropertyContent(context);
			if (propertyContent == null) {
				return null;
			}
			return propertyContent.getJSONArray(key.toString());
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Double-checked: the unlocked read skips the lock once the object is loaded, and the second
	 * check inside stops a waiting thread from parsing again. The lock is the class object, so all
	 * subclasses' loads run one at a time.
	 */
	protected JSONObject getPropertyContent(Context context) {
		if (null != jsonConfig) {
			return jsonConfig;
		}
		synchronized (JsonAssetConfig.class) {
			if (null != jsonConfig) {
				return jsonConfig;
			}
			LogUtil.i(JsonAssetConfig.class.getName() + "---getPropertyContent");
			try {
				StringBuilder sb = new StringBuilder();
				InputStream is = null;
				try {
					is = context.getAssets().open(getConfigFileName());
				} catch (Throwable e) {
					LogUtil.e(JsonAssetConfig.class.getName() + "---getPropertyContent", e);
				}
				// Fallback when the exact name cannot be opened: the first root asset whose name
				// begins with the config name is used; for example, an asset named "sdkinfo.res2"
				// would match "sdkinfo.res".
				if (is == null) {
					// look for an asset whose name starts with the config file name
					String[] fNames = context.getAssets().list("");
					String fileNameCut = null;
					for (String fileName : fNames) {
						if (fileName.startsWith(getConfigFileName())) {
							fileNameCut = fileName;
							break;
						}
					}
					if (fileNameCut == null) {
						LogUtil.e(JsonAssetConfig.class.getName() + "---getPropertyContent---not found configFile");
						throw new Exception("not found configFile");
					}
					is = context.getAssets().open(fileNameCut);
				}
				// Lines are appended without separators; the parser treats line breaks only as
				// whitespace between tokens, so removing them does not change the object.
				BufferedReader reader = new BufferedReader(new InputStreamReader(is));
				try {
					String line;
					while ((line = reader.readLine()) != null) {
						sb.append(line);
					}
				} finally {
					try {
						reader.close();
					} catch (Exception ignored) {
					}
				}
				String content = sb.toString();
				jsonConfig = new JSONObject(content);
				LogUtil.i(JsonAssetConfig.class.getName() + "---getPropertyContent finish:" + content);
			} catch (Exception e) {
				LogUtil.e(JsonAssetConfig.class.getName() + "---getPropertyContent error", e);
				e.printStackTrace();
				// Caching an empty object instead of leaving null means later calls return
				// immediately instead of retrying the asset read.
				jsonConfig = new JSONObject();
			}
		}
		return jsonConfig;
	}

	public String getStringConfig(ConfigName key, Context context) {
		JSONObject propertyContent = getPropertyContent(context);
		if (propertyContent == null) {
			return null;
		}
		// Returns an empty string, not null, when the key is absent.
		return propertyContent.optString(key.toString());
	}

	public List<String> getStringListConfig(ConfigName key, Context context) {
		try {
			JSONObject propertyContent = getPropertyContent(context);
			if (propertyContent == null) {
				return null;
			}
			// Throws when the key is missing or not an array, which the catch turns into null.
			JSONArray array = propertyContent.getJSONArray(key.toString());
			int arrayCount = array.length();
			List<String> list = new ArrayList<String>();
			for (int i = 0; i < arrayCount; i++) {
				list.add(array.getString(i));
			}
			return list;
		} catch (Exception e) {
			return null;
		}
	}

	public String getStringConfig(ConfigName key, Context context, String defaultStr) {
		String ret = getStringConfig(key, context);
		// Since a missing key yields an empty string, the default also covers absent keys.
		return !StringUtil.isBlank(ret) ? ret : defaultStr;
	}

	/**
	 * The asset name relative to the assets root; it is also the prefix used for the fallback
	 * search.
	 */
	public abstract String getConfigFileName();

}
