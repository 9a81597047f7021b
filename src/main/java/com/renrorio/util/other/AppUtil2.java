/*
 * Static helpers built on the application context: clipboard, image files, recursive delete, dp
 * conversion, package and version data, file MD5, status bar height, user agent and market launch.
 * The channel methods share the static channelId and the "open_install_channel" preference.
 * getChannelId resolves a channel synchronously, while getInstallChannel may ask OpenInstall. That
 * answer arrives in onOpenInstallResult, which stores it and notifies channelCallback and a local
 * broadcast. Channel "10024" is the fallback and is treated like an unset value.
 */
package com.renrorio.util.other;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Window;

import androidx.core.app.NotificationManagerCompat;


import com.renrorio.EsunApplication;
import com.renrorio.esunlibrary.util.dm.SharePreferencesUtil;
import com.renrorio.mainact.personnal.loginmodule.model.UserSession;
import com.renrorio.util.log.LogUtil;
import com.fm.openinstall.OpenInstall;
import com.fm.openinstall.model.AppData;
import com.fm.openinstall.model.Error;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

public class AppUtil2 {
    /**
     * Receives the resolved channel, either at once from a stored value or later from the
     * OpenInstall result.
     */
    interface ChannelCallback {
        void onChannelReady(String channelId);
    }

    /**
     * Last channel resolved by getChannelId, getInstallChannel or an OpenInstall result; empty
     * until one of them runs.
     */
    public static String channelId = "";

    public static ChannelCallback channelCallback;

    public static void copyToClipboard(String text) {
        ClipboardManager clipboard = (ClipboardManager) EsunApplication.getContext()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText(null, text);
        if(clipboard != null){
            clipboard.setPrimaryClip(clip);
        }
    }

    /**
     * Builds a name from a yyyyMMdd_HHmmss stamp plus System.nanoTime() digits and ".jpg", inside
     * the app's external pictures directory; only the File object is made here, not the file on
     * disk.
     */
    public static File createImageFile() {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
                .format(new Date());
        String imageFileName = new StringBuilder(timeStamp)
                .append(System.nanoTime()).append(".jpg").toString();

        ContextWrapper contextWrapper = new ContextWrapper(
                EsunApplication.getContext());
        File storageDir = contextWrapper
                .getExternalFilesDir(Environment.DIRECTORY_PICTURES);

        File image = null;
        try {
            image = new File(storageDir, imageFileName);
        } catch (Exception e) {
            ToastUtil.showToast("存储空间不足");
        }
        return image;
    }

    /**
     * Children are removed before the directory itself because a directory can be deleted only
     * once it is empty; a path that does not exist is ignored.
     */
    public static void deleteRecursively(File file) {
        if (file.exists()) {
            if (file.isDirectory()) {
                for (File childFile : file.listFiles()) {
                    deleteRecursively(childFile);
                }
                file.delete();
            } else if (file.isFile()) {
                file.delete();
            }
        }
    }

    public static int dpToPx(float dp) {
        float density = EsunApplication.getContext().getResources()
                .getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds to the nearest pixel: 10 dp at density 2.75 is 27.5,
        // plus 0.5 gives 28 px.
        return (int) (dp * density + 0.5f);
    }

    /**
     * Order: the static value, then the APK channel when that value is empty or "10024", then a
     * stored OpenInstall channel, which wins whenever present; the result is saved back to
     * channelId, and an empty result is returned as "10024".
     */
    public static String getChannelId() {
        String channel = channelId;

        if(TextUtils.isEmpty(channelId)){
            channel = getDefaultChannel();
        }else if("10024".equals(channelId)){
            channel = getDefaultChannel();
        }
        LogUtil.INSTANCE.d(AppUtil2.class.getSimpleName(),"channelId zip =  " + channel);

        String cacheCh = SharePreferencesUtil.getString("open_install_channel","client_preferences");
        LogUtil.INSTANCE.e(AppUtil2.class.getSimpleName(), "local cache channel " + cacheCh);

        if (!TextUtils.isEmpty(cacheCh)) {
            channel = cacheCh;
        }
        AppUtil2.channelId = channel;

        if(TextUtils.isEmpty(channel)){
            channel = "10024";
        }

        return channel;
    }

