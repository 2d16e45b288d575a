/*
 * Gathers a snapshot of device, network, app and environment state into a JSONObject for a given
 * key, and keeps per-key hit, miss and error tallies that the snapshot reports. buildDeviceInfo
 * sets the static screenSize and density that getScaledHeight, getThumbSize and getIconSizePx
 * read, so it must run before them. The two cached sizes are computed once and then kept. Screen
 * size comes from getUsableScreenSize, which subtracts a system bar inset from the display width
 * on large screens only. Most field groups sit in their own try block, so a failure drops that
 * group while later ones are still filled.
 */
package com.jalrolio.spincoinlink;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.location.Location;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.apptracker.android.nativead.template.ATCommonAdView;

import java.io.File;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 端末デバイスに関する情報を取得するクラス
 */
public class DeviceInfo
{
	// 画面サイズ
	public static int[] screenSize;
	// デバイス画面の ピクセル密度
	public static int density;
	// ログ用変数
	public static HashMap<String, Integer> hitCounts = new HashMap<String, Integer>();
	/**
	 * Like hitCounts and errorCounts, a plain unsynchronized HashMap shared by every caller;
	 * entries are created lazily by the increment methods or by buildDeviceInfo.
	 */
	public static HashMap<String, Integer> missCounts = new HashMap<String, Integer>();
	public static HashMap<String, Integer> errorCounts = new HashMap<String, Integer>();

	/**
	 * Zero means not yet computed; once set, later changes to screenSize or density are not
	 * reflected.
	 */
	public static int cachedThumbSize = 0;

	/**
	 * Zero means not yet computed, so a zero result is recomputed on every call.
	 */
	public static int cachedScaledHeight = 0;

