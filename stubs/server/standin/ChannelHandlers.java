package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Part of the stand-in server (stubs/server): the paths of channels and posts (issue 9): the
 * channel lists, subscribing, the channel page, posts and their comments, likes, reports,
 * frequently used channels, the community tab's list and top channels, the home tab's follow and hot-topic feeds
 * (with the channels they recommend), writing a post, channel members and a user's fans and follows.
 * Data: channels.json (channels, categories, posts, comments, and per user the subscriptions,
 * frequently used channels, channel pushes, likes and follows); users from users.json. What the
 * requests change stays in memory for the server's lifetime.
 */
final class ChannelHandlers {

    private final Store store;

    ChannelHandlers(Store store) {
        this.store = store;
    }

    private JSONObject data() {
        return store.object("channels.json");
    }

    // ---- channels

    /** The discovery list (ExploreChannelResponseBean): the categories with their channels. */
    synchronized Object discovery(Call call) {
        JSONObject user = call.userOrNull();
        JSONArray categories = new JSONArray();
        for (Object o : data().getJSONArray("categories")) {
            JSONObject category = (JSONObject) o;
            JSONArray channels = new JSONArray();
            for (Object id : category.getJSONArray("channels")) {
                channels.add(channelView(channel((String) id), user));
            }
            JSONObject c = new JSONObject(true);
            c.put("category", category.getString("category"));
            c.put("num", channels.size());
            c.put("channels", channels);
            categories.add(c);
        }
        JSONObject answer = new JSONObject(true);
        answer.put("carousel", new JSONArray());
        answer.put("discovery", categories);
        return answer;
    }

    /** Subscribe (action 1) or unsubscribe (action -1) the logged-in user to a channel. */
    synchronized Object subscribe(Call call) throws Protocol.Fail {
        JSONObject user = call.user();
        JSONObject channel = requiredChannel(call);
        List<Object> subscribed = userList("subscriptions", user);
        String id = channel.getString("channelid");
        if ("1".equals(call.required("action"))) {
            if (!subscribed.contains(id)) {
                subscribed.add(id);
            }
            return "订阅成功";
        }
        subscribed.remove(id);
        userList("often", user).remove(id);
        userList("push", user).remove(id);
        return "取消订阅成功";
    }

    /** Subscribe the logged-in user to several channels at once (channelids, comma separated). */
    synchronized Object batchSubscribe(Call call) throws Protocol.Fail {
        JSONObject user = call.user();
        List<Object> subscribed = userList("subscriptions", user);
        for (String id : call.required("channelids").split(",")) {
            if (channel(id) != null && !subscribed.contains(id)) {
                subscribed.add(id);
            }
        }
        return "订阅成功";
    }

    /** Turns a subscribed channel's update notice on (action 1) or off (action -1). */
    synchronized Object channelPush(Call call) throws Protocol.Fail {
        JSONObject user = call.user();
        String id = requiredChannel(call).getString("channelid");
        List<Object> push = userList("push", user);
        push.remove(id);
        if ("1".equals(call.required("action"))) {
            if (!userList("subscriptions", user).contains(id)) {
                throw new Protocol.Fail(1, "请先订阅该频道");
            }
            push.add(id);
        }
        return "设置成功";
    }

    /** The logged-in user's subscribed channels (ChannelSubscribedResponseBean), page start of num. */
    synchronized Object userChannels(Call call) throws Protocol.Fail {
        JSONObject user = call.user();
        JSONArray channels = new JSONArray();
        for (Object id : page(userList("subscriptions", user), pageIndex(call.param("start"), 0), size(call.param("num"), 10))) {
            channels.add(subscribedView(channel((String) id), user));
        }
        JSONObject answer = new JSONObject(true);
        answer.put("channels", channels);
        return answer;
    }

    /** Frequently used channels and all subscribed ones, for editing (UsualChannelResponse). */
    synchronized Object oftenChannelsPage(Call call) throws Protocol.Fail {
        JSONObject user = call.user();
        JSONArray subnews = new JSONArray();
        List<Object> often = userList("often", user);
        for (Object id : userList("subscriptions", user)) {
            JSONObject view = subscribedView(channel((String) id), user);
            view.put("selectStatus", often.contains(id) ? "1" : "0");
            subnews.add(view);
        }
        JSONObject answer = new JSONObject(true);
        answer.put("often_channels", oftenViews(user));
        answer.put("subnews", subnews);
        return answer;
    }

