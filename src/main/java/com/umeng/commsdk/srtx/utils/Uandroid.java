/*
 * Static helpers built on Android system services: connectivity checks, attempts to switch on
 * Wi-Fi or mobile data, device and package details, manifest meta-data, Base64 text and a private
 * SharedPreferences file named "SP". The connectivity helpers work through appdata's main activity
 * and return early when none is set. setWifiData falls back to setMobileDataState, and its result
 * codes pass back out to the caller.
 */
package com.umeng.commsdk.srtx.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Vibrator;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.umeng.commsdk.srtx.datas.appdata;

import java.lang.reflect.Method;

public class Uandroid {
	protected static final String TAG = "Uandroid";

	/**
	 * Also refreshes appdata.IsConnected as a side effect. Wi-Fi is switched on only when neither
	 * Wi-Fi nor mobile data is connected, and that call is posted to the UI thread.
	 */
	public static void ForceConnectedWifi() {
		if (appdata.getmainActivity() == null)
			return;
		appdata.IsConnected=Uandroid.IsConnected();
		if (appdata.IsConnected)
			return;
		appdata.getmainActivity().runOnUiThread(new Runnable(){public final void run() {
			// 获取wifi控制器对象
			WifiManager wm = (WifiManager) appdata.getmainActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			// The boolean result of setWifiEnabled is ignored.
			wm.setWifiEnabled(true);
		}});
	}

	public static String GetDeviceSerial(Context con) {
		String _id = Settings.Secure.getString(con.getContentResolver(), Settings.Secure.ANDROID_ID);
		String _serial = Build.SERIAL;
		// Joined with no separator, so an id "abc" and a serial "XYZ" give "abcXYZ".
		return _id + _serial;
	}

	public static boolean IsConnected() {
		Activity m_activity = appdata.getmainActivity();
		// With no main activity the device counts as connected, so ForceConnectedWifi does
		// nothing.
		if (m_activity == null)
			return true;
		ConnectivityManager connManager = (ConnectivityManager) appdata.getmainActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo gprs = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

		return (wifi != null && wifi.isConnected()) || (gprs != null && gprs.isConnected());
	}

	public static boolean IslandOfActivity(Activity activity) {
		if (activity == null)
			return false;
		int mode = activity.getRequestedOrientation(); // 0 为land
		// Only the exact landscape constant counts. Sensor or reverse landscape and unspecified
		// orientations return false.
		return mode == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
	}

	public static String decodestr(String str) {
		// Both directions use the platform default charset. Base64.DEFAULT makes encodestr add
		// line breaks every 76 characters and a trailing newline, which decodestr accepts.
		return new String(Base64.decode(str.getBytes(), Base64.DEFAULT));
	}

	public static String encodestr(String str) {
		return Base64.encodeToString(str.getBytes(), Base64.DEFAULT);
	}

