package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Part of the stand-in server (stubs/server): the basketball paths (issue 8): the match lists
 * (all, jclq, followed) of a day, following and unfollowing matches, and a match's detail: base
 * info, tabs, odds and their history, text live, technical statistics and the analysis (standings,
 * head-to-head, recent and future games); its articles are FootballHandlers'. Data: basketball.json
 * (matches, past records, future games, standings, articles). The app's follow requests carry no
 * ck, so the followed matches are kept, in memory, for each device (userimei); the followed list
 * needs a logged-in user.
 */
final class BasketHandlers {

    private final Store store;
    /** userimei -> followed game ids */
    private final Map<String, Set<String>> follows = new HashMap<>();

    BasketHandlers(Store store) {
        this.store = store;
    }

    private JSONObject data() {
        return store.object("basketball.json");
    }

    private JSONObject game(Call call) throws Protocol.Fail {
        JSONObject game = Store.find(data().getJSONArray("matches"), "wid", call.required("gameid"));
        if (game == null) {
            throw new Protocol.Fail(5001, "赛事不存在");
        }
        return game;
    }

    synchronized Set<String> followed(Call call) {
        return follows.computeIfAbsent(String.valueOf(call.param("userimei")), k -> new LinkedHashSet<>());
    }

    /** A list row (BasketMatchBean) with the asking user's follow state. */
    private JSONObject row(JSONObject game, Set<String> followed) {
        JSONObject row = new JSONObject();
        for (String key : new String[] {"wid", "fid", "order", "simpleleague", "matchtime", "homesxname", "awaysxname",
                "homerank", "awayrank", "homestanding", "awaystanding", "status", "status_desc", "match_at",
                "homescore", "awayscore", "hscore", "ascore", "articlenum"}) {
            row.put(key, game.get(key));
        }
        row.put("isconcern", followed.contains(game.getString("fid")) ? "1" : "0");
        return row;
    }

    /** BasketMatchResponse of the day asked for (expect, default today's), the games that pass the filter. */
    private Object list(Call call, java.util.function.Predicate<JSONObject> filter) {
        JSONObject data = data();
        String expect = call.param("expect") == null ? data.getString("curr_expect") : call.param("expect");
        Set<String> followed = followed(call);
        JSONArray list = new JSONArray();
        for (Object o : data.getJSONArray("matches")) {
            JSONObject game = (JSONObject) o;
            if (expect.equals(game.getString("expect")) && filter.test(game)) {
                list.add(row(game, followed));
            }
        }
        JSONObject answer = new JSONObject();
        answer.put("expect_list", data.getJSONArray("expect_list"));
        answer.put("curr_expect", expect);
        answer.put("matchlist", list);
        answer.put("frequency", "60");
        return answer;
    }

    Object allMatches(Call call) {
        return list(call, game -> true);
    }

    Object jclqMatches(Call call) {
        return list(call, game -> game.getBooleanValue("jclq"));
    }

    /** The user's followed matches, of every day. */
    Object followedMatches(Call call) throws Protocol.Fail {
        call.user();
        Set<String> followed = followed(call);
        JSONArray list = new JSONArray();
        for (Object o : data().getJSONArray("matches")) {
            JSONObject game = (JSONObject) o;
            if (followed.contains(game.getString("fid"))) {
                list.add(row(game, followed));
            }
        }
        JSONObject answer = new JSONObject();
        answer.put("matchlist", list);
        answer.put("frequency", "60");
        return answer;
    }

    /** gameid: one id or several joined by commas. */
    Object follow(Call call) throws Protocol.Fail {
        Set<String> followed = followed(call);
        synchronized (this) {
            for (String id : call.required("gameid").split(",")) {
                followed.add(id);
            }
        }
        return new JSONObject();
    }

    Object unfollow(Call call) throws Protocol.Fail {
        Set<String> followed = followed(call);
        synchronized (this) {
            for (String id : call.required("gameid").split(",")) {
                followed.remove(id);
            }
        }
        return new JSONObject();
    }

    /** BasketMatchInfoBean. */
    Object baseInfo(Call call) throws Protocol.Fail {
        JSONObject game = game(call);
        JSONObject info = new JSONObject();
        for (String key : new String[] {"simpleleague", "matchtime", "match_at", "homeid", "awayid", "homescore",
                "awayscore", "hscore", "ascore", "status", "seasonid", "homestanding", "awaystanding", "homesxname",
                "awaysxname", "homelogo", "awaylogo", "matchdate"}) {
            info.put(key, game.get(key));
        }
        info.put("matchid", game.getString("wid"));
        info.put("isconcern", followed(call).contains(game.getString("fid")) ? "1" : "0");
        JSONObject answer = new JSONObject();
        answer.put("gamebaseinfo", info);
        answer.put("frequency", game.getString("frequency"));
        answer.put("locatetab", game.getString("locatetab"));
        return answer;
    }

    /** BasketTabResponse. */
    Object detailTabs(Call call) {
        JSONObject answer = new JSONObject();
        answer.put("dtoplq", data().getJSONArray("tabs"));
        return answer;
    }

