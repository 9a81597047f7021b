/*
 * Static helpers that all reach the system through EsunApplication.getContext(). Network answers
 * come from ConnectivityManager's active NetworkInfo, and identifiers from Settings.Secure and the
 * device_data preferences. Screen and battery values come from the resources and the sticky
 * battery broadcast. Several methods are aliases that return another method's value unchanged.
 */
package com.renrorio.util.other;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.renrorio.EsunApplication;
import com.renrorio.esunlibrary.util.dm.SharePreferencesUtil;

import java.util.UUID;

/**
 * What the app reports about the device and its network: connectivity for RequestClient, the
 * device fields of the common request params, the screen for the user agent.
 */
public class DeviceInfoUtil {

    private static Context context() {
        return EsunApplication.getContext();
    }

    private static NetworkInfo activeNetwork() {
        ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service counts as no network, so the checks below return false or "NONE"
        // instead of throwing.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkConnected() {
        NetworkInfo info = activeNetwork();
        return info != null && info.isConnected();
    }

    public static boolean isWifiConnected() {
        NetworkInfo info = activeNetwork();
        // Being connected is not enough here: a connected mobile link returns false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isWifi() {
        return isWifiConnected();
    }

    /**
     * "WIFI", "2G", "3G", "4G", "5G", "MOBILE", or "NONE" when there is no connection.
     */
    public static String getConnectionType() {
        NetworkInfo info = activeNetwork();
        if (info == null || !info.isConnected()) {
            return "NONE";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "WIFI";
        }
        // Any connected type other than Wi-Fi, ethernet included, reaches this switch. Its subtype
        // decides the answer.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return "2G";
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return "3G";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4G";
            case TelephonyManager.NETWORK_TYPE_NR:
                return "5G";
            // Unlisted subtypes end here, for example NETWORK_TYPE_GSM, NETWORK_TYPE_TD_SCDMA,
            // NETWORK_TYPE_IWLAN and NETWORK_TYPE_UNKNOWN.
            default:
                return "MOBILE";
        }
    }

    /** The mobile network type of the active connection, as getConnectionType names it. */
    public static String getNetworkType() {
        // Returns exactly what getConnectionType returns, "WIFI" and "NONE" included.
        // getNetworkType2 does the same.
        return getConnectionType();
    }

    public static String getNetworkType2() {
        return getConnectionType();
    }

    /**
     * A random id made on first use and kept in device_data, so it stays the same for this install.
     */
    public static synchronized String getOpenUdid() {
        // Synchronized so two first calls cannot each generate and store a different id.
        String udid = SharePreferencesUtil.getString("OPEN_UDID", "device_data");
        if (TextUtils.isEmpty(udid)) {
            // A UUID with its dashes removed, which leaves 32 hex characters.
            udid = UUID.randomUUID().toString().replace("-", "");
            SharePreferencesUtil.putString("OPEN_UDID", udid, "device_data");
        }
        return udid;
    }

    @SuppressLint("HardwareIds")
    public static String getDeviceId() {
        // Settings.Secure.getString returns null when the setting is absent. getUniqueDeviceId
        // then falls back to the open id.
        return Settings.Secure.getString(context().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getImei() {
        // Same value as getDeviceId, the ANDROID_ID setting.
        return getDeviceId();
    }

    public static String getUniqueDeviceId() {
        String id = getDeviceId();
        return TextUtils.isEmpty(id) ? getOpenUdid() : id;
    }

    public static String getActivatedDeviceId() {
        // Always the stored open id, never ANDROID_ID, unlike getUniqueDeviceId.
        return getOpenUdid();
    }

    public static String getMacAddress() {
        // Nothing in this class writes this key, so the result is whatever is stored there.
        return SharePreferencesUtil.getString("MAC_ADDRESS_NEW", "device_data");
    }

    @SuppressLint("MissingPermission")
    public static String getWifiBssid() {
        WifiManager wm = (WifiManager) context().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // A missing Wi-Fi service gives "". getBSSID itself may return null, and that null is
        // passed on.
        WifiInfo info = wm == null ? null : wm.getConnectionInfo();
        return info == null ? "" : info.getBSSID();
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getOSVersion() {
        return getOsVersion();
    }

    public static Point getScreenSize() {
        // Follows the current orientation, so width and height swap when the device rotates.
        DisplayMetrics dm = context().getResources().getDisplayMetrics();
        return new Point(dm.widthPixels, dm.heightPixels);
    }

    /** "width*height" in pixels. */
    public static String getScreenSizeString() {
        Point size = getScreenSize();
        // Example: 1080 by 2340 pixels gives "1080*2340".
        return size.x + "*" + size.y;
    }

    /** The battery charge in percent, -1 when unknown. */
    public static int getBatteryLevel() {
        // A null receiver only reads the sticky ACTION_BATTERY_CHANGED intent, so nothing stays
        // registered.
        Intent battery = context().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (battery == null) {
            return -1;
        }
        int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        // Integer percent: level 45 of scale 50 gives 90. A missing or negative level, or a scale
        // of 0 or below, gives -1.
        return level < 0 || scale <= 0 ? -1 : level * 100 / scale;
    }
}
