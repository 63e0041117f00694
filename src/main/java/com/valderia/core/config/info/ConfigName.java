/*
 * Names each setting read from the SDK's JSON config file. toString returns the JSON key, and the
 * config getters pass that key to the parser. A new setting therefore needs a constant here whose
 * string matches the key in the file exactly.
 */
package com.valderia.core.config.info;

/**
 * 配置文件中的固定常量
 */
public enum ConfigName {

	/** 写权限 */
	KEY_PERMISSION_WRITE_EXTERNAL_STORAGE("permission_write_external_storage"),
	/** 系统信息读取权限 */
	KEY_PERMISSION_READ_PHONE_STATE("permission_read_phone_state"),
	/** 地址拉取权限 */
	KEY_PERMISSION_LOCATION("permission_location"),

	/** 属性上报标识 */
	KEY_ENABLE_ATTRIBUTE("attribute_domestic"),

	/** gameID */
	KEY_GAMEID("game_id"),

	/** 可变发行商 */
	KEY_PUBLISHER("publisher"),
	/** 不可变更发行商 */
	KEY_DISTRIBUTOR("distributor"),

	/** Firebase开启标识 */
	KEY_ENABLE_FIREBASE("enable_firebase"),
	/** AppsFlyer开启标识 */
	KEY_ENABLE_AF("enable_af"),
	/** Facebook的app id */
	KEY_FACEBOOK_APPID("facebook_appid"),
	/** 是否是插件打包啊 **/
	KEY_ALL_MODULE_IMPORTED("all_modules_imported"),
	kEY_MODULE_HANDLE_PRIORITY("modules_handle_priority")
	;

	/**
	 * The JSON key; enum name() still returns the constant's own name, which differs from this
	 * value.
	 */
	private final String name;

	private ConfigName(String s) {
		name = s;
	}

	public String toString() {
		return name;
	}
}