    /** The companies' odds of one kind (index_type europe, rangqiu or zongfen): {indexinfo: {odds}}. */
    Object indexInfo(Call call) throws Protocol.Fail {
        JSONArray odds = game(call).getJSONObject("odds").getJSONArray(call.required("index_type"));
        JSONObject info = new JSONObject();
        info.put("odds", odds == null ? new JSONArray() : odds);
        JSONObject answer = new JSONObject();
        answer.put("indexinfo", info);
        return answer;
    }

    /**
     * One company's odds changes, newest first: its current odds, in the company's colours, and its
     * first odds, in plain grey; win/lose rows (LqOddEuroResponse) with their pay rate.
     */
    Object indexDetail(Call call) throws Protocol.Fail {
        JSONArray odds = game(call).getJSONObject("odds").getJSONArray(call.required("index_type"));
        JSONObject company = odds == null ? null : Store.find(odds, "cid", call.required("cid"));
        JSONArray detail = new JSONArray();
        if (company != null) {
            detail.add(change(company, company.getJSONObject("end"), "即时"));
            detail.add(change(null, company.getJSONObject("first"), "初盘"));
        }
        JSONObject answer = new JSONObject();
        answer.put("indexdetail", detail);
        return answer;
    }

    private static JSONObject change(JSONObject company, JSONObject odds, String time) {
        JSONObject row = new JSONObject();
        // the company's colour keys and the bean's: LqOddEuroResponse, LqBigResponse (rangqiu), LqRangqiuResponse (zongfen)
        for (String[] key : new String[][] {{"win_color", "win_color"}, {"lost_color", "lost_color"}, {"home_color", "hcolor"},
                {"away_color", "acolor"}, {"big_color", "big_color"}, {"small_color", "small_color"}}) {
            row.put(key[1], company == null ? "FF333333" : company.get(key[0]));
        }
        if (odds.containsKey("win")) {
            row.put("pay", String.format(java.util.Locale.ROOT, "%.2f%%", 100 / (1 / odds.getDoubleValue("win") + 1 / odds.getDoubleValue("lost"))));
        }
        row.put("win", odds.get("win"));
        row.put("lost", odds.get("lost"));
        row.put("h", odds.get("home"));
        row.put("a", odds.get("away"));
        row.put("big", odds.get("big"));
        row.put("small", odds.get("small"));
        row.put("handi", odds.get("handi"));
        row.put("time", time);
        row.put("realtime", time);
        return row;
    }

    /**
     * BasketLiveDataResponse: every section from the first to the current one (each page of the
     * live tab is one section), with the entries after localid; section "0" asks for all of them.
     */
    Object textLive(Call call) throws Protocol.Fail {
        JSONObject game = game(call);
        String section = call.param("section") == null ? "0" : call.param("section");
        int after = parseInt(call.param("localid"), 0);
        Map<Integer, JSONArray> bySection = new java.util.TreeMap<>();
        for (Object o : game.getJSONArray("zhibo")) {
            JSONObject part = (JSONObject) o;
            bySection.put(parseInt(part.getString("section"), 0), part.getJSONArray("info"));
        }
        int current = bySection.isEmpty() ? 0 : ((java.util.TreeMap<Integer, JSONArray>) bySection).lastKey();
        JSONArray sections = new JSONArray();
        int last = after;
        for (int s = 1; s <= current; s++) {
            if (!"0".equals(section) && parseInt(section, 0) != s) {
                continue;
            }
            JSONArray info = new JSONArray();
            for (Object e : bySection.getOrDefault(s, new JSONArray())) {
                JSONObject entry = (JSONObject) e;
                int id = parseInt(entry.getString("id"), 0);
                if (id > after) {
                    info.add(liveRow(game, entry));
                    last = Math.max(last, id);
                }
            }
            JSONObject out = new JSONObject();
            out.put("section", String.valueOf(s));
            out.put("info", info);
            sections.add(out);
        }
        JSONObject answer = new JSONObject();
        answer.put("zhiboinfo", sections);
        answer.put("localid", String.valueOf(last));
        answer.put("section", String.valueOf(current));
        answer.put("section_mode", "4");
        answer.put("frequency", game.getString("frequency"));
        return answer;
    }

    /** An entry as its row (InfoBean) reads it: the team's name (team 1 home, 2 away) and the score then, away-home. */
    private static JSONObject liveRow(JSONObject game, JSONObject entry) {
        JSONObject row = (JSONObject) entry.clone();
        String team = entry.getString("team");
        row.put("team", "1".equals(team) ? game.getString("homesxname") : "2".equals(team) ? game.getString("awaysxname") : "");
        row.put("score", entry.getString("awayscore") + "-" + entry.getString("homescore"));
        return row;
    }

    /** MemberSkillResponse. */
    Object skillStatistics(Call call) throws Protocol.Fail {
        JSONObject answer = new JSONObject();
        answer.put("statistic", game(call).getJSONObject("statistic"));
        return answer;
    }

