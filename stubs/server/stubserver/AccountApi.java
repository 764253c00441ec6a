package stubserver;

import com.google.gson.JsonObject;

/**
 * Stand-in for the mall's server, used by the tests and the start command: the account's
 * addresses (activity.user.*, activity.personalCenter.*), answered from the users in the store.
 */
public class AccountApi implements MallServer.Api {

    @Override
    public void register(MallServer server) {
        server.on("user/login.do", r -> {
            JsonObject user = r.server().store().find("users", "phone", r.param("phone"));
            if (user == null || !user.get("password").getAsString().equals(r.param("password"))) {
                return Reply.fail("用户名或密码错误");
            }
            r.login(user);
            return Reply.ok(user.get("username").getAsString());
        });
    }
}
