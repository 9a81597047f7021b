package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * Part of the stand-in server (stubs/server): the paths of the home shell (issue 6): the news
 * list of each top tab of the home page, paged by pn/rn, the score tab's sports and list tabs, and
 * the bottom tabs' message badge. Data: home_news.json (the news of each tab type), score_tab.json,
 * messages.json.
 */
final class HomeHandlers {

    private final Store store;

    HomeHandlers(Store store) {
        this.store = store;
    }

    /** One page (pn from 0, rn items) of the news of the tab type: LotteryNewsResponseBean items. */
    Object commonInformation(Call call) throws Protocol.Fail {
        JSONArray news = store.object("home_news.json").getJSONArray(call.required("tabtype"));
        int pn = parseInt(call.param("pn"), 0);
        int rn = parseInt(call.param("rn"), 15);
        JSONArray page = new JSONArray();
        for (int i = pn * rn; news != null && i < news.size() && i < (pn + 1) * rn; i++) {
            page.add(news.get(i));
        }
        return page;
    }

    /** The score tab's configuration (ScoreTabResponse): the two sports, the data button, each sport's list tabs. */
    Object scoreTab(Call call) {
        return store.object("score_tab.json");
    }

    /** The personal tab's badge (my.otherinfo): the number of the user's messages not read yet. */
    Object messageTips(Call call) throws Protocol.Fail {
        JSONObject user = call.user();
        JSONObject messages = store.object("messages.json").getJSONObject(user.getString("username"));
        int unread = 0;
        for (String kind : new String[] {"interact", "notice"}) {
            JSONArray list = messages == null ? null : messages.getJSONArray(kind);
            unread += Math.max(0, (list == null ? 0 : list.size()) - user.getIntValue("read_" + kind));
        }
        JSONObject otherinfo = new JSONObject(true);
        otherinfo.put("msgnum", String.valueOf(unread));
        otherinfo.put("redpoint", "0");
        JSONObject my = new JSONObject(true);
        my.put("otherinfo", otherinfo);
        JSONObject answer = new JSONObject(true);
        answer.put("my", my);
        return answer;
    }

    private static int parseInt(String value, int fallback) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