    /** The frequently used channels of the home header (UsualChannelListResponse). */
    synchronized Object oftenChannels(Call call) throws Protocol.Fail {
        JSONObject answer = new JSONObject(true);
        answer.put("often_channels", oftenViews(call.user()));
        return answer;
    }

    /** Saves the frequently used channels: at most 8, each one subscribed. */
    synchronized Object editOftenChannels(Call call) throws Protocol.Fail {
        JSONObject user = call.user();
        String ids = call.param("channelids");
        List<Object> subscribed = userList("subscriptions", user);
        List<Object> often = new ArrayList<>();
        if (ids != null && !ids.isEmpty()) {
            for (String id : ids.split(",")) {
                if (!subscribed.contains(id)) {
                    throw new Protocol.Fail(1, "只能添加已订阅的频道");
                }
                if (!often.contains(id)) {
                    often.add(id);
                }
            }
        }
        if (often.size() > 8) {
            throw new Protocol.Fail(1, "最多添加8个");
        }
        List<Object> stored = userList("often", user);
        stored.clear();
        stored.addAll(often);
        return "修改成功";
    }

    /** A channel page (ChannelPageResponseBean): the channel, a page of its posts of msgtype, members. */
    synchronized Object channelPage(Call call) throws Protocol.Fail {
        JSONObject user = call.userOrNull();
        JSONObject channel = requiredChannel(call);
        String id = channel.getString("channelid");
        String msgtype = call.param("msgtype");
        List<Object> posts = new ArrayList<>();
        for (Object o : newestFirst(data().getJSONArray("posts"))) {
            JSONObject post = (JSONObject) o;
            if (id.equals(post.getString("channelid")) && (msgtype == null || msgtype.isEmpty() || msgtype.equals(post.getString("msgtype")))) {
                posts.add(post);
            }
        }
        JSONArray msgnews = new JSONArray();
        for (Object post : page(posts, pageIndex(call.param("start"), 0), size(call.param("num"), 10))) {
            msgnews.add(postView((JSONObject) post, user));
        }
        JSONObject view = channelView(channel, user);
        view.put("subnum", subscribers(id).size());
        view.put("isugc", channel.getString("isugc"));
        view.put("score", channel.getString("score"));
        view.put("ispush", user != null && userList("push", user).contains(id) ? "1" : "0");
        JSONArray subuser = new JSONArray();
        for (JSONObject member : subscribers(id)) {
            subuser.add(userView(member));
            if (subuser.size() == 6) {
                break;
            }
        }
        JSONObject answer = new JSONObject(true);
        answer.put("channel", view);
        answer.put("msgnews", msgnews);
        answer.put("subuser", subuser);
        return answer;
    }

    /** The members of a channel (ChannelUserListBean), page pn of rn. */
    synchronized Object channelUsers(Call call) throws Protocol.Fail {
        String id = requiredChannel(call).getString("channelid");
        JSONArray users = new JSONArray();
        for (JSONObject member : page(subscribers(id), pageIndex(call.param("pn"), 1), size(call.param("rn"), 15))) {
            users.add(userView(member));
        }
        JSONObject answer = new JSONObject(true);
        answer.put("userlist", users);
        return answer;
    }

    /** Channels the logged-in user posted to or subscribed, for the post editor (LurChanneleResponse). */
    synchronized Object recentChannels(Call call) throws Protocol.Fail {
        JSONObject user = call.user();
        JSONArray channels = new JSONArray();
        for (Object id : userList("subscriptions", user)) {
            JSONObject channel = channel((String) id);
            if (!"1".equals(channel.getString("isugc"))) {
                continue;
            }
            JSONObject c = new JSONObject(true);
            c.put("channelid", id);
            c.put("channelname", channel.getString("channelname"));
            c.put("image", channel.getString("image"));
            channels.add(c);
        }
        JSONObject answer = new JSONObject(true);
        answer.put("channels", channels);
        return answer;
    }

    // ---- the community tab (UGC square)

