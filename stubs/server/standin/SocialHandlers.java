package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Part of the stand-in server (stubs/server): the paths of the user space and the personal
 * settings (issue 10): a user's details as another user sees them, following and unfollowing, a
 * user's posts and subscribed channels, the profile fields (nickname, slogan, sex, city), the
 * avatar upload, and the settings page with its switches. Data: users.json (the profile and
 * avatar are changed there), channels.json (posts, channels, subscriptions and follows, shared
 * with the channel paths) and settings.json (the settings page, each user's switches). What the requests
 * change stays in memory for the server's lifetime.
 */
final class SocialHandlers {

    /** the most bytes a nickname may take (a Chinese character counts 2, as the app's filter) */
    static final int NICKNAME_MAX_BYTES = 16;
    static final int SLOGAN_MAX_CHARS = 30;

    private final Store store;

    SocialHandlers(Store store) {
        this.store = store;
    }

    private JSONObject data() {
        return store.object("channels.json");
    }

    /** A user's details (UserDetailInfo) as the requester sees them: own space or not, followed or not. */
    synchronized Object userInfo(Call call) throws Protocol.Fail {
        JSONObject target = requiredUser(call);
        JSONObject viewer = call.userOrNull();
        JSONObject detail = StartHandlers.detail(target);
        detail.remove("mobile");
        String id = target.getString("euserid");
        detail.put("follownum", String.valueOf(follows(target).size()));
        detail.put("fansnum", String.valueOf(fans(id).size()));
        detail.put("isloginuser", viewer != null && id.equals(viewer.getString("euserid")) ? "1" : "0");
        detail.put("isfollowed", viewer != null && follows(viewer).contains(id) ? "1" : "0");
        return detail;
    }

    /** The logged-in user follows the user euserid. */
    synchronized Object follow(Call call) throws Protocol.Fail {
        JSONObject user = call.user();
        JSONObject target = requiredUser(call);
        String id = target.getString("euserid");
        if (id.equals(user.getString("euserid"))) {
            throw new Protocol.Fail(1, "不能关注自己");
        }
        List<Object> follows = follows(user);
        if (!follows.contains(id)) {
            follows.add(id);
        }
        return "关注成功";
    }

    /** The logged-in user stops following the user euserid. */
    synchronized Object unfollow(Call call) throws Protocol.Fail {
        JSONObject user = call.user();
        JSONObject target = requiredUser(call);
        follows(user).remove(target.getString("euserid"));
        return "取消关注成功";
    }

    /** A user's posts (UserDynamicResponse), newest first, page pn (from 1) of rn. */
    synchronized Object userPosts(Call call) throws Protocol.Fail {
        JSONObject target = requiredUser(call);
        JSONObject viewer = call.userOrNull();
        List<JSONObject> posts = new ArrayList<>();
        for (Object o : data().getJSONArray("posts")) {
            JSONObject post = (JSONObject) o;
            if (target.getString("euserid").equals(post.getString("euserid"))) {
                posts.add(post);
            }
        }
        Collections.reverse(posts);
        JSONArray list = new JSONArray();
        for (JSONObject post : page(posts, call.param("pn"), call.param("rn"), 10)) {
            list.add(postView(post, target, viewer));
        }
        JSONObject answer = new JSONObject(true);
        answer.put("ugcmsgnewslist", list);
        return answer;
    }

    /** The channels a user subscribed (ChannelSubscribedResponseBean), page pn (from 1) of rn. */
    synchronized Object userChannels(Call call) throws Protocol.Fail {
        JSONObject target = requiredUser(call);
        JSONArray subscribed = data().getJSONObject("subscriptions").getJSONArray(target.getString("euserid"));
        List<Object> ids = subscribed == null ? new ArrayList<>() : subscribed;
        JSONArray channels = new JSONArray();
        for (Object id : page(ids, call.param("pn"), call.param("rn"), 200)) {
            JSONObject channel = channel((String) id);
            if (channel == null) {
                continue;
            }
            JSONObject view = new JSONObject(true);
            view.put("channelid", channel.getString("channelid"));
            view.put("channelname", channel.getString("channelname"));
            view.put("image", channel.getString("image"));
            view.put("lasttime", channel.getString("lasttime"));
            channels.add(view);
        }
        JSONObject answer = new JSONObject(true);
        answer.put("channels", channels);
        return answer;
    }

    /**
     * Changes the logged-in user's profile: the fields sent (nickname, slogan, sex, city with
     * provinceinfo) are checked and kept; a nickname must be new to the server and at most 16
     * bytes.
     */
    synchronized Object updateProfile(Call call) throws Protocol.Fail {
        JSONObject user = call.user();
        String nickname = call.param("nickname");
        String slogan = call.param("slogan");
        String sex = call.param("sex");
        String city = call.param("city");
        if (nickname == null && slogan == null && sex == null && city == null) {
            throw new Protocol.Fail(5006, "缺少参数");
        }
        if (nickname != null) {
            String name = nickname.trim();
            if (name.isEmpty() || byteLength(name) > NICKNAME_MAX_BYTES) {
                throw new Protocol.Fail(1, "昵称长度不符合要求");
            }
            JSONObject other = nicknameOwner(name);
            if (other != null && other != user) {
                throw new Protocol.Fail(1, "该昵称已被使用");
            }
        }
        if (slogan != null && slogan.length() > SLOGAN_MAX_CHARS) {
            throw new Protocol.Fail(1, "简介不能超过30字");
        }
        if (sex != null && !("male".equals(sex) || "female".equals(sex) || "other".equals(sex))) {
            throw new Protocol.Fail(1, "性别不正确");
        }
        if (nickname != null) {
            user.put("nickname", nickname.trim());
        }
        if (slogan != null) {
            user.put("slogan", slogan);
        }
        if (sex != null) {
            user.put("sex", sex);
        }
        if (city != null) {
            user.put("city", city);
            String province = call.param("provinceinfo");
            user.put("province", province == null ? "" : province);
        }
        return "修改成功";
    }

    /** The logged-in user's new avatar (multipart field photo): kept, its url answered (PersonIconInfo). */
    synchronized Object updateAvatar(Call call) throws Protocol.Fail {
        JSONObject user = call.user();
        Call.Upload photo = call.files.stream().filter(f -> "photo".equals(f.name)).findFirst().orElse(null);
        if (photo == null || photo.content.length == 0) {
            throw new Protocol.Fail(5006, "缺少参数photo");
        }
        JSONObject avatars = data().getJSONObject("avatars");
        if (avatars == null) {
            avatars = new JSONObject(true);
            data().put("avatars", avatars);
        }
        String url = "https://img.assets.example/upimages/avatar/" + user.getString("uid") + "_"
                + (avatars.size() + 1) + ".jpg";
        avatars.put(url, photo.content);
        user.put("userphoto", url);
        JSONObject answer = new JSONObject(true);
        answer.put("userPhoto", url);
        return answer;
    }

    /**
     * The settings page (UserSettingResponseBean): its groups in order, a switch group's content
     * with the requester's own switch states (the defaults for a logged-out one).
     */
    synchronized Object settingsPage(Call call) {
        JSONObject user = call.userOrNull();
        JSONObject settings = store.object("settings.json");
        JSONArray content = new JSONArray();
        for (Object o : settings.getJSONArray("groups")) {
            JSONObject group = (JSONObject) o;
            JSONArray items = new JSONArray();
            if (group.containsKey("switches")) {
                for (Object sw : group.getJSONArray("switches")) {
                    JSONObject item = (JSONObject) ((JSONObject) sw).clone();
                    String status = user == null ? null : userSwitches(user).getString(item.getString("switchid"));
                    if (status != null) {
                        item.put("status", status);
                    }
                    items.add(item);
                }
            } else {
                for (Object item : group.getJSONArray("items")) {
                    items.add(((JSONObject) item).toJSONString());
                }
            }
            JSONObject list = new JSONObject(true);
            list.put("items", items);
            JSONObject view = new JSONObject(true);
            view.put("itemgroup", group.getIntValue("itemgroup"));
            view.put("mtype", group.getString("mtype"));
            view.put("content", list.toJSONString());
            content.add(view);
        }
        JSONObject answer = new JSONObject(true);
        answer.put("isWhiteList", user != null && settings.getJSONArray("whitelist").contains(user.getString("euserid")) ? "1" : "0");
        answer.put("content", content);
        return answer;
    }

    /** Turns one of the logged-in user's switches on (status 1) or off (status 0). */
    synchronized Object updateSwitch(Call call) throws Protocol.Fail {
        JSONObject user = call.user();
        String switchid = call.required("switchid");
        String status = call.required("status");
        if (!"0".equals(status) && !"1".equals(status)) {
            throw new Protocol.Fail(1, "开关状态不正确");
        }
        boolean known = false;
        for (Object o : store.object("settings.json").getJSONArray("groups")) {
            JSONArray switches = ((JSONObject) o).getJSONArray("switches");
            for (Object sw : switches == null ? new JSONArray() : switches) {
                known |= switchid.equals(((JSONObject) sw).getString("switchid"));
            }
        }
        if (!known) {
            throw new Protocol.Fail(1, "开关不存在");
        }
        userSwitches(user).put(switchid, status);
        return "设置成功";
    }

    // ---- helpers

    private JSONObject userSwitches(JSONObject user) {
        JSONObject all = store.object("settings.json").getJSONObject("userswitches");
        JSONObject mine = all.getJSONObject(user.getString("euserid"));
        if (mine == null) {
            mine = new JSONObject(true);
            all.put(user.getString("euserid"), mine);
        }
        return mine;
    }

    private JSONObject requiredUser(Call call) throws Protocol.Fail {
        JSONObject user = store.user(call.required("euserid"));
        if (user == null) {
            throw new Protocol.Fail(1, "用户不存在");
        }
        return user;
    }

    /** The users this user follows, created when missing. */
    private List<Object> follows(JSONObject user) {
        JSONObject map = data().getJSONObject("follows");
        JSONArray list = map.getJSONArray(user.getString("euserid"));
        if (list == null) {
            list = new JSONArray();
            map.put(user.getString("euserid"), list);
        }
        return list;
    }

    private List<String> fans(String euserid) {
        List<String> fans = new ArrayList<>();
        for (String other : data().getJSONObject("follows").keySet()) {
            JSONArray list = data().getJSONObject("follows").getJSONArray(other);
            if (list != null && list.contains(euserid)) {
                fans.add(other);
            }
        }
        return fans;
    }

    private JSONObject nicknameOwner(String nickname) {
        return Store.find(store.array("users.json"), "nickname", nickname);
    }

    private JSONObject channel(String id) {
        return Store.find(data().getJSONArray("channels"), "channelid", id);
    }

    /** A post as the user space reads it (UserDynamicBean's field names). */
    private JSONObject postView(JSONObject post, JSONObject author, JSONObject viewer) {
        String id = post.getString("msgid");
        JSONArray likes = data().getJSONObject("postlikes").getJSONArray(id);
        int comments = 0;
        for (Object o : data().getJSONArray("comments")) {
            if (id.equals(((JSONObject) o).getString("newsid"))) {
                comments++;
            }
        }
        JSONObject channel = channel(post.getString("channelid"));
        JSONObject view = new JSONObject(true);
        view.put("msgid", id);
        view.put("msgtitle", post.getString("msgtitle"));
        view.put("msgcontent", post.getString("msgcontent"));
        view.put("liked", viewer != null && likes != null && likes.contains(viewer.getString("euserid")) ? "1" : "0");
        view.put("msgtype", post.getString("msgtype"));
        view.put("author", author.getString("nickname"));
        view.put("linkurl", post.getString("linkurl"));
        view.put("linktitle", post.getString("linktitle"));
        view.put("linkimgurl", post.getString("linkimgurl"));
        view.put("viewnum", post.getString("viewnum"));
        view.put("likenum", String.valueOf(likes == null ? 0 : likes.size()));
        view.put("commentnum", String.valueOf(comments));
        view.put("sharenum", "0");
        view.put("msgimages", post.getJSONArray("msgimages"));
        view.put("addtime", post.getString("addtime"));
        view.put("euserid", author.getString("euserid"));
        view.put("userphoto", author.getString("userphoto"));
        view.put("channelname", channel == null ? "" : channel.getString("channelname"));
        return view;
    }

    /** Page pn (counted from 1) of rn items. */
    private static <T> List<T> page(List<T> list, String pn, String rn, int fallback) {
        int index = Math.max(0, StartHandlers.parseInt(pn == null ? "1" : pn) - 1);
        int size = StartHandlers.parseInt(rn);
        if (size <= 0) {
            size = fallback;
        }
        int from = Math.min(list.size(), index * size);
        return list.subList(from, Math.min(list.size(), from + size));
    }

    /** Bytes as the app's ByteLengthInputFilter counts them: 1 for ASCII, 2 for any other character. */
    static int byteLength(String s) {
        int n = 0;
        for (int i = 0; i < s.length(); i++) {
            n += s.charAt(i) < 128 ? 1 : 2;
        }
        return n;
    }
}
