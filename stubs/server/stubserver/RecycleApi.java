package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * Stand-in for the mall's server, used by the tests and the start command: the recycling
 * addresses (activity.recycle.RecycleCheckActivity) - the SMS code for the contact phone and the
 * user's recycling application, kept in the store's "recyclings" with its photos' file names.
 */
public class RecycleApi implements MallServer.Api {

    @Override
    public void register(MallServer server) {
        server.on("recycling/sendCode.do", r -> {
            String phone = r.param("phone");
            if (phone == null || phone.isEmpty()) {
                return Reply.fail("手机号码不能为空");
            }
            server.sendCode(phone);
            return Reply.ok();
        });
        server.onLoggedIn("recycling/add.do", r -> {
            if (!server.checkCode(r.param("phone"), r.param("code"))) {
                return Reply.fail("验证码错误");
            }
            JsonObject recycling = new JsonObject();
            r.params().forEach((name, value) -> {
                if (!name.equals("code")) {
                    recycling.addProperty(name, value);
                }
            });
            recycling.add("userId", r.user().get("id"));
            JsonArray images = new JsonArray();
            r.files().stream().filter(f -> f.field.equals("files")).forEach(f -> images.add(f.fileName));
            recycling.add("images", images);
            server.store().add("recyclings", recycling);
            return Reply.ok();
        });
    }
}
