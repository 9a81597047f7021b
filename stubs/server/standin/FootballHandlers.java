/*
 * Several handlers take the list or part they serve from the end of the request path and build
 * their JSON from the football.json tree, cloning stored objects before adding per-device fields
 * such as isconcern or euserid; poll counts are seeded from the stored votes on a game's first use
 * and from then on only grow in memory.
 */
package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in server (stubs/server): the football paths (issue 7): the match lists of the
 * score tab, following a match, the match detail (base info, tabs, poll, events, analysis, odds,
 * odds history, articles). Data: football.json (matches, list membership now and per day or
 * period, tabs, votes, events, odds, articles, analysis). Votes live in memory while the server
 * runs; following a match is BasketHandlers' (one follow path for both sports, per device).
 */
final class FootballHandlers {

    private final Store store;
    private final BasketHandlers follows;
    /** gameid → {hwinnum, drawnum, hlostnum} as counted so far */
    private final Map<String, JSONObject> votes = new HashMap<>();
    /** device (userimei) and gameid → the euserid that voted from it */
    private final Map<String, String> voters = new HashMap<>();

    FootballHandlers(Store store, BasketHandlers follows) {
        this.store = store;
        this.follows = follows;
    }

    private JSONObject data() {
        return store.object("football.json");
    }

    private JSONObject match(String fid) throws Protocol.Fail {
        JSONObject match = Store.find(data().getJSONArray("matches"), "fid", fid);
        if (match == null) {
            throw new Protocol.Fail(101, "比赛不存在");
        }
        return match;
    }

    /** A copy of the match with isconcern for the asking device. */
    private JSONObject withConcern(JSONObject match, Call call) {
        JSONObject copy = (JSONObject) match.clone();
        copy.put("isconcern", follows.followed(call).contains(match.getString("fid")) ? "1" : "0");
        return copy;
    }

    private JSONObject matchList(JSONArray fids, Call call, List<String> expects, String expect) throws Protocol.Fail {
        JSONArray list = new JSONArray();
        for (Object fid : fids) {
            list.add(withConcern(match((String) fid), call));
        }
        JSONObject answer = new JSONObject(true);
        answer.put("matchlist", list);
        answer.put("frequency", "30");
        answer.put("expect_list", expects);
        answer.put("curr_expect", expect);
        answer.put("fiveleague", data().getJSONArray("fiveleague"));
        return answer;
    }

    /**
     * One of the score tab's lists (currentmatch_list, importmatch_list, ...): MatchResBean. Without
     * an expect the list as it stands now; with one (a day, or a period for bjdc and sfc: 回查) the
     * matches of that day or period. expect_list: the days or periods the list holds.
     */
    Object matchList(Call call) throws Protocol.Fail {
        String name = call.path.substring(call.path.lastIndexOf('/') + 1);
        JSONObject reviews = data().getJSONObject("reviews").getJSONObject(name);
        List<String> expects = new ArrayList<>(reviews.keySet());
        Collections.sort(expects);
        String expect = call.param("expect");
        if (expect == null || expect.isEmpty()) {
            return matchList(data().getJSONObject("lists").getJSONArray(name), call, expects, expects.get(expects.size() - 1));
        }
        JSONArray fids = reviews.getJSONArray(expect);
        return matchList(fids == null ? new JSONArray() : fids, call, expects, expect);
    }

    /** The followed matches (a logged-in user's): MatchResBean. */
    Object concernMatches(Call call) throws Protocol.Fail {
        call.user();
        JSONArray fids = new JSONArray();
        for (Object o : data().getJSONArray("matches")) {
            String fid = ((JSONObject) o).getString("fid");
            if (follows.followed(call).contains(fid)) {
                fids.add(fid);
            }
        }
        return matchList(fids, call, new ArrayList<>(), null);
    }

    /** The detail header: GameBaseInfoBean. */
    Object baseInfo(Call call) throws Protocol.Fail {
        return withConcern(match(call.required("gameid")), call);
    }

    /** The detail tabs: DetailTabResponse. */
    Object detailTabs(Call call) {
        JSONObject answer = new JSONObject();
        answer.put("dtopzq", data().getJSONArray("tabs"));
        return answer;
    }

