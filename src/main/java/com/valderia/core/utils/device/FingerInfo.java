/*
 * Gathers a snapshot of device, OS, locale, screen, storage, network and app attributes into one
 * process-wide instance and converts it to and from JSON. getFinger lazily builds the singleton,
 * whose constructor runs collectDeviceInfo once on the calling thread; each attribute is read in
 * its own try block, so one failure leaves "NULL", "0" or zero for that value and collection
 * carries on. Some values arrive later on background threads: complete fills idfa from the
 * advertising ID and reports through a CompleteListener, and the listener started during
 * collection sets oaid, which getOAID polls for. JSON conversion walks the declared non-static,
 * non-final fields by reflection, so field names are the JSON keys.
 */
package com.valderia.core.utils.device;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import com.IPublic;
import com.valderia.core.oaid.AdvertisingIdFetcher;
import com.valderia.core.oaid.MsaIdentifierListener;
import com.valderia.core.utils.LogUtil;
import com.valderia.core.utils.app.NetworkUtil;
import com.valderia.core.utils.app.PackageUtil;
import com.valderia.core.utils.app.StorageUtil;
import com.valderia.core.utils.app.ThreadUtil;
import com.valderia.core.utils.io.FileUtils;
import com.valderia.core.utils.io.PreferencesUtil;
import com.valderia.core.utils.text.StringUtil;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public class FingerInfo {
	/**
	 * Shared by every instance: collection copies it into idfa, complete writes it, and the
	 * timeout task in complete reads null here as "advertising ID lookup not finished yet".
	 */
	public static volatile String	tmpIdfa;
	/**
	 * Volatile because the OAID callback writes it on one background thread while getOAID polls it
	 * from another; null means not yet known.
	 */
	private volatile String			oaid	= null;

	String					androidId;
	/**
	 * Both "NULL" and empty mean unresolved, so getMacAddress rescans the interfaces on every call
	 * until it finds a wlan0 address.
	 */
	private String			macAddressCache = "NULL";
	/**
	 * Guarded by the synchronized getFinger; never touched by the JSON conversion because static
	 * fields are skipped.
	 */
	private static FingerInfo	instance;
	String					minSdk;
	String					romDisplay;
	String					device;
	String					selfpn, selfvc;
	String					zl;
	String					zt;
	String					zg;
	String					lang;
	String					country;
	String					bootloader;
	String					board;
	String					fingerprint;
	String					brand, model, serialno;
	String					product, manufacturer;
	String					osRelease, osBid;
	long					innerSDcardTotalSize	= 0;
	long					innerSDcardAvailableSize	= 0;
	long					extSDcardTotalSize	= 0;
	long					extSDcardAvailableSize	= 0;
	String					idfa;
	String					cpuAbi;
	String					phonenum, imsi, imei;
	String					simoperatorname;
	String					simstate;
	String					simoperator;
	String					simcountryiso;
	String					simserialnumber;
	String					phonetype;
	String					getcid;
	String					getlac;
	String					uid;
	String					networktype;
	String					locale;
	String					networkoperatorname;
	String					networkoperator;
	String					networkcountryiso;
	String					voicemailnumber;
	String					dsws;
	boolean vpnConnected = false;
	String					externalStoragePermissionState;

	float					pkgName;
	String					wifi;
	String					bluetoothadess;
	String					screensize, screendensity, wifiadess;
	String installNonMarketApps;
	String avFlag;

	private String customUid;
	
	/**
	 * Set by either task in complete; once true, later complete calls skip the advertising ID
	 * lookup and report straight away.
	 */
	boolean infoComplete = false;

	/**
	 * Leaves every field at its default and runs no collection; FromJsonString builds its result
	 * with it.
	 */
	FingerInfo() {
	}

	/**
	 * For each instance field whose name is a key in the JSON, assigns the parsed value with
	 * Field.set, which unwraps and widens, so a JSON integer fits a long field but the value must
	 * otherwise match the field type. A type mismatch throws IllegalArgumentException out of this
	 * method; missing keys keep defaults, and unparseable JSON gives an empty instance.
	 */
	public static FingerInfo FromJsonString(String source){
		FingerInfo result = new FingerInfo();
		try {
			JSONObject _eljson = new JSONObject(source);
			Field[] fs = FingerInfo.class.getDeclaredFields();
			for (Field f : fs) {
				// Skipping static fields keeps parsing from replacing the singleton or the shared
				// advertising ID.
				if (!Modifier.isStatic(f.getModifiers())&&!Modifier.isFinal(f.getModifiers())) {
					f.setAccessible(true);
					String fname = f.getName();
					if (_eljson.has(fname)) {
						Object ob = _eljson.get(fname);
						try {
							f.set(result, ob);
						} catch (IllegalAccessException e) {
							e.printStackTrace();
						}
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Looks up the row named logging_id2 in that settings provider and returns its value column;
	 * returns "" when the provider yields no cursor or no row, and closes the cursor on both
	 * paths.
	 */
	private String readLoggingId(Context context){
		String result = "";
		ContentResolver resolver = context.getContentResolver();
		Uri uri = Uri.parse("content://com.google.settings/partner");
		Cursor cursor = resolver.query( uri, new String[]{"value" }, "name=?", new String[]{ "logging_id2" }, null);
		if ((cursor != null)&&(cursor.moveToNext())) {
			result = cursor.getString(0);
		}
		if (cursor != null) cursor.close();
		return result;
	}

	/**
	 * Fills the fields in a fixed order; selfvc depends on selfpn and the screen values depend on
	 * metrics, so those steps must stay after the ones they read.
	 */
	@SuppressLint("MissingPermission")
	private void collectDeviceInfo(Context context) {
		try {
			brand = Build.BRAND;
			if (TextUtils.isEmpty(brand))
				brand = "NULL";
		} catch (Exception e) {
			brand = "NULL";
		}

		try {
			model = Build.MODEL;
			if (TextUtils.isEmpty(model))
				model = "NULL";
		} catch (Exception e) {
			model = "NULL";
		}

		try {
			// SystemProperties is reached by reflection; any failure, including the class or
			// method being unavailable, lands in the catch and gives "NULL".
			Method method = Class.forName("android.os.SystemProperties").getMethod("get", String.class);
			serialno = (String) method.invoke(null, "ro.serialno");
			if (TextUtils.isEmpty(serialno))
				serialno = "NULL";
		} catch (Exception e) {
			serialno = "NULL";
		}

		try {
			// For example "en-US"; a locale with no country gives "en-".
			locale = Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry();
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			// On failure androidId stays null; getAndroid_id fills a blank value later.
			androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		} catch (Exception e) {
		}

		try {
			osRelease = Build.VERSION.RELEASE;
			if (TextUtils.isEmpty(osRelease))
				osRelease = "NULL";
		} catch (Exception e) {
			osRelease = "NULL";
		}

		try {
			minSdk = Build.VERSION.SDK;
			if (TextUtils.isEmpty(minSdk))
				minSdk = "NULL";
		} catch (Exception e) {
			minSdk = "NULL";
		}

		try {
			osBid = Build.ID;
			if (TextUtils.isEmpty(osBid))
				osBid = "NULL";
		} catch (Exception e) {
			osBid = "NULL";
		}

		try {
			manufacturer = Build.MANUFACTURER;
			if (TextUtils.isEmpty(manufacturer))
				manufacturer = "NULL";
		} catch (Exception e) {
			manufacturer = "NULL";
		}

		try {
			product = Build.PRODUCT;
			if (TextUtils.isEmpty(product))
				product = "NULL";
		} catch (Exception e) {
			product = "NULL";
		}

		try {
			cpuAbi = Build.CPU_ABI;
			if (TextUtils.isEmpty(cpuAbi))
				cpuAbi = "NULL";
		} catch (Exception e) {
			cpuAbi = "NULL";
		}

		try {
			romDisplay = Build.DISPLAY;
			if (TextUtils.isEmpty(romDisplay))
				romDisplay = "NULL";
		} catch (Exception e) {
			romDisplay = "NULL";
		}

		try {
			device = Build.DEVICE;
			if (TextUtils.isEmpty(device))
				device = "NULL";
		} catch (Exception e) {
			device = "NULL";
		}

		try {
			fingerprint = Build.FINGERPRINT;
			if (TextUtils.isEmpty(fingerprint))
				fingerprint = "NULL";
		} catch (Exception e) {
			fingerprint = "NULL";
		}

		// Telephony values are not read; they only hold a placeholder
		imei = "NULL";
		imsi = "NULL";
		dsws = "NULL";
		phonenum = "NULL";
		phonetype = "NULL";
		simserialnumber = "NULL";
		simcountryiso = "NULL";
		simoperator = "NULL";
		simoperatorname = "NULL";
		simstate = "NULL";
		voicemailnumber = "NULL";
		networkcountryiso = "NULL";
		networkoperator = "NULL";
		networkoperatorname = "NULL";
		networktype = "NULL";
		
		int sdkInt = Build.VERSION.SDK_INT;
		// The result has the form "<sdk>-<granted>", e.g. "30-false" on API 30 without the
		// permission; below API 23 permissions are granted at install, so "true" is recorded.
		externalStoragePermissionState = String.valueOf(sdkInt)+"-";
		if(sdkInt >= Build.VERSION_CODES.M) {
			externalStoragePermissionState += String.valueOf(context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
		}else {
			externalStoragePermissionState += "true";
		}

		wifiadess = "NULL";
		
		try {
			wifi = NetworkUtil.isWifiConnected(context)?"1":"0";
		} catch (Exception e) {
			wifi = "0";
		}

		bluetoothadess = "NULL";

		// metrics stays null if the window service lookup fails; the two blocks below then throw
		// NullPointerException and fall back to "NULL".
		DisplayMetrics metrics = null;
		try {
			DisplayMetrics displayMetrics = new DisplayMetrics();
			WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			windowManager.getDefaultDisplay().getMetrics(displayMetrics);
			metrics = displayMetrics;
		} catch (Exception e) {

		}

		try {

			int screenw = 0, screenh = 0;
			screenw = metrics.widthPixels;
			screenh = metrics.heightPixels;
			StringBuilder sb = new StringBuilder();
			// A 1080 by 2340 pixel display gives "1080*2340".
			sb.append(Integer.toString(screenw)).append("*");
			sb.append(Integer.toString(screenh));
			screensize = sb.toString();
			if (TextUtils.isEmpty(screensize))
				screensize = "NULL";
		} catch (Exception e) {
			screensize = "NULL";
		}

		try {

			// Stores the density scale factor as text, e.g. 2.75 becomes "2.75".
			screendensity = Float.toString(metrics.density);
			if (TextUtils.isEmpty(screendensity))
				screendensity = "NULL";
		} catch (Exception e) {
			screendensity = "NULL";
		}

		getcid = "NULL";
		getlac = "NULL";
		
		try{
			uid = Puid.getPuid(context);
		}catch (Exception e) {
			uid = "NULL";
		}

		try {
			board = Build.BOARD;
			if (TextUtils.isEmpty(board))
				board = "NULL";
		} catch (Exception e) {
			board = "NULL";
		}

		try {
			bootloader = Build.BOOTLOADER;
			if (TextUtils.isEmpty(bootloader))
				bootloader = "NULL";
		} catch (Exception e) {
			bootloader = "NULL";
		}

		try {
			Locale lct = Locale.getDefault();
			country = lct.getCountry();
			lang = lct.getLanguage();

			if (TextUtils.isEmpty(country))
				country = "NULL";
			if (TextUtils.isEmpty(lang))
				lang = "NULL";
		} catch (Exception e) {
			country = "NULL";
			lang = "NULL";
		}

		try {
			selfpn = context.getPackageName();
		} catch (Exception e) {
			selfpn = "NULL";
		}

		try {
			// Uses selfpn from the step just above, so these two steps must stay in this order.
			PackageInfo info = PackageUtil.getPackageInfo(context, selfpn);
			selfvc = info.versionCode + "";
		} catch (Exception e) {
			selfvc = "NULL";
		}

		try {
			// Collection only copies what complete has already stored; otherwise idfa is "NULL"
			// until complete calls setIdfa.
			if (tmpIdfa != null) {
				idfa = tmpIdfa;
			} else {
				idfa = "NULL";
			}
		} catch (Exception e) {
		}
		
		try {
			int non_market_apps = Settings.Secure.getInt(context.getContentResolver(),
                "install_non_market_apps", 0);
			installNonMarketApps = String.valueOf(non_market_apps);
		} catch (Exception e) {
			installNonMarketApps = "0";
		}
		
		try {
			// Checks for an FG_AV file in the app data directory, then in the cache directory;
			// non-empty content becomes avFlag, and the cache file wins when both have text. If a
			// file exists but yields no text the flag is "InV", if neither exists "notInV", and an
			// unexpected exception gives "unknow".
			if (TextUtils.isEmpty(avFlag)) {
				File fgavFile = new File("/data/data/" + context.getPackageName(), "FG_AV");
				boolean isV = false;
				if (fgavFile.exists()) {
					isV = true;
					try {
						String fgav = FileUtils.readFileAsString(fgavFile.getAbsolutePath());
						if (!TextUtils.isEmpty(fgav))avFlag = fgav;
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				File cacheFile = new File(context.getCacheDir(), "FG_AV");
				if (cacheFile.exists()) {
					isV = true;
					try {
						String fgav = FileUtils.readFileAsString(cacheFile.getAbsolutePath());
						if (!TextUtils.isEmpty(fgav))avFlag = fgav;
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				if (TextUtils.isEmpty(avFlag)){
					if (isV) {
						avFlag = "InV";
					} else {
						avFlag = "notInV";
					}
				}
			}

		} catch (Exception e) {
			avFlag = "unknow";
		}

		try {
			// Each of the four sizes falls back to 0 on its own when its lookup throws.
			innerSDcardTotalSize = StorageUtil.getInnerSDcardTotalSize(context);
		} catch (Exception e) {
			innerSDcardTotalSize = 0;
		}

		try {
			innerSDcardAvailableSize = StorageUtil.getInnerSDcardAvailableSize(context);
		} catch (Exception e) {
			innerSDcardAvailableSize = 0;
		}

		try {
			extSDcardTotalSize = StorageUtil.getExtSDcardTotalSize(context);
		} catch (Exception e) {
			extSDcardTotalSize = 0;
		}

		try {
			extSDcardAvailableSize = StorageUtil.getExtSDcardAvailableSize(context);
		} catch (Exception e) {
			extSDcardAvailableSize = 0;
		}
		
		try {
			vpnConnected = isVpnConnected();
		} catch (Exception e) {
		}
		
		// The OAID arrives asynchronously; oaid stays null until OnIdsAvalid runs, which is what
		// getOAID waits for.
		ThreadUtil.runInBackground(new Runnable() {
			@Override
			public void run() {
				new MsaIdentifierListener(new MsaIdentifierListener.IdsCallback() {
					@Override
					public void OnIdsAvalid(String ids) {
						oaid = ids;
					}
				}).initialize(context);
			}
		});
	}

	/**
	 * Passes "android_id" as the selection argument, expects the value in the second column and
	 * converts it from decimal to hex, e.g. "1234567890" becomes "499602d2"; a negative value
	 * gives 16 two's-complement hex digits. Returns null when there is no cursor, no row, fewer
	 * than two columns or a non-numeric value; finally closes the cursor on both exits from the
	 * try.
	 */
	private String readGservicesAndroidId(Context context){
		ContentResolver contentResolver = context.getContentResolver();
		Uri uri = Uri.parse("content://com.google.android.gsf.gservices");
		String field = "android_id";
		Cursor cursor = contentResolver.query( uri, null, null, new String[]{ field }, null);
		if ((cursor != null)&&(cursor.moveToFirst())&&(cursor.getColumnCount() >= 2)) {
			String hexId;
			try {
				hexId = Long.toHexString(Long.parseLong(cursor.getString(1)));
				
			} catch (NumberFormatException e) {
				return null;
			}finally {
				cursor.close();
			}
			return hexId;
		}
		if (cursor != null) cursor.close();
		return null;
	}

	/**
	 * Turns any runtime exception from parsing, such as a field type mismatch, into a null result.
	 */
	public static FingerInfo fromJson(String jsonString) {
		try {
			return FromJsonString(jsonString);
		} catch (Exception e) {
		}
		return null;
	}

	/**
	 * Synchronized so concurrent first calls build only one instance; the Context passed on later
	 * calls is ignored.
	 */
	public static synchronized FingerInfo getFinger(Context context) {
		if (instance == null) {
			instance = new FingerInfo(context);
		}
		return instance;
	}

	private FingerInfo(Context context) {
		collectDeviceInfo(context);
	}
	
	/**
	 * Starts two background tasks that share reported, so the callback fires at most once. The
	 * first fetches the advertising ID, stores it in tmpIdfa and idfa with a blank ID stored as
	 * "NULL", marks the info complete and reports; if the fetch throws, only tmpIdfa becomes
	 * "NULL" and idfa keeps its value. The second is a timeout that reports after about three
	 * seconds if the first has not stored anything.
	 */
	public void complete(final Context ctx,final CompleteListener<FingerInfo> callback) {
		final AtomicBoolean reported = new AtomicBoolean(false);
		ThreadUtil.runInBackground(new Runnable() {
			
			@Override
			public void run() {
				if (ctx != null && (!infoComplete)){
					try {
						String advertisingId = AdvertisingIdFetcher.getAdvertisingIdInfo(ctx).getAdvertisingId();
						if (StringUtil.isBlank(advertisingId)) {
							tmpIdfa = "NULL";
						} else {
							tmpIdfa = advertisingId;
						}
						setIdfa(tmpIdfa);
					} catch (Throwable e) {
						tmpIdfa = "NULL";
						e.printStackTrace();
					}
					
					infoComplete = true;
					// Whichever task reaches this check first reports; the other sees true and
					// does nothing.
					if (callback != null && reported.compareAndSet(false, true)) {
						callback.onFinish(FingerInfo.this);
					}
				} else if(callback != null && reported.compareAndSet(false, true)) {
					callback.onFinish(FingerInfo.this);
				}
			}
		});
		ThreadUtil.runInBackground(new Runnable() {
			@Override
			public void run() {
				// Three one-second sleeps, about 3000 ms in all; an interrupt only cuts one sleep
				// short.
				int index = 3;
				while (index > 0) {
					--index;
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				
				// Any non-null value, including the "NULL" set on failure, means the first task
				// got this far, so the timeout leaves reporting to it.
				if (tmpIdfa == null) {
					infoComplete = true;
					if (callback != null && reported.compareAndSet(false, true)) {
						callback.onFinish(FingerInfo.this);
					}
				}
			}
		});
	}

	/**
	 * Reads the secure setting when androidId is blank; if the result is blank or equals the
	 * literal checked below, uses a value stored under "miui13_android_id" through
	 * PreferencesUtil. When that is blank too, it generates "uu" plus a dash-free random UUID, 34
	 * characters in all, and stores it so later calls read it back.
	 */
	public String getAndroid_id(Context ctx) {
		if (StringUtil.isBlank(androidId)){
			try {
				androidId = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
			} catch (Exception e) {
			}
		}
		if (("0000000000000000".equals(androidId) || StringUtil.isBlank(androidId)) ) {
			androidId = PreferencesUtil.getString(ctx, "miui13_android_id");
			if (StringUtil.isBlank(androidId)) {
				androidId = "uu"+ UUID.randomUUID().toString().replace("-", "");
				PreferencesUtil.putString(ctx, "miui13_android_id", androidId);
			}
		}
		return androidId;
	}
	
	public String getBluetoothadess() {
		return bluetoothadess;
	}

	public String getBoard() {
		return board;
	}

	public String getBootloader() {
		return bootloader;
	}

	public String getBrand() {
		return brand;
	}

	public String getCountry() {
		return country;
	}

	public String getCpu_abi() {
		return cpuAbi;
	}

	public String getCustomUid() {
		return customUid;
	}

	public String getDevice() {
		return device;
	}

	public String getDsws() {
		return dsws;
	}

	public long getExtSDcardAvailableSize() {
		return extSDcardAvailableSize;
	}

	public long getExtSDcardTotalSize() {
		return extSDcardTotalSize;
	}

	public String getExternalStoragePermissionState() {
		return externalStoragePermissionState;
	}

	public String getFingerprint() {
		return fingerprint;
	}

	public String getGetcid() {
		return getcid;
	}

	public String getGetlac() {
		return getlac;
	}

	public String getIdfa() {
		return idfa;
	}

	/**
	 * Returns the lowercase text "null" on API 29 and later or without READ_PHONE_STATE.
	 * Otherwise, when imei is blank or the placeholder, reads getDeviceId below API 23 or getImei
	 * by reflection from API 23, caching the result. If reflection throws, imei keeps "NULL",
	 * which is not blank, so "NULL" is returned.
	 */
	@SuppressLint("MissingPermission")
	public String getImei(Context context) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			LogUtil.e("android版本不小于10，无法获取imei");
			return "null";
		}
		boolean hasReadPhoneStatePermission = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
		if (!hasReadPhoneStatePermission) {
			LogUtil.e("未获取READ_PHONE_STATE权限，无法获取imei");
			return "null";
		}
		// "NULL" is the placeholder that collection leaves, not a value read from the device.
		if (StringUtil.isBlank(imei) || "NULL".equals(imei)) {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			if (Build.VERSION.SDK_INT < 23) {
				imei = tm.getDeviceId();
			} else {
				try {
					Method getImeiMethod = tm.getClass().getMethod("getImei");
					imei = (String) getImeiMethod.invoke(tm);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		if (!StringUtil.isBlank(imei)) {
			return imei;
		}
		return "null";
	}

	public String getImsi() {
		return imsi;
	}

	public long getInnerSDcardAvailableSize() {
		return innerSDcardAvailableSize;
	}

	public long getInnerSDcardTotalSize() {
		return innerSDcardTotalSize;
	}

	public String getLang() {
		return lang;
	}

	public String getLocale() {
		return locale;
	}

	/**
	 * Considers only the interface named wlan0, ignoring case, and formats its hardware address as
	 * uppercase colon-separated hex pairs, e.g. bytes 0A 1B 2C 3D 4E 5F give "0A:1B:2C:3D:4E:5F".
	 * A SocketException resets the cache to "NULL".
	 */
	public String getMacAddress() {
		if (TextUtils.isEmpty(macAddressCache) || macAddressCache.equals("NULL")) {
			try {
				List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
				for (NetworkInterface intf : interfaces) {
					if (intf == null || TextUtils.isEmpty(intf.getName())) {
						continue;
					}
					if (!"wlan0".equalsIgnoreCase(intf.getName())) {
						continue;
					}
					byte[] macAddress = intf.getHardwareAddress();
					if (macAddress != null && macAddress.length > 0) {
						StringBuilder res1 = new StringBuilder();
						int len = macAddress.length;
						for (int i = 0; i < len; i++) {
							res1.append(String.format("%02X:", macAddress[i]));
						}
						// Drops the trailing colon left by the last "%02X:".
						if (res1.length() > 0)
							res1.deleteCharAt(res1.length() - 1);
						macAddressCache = res1.toString();
						if (TextUtils.isEmpty(macAddressCache))
							macAddressCache = "NULL";
					}
				}
			} catch (SocketException e) {
				macAddressCache = "NULL";
			}
		}
		return macAddressCache;
	}

	public String getManufacturer() {
		return manufacturer;
	}

	public String getMin_sdk() {
		return minSdk;
	}

	public String getMobileSummary() {
		// Joins brand, model, simoperatorname and uid with underscores; after collection
		// simoperatorname holds the placeholder, so the third part reads NULL.
		return String.format("%s_%s_%s_%s", new Object[] { this.brand, this.model, this.simoperatorname, this.uid });
	}

	public String getModel() {
		return model;
	}

	public String getNetworkcountryiso() {
		return networkcountryiso;
	}

	public String getNetworkoperator() {
		return networkoperator;
	}

	public String getNetworkoperatorname() {
		return networkoperatorname;
	}

	public String getNetworktype() {
		return networktype;
	}

	/**
	 * With oaid known, the callback runs at once on the caller's thread; otherwise a background
	 * task checks every 100 ms for up to about 2000 ms and then calls back with oaid, which may
	 * still be null. callback must not be null.
	 */
	public void getOAID(final CompleteListener<String> callback) {
		if (oaid == null) {
			ThreadUtil.runInBackground(new Runnable() {
				@Override
				public void run() {
					long start = System.currentTimeMillis();
					while (
						oaid == null && System.currentTimeMillis() - start <= 2000
					) {
						try {
							Thread.sleep(100);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					callback.onFinish(oaid);
				}
			});
		} else {
			callback.onFinish(oaid);
		}
		
	}

	public String getOs_bid() {
		return osBid;
	}

	public String getOs_release() {
		return osRelease;
	}

	public String getPhonenum() {
		return phonenum;
	}

	public String getPhonetype() {
		return phonetype;
	}

	public String getProduct() {
		return product;
	}

	public String getRom_display() {
		return romDisplay;
	}

	public String getScreendensity() {
		return screendensity;
	}

	public String getScreensize() {
		return screensize;
	}

	public String getSelfpn() {
		return selfpn;
	}

	public String getSelfvc() {
		return selfvc;
	}

	public String getSerialno() {
		return serialno;
	}

	public String getSimcountryiso() {
		return simcountryiso;
	}

	public String getSimoperator() {
		return simoperator;
	}

	public String getSimoperatorname() {
		return simoperatorname;
	}

	public String getSimserialnumber() {
		return simserialnumber;
	}

	public String getSimstate() {
		return simstate;
	}

	public String getUid(Context context) {
		// Returns the value computed during collection; the Context is not used.
		return uid;
	}

	public String getVoicemailnumber() {
		return voicemailnumber;
	}

	public String getWifi() {
		return wifi;
	}

	public String getWifiadess() {
		return wifiadess;
	}

	public String getZg() {
		return zg;
	}

	public String getZl() {
		return zl;
	}

	public String getZt() {
		return zt;
	}

	public float getmPkgName() {
		return pkgName;
	}
	
	/**
	 * Only checks whether the Play services package is installed, without any network access;
	 * returns false only when the package manager reports it missing.
	 */
	@SuppressLint("WrongConstant")
	public boolean isGoogleServiceReachAble(Context context) {
		PackageManager pm = context.getPackageManager();
		try {
			pm.getPackageInfo("com.google.android.gms", PackageManager.GET_SIGNATURES);
		} catch (PackageManager.NameNotFoundException e) {
			
			LogUtil.d("isGoogleServiceReachAble-false");
			return false;
		}
		LogUtil.d("isGoogleServiceReachAble-true");
		return true;
	}

	/**
	 * Computes the diagonal in inches from pixels over dpi per axis; e.g. 1200 by 1920 pixels at
	 * 240 dpi gives 5 and 8 inches, sqrt(25+64) is about 9.43, so true. The 7.0 threshold is
	 * inclusive.
	 */
	public boolean isPad(Context context) {
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		DisplayMetrics dm = new DisplayMetrics();
		display.getMetrics(dm);
		double x = Math.pow(dm.widthPixels / dm.xdpi, 2);
		double y = Math.pow(dm.heightPixels / dm.ydpi, 2);
		double screenInches = Math.sqrt(x + y); // 屏幕尺寸
		if (screenInches >= 7.0d) {
			return true;
		}
		return false;
	}

	/**
	 * True when an interface that is up and has at least one address is named tun0 or ppp0; any
	 * error gives false.
	 */
	public boolean isVpnConnected() {
		try {
			Enumeration<NetworkInterface> niList = NetworkInterface.getNetworkInterfaces();
			if (niList != null) {
				for (NetworkInterface intf : Collections.list(niList)) {
					if (!intf.isUp() || intf.getInterfaceAddresses().size() == 0) {
						continue;
					}
					if ("tun0".equals(intf.getName()) || "ppp0".equals(intf.getName())) {
						return true;
					}
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return false;
	}

	public void setCustomUid(String customUid) {
		this.customUid = customUid;
	}

	public void setIdfa(String idfa) {
		this.idfa = idfa;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public void setOAID(String ids) {
		this.oaid = ids;
	}

	public void setZg(String zg) {
		this.zg = zg;
	}

	public void setZl(String zl) {
		this.zl = zl;
	}

	public void setZt(String zt) {
		this.zt = zt;
	}

	/**
	 * Serializes this instance; FromJsonString reads the result back.
	 */
	public String toJson() {
		return toJsonStrong(this);
	}
	
	/**
	 * Writes each instance field, private ones included, under its own name; org.json drops null
	 * values, so unset fields are absent. Renaming a field changes its key and stops older JSON
	 * from filling it.
	 */
	public String toJsonStrong(FingerInfo t) {
		JSONObject json = new JSONObject();
		Field[] fs = FingerInfo.class.getDeclaredFields();
		for (Field f : fs) {
			if (!Modifier.isStatic(f.getModifiers())&&!Modifier.isFinal(f.getModifiers())) {
				f.setAccessible(true);
				String fname = f.getName();
				try {
					Object ob = f.get(t);
					json.put(fname, ob);
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
			}
		}
		return json.toString();
	}

	/**
	 * Callback type for complete and getOAID; it usually runs on a background thread, but on the
	 * caller's thread when getOAID already has a value.
	 */
	public interface CompleteListener<T> extends IPublic {

		void onFinish(T info);
	}

}