    /**
     * Resolves like getChannelId, but with no stored OpenInstall channel it starts an asynchronous
     * OpenInstall query and returns the local channel at once; with a stored one it returns that
     * and calls channelCallback synchronously.
     */
    public static String getInstallChannel() {
        String channel = channelId;
        if(TextUtils.isEmpty(channelId)){
            channel = getDefaultChannel();
        }else if("10024".equals(channelId)){
            channel = getDefaultChannel();
        }
        LogUtil.INSTANCE.d(AppUtil2.class.getSimpleName(),"channelId =  " + channel);

        String cacheCh = SharePreferencesUtil.getString("open_install_channel","client_preferences");
        LogUtil.INSTANCE.e(AppUtil2.class.getSimpleName(), "file channel " + cacheCh);

        if (TextUtils.isEmpty(cacheCh)) {
            LogUtil.INSTANCE.e(AppUtil2.class.getSimpleName(), "download from openinstall enter " + cacheCh);
            // Copied into an effectively final local so the lambda can hand it to
            // onOpenInstallResult as the fallback.
            String localChannel = channel;
            OpenInstall
                    .getInstall((appData, error) -> onOpenInstallResult(localChannel, appData, error));
        } else {
            channel = cacheCh;
            if(channelCallback != null){
                channelCallback.onChannelReady(cacheCh);
            }
        }

        AppUtil2.channelId = channel;

        if(TextUtils.isEmpty(channel)){
            channel = "10024";
        }
        return channel;
    }

    public static String getMacAddress() {
        return SharePreferencesUtil.getString("MAC_ADDRESS_NEW", "device_data");
    }

    public static String getPushImei() {
        return SharePreferencesUtil.getString("USER_PUSH_IMEI", "device_data");
    }