    /** The community list (UgcContentResponse): users' posts (msgtype 2) of every channel, newest first, page pn of rn. */
    synchronized Object ugcPosts(Call call) {
        JSONObject user = call.userOrNull();
        List<Object> posts = new ArrayList<>();
        for (Object o : newestFirst(data().getJSONArray("posts"))) {
            if ("2".equals(((JSONObject) o).getString("msgtype"))) {
                posts.add(o);
            }
        }
        JSONArray msgs = new JSONArray();
        String[][] names = {{"msgid", "msgid"}, {"msg_type", "msgtype"}, {"msg_title", "msgtitle"}, {"msg_content", "msgcontent"},
                {"msgimages", "msgimages"}, {"addtime", "addtime"}, {"author", "author"}, {"username", "author"},
                {"euserid", "euserid"}, {"userphoto", "userphoto"}, {"homeurl", "homeurl"}, {"level", "level"},
                {"levelname", "levelname"}, {"channelid", "channelid"}, {"channelname", "channelname"},
                {"chanelname", "channelname"}, {"channelimg", "channelimg"}, {"show_num", "viewnum"}, {"zan_num", "likenum"},
                {"comment_num", "commentnum"}, {"liked", "liked"}, {"link_url", "linkurl"}, {"link_title", "linktitle"},
                {"link_img", "linkimgurl"}};
        for (Object o : page(posts, pageIndex(call.param("pn"), 1), size(call.param("rn"), 10))) {
            JSONObject view = postView((JSONObject) o, user);
            JSONObject msg = new JSONObject(true);
            for (String[] name : names) {
                msg.put(name[0], view.get(name[1]));
            }
            msgs.add(msg);
        }
        JSONObject answer = new JSONObject(true);
        answer.put("ugc_msgs", msgs);
        return answer;
    }

    /** The community tab's top channels (UgcTopChannelResponse): the channels users may post in. */
    synchronized Object ugcTopChannels(Call call) {
        JSONArray channels = new JSONArray();
        for (Object o : data().getJSONArray("channels")) {
            JSONObject channel = (JSONObject) o;
            if ("1".equals(channel.getString("isugc"))) {
                JSONObject view = new JSONObject(true);
                view.put("channel_id", channel.getString("channelid"));
                view.put("channel_name", channel.getString("channelname"));
                channels.add(view);
            }
        }
        JSONObject answer = new JSONObject(true);
        answer.put("top_channels", channels);
        return answer;
    }

    // ---- the home tab's follow and hot-topic feeds

    /** The follow feed (ChannelListResponseBean.subnews): posts of the logged-in user's channels, newest first, page start of num. */
    synchronized Object subscribedPosts(Call call) throws Protocol.Fail {
        JSONObject user = call.user();
        List<Object> posts = new ArrayList<>();
        for (Object o : newestFirst(data().getJSONArray("posts"))) {
            if (userList("subscriptions", user).contains(((JSONObject) o).getString("channelid"))) {
                posts.add(o);
            }
        }
        JSONObject answer = new JSONObject(true);
        answer.put("subnews", postViews(page(posts, pageIndex(call.param("start"), 0), size(call.param("num"), 10)), user));
        return answer;
    }

    /** The hot-topic feed (ChannelListResponseBean.hostnews): all posts, the most viewed first, page start of num. */
    synchronized Object hotPosts(Call call) {
        List<Object> posts = newestFirst(data().getJSONArray("posts"));
        posts.sort(Comparator.comparingInt(o -> -StartHandlers.parseInt(((JSONObject) o).getString("viewnum"))));
        JSONObject answer = new JSONObject(true);
        answer.put("hostnews", postViews(page(posts, pageIndex(call.param("start"), 0), size(call.param("num"), 10)), call.userOrNull()));
        return answer;
    }

    /** The hot-topic feed's channel card (HotChannelResponse): the channels with the most members and with the latest posts. */
    synchronized Object hotChannels(Call call) {
        JSONObject user = call.userOrNull();
        List<JSONObject> most = new ArrayList<>();
        for (Object o : data().getJSONArray("channels")) {
            most.add(channelView((JSONObject) o, user));
        }
        List<JSONObject> latest = new ArrayList<>(most);
        most.sort(Comparator.comparingInt(c -> -StartHandlers.parseInt(c.getString("subnum"))));
        latest.sort(Comparator.comparing((JSONObject c) -> c.getString("lasttime")).reversed());
        JSONObject answer = new JSONObject(true);
        answer.put("submost", most);
        answer.put("sublatest", latest);
        return answer;
    }

