package standin;

import java.util.Map;
import java.util.TreeMap;

/**
 * Part of the stand-in server (stubs/server): the table of the paths it serves. The host of the
 * app's URL does not count, only the path. To serve a new path: a method in the area's handler
 * class (taking the {@link Call}, returning the answer's data or throwing {@link Protocol.Fail}),
 * a line here, and its seed data in stubs/server/data.
 */
final class Handlers {

    interface Handler {
        Object handle(Call call) throws Protocol.Fail;
    }

    private final Map<String, Handler> table = new TreeMap<>();

    Handlers(Store store) {
        // the start and the session (issue 3)
        StartHandlers start = new StartHandlers(store);
        table.put("/meappinfo/loading/loading", start::loading);
        table.put("/meappinfo/headline/get_skipurl_info", start::skipUrlInfo);
        table.put("/meappinfo/mergehome/home_loading", start::homeLoading);
        table.put("/meappinfo/loading/get_token", start::token);
        table.put("/meappuser/login/login", start::login);
        table.put("/meappuser/login/auto_token_login", start::autoTokenLogin);
        table.put("/meappuser/user/user_info", start::userInfo);

        // home

        // football

        // basketball

        // channel
        ChannelHandlers channel = new ChannelHandlers(store);
        table.put("/memsgnews/msgnews/discovery", channel::discovery);
        table.put("/memsgnews/msgnews/subscribe", channel::subscribe);
        table.put("/memsgnews/msgnews/batch_subscribe", channel::batchSubscribe);
        table.put("/memsgnews/msgnews/channelpush", channel::channelPush);
        table.put("/memsgnews/msgnews/userchannels", channel::userChannels);
        table.put("/memsgnews/msgnews/get_user_oftenchannels_pageinfo", channel::oftenChannelsPage);
        table.put("/memsgnews/msgnews/user_oftenchannels", channel::oftenChannels);
        table.put("/memsgnews/msgnews/edit_user_oftenchannels", channel::editOftenChannels);
        table.put("/memsgnews/msgnews/channel", channel::channelPage);
        table.put("/memsgnews/msgnews/getusers_bychannelid", channel::channelUsers);
        table.put("/memsgnews/msgnews/msgdetail", channel::postDetail);
        table.put("/memsgnews/msgnews/report_msgnews", channel::report);
        table.put("/memsgnews/usercomment/do_thumbup", channel::thumbUp);
        table.put("/memsgnews/usercomment/report_comment", channel::report);
        table.put("/memsgnews/usercomment/get_msgnews_comments", channel::comments);
        table.put("/memsgnews/usercomment/get_comment_replies", channel::commentReplies);
        table.put("/memsgnews/usercomment/post_comment", channel::postComment);
        table.put("/memsgnews/usercomment/repley_comment", channel::replyComment);
        table.put("/memsgnews/ugcmsgnews/upload_msgnewsimgs", channel::uploadImages);
        table.put("/memsgnews/ugcmsgnews/publish_ugcmsgnews", channel::publish);
        table.put("/memsgnews/ugcmsgnews/del_ugcmsgnews_imgs", channel::deleteImages);
        table.put("/memsgnews/ugcmsgnews/get_recent_channel", channel::recentChannels);
        table.put("/meappuser/concern/get_fanslist", channel::fans);
        table.put("/meappuser/concern/get_followlist", channel::follows);

        // socialsquare

        // personal

        // web
    }

    Handler find(String path) {
        return table.get(path);
    }
}