	/**
	 * 端末のデバイス情報を取得する。
	 *
	 * @param context  コンテキスト
	 * @param adKey    広告キー
	 * @return JSONObject デバイス情報
	 */
	public static JSONObject buildDeviceInfo(Context context, String adKey)
	{
		JSONObject device       = new JSONObject();
		// If this comes back null, the carrier block below throws, and its catch logs the error
		// and leaves those fields out.
		TelephonyManager tManager   = (TelephonyManager)context.getSystemService(AdRequest2.decode(""));
		String phoneIdentifier = "";
		String gaidAccount     = "";

		// 画面サイズを取得する
		screenSize = getUsableScreenSize(context);
		// 画面サイズからランドスケープかポートレイトかを計算する
		int width = 0;
		int height = 0;
		// screenSize is {width, height}. With AppSession state 2 and a wider-than-tall screen, or
		// state 1 and a taller-than-wide screen, the pair is kept; otherwise it is swapped.
		// Example: state 1 with 1920x1080 goes to the else branch and gives width 1080, height
		// 1920; state 2 with 1080x1920 gives width 1920, height 1080.
		if ((AppSession.getState() == 2) && (screenSize[0] > screenSize[1])) {
			width = screenSize[0];
			height = screenSize[1];
		}
		else if ((AppSession.getState() == 1) && (screenSize[0] < screenSize[1])) {
			width = screenSize[0];
			height = screenSize[1];
		}
		else {
			width = screenSize[1];
			height = screenSize[0];
		}

		// Stored statically for the dpi-based size helpers further down.
		density = context.getResources().getDisplayMetrics().densityDpi;

		// The outer try means a failed put here skips the remaining identifier, OS, IP, time and
		// size fields in this block.
		try {
			try {
				// リフレクション経由で識別子と制限トラッキング状態を取得する
				if (((Integer)Class.forName(KeyCipher.decrypt("")).getDeclaredMethod(AdRequest2.decode(""), Context.class).invoke(null, context)).intValue() != 0)
				{
					// A nonzero return from the reflective static call selects a Settings.Secure
					// lookup instead of the object path.
					phoneIdentifier = Settings.Secure.getString(context.getContentResolver(), AdRequest2.decode(""));
				}
				else
				{
					// The returned object supplies the identifier through one no-arg method and a
					// boolean through another; gaidAccount gets a decrypted marker only when that
					// boolean is true and stays empty otherwise.
					Object adInfo = Class.forName(KeyCipher.decrypt("")).getDeclaredMethod(AdRequest2.decode(""), Context.class).invoke(null, context);
					Method idMethod = adInfo.getClass().getMethod(KeyCipher.decrypt(""));
					Method limitMethod = adInfo.getClass().getMethod(AdRequest2.decode(""));
					phoneIdentifier = (String)idMethod.invoke(adInfo);
					boolean limitTracking = ((Boolean)limitMethod.invoke(adInfo)).booleanValue();
					gaidAccount = limitTracking ? KeyCipher.decrypt("") : "";
				}
			}
			catch (Exception e) {
				// Any reflective failure (missing class or method, failed cast, exception from the
				// invoked code) falls back to a Settings.Secure lookup and is logged.
				phoneIdentifier = Settings.Secure.getString(context.getContentResolver(), AdRequest2.decode(""));
				DebugLog.logDetail("", KeyCipher.decrypt("") + e.getMessage());
				DebugLog.logException("", e);
			}
			finally {
				// Runs after either path; the two empty checks are equivalent, so any null or
				// empty identifier triggers one more Settings.Secure lookup.
				if (phoneIdentifier == null || phoneIdentifier.isEmpty() && phoneIdentifier.length() == 0) {
					phoneIdentifier = Settings.Secure.getString(context.getContentResolver(), KeyCipher.decrypt(""));
				}
			}
			// 端末ID、OS版情報、IPアドレス、タイムゾーン、画面サイズ
			device.put(AdRequest2.decode(""), phoneIdentifier);
			device.put(KeyCipher.decrypt(""), Build.VERSION.RELEASE);
			device.put(AdRequest2.decode(""), KeyCipher.decrypt(""));
			// localIpAddr may return null, and JSONObject.put with a null value removes the key,
			// so the entry is absent when no address is found.
			device.put(AdRequest2.decode(""), localIpAddr());

			// タイムゾーンの情報
			int timezoneOffset = TimeZone.getDefault().getOffset(new Date().getTime());
			device.put(KeyCipher.decrypt(""), timezoneOffset + "");

			// Seconds since the epoch, narrowed to int, which holds values up to 2147483647.
			device.put(AdRequest2.decode(""), (int) (System.currentTimeMillis() / 1000) + "");

			// These are the possibly swapped values chosen above, not raw screenSize.
			device.put(KeyCipher.decrypt(""), height+"");
			device.put(AdRequest2.decode(""), width+"");
		}
		catch (Exception e) {
			DebugLog.logDetail("", KeyCipher.decrypt("") + e.getMessage());
			DebugLog.logException("", e);
		}

		// 権限がある場合、最も精度の高い最終取得位置を設定する
		if (context.checkCallingOrSelfPermission(AdRequest2.decode("")) == 0
				|| context.checkCallingOrSelfPermission(KeyCipher.decrypt("")) == 0) {
			try {
				LocationManager locationManager = (LocationManager)context.getSystemService(AdRequest2.decode(""));
				// Only enabled providers are visited.
				Iterator<String> providers = locationManager.getProviders(true).iterator();
				Location bestLocation = null;
				while (providers.hasNext()) {
					String provider = providers.next();
					Location lastKnown = locationManager.getLastKnownLocation(provider);
					// Skips providers with no fix and any fix not strictly more accurate, so with
					// accuracies 20, 5, 5 the second fix is kept.
					if (lastKnown == null
							|| bestLocation != null && !(lastKnown.getAccuracy() < bestLocation.getAccuracy())) {
						continue;
					}
					DebugLog.logLong("", KeyCipher.decrypt("") + provider + AdRequest2.decode("") + lastKnown.getLatitude() + KeyCipher.decrypt("") + lastKnown.getLongitude());
					bestLocation = lastKnown;
				}
				if (bestLocation != null) {
					// Coordinates are stored as strings, not JSON numbers.
					String longitude = String.valueOf(bestLocation.getLongitude());
					String latitude = String.valueOf(bestLocation.getLatitude());
					device.put(AdRequest2.decode(""), latitude);
					device.put(KeyCipher.decrypt(""), longitude);
				}
			}
			catch (Exception e) {
				DebugLog.logDetail("", AdRequest2.decode("") + e.getMessage());
				DebugLog.logException("", e);
			}
		}

		try
		{
			DebugLog.logLong("", KeyCipher.decrypt(""));
			// Each telephony value is put separately, so a failure partway keeps the earlier ones.
			String carrierISO = tManager.getNetworkCountryIso();
			device.put(AdRequest2.decode(""), carrierISO);
			String carrierAccount = tManager.getNetworkOperator();
			device.put(KeyCipher.decrypt(""), carrierAccount);
			device.put(AdRequest2.decode(""), tManager.getNetworkOperatorName());
		}
		catch (Exception e)
		{
			DebugLog.logDetail("", KeyCipher.decrypt("") + e.getMessage());
			DebugLog.logException("", e);
		}

		try {
			// Both keys are always written with empty strings.
			device.put(AdRequest2.decode(""), "");
			device.put(KeyCipher.decrypt(""), "");
		}
		catch (Exception e) {
			DebugLog.logDetail("", AdRequest2.decode("") + e.getMessage());
		}

		// 機体名
		try {
			device.put(KeyCipher.decrypt(""), Build.MANUFACTURER);
			device.put(AdRequest2.decode(""), Build.MODEL);
		}
		catch (Exception e)
		{
			DebugLog.logDetail("", KeyCipher.decrypt("") + e.getMessage());
		}

		String networkConnectionSubType = "";
		// Without this permission no connection type key is written and the subtype stays empty.
		if (context.checkCallingOrSelfPermission(AdRequest2.decode("")) == 0) {
			String networkConnectionType = "";
			try {
				ConnectivityManager cm = (ConnectivityManager) context.getSystemService(KeyCipher.decrypt(""));
				NetworkInfo info = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
				NetworkInfo wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
				NetworkInfo.State inf = null;
				if (info != null) inf = info.getState();
				NetworkInfo.State wifi = null;
				if (wifiInfo != null) wifi = wifiInfo.getState();

				// Wi-Fi wins when both are up, and only the mobile branch sets a subtype; when
				// neither is connected or connecting, the type is written as an empty string.
				if (wifi == NetworkInfo.State.CONNECTED || wifi == NetworkInfo.State.CONNECTING) {
					networkConnectionType = AdRequest2.decode("");
					networkConnectionSubType = "";
				}
				else if (inf == NetworkInfo.State.CONNECTED || inf == NetworkInfo.State.CONNECTING) {
					networkConnectionType = KeyCipher.decrypt("");
					networkConnectionSubType = getNetworkTypeName(info);
				}
				device.put(AdRequest2.decode(""), networkConnectionType);
			}
			catch (Exception e) {
				DebugLog.logDetail("", KeyCipher.decrypt("") + e.getMessage());
			}
		}

		try {
            // Package info is fetched twice; any failure is ignored and can leave both version
            // fields out.
            String versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			device.put(AdRequest2.decode(""), versionName);

            String versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode + "";
			device.put(KeyCipher.decrypt(""), versionCode);
		} catch (Exception e) {}

		try {
			// Reads a stored string from private preferences; an absent entry gives an empty
			// string.
			SharedPreferences prefs = context.getSharedPreferences(AdRequest2.decode(""), Context.MODE_PRIVATE);
			String versionName = prefs.getString(AdRequest2.decode(""), "");
			device.put(KeyCipher.decrypt(""), versionName);
		}
		catch (Exception e) {}

		try {
            String pkgName = context.getPackageName();
			device.put(KeyCipher.decrypt(""), pkgName);
		}
		catch (Exception e) {}

		try {
            String locale = Locale.getDefault().toString();
			device.put(AdRequest2.decode(""), locale);
		}
		catch (Exception e) {}

		// Android固有情報
		try
		{
			// These puts run regardless of failures above; the subtype is empty unless the mobile
			// branch ran.
			device.put(KeyCipher.decrypt(""), gaidAccount);
		} catch (JSONException e) {}
		try {
			device.put(AdRequest2.decode(""), networkConnectionSubType);
		} catch (JSONException e) {}
		try {
			device.put(KeyCipher.decrypt(""), AppSession.getRegion());
		} catch (Exception e) {}
		try {
			device.put(AdRequest2.decode(""), AppSession.getMediaType());
		} catch (Exception e) {}

		try {
			device.put(KeyCipher.decrypt(""), AppSession.getSelectedKey());
		} catch (Exception e) {}

		try {
			String rooted;
			// hasRootApps checks for installed packages, separate from the file check that
			// isRooted does at the end.
			if (hasRootApps(context)) {
				rooted = KeyCipher.decrypt("");
			} else {
				rooted = "";
			}
			device.put(AdRequest2.decode(""), rooted);
		} catch (Exception e) {}

		try {
			device.put(AdRequest2.decode(""), Build.FINGERPRINT);
			device.put(KeyCipher.decrypt(""), Build.SERIAL);
            String hardWare = System.getProperty(KeyCipher.decrypt(""));
			device.put(AdRequest2.decode(""), hardWare);
			// Counts are reported only for a non-empty key, and any missing map entry is created
			// as 0 first, so this call also adds entries to the shared maps; a null key passes
			// this check and is stored as a null map key.
			if (!"".equals(adKey)) {
				if (missCounts.get(adKey) == null) missCounts.put(adKey, 0);
				if (hitCounts.get(adKey) == null) hitCounts.put(adKey, 0);
				if (errorCounts.get(adKey) == null) errorCounts.put(adKey, 0);
				device.put(AdRequest2.decode(""), missCounts.get(adKey)+"");
				device.put(KeyCipher.decrypt(""), hitCounts.get(adKey)+"");
				device.put(AdRequest2.decode(""), errorCounts.get(adKey)+"");
			}
		} catch (Exception e) {}

		try {
            double brightness = getBrightness(context);
			device.put(KeyCipher.decrypt(""), String.valueOf(brightness));

			AudioManager audio = (AudioManager)context.getSystemService(AdRequest2.decode(""));
			int maxVol      = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			int currentVol  = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
			// Volume ratio rounded to two decimals: 7 of 15 gives round(46.67) = 47, so 0.47.
			double volRate = Math.round(currentVol * 100.0 / maxVol) / 100.0;
			device.put(KeyCipher.decrypt(""), String.valueOf(volRate));

			IntentFilter iFilter = new IntentFilter(AdRequest2.decode(""));
			// A null receiver returns the current sticky battery intent without registering
			// anything; a null result throws and skips the rest of this block.
			Intent batteryStatus = context.registerReceiver(null, iFilter);
			int status = batteryStatus.getIntExtra(KeyCipher.decrypt(""), -1);
			boolean isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING;
			int level = batteryStatus.getIntExtra(AdRequest2.decode(""), -1);
			int scale = batteryStatus.getIntExtra(KeyCipher.decrypt(""), -1);
			// Level over scale rounded to two decimals: 45 of 100 gives 0.45; only the charging
			// status counts as charging, not full.
			double batteryPct = Math.round(level * 100.0 / (float)scale) / 100.0;

			device.put(AdRequest2.decode(""), (isCharging ? 1 : 0)+"");
			device.put(KeyCipher.decrypt(""), String.valueOf(batteryPct));

            String buildNumber = "";
			// The property is read only after a non-null check on an SDK level at or above
			// ICE_CREAM_SANDWICH, otherwise it stays empty.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && System.getProperty(AdRequest2.decode("")) != null) {
				buildNumber = System.getProperty(KeyCipher.decrypt(""));
			}
			device.put(AdRequest2.decode(""), buildNumber);

            int rooted = 0;
			if (isRooted()) {
				rooted = 1;
			}
			// Stored as an int, unlike the string root flag written earlier.
			device.put(KeyCipher.decrypt(""), rooted);
		} catch (Exception e)
		{}