    /** Channels to subscribe (ChannelRecommandListResponseBean): those the user has not, the highest score first. */
    synchronized Object recommendChannels(Call call) {
        JSONObject user = call.userOrNull();
        List<JSONObject> channels = new ArrayList<>();
        for (Object o : data().getJSONArray("channels")) {
            JSONObject channel = (JSONObject) o;
            if (user == null || !userList("subscriptions", user).contains(channel.getString("channelid"))) {
                JSONObject view = channelView(channel, user);
                view.put("score", channel.getString("score"));
                view.put("recommend", "1");
                channels.add(view);
            }
        }
        channels.sort(Comparator.comparingInt(c -> -StartHandlers.parseInt(c.getString("score"))));
        JSONObject answer = new JSONObject(true);
        answer.put("recommend_channels", channels);
        return answer;
    }

    /** Posts of the channels channelids (RecommandContentListResponse.channelnews), newest first, page pn of rn. */
    synchronized Object channelsPosts(Call call) throws Protocol.Fail {
        List<String> ids = java.util.Arrays.asList(call.required("channelids").split(","));
        List<Object> posts = new ArrayList<>();
        for (Object o : newestFirst(data().getJSONArray("posts"))) {
            if (ids.contains(((JSONObject) o).getString("channelid"))) {
                posts.add(o);
            }
        }
        JSONObject answer = new JSONObject(true);
        answer.put("channelnews", postViews(page(posts, pageIndex(call.param("pn"), 1), size(call.param("rn"), 10)), call.userOrNull()));
        return answer;
    }

    // ---- posts

    /** One post (ChannelItemBean). */
    synchronized Object postDetail(Call call) throws Protocol.Fail {
        JSONObject post = post(call.required("msgid"));
        if (post == null) {
            throw new Protocol.Fail(1, "动态不存在");
        }
        post.put("viewnum", String.valueOf(StartHandlers.parseInt(post.getString("viewnum")) + 1));
        return postView(post, call.userOrNull());
    }

    /** Likes a post (dtype 2, newsid) or a comment (dtype 1, commentid); a second like changes nothing. */
    synchronized Object thumbUp(Call call) throws Protocol.Fail {
        JSONObject user = call.user();
        String key;
        String id;
        if ("1".equals(call.required("dtype"))) {
            id = call.required("commentid");
            if (comment(id) == null) {
                throw new Protocol.Fail(1, "评论不存在");
            }
            key = "commentlikes";
        } else {
            id = call.required("newsid");
            if (post(id) == null) {
                throw new Protocol.Fail(1, "动态不存在");
            }
            key = "postlikes";
        }
        List<Object> likes = likes(key, id);
        String euserid = user.getString("euserid");
        if (!likes.contains(euserid)) {
            likes.add(euserid);
        }
        return "点赞成功";
    }

    /** Reports a post or a comment; the report is only acknowledged. */
    synchronized Object report(Call call) throws Protocol.Fail {
        call.user();
        return "举报成功";
    }

    /** Publishes a post (DynamicReleaseResponse) in a UGC channel with text, uploaded images and a link. */
    synchronized Object publish(Call call) throws Protocol.Fail {
        JSONObject user = call.user();
        JSONObject channel = requiredChannel(call);
        if (!"1".equals(channel.getString("isugc"))) {
            throw new Protocol.Fail(1, "该频道不能发布动态");
        }
        String content = call.param("msgcontent");
        String link = call.param("linkurl");
        JSONArray images = new JSONArray();
        String imgids = call.param("imgids");
        if (imgids != null && !imgids.isEmpty()) {
            for (String imgid : imgids.split(",")) {
                JSONObject image = data().getJSONObject("images").getJSONObject(imgid);
                if (image == null) {
                    throw new Protocol.Fail(1, "图片不存在");
                }
                images.add(image);
            }
        }
        if ((content == null || content.trim().isEmpty()) && images.isEmpty() && (link == null || link.isEmpty())) {
            throw new Protocol.Fail(1, "不能发布空动态");
        }
        JSONArray posts = data().getJSONArray("posts");
        JSONObject post = new JSONObject(true);
        String msgid = String.valueOf(9001 + posts.size());
        post.put("msgid", msgid);
        post.put("channelid", channel.getString("channelid"));
        post.put("euserid", user.getString("euserid"));
        post.put("msgtype", "2");
        post.put("msgtitle", "");
        post.put("msgcontent", content == null ? "" : content);
        post.put("addtime", now());
        post.put("viewnum", "0");
        post.put("linkurl", link == null ? "" : link);
        post.put("linktitle", "");
        post.put("linkimgurl", "");
        post.put("msgimages", images);
        posts.add(post);
        channel.put("lasttime", now());
        JSONObject answer = new JSONObject(true);
        answer.put("result", true);
        answer.put("message", "发布成功");
        answer.put("newsid", msgid);
        return answer;
    }

