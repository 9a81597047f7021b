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
    private final WebHandlers web;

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
        HomeHandlers home = new HomeHandlers(store);
        table.put("/meappinfo/headline/get_common_information", home::commonInformation);
        table.put("/meappscore/normal/scoreindex_tab", home::scoreTab);
        table.put("/meappinfo/mergehome/home_msgtips_info", home::messageTips);

        // home: the personal-centre tab
        UserCenterHandlers userCenter = new UserCenterHandlers(store);
        table.put("/meappinfo/mergemy/my_page", userCenter::myPage);
        table.put("/meappinfo/headline/get_business_info", userCenter::businessInfo);

        // basketball
        BasketHandlers basket = new BasketHandlers(store);
        table.put("/meappscore/lq/all_match_list", basket::allMatches);
        table.put("/meappscore/lq/jclq_match_list", basket::jclqMatches);
        table.put("/meappscore/lq/folllow_match_list", basket::followedMatches);
        table.put("/meappscore/normal/follow_match", basket::follow);
        table.put("/meappscore/normal/unfollow_match", basket::unfollow);
        table.put("/meappscore/lq/game_base_info", basket::baseInfo);
        table.put("/meappscore/lq/lqdetail_tab", basket::detailTabs);
        table.put("/meappscore/lq/game_index_info", basket::indexInfo);
        table.put("/meappscore/lq/game_index_detail", basket::indexDetail);
        table.put("/meappscore/lq/game_text_zhibo", basket::textLive);
        table.put("/meappscore/lq/game_skill_statistics", basket::skillStatistics);
        table.put("/meappscore/lq/team_rank_nba", basket::nbaRank);
        table.put("/meappscore/lq/team_rank_others", basket::otherRank);
        table.put("/meappscore/lq/team_eachother_record", basket::headToHead);
        table.put("/meappscore/lq/team_recent_record", basket::recentGames);
        table.put("/meappscore/lq/team_future_game", basket::futureGames);

        // football
        FootballHandlers football = new FootballHandlers(store, basket);
        table.put("/meappscore/zq/currentmatch_list", football::matchList);
        table.put("/meappscore/zq/importmatch_list", football::matchList);
        table.put("/meappscore/zq/jczqmatch_list", football::matchList);
        table.put("/meappscore/zq/bjdcmatch_list", football::matchList);
        table.put("/meappscore/zq/sfcmatch_list", football::matchList);
        table.put("/meappscore/zq/concernmatch_list", football::concernMatches);
        table.put("/meappscore/zq/game_baseinfo", football::baseInfo);
        table.put("/meappscore/zq/zqdetail_tab", football::detailTabs);
        table.put("/meappscore/zq/game_votedetail", football::voteDetail);
        table.put("/meappscore/zq/game_dovote", football::doVote);
        table.put("/meappscore/zq/game_eventsinfo", football::eventsInfo);
        table.put("/meappscore/zq/game_cuprank", football::analysis);
        table.put("/meappscore/zq/game_leaguerank", football::analysis);
        table.put("/meappscore/zq/game_fifarank", football::analysis);
        table.put("/meappscore/zq/game_historyrecord", football::analysis);
        table.put("/meappscore/zq/game_recentrecord", football::analysis);
        table.put("/meappscore/zq/game_futurematch", football::analysis);
        table.put("/meappscore/zq/game_europeodds", football::odds);
        table.put("/meappscore/zq/game_rangqiuodds", football::odds);
        table.put("/meappscore/zq/game_asianodds", football::odds);
        table.put("/meappscore/zq/game_daxiaoqiuodds", football::odds);
        table.put("/meappscore/zq/game_europe_oneodds", football::oneOdds);
        table.put("/meappscore/zq/game_rangqiu_oneodds", football::oneOdds);
        table.put("/meappscore/zq/game_asian_oneodds", football::oneOdds);
        table.put("/meappscore/zq/game_daxiaoqiu_oneodds", football::oneOdds);
        table.put("/meappscore/zq/game_articlelist", football::articles);
        table.put("/meappscore/lq/game_articles", football::articles);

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
        table.put("/memsgnews/msgnews/subnews", channel::subscribedPosts);
        table.put("/memsgnews/msgnews/hotnews", channel::hotPosts);
        table.put("/memsgnews/msgnews/hotchannels", channel::hotChannels);
        table.put("/memsgnews/msgnews/recommend_channel", channel::recommendChannels);
        table.put("/memsgnews/msgnews/get_channelnews_bychannels", channel::channelsPosts);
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
        table.put("/memsgnews/ugcmsgnews/get_all_ugcmsgnewslist", channel::ugcPosts);
        table.put("/memsgnews/ugcmsgnews/get_top_channels", channel::ugcTopChannels);
        table.put("/meappuser/concern/get_fanslist", channel::fans);
        table.put("/meappuser/concern/get_followlist", channel::follows);

        // socialsquare
        SocialHandlers social = new SocialHandlers(store);
        table.put("/meappuser/user/get_userinfo_byeuserid", social::userInfo);
        table.put("/meappuser/concern/follow_user", social::follow);
        table.put("/meappuser/concern/unfollow_user", social::unfollow);
        table.put("/memsgnews/ugcmsgnews/get_ugcmsgnewslist_byeuserid", social::userPosts);
        table.put("/memsgnews/msgnews/get_userchannels_byeuserid", social::userChannels);
        table.put("/meappuser/user/update_user_cfg", social::updateProfile);
        table.put("/meappuser/user/update_head_image", social::updateAvatar);
        table.put("/meappinfo/mergemy/my_setting_page", social::settingsPage);
        table.put("/meappuser/user/update_usersetting_config", social::updateSwitch);

        // personal
        PersonalHandlers personal = new PersonalHandlers(store);
        table.put("/meappuser/verify/sms_code_send", personal::smsCodeSend);
        table.put("/meappuser/login/mobile_login", personal::mobileLogin);
        table.put("/meappuser/register/mobile_register", personal::mobileRegister);
        table.put("/meappuser/verify/sms_code_verify", personal::smsCodeVerify);
        table.put("/meappuser/register/reset_pwd", personal::resetPwd);
        table.put("/meappuser/login/wechat_bind_login", personal::wechatBindLogin);
        table.put("/meappuser/login/partner_bind_login", personal::partnerBindLogin);
        table.put("/meappuser/register/bind_mobile", personal::bindMobile);
        table.put("/meappuser/verify/sendvcode", personal::sendVcode);
        table.put("/meappuser/verify/verifyvcode", personal::verifyVcode);
        table.put("/meappuser/verify/createpiccaptcha", personal::createPicCaptcha);
        table.put("/meappuser/verify/verifypiccaptcha", personal::verifyPicCaptcha);
        table.put("/memsgnews/usercomment/get_user_interactmsg", personal::interactMessages);
        table.put("/meappuser/user/get_push_msg", personal::pushMessages);
        table.put("/meappuser/user/get_push_config", personal::pushConfig);
        table.put("/meappuser/user/update_push_config", personal::updatePushConfig);

        // web
        web = new WebHandlers(store);
        table.put("/meappinfo/loading/static_html", web::staticHtml);
    }

    Handler find(String path) {
        return table.get(path);
    }

    /** The content of a file the app downloads (a plain GET), or null when the path is no file. */
    byte[] file(String path) {
        return web.file(path);
    }
}