    private JSONObject votesOf(String gameid) {
        return votes.computeIfAbsent(gameid, id -> {
            JSONObject seed = data().getJSONObject("votes").getJSONObject(id);
            JSONObject counts = new JSONObject(true);
            for (String key : new String[]{"hwinnum", "drawnum", "hlostnum"}) {
                counts.put(key, seed == null ? "0" : seed.getString(key));
            }
            return counts;
        });
    }

    /** The poll counts: TalkScoreDetailReponse, with the euserid that voted from this device (none before a vote). */
    Object voteDetail(Call call) throws Protocol.Fail {
        String gameid = call.required("gameid");
        JSONObject answer = (JSONObject) votesOf(gameid).clone();
        answer.put("euserid", voters.get(call.param("userimei") + "/" + gameid));
        return answer;
    }

    /** One vote: choice 3 home win, 1 draw, 0 away win; TalkUpResponse with the voter's euserid. */
    Object doVote(Call call) throws Protocol.Fail {
        JSONObject user = call.user();
        String key;
        switch (call.required("choice")) {
            case "3": key = "hwinnum"; break;
            case "1": key = "drawnum"; break;
            case "0": key = "hlostnum"; break;
            default: throw new Protocol.Fail(5006, "参数错误choice");
        }
        String gameid = call.required("gameid");
        JSONObject counts = votesOf(gameid);
        counts.put(key, String.valueOf(Integer.parseInt(counts.getString(key)) + 1));
        voters.put(call.param("userimei") + "/" + gameid, user.getString("euserid"));
        JSONObject answer = new JSONObject();
        answer.put("euserid", user.getString("euserid"));
        return answer;
    }

    /** The match events and technical statistics: ScoreEventResponse. */
    Object eventsInfo(Call call) throws Protocol.Fail {
        JSONObject match = match(call.required("gameid"));
        JSONObject events = data().getJSONObject("events").getJSONObject(match.getString("fid"));
        JSONObject answer = events == null ? new JSONObject() : (JSONObject) events.clone();
        answer.put("status", match.getString("status"));
        answer.put("frequency", match.getString("frequency"));
        return answer;
    }

    /** A part of the analysis tab (game_cuprank, game_leaguerank, ...), as stored for the game. */
    Object analysis(Call call) throws Protocol.Fail {
        String part = call.path.substring(call.path.lastIndexOf('/') + 1);
        JSONObject analysis = data().getJSONObject("analysis");
        JSONObject answer = analysis == null ? null : analysis.getJSONObject(part);
        if (answer != null && part.equals("game_historyrecord")) {
            return history(call, answer.getJSONObject("historyrecord").getJSONArray("matches"));
        }
        return answer == null ? new JSONObject() : answer;
    }

    /**
     * The head-to-head of the game: with sameleague 1 only the matches of its league, with sameha 1
     * only those its home team played at home; the summary counted from them (result1 is the home
     * team's result, win_rate a whole percent).
     */
    private Object history(Call call, JSONArray stored) throws Protocol.Fail {
        JSONObject game = match(call.required("gameid"));
        boolean sameLeague = "1".equals(call.param("sameleague"));
        boolean sameHa = "1".equals(call.param("sameha"));
        JSONArray matches = new JSONArray();
        int win = 0, draw = 0;
        for (Object o : stored) {
            JSONObject m = (JSONObject) o;
            if ((sameLeague && !m.getString("simplegbname").equals(game.getString("simpleleague")))
                    || (sameHa && !m.getString("homesxname").equals(game.getString("homesxname")))) {
                continue;
            }
            matches.add(m);
            win += "胜".equals(m.getString("result1")) ? 1 : 0;
            draw += "平".equals(m.getString("result1")) ? 1 : 0;
        }
        int count = matches.size();
        JSONObject all = new JSONObject(true);
        all.put("all_count", String.valueOf(count));
        all.put("win_count", String.valueOf(win));
        all.put("draw_count", String.valueOf(draw));
        all.put("lost_count", String.valueOf(count - win - draw));
        all.put("win_rate", String.valueOf(count == 0 ? 0 : Math.round(win * 100f / count)));
        JSONObject record = new JSONObject(true);
        record.put("matches", matches);
        record.put("all_matches", all);
        JSONObject answer = new JSONObject();
        answer.put("historyrecord", record);
        return answer;
    }

