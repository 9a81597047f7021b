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

        // socialsquare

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
    }

    Handler find(String path) {
        return table.get(path);
    }
}