    /** Keeps the uploaded images of a post being written (DynamicImageResponse: their ids, in order). */
    synchronized Object uploadImages(Call call) throws Protocol.Fail {
        call.user();
        if (call.files.isEmpty()) {
            throw new Protocol.Fail(5006, "缺少参数file");
        }
        JSONObject images = data().getJSONObject("images");
        JSONArray ids = new JSONArray();
        for (Call.Upload upload : call.files) {
            String id = "img" + (images.size() + 1);
            JSONObject image = new JSONObject(true);
            image.put("url", "https://img.assets.example/ugc/" + id + "/" + upload.fileName);
            image.put("width", "750");
            image.put("height", "1334");
            image.put("size", upload.content.length);
            images.put(id, image);
            ids.add(id);
        }
        JSONObject answer = new JSONObject(true);
        answer.put("imgidlist", ids);
        return answer;
    }

    /** Drops uploaded images that were taken out of the post (delimgids, comma separated). */
    synchronized Object deleteImages(Call call) throws Protocol.Fail {
        call.user();
        for (String id : call.required("delimgids").split(",")) {
            data().getJSONObject("images").remove(id);
        }
        return "";
    }

    // ---- comments

    /** A page of a post's comments (ChannelCommentsResponseBean), each with its first three replies. */
    synchronized Object comments(Call call) throws Protocol.Fail {
        JSONObject user = call.userOrNull();
        String newsid = call.required("newsid");
        List<JSONObject> top = new ArrayList<>();
        for (Object o : data().getJSONArray("comments")) {
            JSONObject comment = (JSONObject) o;
            if (newsid.equals(comment.getString("newsid")) && isEmpty(comment.getString("topcommentid"))) {
                top.add(comment);
            }
        }
        Collections.reverse(top);
        JSONArray list = new JSONArray();
        for (JSONObject comment : page(top, pageIndex(call.param("pn"), 1), size(call.param("rn"), 15))) {
            JSONObject view = commentView(comment, user);
            List<JSONObject> replies = replies(comment.getString("commentid"));
            view.put("replynum", String.valueOf(replies.size()));
            JSONArray replylist = new JSONArray();
            for (JSONObject reply : replies.subList(0, Math.min(3, replies.size()))) {
                replylist.add(commentView(reply, user));
            }
            view.put("replylist", replylist);
            list.add(view);
        }
        JSONObject answer = new JSONObject(true);
        answer.put("commentslist", list);
        return answer;
    }

    /** A comment's replies (CommentReplyResponseBean); page 1 starts with the comment itself. */
    synchronized Object commentReplies(Call call) throws Protocol.Fail {
        JSONObject user = call.userOrNull();
        JSONObject comment = comment(call.required("commentid"));
        if (comment == null) {
            throw new Protocol.Fail(1, "评论不存在");
        }
        int pn = pageIndex(call.param("pn"), 1);
        JSONArray list = new JSONArray();
        if (pn == 0) {
            JSONObject parent = commentView(comment, user);
            parent.put("isparent", "1");
            parent.put("replynum", String.valueOf(replies(comment.getString("commentid")).size()));
            list.add(parent);
        }
        for (JSONObject reply : page(replies(comment.getString("commentid")), pn, size(call.param("rn"), 10))) {
            JSONObject view = commentView(reply, user);
            view.put("isparent", "0");
            list.add(view);
        }
        JSONObject answer = new JSONObject(true);
        answer.put("commentslist", list);
        return answer;
    }