	public static int getApkVersion(Context context) {
		PackageManager packageManager = context.getPackageManager();
		PackageInfo packageInfo = null;
		try {
			packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return packageInfo.versionCode;
	}

	public static String getAppName(Context context) {
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			// If the app label is not a string resource, getString throws, and the catch returns
			// "unknown".
			int labelRes = pi.applicationInfo.labelRes;
			return context.getResources().getString(labelRes);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "unknown";
	}

	public static String getDBValue(Context context, String key) {
		if (context == null)
			return "";

		// Reads from the same "SP" file that setDBValue writes to.
		String res = context.getSharedPreferences("SP", Context.MODE_PRIVATE).getString(key, "");
		// A missing or whitespace-only value comes back as "", so callers cannot tell the two
		// cases apart.
		if (res == null || res.trim().isEmpty()) {
			res = "";
		}
		return res;
	}

	public static String getDeviceInfo(Context context) {
		return null;
	}

	public static int getIntmeta(Activity activity, String name) {
		int value = 0;
		try {
			ApplicationInfo info = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
			// A missing key, or a value of another type, gives 0 from Bundle.getInt, the same as
			// having no meta-data.
			if (info.metaData != null)
				value = info.metaData.getInt(name);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return value;
	}

	public static String getNetwrokType(Context context) {
		String netType = "";
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
		// No active or connected network gives "". So do network types other than Wi-Fi and
		// mobile, such as Ethernet.
		if (activeNetworkInfo == null || !activeNetworkInfo.isConnected()) {
			return netType;
		}

		int nType = activeNetworkInfo.getType();
		if (nType == ConnectivityManager.TYPE_WIFI) {
			netType = "wifi";
		} else if (nType == ConnectivityManager.TYPE_MOBILE) {
			int nSubType = activeNetworkInfo.getSubtype();
			if (nSubType == TelephonyManager.NETWORK_TYPE_EVDO_0
					|| nSubType == TelephonyManager.NETWORK_TYPE_EVDO_A
					|| nSubType == TelephonyManager.NETWORK_TYPE_EVDO_B
					|| nSubType == TelephonyManager.NETWORK_TYPE_HSPA
					|| nSubType == TelephonyManager.NETWORK_TYPE_HSDPA
					|| nSubType == TelephonyManager.NETWORK_TYPE_HSPAP
					|| nSubType == TelephonyManager.NETWORK_TYPE_HSUPA
					|| nSubType == TelephonyManager.NETWORK_TYPE_UMTS
					|| nSubType == TelephonyManager.NETWORK_TYPE_EHRPD
					|| nSubType == TelephonyManager.NETWORK_TYPE_TD_SCDMA) {
				netType = "3G";
			} else {
				// LTE maps to "4G", NR to "5G" and UNKNOWN to "". Every other mobile subtype not
				// listed above, such as GPRS or EDGE, falls to "2G".
				netType = (nSubType == TelephonyManager.NETWORK_TYPE_LTE)? "4G" : (nSubType == TelephonyManager.NETWORK_TYPE_NR)? "5G"
						: (nSubType == TelephonyManager.NETWORK_TYPE_UNKNOWN)? "" : "2G";
			}
		}

		return netType;
	}

	public static String getOsVersion() {
		return android.os.Build.VERSION.RELEASE;
	}

	public static int getOsVersionInt() {
		return android.os.Build.VERSION.SDK_INT;
	}

	public static String getPackageName(Context context) {
		PackageManager packageManager = context.getPackageManager();
		PackageInfo packageInfo = null;
		try {
			packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return packageInfo.packageName;
	}

	public static String getPhoneBrand() {
		return android.os.Build.BRAND;
	}

	public static int getPhoneHeight(WindowManager winrm) {
		DisplayMetrics outMetrics = new DisplayMetrics();
		winrm.getDefaultDisplay().getMetrics(outMetrics);
		return outMetrics.heightPixels;
	}

	public static String getPhoneModel() {
		return android.os.Build.MODEL;
	}

	public static int getPhoneWidth(WindowManager winrm) {
		DisplayMetrics outMetrics = new DisplayMetrics();
		winrm.getDefaultDisplay().getMetrics(outMetrics);
		return outMetrics.widthPixels;
	}

	public static String getStrmeta(Activity activity, String name) {
		String value = null;
		try {
			ApplicationInfo info = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
			// Returns null if there is no meta-data, the key is missing or the package lookup
			// fails.
			if (info.metaData != null)
				value = info.metaData.getString(name);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return value;
	}

	public static int judgeSim() {
		return -1;
	}

	public static void setDBValue(Context context, String key, String value) {
		if (context == null)
			return;
		try {
			SharedPreferences mySharedPreferences = context.getSharedPreferences("SP", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = mySharedPreferences.edit();
			editor.putString(key, value);
			// commit writes at once. The apply that follows on the same editor adds no new
			// changes. Exceptions are swallowed, so a failed write goes unreported.
			editor.commit();
			editor.apply();
		} catch (Exception ex) {
		}
	}

	// 已开启返回2，开启移动数据返回0，异常返回2
	static public int setMobileDataState(Context context)
	{
		boolean mobileDataEnabled = false; // Assume disabled
		int res = 2;
		Class<?>[] argTypes = new Class[1];
		argTypes[0] = Boolean.TYPE;// 参数类型
		// API 21 and later use TelephonyManager's getDataEnabled and setDataEnabled; older
		// versions use ConnectivityManager's mobile data methods. Both are reached by reflection
		// and need public methods.
		if (Uandroid.getOsVersionInt() > 20) {
			TelephonyManager telephonyService = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			try {
				Method getMobileDataEnabledMethod = telephonyService.getClass().getMethod("getDataEnabled");
				Method setMobileDataEnabledMethod = telephonyService.getClass().getMethod("setDataEnabled", argTypes);

				mobileDataEnabled = (Boolean) getMobileDataEnabledMethod.invoke(telephonyService);
				if (mobileDataEnabled)// 已打开
				{
					return res;
				}
				// res is set to 0 before the switch is attempted. If invoke then throws, the catch
				// turns it back into 2.
				res = 0;// 打开
				setMobileDataEnabledMethod.invoke(telephonyService, true);
			} catch (Exception e) {
				res = 2;
				e.printStackTrace();
			}

		} else {
			ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			try {
				Method getMobileDataEnabledMethod = connManager.getClass().getMethod("getMobileDataEnabled");
				Method setMobileDataEnabledMethod = connManager.getClass().getMethod("setMobileDataEnabled", argTypes);
				mobileDataEnabled = (Boolean) getMobileDataEnabledMethod.invoke(connManager);

				if (mobileDataEnabled)// 已打开
				{
					return res;
				}
				res = 0;// 打开
				setMobileDataEnabledMethod.invoke(connManager, true);
			} catch (Exception e) {
				res = 2;
				e.printStackTrace();
			}
		}

		return res;
	}

	// wifi已开启返回1，否则返回setMobileDataState的结果
	static public int setWifiData(Context context)
	{
		int res = 1;
		// 获取wifi控制器对象
		WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		// 获取Wi-Fi的开启/关闭/正在开启/正在关闭/未知 状态
		int state = wm.getWifiState();

		// Any state other than ENABLED, including ENABLING, takes this branch. Mobile data is
		// tried first. Wi-Fi is enabled only when that returned 0, the "just switched on" code. So
		// the results are 1 when Wi-Fi is already on, 0 after the switch, and 2 when data was
		// already on or the attempt failed.
		if (state != WifiManager.WIFI_STATE_ENABLED)// 开启wifi
		{
			res = Uandroid.setMobileDataState(context);
			if (res <= 0) {
				wm.setWifiEnabled(true);
			}
		}

		return res;
	}

	public static void vibrator(Activity activity) {
		Vibrator m_Vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
		// One vibration of 1000 ms. The VIBRATE permission is needed, and the service is used
		// without a null check.
		m_Vibrator.vibrate(1000);
	}

}