    /** The companies' odds: OddsResponse (europeodds / rangqiuodds) or OddsAsiaResponse (asianodds / daxiaoqiuodds). */
    Object odds(Call call) throws Protocol.Fail {
        match(call.required("gameid"));
        String part = call.path.substring(call.path.lastIndexOf("game_") + 5, call.path.length() - "odds".length());
        JSONObject odds = new JSONObject();
        odds.put("odds", data().getJSONObject("odds").getJSONArray(part));
        JSONObject answer = new JSONObject();
        answer.put(part + "odds", odds);
        return answer;
    }

    /**
     * One company's (cid) odds history, newest first: its current and its first odds, in the rows of
     * OddsEuroSingleResponse (europe_oneodds, rangqiu_oneodds), OddsAsiaSingleResponse (asian_oneodds)
     * or OddsBigResponse (daxiaoqiu_oneodds); each change flag compares a value with the row before.
     */
    Object oneOdds(Call call) throws Protocol.Fail {
        match(call.required("gameid"));
        String part = call.path.substring(call.path.lastIndexOf("game_") + 5, call.path.length() - "_oneodds".length());
        JSONObject company = Store.find(data().getJSONObject("odds").getJSONArray(part), "cid", call.required("cid"));
        JSONArray rows = new JSONArray();
        if (company != null) {
            rows.add(oddsRow(part, company.getJSONObject("end"), company.getJSONObject("first"), "即"));
            rows.add(oddsRow(part, company.getJSONObject("first"), null, "初"));
        }
        JSONObject answer = new JSONObject();
        answer.put("odds", rows);
        return answer;
    }

    private static JSONObject oddsRow(String part, JSONObject odds, JSONObject before, String realtime) {
        String[][] keys = part.equals("asian") ? new String[][] {{"home", "s1"}, {"handi", "pk"}, {"away", "s2"}}
                : part.equals("daxiaoqiu") ? new String[][] {{"big", "b"}, {"handi", "pk"}, {"small", "s"}}
                : new String[][] {{"win", "win_change"}, {"draw", "draw_change"}, {"lost", "lost_change"}};
        JSONObject row = new JSONObject(true);
        for (String[] key : keys) {
            row.put(key[0], odds.get(key[0]));
            row.put(key[1], change(before == null ? null : before.getString(key[0]), odds.getString(key[0])));
        }
        row.put("realtime", realtime);
        if (keys[0][0].equals("win")) {
            row.put("updatetime", odds.get("time"));
            row.put("pay_rate", odds.get("pay"));
            row.put("handicapline", odds.get("handicapline"));
        } else {
            row.put("time", odds.get("time"));
        }
        return row;
    }

    /** "1" up, "-1" down, "0" the same or not comparable (no row before, a handicap in words). */
    private static String change(String before, String now) {
        try {
            return String.valueOf((int) Math.signum(Double.parseDouble(now) - Double.parseDouble(before)));
        } catch (RuntimeException e) {
            return "0";
        }
    }

    /** One page (pn from 1, rn items) of the match's articles (football's or basketball's): ArticleResponse. */
    Object articles(Call call) throws Protocol.Fail {
        // lq/game_articles: a basketball match's, from basketball.json
        JSONObject data = call.path.contains("/lq/") ? store.object("basketball.json") : data();
        JSONArray all = data.getJSONObject("articles").getJSONArray(call.required("gameid"));
        JSONObject answer = new JSONObject(true);
        if (all == null) {
            // a match with none of its own: the other matches' articles, as recommended ones (isrecommend "0")
            all = new JSONArray();
            for (Object list : data.getJSONObject("articles").values()) {
                all.addAll((JSONArray) list);
            }
            answer.put("isrecommend", "0");
        }
        int pn = parseInt(call.param("pn"), 1);
        int rn = parseInt(call.param("rn"), 10);
        JSONArray page = new JSONArray();
        for (int i = (pn - 1) * rn; i >= 0 && i < all.size() && i < pn * rn; i++) {
            page.add(all.get(i));
        }
        answer.put("gamearticle", page);
        answer.put("articlecount", String.valueOf(all.size()));
        answer.put("frequency", "60");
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