    /** Comments on a post (ReplyResponse: the new comment's id). */
    synchronized Object postComment(Call call) throws Protocol.Fail {
        JSONObject user = call.user();
        String newsid = call.required("newsid");
        if (post(newsid) == null) {
            throw new Protocol.Fail(1, "动态不存在");
        }
        return addComment(user, newsid, call.required("commentinfo"), null);
    }

    /** Replies to a comment (ReplyResponse); the reply belongs to the replied comment's thread. */
    synchronized Object replyComment(Call call) throws Protocol.Fail {
        JSONObject user = call.user();
        JSONObject replied = comment(call.required("repliedcommentid"));
        if (replied == null) {
            throw new Protocol.Fail(1, "评论不存在");
        }
        return addComment(user, replied.getString("newsid"), call.required("commentinfo"), replied);
    }

    // ---- users

    /** A user's fans (FansListBean), page pn of rn. */
    synchronized Object fans(Call call) throws Protocol.Fail {
        JSONObject target = requiredUser(call);
        List<JSONObject> fans = new ArrayList<>();
        for (Object o : store.array("users.json")) {
            JSONObject other = (JSONObject) o;
            if (userList("follows", other).contains(target.getString("euserid"))) {
                fans.add(other);
            }
        }
        JSONObject answer = new JSONObject(true);
        answer.put("fanslist", relationViews(fans, call, target));
        answer.put("isloginuser", isLoginUser(call, target));
        return answer;
    }

    /** The users a user follows (FollowListBean), page pn of rn. */
    synchronized Object follows(Call call) throws Protocol.Fail {
        JSONObject target = requiredUser(call);
        List<JSONObject> follows = new ArrayList<>();
        for (Object id : userList("follows", target)) {
            JSONObject other = store.user((String) id);
            if (other != null) {
                follows.add(other);
            }
        }
        JSONObject answer = new JSONObject(true);
        answer.put("followlist", relationViews(follows, call, target));
        answer.put("isloginuser", isLoginUser(call, target));
        return answer;
    }

    // ---- helpers

    private JSONObject addComment(JSONObject user, String newsid, String info, JSONObject replied) {
        JSONArray comments = data().getJSONArray("comments");
        JSONObject comment = new JSONObject(true);
        String id = String.valueOf(7001 + comments.size());
        comment.put("commentid", id);
        comment.put("newsid", newsid);
        comment.put("euserid", user.getString("euserid"));
        comment.put("commentinfo", info);
        comment.put("formattime", now());
        comment.put("repliedcommentid", replied == null ? "" : replied.getString("commentid"));
        String top = replied == null ? "" : replied.getString("topcommentid");
        comment.put("topcommentid", replied == null ? "" : (isEmpty(top) ? replied.getString("commentid") : top));
        comments.add(comment);
        JSONObject answer = new JSONObject(true);
        answer.put("commentid", id);
        return answer;
    }

    private JSONObject channel(String id) {
        return Store.find(data().getJSONArray("channels"), "channelid", id);
    }

    private JSONObject requiredChannel(Call call) throws Protocol.Fail {
        JSONObject channel = channel(call.required("channelid"));
        if (channel == null) {
            throw new Protocol.Fail(1, "频道不存在");
        }
        return channel;
    }

    private JSONObject requiredUser(Call call) throws Protocol.Fail {
        String euserid = call.param("euserid");
        JSONObject user = isEmpty(euserid) ? call.user() : store.user(euserid);
        if (user == null) {
            throw new Protocol.Fail(1, "用户不存在");
        }
        return user;
    }

    private JSONObject post(String id) {
        return Store.find(data().getJSONArray("posts"), "msgid", id);
    }

    private JSONObject comment(String id) {
        return Store.find(data().getJSONArray("comments"), "commentid", id);
    }

    private List<JSONObject> replies(String commentid) {
        List<JSONObject> replies = new ArrayList<>();
        for (Object o : data().getJSONArray("comments")) {
            JSONObject comment = (JSONObject) o;
            if (commentid.equals(comment.getString("topcommentid"))) {
                replies.add(comment);
            }
        }
        return replies;
    }

    /** The user's list under key (subscriptions, often, push, follows), created when missing. */
    private List<Object> userList(String key, JSONObject user) {
        JSONObject map = data().getJSONObject(key);
        String euserid = user.getString("euserid");
        JSONArray list = map.getJSONArray(euserid);
        if (list == null) {
            list = new JSONArray();
            map.put(euserid, list);
        }
        return list;
    }

