/*
 * Sends analytics events through the TCAgent SDK for login steps, network reachability and DNS
 * lookups. Every method sends only after AppInitializer reports the agent initialized. The login
 * methods pass one string through as the event label. reportPingResults pings three service hosts,
 * but only while a network is connected, and turns each ping into a status word with pingResult.
 * The DNS methods build a HashMap of attributes and send it with the host as the label.
 */
package com.renrorio.statistics;

import com.renrorio.EsunApplication;
import com.renrorio.net.util.RequestHelper;
import com.renrorio.util.other.AppInitializer;
import com.renrorio.util.other.DeviceInfoUtil;
import com.tendcloud.tenddata.TCAgent;

import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import core.text.util.numbers.NumberParser;

/**
 * Title: 数据采集
 */
public class AnalyticsEvents {

    public static void reportLoginPasswordReg(String registertime) {
        // Each reporter checks initialization first, so a call made before the agent is set up
        // sends nothing and is not retried later.
        if (AppInitializer.isTcAgentInitialized()) {
            TCAgent.onEvent(EsunApplication.getContext(),"login_passwordReg",registertime);
        }
    }

    public static void reportLoginPasswordLog(String phone) {
        if (AppInitializer.isTcAgentInitialized()) {
            TCAgent.onEvent(EsunApplication.getContext(),"login_passwordLog",phone);
        }
    }

    public static void reportLoginCodeLog(String phone) {
        if (AppInitializer.isTcAgentInitialized()) {
            TCAgent.onEvent(EsunApplication.getContext(),"login_codeLog",phone);
        }
    }

    /**
     * 请求页面URL
     */
    public static void reportLoginHome(String url) {
        if (AppInitializer.isTcAgentInitialized()) {
            TCAgent.onEvent(EsunApplication.getContext(),"login_home",url);
        }
    }

    /**
     * 快速登录绑定手机
     */
    public static void reportBindPhone(String phoneNum) {
        if (AppInitializer.isTcAgentInitialized()) {
            TCAgent.onEvent(EsunApplication.getContext(),"login_bindPhone",phoneNum);
        }
    }

    /**
     * Grades a host by its packet-loss percentage. 0% loss returns 正常 at once. Otherwise the same
     * figure is read for a fixed reference host: the result is 正常 if the host lost less than the
     * reference, 错误 if neither ping counts as right, and 异常 in all other cases.
     */
    private static String pingResult(String host){
        String result = "";
        boolean isHostRight = false;
        boolean isBaiduRight = false;

        String strPing = RequestHelper.pingHost(host);
        // 丢包率
        Pattern p = Pattern.compile("(?<=received, )(.*?)(?=% packet)");
        Matcher m = p.matcher(strPing);
        if (m.find()) {
            result = m.group();
            isHostRight = true;
        }

        //没有丢包的情况，则表示正常
        if ("0".equals(result)){
            return "正常";
        }else if ("100".equals(result)){
            isHostRight = false;
        }
        // 对比百度PING域名状况
        strPing = RequestHelper.pingHost("baidu.com");
        p = Pattern.compile("(?<=received, )(.*?)(?=% packet)");
        m = p.matcher(strPing);
        String resultBaidu = "";
        if (m.find()) {
            resultBaidu = m.group();
            isBaiduRight = true;
        }

        if ("100".equals(resultBaidu)){
            isBaiduRight = false;
        }
        // Example: host 25 with reference 50 gives 正常. Host 25 with reference 0 falls through and,
        // since the host matched, gives 异常. Host 100 with reference 100 gives 错误.
        if (NumberParser.parseNumber(result)<NumberParser.parseNumber(resultBaidu)){
            return "正常";
        }
        if (!isHostRight && !isBaiduRight){
            return "错误";
        }
        return "异常";
    }
    /**
     * 网络环境上报,需要在网络连接正常的情况下进行.
     */
    public static void reportPingResults() {
        // When offline the method returns before any ping, so no ping event is sent at all.
        if (!DeviceInfoUtil.isNetworkConnected()) return;
        if (AppInitializer.isTcAgentInitialized()) {
            String res;
            res = pingResult("ews.lottery.example");
            TCAgent.onEvent(EsunApplication.getContext(),"ping_ews_result",res);
            res = pingResult("cse.lottery.example");
            TCAgent.onEvent(EsunApplication.getContext(),"ping_cse_result",res);
            res = pingResult("passport.lottery.example");
            TCAgent.onEvent(EsunApplication.getContext(),"ping_passport_result",res);
        }
    }

    /**
     * DNS的IP数据
     */
    public static void  reportDnsIps(String host, List<String> dnsIPList) {
        // Each address is wrapped in parentheses and joined, so [a, b] becomes "(a)(b)"; an empty
        // list sends an empty string.
        StringBuilder ips = new StringBuilder();
        for (String str : dnsIPList) {
            ips.append("(").append(str).append(")");
        }
        HashMap<String, Object> dnsHashMap = new HashMap<>();
        dnsHashMap.put("IP数据", ips.toString());
        if (AppInitializer.isTcAgentInitialized()) {
            TCAgent.onEvent(EsunApplication.getContext(),"dnsip", host,dnsHashMap);
        }

    }

    /**
     * DNS请求的返回状态
     */
    public static void reportDnsConnectStatus(String host, String status) {
        HashMap<String, Object> dnsHashMap = new HashMap<>();
        dnsHashMap.put("ip", status);
        if (AppInitializer.isTcAgentInitialized()) {
            TCAgent.onEvent(EsunApplication.getContext(),"dns_connect_status", host,dnsHashMap);
        }
    }

    /**
     * DNS接口请求耗时
     */
    public static void reportDnsConnectTime(final String host, final String ip, final long time) {
        //记录请求的耗时信息，以及请求ip
        final HashMap<String, Object> connectHashMap = new HashMap<>();
        // One free-text attribute holding duration, host and resolved IP, e.g.
        // "120ms---URL:h---DNSIP:i".
        connectHashMap.put("请求耗时", time + "ms---URL:" + host + "---DNSIP:" + ip);
        if (AppInitializer.isTcAgentInitialized()) {
            TCAgent.onEvent(EsunApplication.getContext(),"dns_connect_time", host,connectHashMap);
        }
        //记录请求的耗时分区间
        String timeSegment = time <= 200 ? "200ms" : (time <= 500 ? "500ms" : (time <= 1000 ? "1000ms" : "1000ms以上"));
        final HashMap<String, Object> connectTimeSegmentHashMap = new HashMap<>();
        connectTimeSegmentHashMap.put("请求耗时", timeSegment);
        connectTimeSegmentHashMap.put("请求ip", ip);
        // This is a second, separate event; both events use the host as label and each is gated on
        // initialization on its own.
        if (AppInitializer.isTcAgentInitialized()) {
            TCAgent.onEvent(EsunApplication.getContext(),"dns_connect_time_range",host,connectTimeSegmentHashMap);
        }
    }
}