    public static String getAppVersionName() {
        PackageManager pm = EsunApplication.getContext().getPackageManager();
        String packageName = EsunApplication.getContext().getPackageName();

        // Unlike getVersionName, a missing package here throws IllegalStateException instead of
        // returning an empty string.
        try {
            return pm.getPackageInfo(packageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String readAssetText(String path) {
        String result = "";

        try {
            InputStream is = EsunApplication.getContext().getResources()
                    .getAssets().open(path);
            // The buffer is sized by available() and filled by one read; any exception is printed
            // and the method returns an empty string.
            int len = is.available();
            byte[] data = new byte[len];
            is.read(data);
            result = TextUtil.decodeBytes(data, "utf-8");
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    public static String getUserToken() {
        return UserSession.getOrCreateInstance().getMkcode();
    }

    public static String getFileMd5(File file) {
        String value = "";
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            // Maps the whole file read-only and digests it in one update; on any failure the empty
            // string is returned.
            MappedByteBuffer byteBuffer = in.getChannel().map(
                    FileChannel.MapMode.READ_ONLY, 0, file.length());
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.reset();
            md5.update(byteBuffer);
            byte[] digest = md5.digest();
            for (byte b : digest) {
                // Single hex digits get a leading "0" so each byte gives two characters, e.g. 0x0A
                // becomes "0a", making 32 characters in total.
                String tmp = Integer.toHexString(0xFF & b);
                if (tmp.length() == 1) {
                    value += "0";
                }
                value += tmp;
            }
            return value;
        } catch (Exception e) {
            LogUtil.INSTANCE.e(AppUtil2.class.getSimpleName(),
                    "getMd5ByFile1() error");
        } finally {
            if (null != in) {
                try {
                    in.close();
                } catch (IOException e) {
                    LogUtil.INSTANCE.e(AppUtil2.class.getSimpleName(),
                            "getMd5ByFile1() error");
                }
            }
        }
        return value;
    }

    public static String getPackageName2() {
        Context appCxt = EsunApplication.getContext();
        try {
            String pkName = appCxt.getPackageManager().getPackageInfo(
                    appCxt.getPackageName(), 0).packageName;
            return pkName;
        } catch (Exception e) {
            LogUtil.INSTANCE.e(AppUtil2.class.getSimpleName(),
                    "getPackageName() error");
            // On failure the result is an empty string, which openMarket then places in its market
            // URL.
            return "";
        }
    }

    public static String generateUniqueId() {
        // A 36-character UUID string followed by the decimal System.nanoTime() value.
        return new String(UUID.randomUUID().toString()).concat(
                System.nanoTime() + "");
    }

    /**
     * 获取存储的状态栏高度
     */
    public static int getStoredStatusBarHeight() {
        // Returns 0 when nothing has been stored.
        return SharePreferencesUtil.getInt("status_bar_height", 0,
                "client_preferences");
    }

    public static int getStatusBarHeight(Activity activity) {
        int statusBarHeight = 0;
        // Looks up the platform's own status_bar_height dimension; resourceId is 0 when no such
        // resource exists.
        int resourceId = activity.getResources().getIdentifier(
                "status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = activity.getResources().getDimensionPixelSize(
                    resourceId);
        }
        // 上述方法获取不到高度时尝试以下方法
        if (statusBarHeight == 0) {
            Rect rectangle = new Rect();
            Window window = activity.getWindow();
            window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
            statusBarHeight = rectangle.top;
        }
        return statusBarHeight;
    }

    public static int getVersionCode() {
        Context context = EsunApplication.getContext();
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo;
        // Stays 0 when the package cannot be found.
        int versionCode = 0;
        try {
            packageInfo = packageManager.getPackageInfo(
                    EsunApplication.getContext().getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    public static String getVersionName() {
        String versionName = "";
        try {
            PackageInfo pi = EsunApplication.getContext().getPackageManager()
                    .getPackageInfo(EsunApplication.getContext().getPackageName(), 0);
            versionName = pi.versionName;
        } catch (Exception e) {
        }

        // Any exception leaves this as an empty string.
        return versionName;
    }

    /**
     * When "protocl_login" is true, the agent also carries network type and device id; otherwise
     * it has only version and screen size. UAResult is used as the prefix with no separator before
     * "Client/".
     */
    public static String buildUserAgent(String UAResult) {
        StringBuilder userAgent = new StringBuilder();
        if (SharePreferencesUtil.getBoolean("protocl_login", false,
                "client_preferences")) {
            userAgent = new StringBuilder(UAResult)
                    .append("Client/android_mesport_sanyol_")
                    .append(getVersionName()).append(" Screen/")
                    .append(DeviceInfoUtil.getScreenSizeString())
                    .append(" NetType/")
                    .append(DeviceInfoUtil.getNetworkType2())
                    .append(" deviceId/")
                    .append(DeviceInfoUtil.getActivatedDeviceId());
        } else {
            return new StringBuilder(UAResult)
                    .append("Client/android_mesport_sanyol_")
                    .append(getVersionName()).append(" Screen/")
                    .append(DeviceInfoUtil.getScreenSizeString()).toString();
        }
        return userAgent.toString();
    }

    public static void openMarket() {
        String marketUrl = String.format("market://details?id=%s",
                getPackageName2());
        final Uri uri = Uri.parse(marketUrl);
        boolean canOpenMarket = false;
        try {
            final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // Checks that at least one activity can handle the market URI before starting it; if
            // none can, a toast is shown instead.
            canOpenMarket = EsunApplication.getContext()
                    .getPackageManager()
                    .queryIntentActivities(intent, 0)
                    .size() > 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (canOpenMarket) {
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // NEW_TASK is required because the activity is started from the application context,
            // not from an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            EsunApplication.getContext().startActivity(intent);
        } else {
            ToastUtil.showToast("您未安装任何应用市场，感谢您对我们的肯定");
        }
    }

    public static boolean areNotificationsEnabled() {
        return NotificationManagerCompat
                .from(EsunApplication.getContext()).areNotificationsEnabled();
    }

    /**
     * With a non-empty channel, it stores the channel in channelId and in preferences, and
     * broadcasts "open_install_channel_notify", but only while
     * AppInitializer.isTcAgentInitialized() is false; it then always calls channelCallback.
     * Without a channel, the local fallback is delivered only while that check is false.
     */
    static void onOpenInstallResult(String localCh, AppData datas,
            Error error) {
        if (null != datas && !TextUtils.isEmpty(datas.getChannel())) {
            if (!AppInitializer.isTcAgentInitialized()) {
                LogUtil.INSTANCE.e(AppUtil2.class.getSimpleName(), "OPEN_INSTALL_CHANNEL_NOTIFY " + " channel = "
                                + datas.getChannel() + "and initTokenData()");
                String installChannel = datas.getChannel();
                // Both writes happen under the class lock, so code that also synchronizes on
                // AppUtil2 sees the field and the preference updated as one step.
                synchronized (AppUtil2.class) {
                    AppUtil2.channelId = installChannel;
                    SharePreferencesUtil.putString("open_install_channel", installChannel, "client_preferences");
                }
                EsunApplication.getLocalBroadcastManager().sendBroadcast(
                        new Intent("open_install_channel_notify"));
            }
            if(channelCallback != null){
                channelCallback.onChannelReady(datas.getChannel());
            }
        } else {
            LogUtil.INSTANCE.e(AppUtil2.class.getSimpleName(), "download from openinstall failed ");
            if(null != channelCallback && !AppInitializer.isTcAgentInitialized()){
                channelCallback.onChannelReady(localCh);
            }
        }
    }


    /**
     * MarketChannel caches its first answer, so the "10024" default matters only on the first call
     * in the process.
     */
    private static String getDefaultChannel(){
        return MarketChannel.getMarketChannel(EsunApplication.getContext(), "10024");
    }
}