    /** BasketRankResponse: the two teams' rows of their league's standings. */
    Object nbaRank(Call call) throws Protocol.Fail {
        JSONObject game = game(call);
        JSONObject league = data().getJSONObject("ranks").getJSONObject(game.getString("simpleleague"));
        JSONObject answer = new JSONObject();
        if (league != null) {
            JSONObject rank = new JSONObject();
            rank.put("home", league.getJSONObject("teams").getJSONObject(game.getString("homeid")));
            rank.put("away", league.getJSONObject("teams").getJSONObject(game.getString("awayid")));
            answer.put("leaguerank", rank);
            answer.put("ranktitle", league.getString("ranktitle"));
            answer.put("rankurl", league.getString("rankurl"));
        }
        return answer;
    }

    /** BasketNoNbaRankResponse: the two teams' rows of their league's standings, away then home. */
    Object otherRank(Call call) throws Protocol.Fail {
        JSONObject game = game(call);
        JSONObject league = data().getJSONObject("ranks").getJSONObject(game.getString("simpleleague"));
        JSONArray rows = new JSONArray();
        if (league != null) {
            rows.add(league.getJSONObject("teams").getJSONObject(game.getString("awayid")));
            rows.add(league.getJSONObject("teams").getJSONObject(game.getString("homeid")));
        }
        JSONObject answer = new JSONObject();
        answer.put("leaguerank", rows);
        answer.put("ranktitle", league == null ? null : league.getString("ranktitle"));
        return answer;
    }

    /** HistoryVsDataResponse: the past games between the two teams, counted for the home team. */
    Object headToHead(Call call) throws Protocol.Fail {
        JSONObject game = game(call);
        String home = game.getString("homeid");
        String away = game.getString("awayid");
        JSONObject answer = new JSONObject();
        answer.put("eachotherrecord", record(home, r -> (home.equals(r.getString("homeid")) && away.equals(r.getString("awayid")))
                || (away.equals(r.getString("homeid")) && home.equals(r.getString("awayid")))));
        return answer;
    }

    /** BasketRecentResponse: each team's past games (hlist home team, alist away team). */
    Object recentGames(Call call) throws Protocol.Fail {
        JSONObject game = game(call);
        String home = game.getString("homeid");
        String away = game.getString("awayid");
        JSONObject recent = new JSONObject();
        recent.put("hlist", record(home, r -> home.equals(r.getString("homeid")) || home.equals(r.getString("awayid"))));
        recent.put("alist", record(away, r -> away.equals(r.getString("homeid")) || away.equals(r.getString("awayid"))));
        JSONObject answer = new JSONObject();
        answer.put("recentrecord", recent);
        return answer;
    }

    /** A RecordBean of the past games that pass the filter, wins and points counted for the team. */
    private JSONObject record(String team, java.util.function.Predicate<JSONObject> filter) {
        JSONArray matches = new JSONArray();
        int win = 0;
        int big = 0;
        int got = 0;
        int lost = 0;
        for (Object o : data().getJSONArray("records")) {
            JSONObject r = (JSONObject) o;
            if (!filter.test(r)) {
                continue;
            }
            int h = parseInt(r.getString("hscore"), 0);
            int a = parseInt(r.getString("ascore"), 0);
            boolean atHome = team.equals(r.getString("homeid"));
            int own = atHome ? h : a;
            int other = atHome ? a : h;
            win += own > other ? 1 : 0;
            // 总分高于该场的总分盘口为大分
            big += h + a > Double.parseDouble(r.getString("line")) ? 1 : 0;
            got += own;
            lost += other;
            JSONObject row = new JSONObject();
            row.putAll(r);
            row.put("total", String.valueOf(h + a));
            row.put("result1", own > other ? "胜" : "负");
            matches.add(row);
        }
        int count = matches.size();
        JSONObject record = new JSONObject();
        record.put("matches", matches);
        record.put("all_count", String.valueOf(count));
        record.put("win_count", String.valueOf(win));
        record.put("lost_count", String.valueOf(count - win));
        record.put("winrate", count == 0 ? "0" : String.valueOf(win * 100 / count));
        record.put("avar_get", count == 0 ? "0" : String.valueOf(got / count));
        record.put("avar_lost", count == 0 ? "0" : String.valueOf(lost / count));
        record.put("big_ball", String.valueOf(big));
        record.put("small_ball", String.valueOf(count - big));
        return record;
    }

    /** BasketFeatureResponse: each team's coming games. */
    Object futureGames(Call call) throws Protocol.Fail {
        JSONObject game = game(call);
        JSONObject future = new JSONObject();
        future.put("home", coming(game.getString("homeid")));
        future.put("away", coming(game.getString("awayid")));
        JSONObject answer = new JSONObject();
        answer.put("futurematch", future);
        return answer;
    }

    private JSONArray coming(String team) {
        JSONArray list = new JSONArray();
        for (Object o : data().getJSONArray("future")) {
            JSONObject f = (JSONObject) o;
            if (team.equals(f.getString("homeid")) || team.equals(f.getString("awayid"))) {
                list.add(f);
            }
        }
        return list;
    }

    private static int parseInt(String value, int fallback) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
