package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * Part of the stand-in server (stubs/server): the paths of the personal-centre tab (issue 6): the
 * "my page" blocks (UserCenterTabRespBean: each block's mtype and its content as the JSON text the
 * block's view parses) and the business banner under them. Data: mypage.json.
 */
final class UserCenterHandlers {

    private final Store store;

    UserCenterHandlers(Store store) {
        this.store = store;
    }

    /**
     * The blocks of my page. A list block (menugroup, newmenugroup) reads each item as a JSON text
     * of its own, a grid block (gridgroup) reads the items as objects; isWhiteList is the
     * requester's.
     */
    Object myPage(Call call) {
        JSONObject user = call.userOrNull();
        JSONObject data = store.object("mypage.json");
        JSONArray content = new JSONArray();
        for (Object o : data.getJSONArray("blocks")) {
            JSONObject block = (JSONObject) o;
            String mtype = block.getString("mtype");
            JSONArray items = new JSONArray();
            for (Object item : block.getJSONArray("items")) {
                items.add("gridgroup".equals(mtype) ? item : ((JSONObject) item).toJSONString());
            }
            JSONObject body = new JSONObject(true);
            body.put("title", block.getString("title"));
            body.put("items", items);
            JSONObject view = new JSONObject(true);
            view.put("mtype", mtype);
            view.put("desc", block.getString("desc"));
            view.put("content", body.toJSONString());
            content.add(view);
        }
        JSONObject answer = new JSONObject(true);
        answer.put("isWhiteList", user != null && data.getJSONArray("whitelist").contains(user.getString("euserid")) ? "1" : "0");
        answer.put("content", content);
        return answer;
    }

    /** The business banner (BussinessBannerInfo), which the app keeps as text until it builds my page. */
    Object businessInfo(Call call) {
        JSONObject answer = new JSONObject(true);
        answer.put("businessinfo", store.object("mypage.json").getJSONArray("business"));
        return answer;
    }
}
