/*
 * Collects user-behaviour records as JSON objects in one in-memory array. That array sits inside a
 * payload that also carries device and app attributes. After each new record the whole payload is
 * written out through StatisticsFileWriter. getInstance creates the one shared instance lazily.
 * Its constructor reads the statistics switch from preferences into the static statisticsEnabled
 * flag, which every log method, getMotionId and the file writer check first. The static motionId
 * is read to tag each record.
 */
package com.renrorio.statistics;

import android.text.TextUtils;

import com.renrorio.esunlibrary.util.dm.SharePreferencesUtil;
import com.renrorio.util.other.AppUtil2;
import com.renrorio.util.other.DeviceInfoUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Title: 统计上报
 */

public class StatisticsReporter {

    private static StatisticsReporter instance;
    private JSONObject payload;
    private JSONObject common;
    private JSONArray items;
    /**
     * Starts false, so before the first construction all logging and file writes are skipped.
     */
    public static Boolean statisticsEnabled = false;
    public static String pageUrl = "";
    public static String motionId = "";

    /**
     * If any attribute lookup throws, the rest of the block is skipped. That includes attaching
     * common and items to payload and reading the switch, which then keeps its previous value.
     */
    public StatisticsReporter() {
        try {
            payload = new JSONObject();
            items = new JSONArray();
            common = new JSONObject();

            common.put("platform", "android");
            common.put("version", AppUtil2.getVersionName());
            common.put("resolution", DeviceInfoUtil.getScreenSizeString());
            common.put("useragent", DeviceInfoUtil.getModel());
            common.put("mobilesysversion", DeviceInfoUtil.getOsVersion());
            common.put("app_channel", AppUtil2.getChannelId());
            common.put("userimei", AppUtil2.getPushImei());
            common.put("mbimei", AppUtil2.getMacAddress());

            // items is attached by reference, so records appended later show up in
            // payload.toString() without rebuilding the payload.
            payload.put("common", common);
            payload.put("items", items);

            statisticsEnabled = SharePreferencesUtil
                    .getBoolean("statistics_switch", false, "client_preferences");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static StatisticsReporter getInstance() {
        // The first call builds the instance and so loads the switch; later calls return the same
        // object.
        if (instance == null) {
            instance = new StatisticsReporter();
        }
        return instance;
    }

    /**
     * 获取当前的motionid: 毫秒级时间戳,最多拼接30位字符串
     */
    public static String getMotionId() {
        try {
            // When statistics are disabled the id is empty; an empty motionId falls back to the
            // current time in milliseconds as a decimal string.
            if (!statisticsEnabled) {
                return "";
            }
            if (TextUtils.isEmpty(motionId)) {
                return System.currentTimeMillis() + "";
            }
            // Example: a 35-character id keeps characters 5 to 34, i.e. its last 30.
            if (motionId.length() > 30) {
                // 取后30位
                return motionId.substring(motionId.length() - 30, motionId.length());
            }
            return motionId;
        } catch (Exception e) {
            return System.currentTimeMillis() + "";
        }
    }

    /**
     * The first argument is stored as req_url and the second as button_cid.
     */
    public void logButtonClick(String pageUrl, String reqUrl) {
        try {
            if (!statisticsEnabled) return;

            JSONObject item = new JSONObject();
            item.put("req_url", pageUrl);
            item.put("button_cid", reqUrl);
            item.put("log_timestamp", StatisticsFileWriter.getCurrentTime());
            item.put("motion_id", getMotionId());

            // Records are only appended and never removed, so the payload and each rewritten file
            // grow with every call for the life of the instance.
            items.put(item);
            StatisticsFileWriter.saveToFile(payload.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void logStayTime(String reqUrl, String realPageUrl, long stayTime) {
        try {
            if (!statisticsEnabled) return;

            JSONObject item = new JSONObject();
            item.put("referer", reqUrl);
            item.put("req_url", realPageUrl);
            // Integer division turns milliseconds into whole seconds and truncates: 2500 becomes
            // 2, and anything under 1000 becomes 0.
            item.put("staytime", stayTime / 1000);
            item.put("log_timestamp", StatisticsFileWriter.getCurrentTime());
            item.put("motion_id", getMotionId());

            items.put(item);
            StatisticsFileWriter.saveToFile(payload.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same record shape as the other methods, with the push string stored under push.
     */
    public void logPush(String reqUrl, String push) {
        try {
            if (!statisticsEnabled) return;

            JSONObject item = new JSONObject();
            item.put("req_url", reqUrl);
            item.put("push", push);
            item.put("log_timestamp", StatisticsFileWriter.getCurrentTime());
            item.put("motion_id", getMotionId());

            items.put(item);
            StatisticsFileWriter.saveToFile(payload.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Like logStayTime, but also stores the web page address under web_url.
     */
    public void logWebStayTime(String reqUrl, String realPageUrl, String webPageUrl, long stayTime) {
        try {
            if (!statisticsEnabled) return;

            JSONObject item = new JSONObject();
            item.put("referer", reqUrl);
            item.put("req_url", realPageUrl);
            item.put("staytime", stayTime / 1000);
            item.put("log_timestamp", StatisticsFileWriter.getCurrentTime());
            item.put("motion_id", getMotionId());
            item.put("web_url", webPageUrl);

            items.put(item);
            StatisticsFileWriter.saveToFile(payload.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