    private List<Object> likes(String key, String id) {
        JSONObject map = data().getJSONObject(key);
        JSONArray list = map.getJSONArray(id);
        if (list == null) {
            list = new JSONArray();
            map.put(id, list);
        }
        return list;
    }

    private List<JSONObject> subscribers(String channelid) {
        List<JSONObject> users = new ArrayList<>();
        for (Object o : store.array("users.json")) {
            JSONObject user = (JSONObject) o;
            JSONArray list = data().getJSONObject("subscriptions").getJSONArray(user.getString("euserid"));
            if (list != null && list.contains(channelid)) {
                users.add(user);
            }
        }
        return users;
    }

    private JSONObject channelView(JSONObject channel, JSONObject user) {
        String id = channel.getString("channelid");
        int posts = 0;
        for (Object o : data().getJSONArray("posts")) {
            if (id.equals(((JSONObject) o).getString("channelid"))) {
                posts++;
            }
        }
        JSONObject view = new JSONObject(true);
        view.put("channelid", id);
        view.put("channelname", channel.getString("channelname"));
        view.put("subtitle", channel.getString("subtitle"));
        view.put("image", channel.getString("image"));
        view.put("ctype", channel.getString("ctype"));
        view.put("newsnum", String.valueOf(posts));
        view.put("subnum", String.valueOf(subscribers(id).size()));
        view.put("subscribed", user != null && userList("subscriptions", user).contains(id) ? "1" : "0");
        view.put("addtime", channel.getString("addtime"));
        view.put("lasttime", channel.getString("lasttime"));
        return view;
    }

    private JSONObject subscribedView(JSONObject channel, JSONObject user) {
        JSONObject view = new JSONObject(true);
        String id = channel.getString("channelid");
        view.put("channelid", id);
        view.put("channelname", channel.getString("channelname"));
        view.put("image", channel.getString("image"));
        view.put("lasttime", channel.getString("lasttime"));
        view.put("ispush", userList("push", user).contains(id) ? "1" : "0");
        return view;
    }

    private JSONArray oftenViews(JSONObject user) {
        JSONArray often = new JSONArray();
        for (Object id : userList("often", user)) {
            JSONObject channel = channel((String) id);
            JSONObject view = new JSONObject(true);
            view.put("channelid", id);
            view.put("channelname", channel.getString("channelname"));
            view.put("channeltype", channel.getString("ctype"));
            view.put("image", channel.getString("image"));
            view.put("newsnum", channelView(channel, user).getString("newsnum"));
            view.put("subnum", String.valueOf(subscribers((String) id).size()));
            often.add(view);
        }
        return often;
    }

    private JSONArray postViews(List<Object> posts, JSONObject user) {
        JSONArray views = new JSONArray();
        for (Object post : posts) {
            views.add(postView((JSONObject) post, user));
        }
        return views;
    }

    /** A post as the app reads it (ChannelItemBean's field names). */
    private JSONObject postView(JSONObject post, JSONObject user) {
        JSONObject channel = channel(post.getString("channelid"));
        JSONObject author = isEmpty(post.getString("euserid")) ? null : store.user(post.getString("euserid"));
        List<Object> likes = likes("postlikes", post.getString("msgid"));
        int comments = 0;
        for (Object o : data().getJSONArray("comments")) {
            if (post.getString("msgid").equals(((JSONObject) o).getString("newsid"))) {
                comments++;
            }
        }
        JSONObject view = new JSONObject(true);
        view.put("msgid", post.getString("msgid"));
        view.put("channelid", post.getString("channelid"));
        view.put("channelimg", channel.getString("image"));
        view.put("channelname", channel.getString("channelname"));
        view.put("author", author == null ? post.getString("author") : author.getString("nickname"));
        view.put("addtime", post.getString("addtime"));
        view.put("subscribed", user != null && userList("subscriptions", user).contains(post.getString("channelid")) ? "1" : "0");
        view.put("msgcontent", post.getString("msgcontent"));
        view.put("msgimages", post.getJSONArray("msgimages"));
        view.put("viewnum", post.getString("viewnum"));
        view.put("likenum", String.valueOf(likes.size()));
        view.put("commentnum", String.valueOf(comments));
        view.put("liked", user != null && likes.contains(user.getString("euserid")) ? "1" : "0");
        view.put("linkurl", post.getString("linkurl"));
        view.put("msgtitle", post.getString("msgtitle"));
        view.put("linktitle", post.getString("linktitle"));
        view.put("linkimgurl", post.getString("linkimgurl"));
        view.put("euserid", post.getString("euserid"));
        view.put("msgtype", post.getString("msgtype"));
        view.put("userphoto", author == null ? "" : author.getString("userphoto"));
        view.put("homeurl", author == null ? "" : author.getString("homeurl"));
        view.put("level", author == null ? "" : author.getString("level"));
        view.put("levelname", author == null ? "" : author.getString("levelname"));
        return view;
    }