		// Logs the whole assembled object before returning it.
		DebugLog.logLong("", AdRequest2.decode("") + device.toString());

		return device;
	}

	/**
	 * 当該広告はＮＧだったことを記録する
	 * @param adKey  キー
	 */
    public static void markInvalid(String adKey)
    {
    	// Starts a missing key at 1, otherwise adds one; not synchronized, like the other counter
    	// methods.
    	if (missCounts.get(adKey) == null) {
    		missCounts.put(adKey, 1);
		}
    	else {
			missCounts.put(adKey, missCounts.get(adKey) + 1);
		}
    }

	/**
	 * 当該広告の取得に成功したことを記録する
	 * @param adKey  キー
	 */
	public static void incrementHitCount(String adKey)
	{
		// Starts a missing key at 1, otherwise adds one.
		if (hitCounts.get(adKey) == null) {
			hitCounts.put(adKey, 1);
		}
		else {
			hitCounts.put(adKey, hitCounts.get(adKey) + 1);
		}
	}

	public static void incrementErrorCount(String adKey)
	{
		// Starts a missing key at 1, otherwise adds one.
		if (errorCounts.get(adKey) == null) {
			errorCounts.put(adKey, 1);
		}
		else {
			errorCounts.put(adKey, errorCounts.get(adKey) + 1);
		}
	}

	public static void resetErrorCount(String adKey)
	{
		// Sets the error count to 0 whether or not the key existed.
		errorCounts.put(adKey, 0);
	}

	/**
	 * 当該広告の成功・ＮＧの回数をリセットする
	 * @param adKey  キー
	 */
	public static void resetCounts(String adKey)
	{
		// Error counts are left untouched; use resetErrorCount for those.
		hitCounts.put(adKey, 0);
		missCounts.put(adKey, 0);
	}

	public static int getScaledHeight() {
		if (cachedScaledHeight == 0) {
			// Converts 180 density-independent units to pixels with integer math, multiplying
			// first: density 480 gives 180 * 480 / 160 = 540.
			cachedScaledHeight = (180 * density / 160);
		}
		return cachedScaledHeight;
	}

	/**
	 * サムネイルサイズを画面の短辺とdpiから算出し、メモ化して返す
	 */
	public static int getThumbSize() {
		if (cachedThumbSize == 0) {
			// Requires buildDeviceInfo to have set screenSize and density. The shorter side times
			// 280/density: a 1080 short side at 480 dpi gives 1080 * 0.5833 = 630.
			float scale = 280.0F / density;
			cachedThumbSize = (int) (Math.min(screenSize[0], screenSize[1]) * scale);
		}
		return cachedThumbSize;
	}

	/**
	 * {@link ATCommonAdView} のアイコンサイズをdpiに応じたピクセル数で返す
	 */
	public static int getIconSizePx() {
		// Not cached; an icon size of 50 at 480 dpi gives 150 pixels.
		return ATCommonAdView.getIconSize() * density / 160;
	}

	/**
	 * 端末が大型スクリーンを持つかを返す
	 *
	 * @param context
	 * @return
	 */
	public static boolean isLargeScreen(Context context) {
		Configuration config = context.getResources().getConfiguration();
		// Masks out the size bits of screenLayout, so both large and extra-large layouts return
		// true.
		if ((config.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE) {
			return true;
		} else {
			return false;
		}
	}

	public static int[] getDisplaySize(Context context) {
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm = (WindowManager)context.getSystemService(KeyCipher.decrypt(""));
		// Fills the metrics of the default display and returns them as {width, height}.
		wm.getDefaultDisplay().getMetrics(dm);
		// 縦横幅を取得
		int width = dm.widthPixels;
		int height = dm.heightPixels;
		return new int[] {width, height};
	}

	public static int[] getUsableScreenSize(Context context) {
		// On screens that are not large the inset is 0 and the raw display size is returned.
		int barSize = getSystemBarInset(context);
		int[] s = null;
		if (barSize > 0) {
			// バー分を差し引く
			int[] size = getDisplaySize(context);
			// The inset comes off the width only: 1920x1200 with an inset of 48 becomes 1872x1200.
			s = new int[]{size[0] - barSize, size[1]};
		}
		else {
			s = getDisplaySize(context);
		}

		return s;
	}

	/**
	 * 大型スクリーンの場合に、OSのバーサイズ（2種のうち大きい方）を返す
	 *
	 * @param context
	 * @return
	 */
	public static int getSystemBarInset(Context context) {
		int inset = 0;
		if (isLargeScreen(context)) {
			// Types 1 and 2 select the two bar resources; the larger size wins, and a tie keeps
			// the first.
			int statusSize = getSystemBarSize(context, 1);
			int navSize = getSystemBarSize(context, 2);

			if (statusSize >= navSize) {
				inset = statusSize;
			} else {
				inset = navSize;
			}
		}
		return inset;
	}

	public static int getSystemBarSize(Context context, int type) {
		int retval = 0;
		String res = "";
		// Type 1 picks one resource name and any other value picks the other.
		if (type == 1) {
			res = AdRequest2.decode("");
		}
		else {
			res = KeyCipher.decrypt("");
		}
		Resources resources = context.getResources();
		int resourceId = resources.getIdentifier(res,AdRequest2.decode(""),KeyCipher.decrypt(""));
		// getIdentifier returns 0 when no such resource exists, which leaves the size at 0.
		if(resourceId > 0) {
			retval = resources.getDimensionPixelSize(resourceId);
		}
		return retval;
	}

	public static String localIpAddr()
	{
		try {
			// Returns the first non-loopback address in interface enumeration order, possibly
			// IPv6, or null when none is found or a SocketException occurs.
			Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
			while (en.hasMoreElements()) {
				NetworkInterface nif = en.nextElement();
				Enumeration<InetAddress> enumIpAddr = nif.getInetAddresses();
				while (enumIpAddr.hasMoreElements()) {
					InetAddress mInetAddress = enumIpAddr.nextElement();
					if (!mInetAddress.isLoopbackAddress()) {
						return mInetAddress.getHostAddress().toString();
					}
				}
			}
		} catch (SocketException e) {
			DebugLog.logException("", e);
		}
		return null;
	}

	public static String getNetworkTypeName(NetworkInfo networkInfo) {

		// Groups mobile subtypes into three labels; any subtype not listed maps to an empty
		// string.
		int type = networkInfo.getSubtype();
		String retval = "";

		switch (type) {
			case TelephonyManager.NETWORK_TYPE_1xRTT:
			case TelephonyManager.NETWORK_TYPE_CDMA:
			case TelephonyManager.NETWORK_TYPE_EDGE:
			case TelephonyManager.NETWORK_TYPE_GPRS:
			case TelephonyManager.NETWORK_TYPE_IDEN:
				retval = AdRequest2.decode("");
				break;
			case TelephonyManager.NETWORK_TYPE_EVDO_0:
			case TelephonyManager.NETWORK_TYPE_EVDO_A:
			case TelephonyManager.NETWORK_TYPE_EVDO_B:
			case TelephonyManager.NETWORK_TYPE_HSDPA:
			case TelephonyManager.NETWORK_TYPE_HSPA:
			case TelephonyManager.NETWORK_TYPE_HSUPA:
			case TelephonyManager.NETWORK_TYPE_UMTS:
			case TelephonyManager.NETWORK_TYPE_EHRPD:
			case TelephonyManager.NETWORK_TYPE_HSPAP:
				retval = KeyCipher.decrypt("");
				break;
			case TelephonyManager.NETWORK_TYPE_LTE:
				retval = AdRequest2.decode("");
				break;

			default:
				retval = "";
				break;
		}
		return retval;
	}

	/**
	 * 指定のアプリケーションがインストールされているかどうかをチェックします。
	 *
	 * @param context コンテキスト
	 * @param pkgName パッケージ名
	 */
	public static boolean isPackageInstalled(Context context, String pkgName)
	{
		boolean installed;
		try {

			// A null or empty name returns false without asking the package manager.
			if (pkgName == null || "".equals(pkgName)) {
				return false;
			}
			// Throws NameNotFoundException when the package is absent, which the catch turns into
			// false.
			context.getPackageManager().getPackageInfo(pkgName, 0);
			DebugLog.logLong("", AdRequest2.decode("") + pkgName + KeyCipher.decrypt(""));
			installed = true;
		}
		catch (PackageManager.NameNotFoundException e) {
			DebugLog.logLong("", AdRequest2.decode("") + pkgName + KeyCipher.decrypt(""));
			installed = false;
		}
		return installed;
	}

	/**
	 * 現在の明るさを0〜1の割合で返す
	 *
	 * @param context
	 * @return 明るさ
	 */
	public static double getBrightness(Context context) {
		double brightness = 0.0;
		try{
			// The 0–255 setting is scaled to two decimals: 128 gives round(50.196) = 50, so 0.5;
			// any failure leaves 0.0.
			int retval = Settings.System.getInt(context.getContentResolver(), AdRequest2.decode(""));
			brightness = Math.round((retval / 255.0) * 100) / 100.0;
		}
		catch(Exception e) {
		}
		return brightness;
	}

	/**
	 * ルート化されているかを調べます。
	 *
	 * @return boolean
	 */
	public static boolean isRooted(){
		// Splits an environment variable into directories and checks each for one file name,
		// returning true at the first match; if the variable is unset, getenv returns null and the
		// split throws to the caller, whose catch skips the rest of its block.
		String paths[] = System.getenv(KeyCipher.decrypt("")).split(AdRequest2.decode(""));
		for(String path : paths){
			File d = new File(path, KeyCipher.decrypt(""));
			if(d.exists()) return true;
		}
		return false;
	}

	public static boolean hasRootApps(Context context) {
		// Checks two package names in order and stops at the first one found installed.
		String[] packageNames = new String[]{KeyCipher.decrypt(""), AdRequest2.decode("")};

		boolean hasRootApp = false;

		for(String packageName : packageNames){
			hasRootApp = isPackageInstalled(context, packageName);
			if (hasRootApp) break;
		}
		return hasRootApp;
	}

}