    /** A comment or reply as the app reads it (ChannelCommentBean / CommentReplyBean). */
    private JSONObject commentView(JSONObject comment, JSONObject user) {
        JSONObject author = store.user(comment.getString("euserid"));
        JSONObject replied = isEmpty(comment.getString("repliedcommentid")) ? null : comment(comment.getString("repliedcommentid"));
        JSONObject repliedAuthor = replied == null ? null : store.user(replied.getString("euserid"));
        List<Object> likes = likes("commentlikes", comment.getString("commentid"));
        JSONObject view = new JSONObject(true);
        view.put("commentid", comment.getString("commentid"));
        view.put("newsid", comment.getString("newsid"));
        view.put("euserid", comment.getString("euserid"));
        view.put("headimg", author == null ? "" : author.getString("userphoto"));
        view.put("nickname", author == null ? "" : author.getString("nickname"));
        view.put("level", author == null ? "" : author.getString("level"));
        view.put("levelname", author == null ? "" : author.getString("levelname"));
        view.put("homeurl", author == null ? "" : author.getString("homeurl"));
        view.put("formattime", comment.getString("formattime"));
        view.put("commentinfo", comment.getString("commentinfo"));
        view.put("zannum", String.valueOf(likes.size()));
        view.put("iszan", user != null && likes.contains(user.getString("euserid")) ? "1" : "0");
        view.put("status", "0");
        view.put("repliedcommentid", isEmpty(comment.getString("repliedcommentid")) ? null : comment.getString("repliedcommentid"));
        view.put("repliednickname", repliedAuthor == null ? "" : repliedAuthor.getString("nickname"));
        return view;
    }

    private JSONObject userView(JSONObject user) {
        JSONObject view = new JSONObject(true);
        for (String key : new String[]{"euserid", "nickname", "userphoto", "sex", "country", "province", "city", "level", "levelname", "homeurl"}) {
            view.put(key, user.getString(key));
        }
        return view;
    }

    private JSONArray relationViews(List<JSONObject> users, Call call, JSONObject target) {
        JSONArray list = new JSONArray();
        for (JSONObject other : page(users, pageIndex(call.param("pn"), 1), size(call.param("rn"), 15))) {
            JSONObject view = userView(other);
            boolean each = userList("follows", other).contains(target.getString("euserid"))
                    && userList("follows", target).contains(other.getString("euserid"));
            view.put("iseachother", each ? "1" : "0");
            list.add(view);
        }
        return list;
    }

    private String isLoginUser(Call call, JSONObject target) {
        JSONObject user = call.userOrNull();
        return user != null && user.getString("euserid").equals(target.getString("euserid")) ? "1" : "0";
    }

    private static List<Object> newestFirst(JSONArray list) {
        List<Object> copy = new ArrayList<>(list);
        Collections.reverse(copy);
        return copy;
    }

    /** A page as a 0-based index: from a page number counted from base (0 or 1). */
    private static int pageIndex(String value, int base) {
        return Math.max(0, StartHandlers.parseInt(value == null ? String.valueOf(base) : value) - base);
    }

    private static int size(String value, int fallback) {
        int size = StartHandlers.parseInt(value);
        return size > 0 ? size : fallback;
    }

    private static <T> List<T> page(List<T> list, int index, int size) {
        int from = Math.min(list.size(), index * size);
        return list.subList(from, Math.min(list.size(), from + size));
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private static String now() {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm", java.util.Locale.CHINA).format(new java.util.Date());
    }
}
