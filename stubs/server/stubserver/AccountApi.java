package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the mall's server, used by the tests and the start command: the account's
 * addresses (activity.user.*, activity.personalCenter.*, fragment.MineFragment), answered from the
 * users in the store: login by password or SMS code, registration, password reset after a code
 * check, logout and cancelling the account, changing the phone, e-mail, password, personal data
 * and avatar, the real-name check, and the "mine" page's assets (from the free-deposit quota) and
 * order counts. Codes sent by SMS or e-mail are written to the server's log.
 */
public class AccountApi implements MallServer.Api {

    /** Order status codes (see adapter.OrderAdapter) counted for the "mine" page. */
    private static final String[][] ORDER_COUNTS = {{"noPay", "10"}, {"shipped", "30"}, {"renting", "40"}, {"lease", "50"}};

    /** Phones whose code passed user/checkRegister.do, each allowing one password reset. */
    private final Set<String> verified = ConcurrentHashMap.newKeySet();

    @Override
    public void register(MallServer server) {
        Store store = server.store();
        server.on("user/login.do", r -> {
            JsonObject user = store.find("users", "phone", r.param("phone"));
            if (user == null || !user.get("password").getAsString().equals(r.param("password"))) {
                return Reply.fail("用户名或密码错误");
            }
            r.login(user);
            return Reply.ok(user.get("username").getAsString());
        });
        server.on("user/phoneLogin.do", r -> {
            JsonObject user = store.find("users", "phone", r.param("phone"));
            if (!server.checkCode(r.param("phone"), r.param("phoneCode"))) {
                return Reply.fail("验证码错误");
            }
            if (user == null) {
                return Reply.fail("该手机号未注册");
            }
            r.login(user);
            return Reply.ok(user.get("username").getAsString());
        });
        server.on("user/registerCode.do", r -> sendCode(server, r.param("phone"), r.param("phone") != null && r.param("phone").matches("\\d{11}")));
        server.on("user/emailCode.do", r -> sendCode(server, r.param("email"), r.param("email") != null && r.param("email").contains("@")));
        server.on("user/checkPhone.do", r -> store.find("users", "phone", r.param("phone")) == null
                ? Reply.ok().put("msg", "手机号可以注册") : Reply.fail("该手机号已注册"));
        server.on("user/checkRegister.do", r -> {
            if (!server.checkCode(r.param("phone"), r.param("phoneCode"))) {
                return Reply.fail("验证码错误");
            }
            verified.add(r.param("phone"));
            return Reply.ok().put("msg", "验证成功");
        });
        server.on("user/registerForApp.do", r -> {
            String phone = r.param("phone");
            if (!server.checkCode(phone, r.param("phoneCode"))) {
                return Reply.fail("验证码错误");
            }
            if (store.find("users", "phone", phone) != null) {
                return Reply.fail("该手机号已注册");
            }
            if (isEmpty(r.param("username"))) {
                return Reply.fail("请输入用户名");
            }
            if (r.param("password") == null || r.param("password").length() < 6) {
                return Reply.fail("密码至少6位");
            }
            JsonObject user = new JsonObject();
            for (String field : new String[]{"username", "password", "phone", "fullName", "source"}) {
                user.addProperty(field, r.param(field));
            }
            user.addProperty("type", r.intParam("type", 1));
            user.addProperty("sex", r.intParam("sex", 0));
            for (String field : new String[]{"email", "address", "industry", "customerManager"}) {
                user.addProperty(field, "");
            }
            user.addProperty("avatar", "/img/avatar.png");
            store.add("users", user);
            return Reply.ok().put("msg", "注册成功");
        });
        server.on("user/resetFromAndroid.do", r -> {
            JsonObject user = store.find("users", "phone", r.param("phone"));
            if (!verified.contains(r.param("phone"))) {
                return Reply.fail("请先验证手机号");
            }
            if (user == null) {
                return Reply.fail("该手机号未注册");
            }
            if (r.param("password") == null || r.param("password").length() < 6) {
                return Reply.fail("密码至少6位");
            }
            verified.remove(r.param("phone"));
            user.addProperty("password", r.param("password"));
            return Reply.ok().put("msg", "密码重置成功");
        });
        server.on("user/logout.do", r -> {
            r.logout();
            return Reply.ok().put("msg", "退出成功");
        });
        server.onLoggedIn("UserCancel/insert.do", r -> {
            store.list("users").remove(r.user());
            r.logout();
            return Reply.ok().put("msg", "注销成功");
        });
        server.on("user/resetPassword.do", r -> {
            JsonObject user = r.user();
            if (user == null) {
                return Reply.noLogin();
            }
            if (!user.get("password").getAsString().equals(r.param("passwordOld"))) {
                return Reply.fail("原密码错误");
            }
            if (r.param("passwordNew") == null || r.param("passwordNew").length() < 6) {
                return Reply.fail("密码至少6位");
            }
            user.addProperty("password", r.param("passwordNew"));
            return Reply.ok().put("msg", "密码修改成功");
        });
        server.on("user/updatePhone.do", r -> bind(r, "phone", "phoneCode", "手机号"));
        server.on("user/checkCode.do", r -> bind(r, "email", "emailCode", "邮箱"));
        server.on("user/updateInfoPer.do", r -> {
            JsonObject user = r.user();
            if (user == null) {
                return Reply.noLogin();
            }
            String[][] fields = {{"userName", "username"}, {"industry", "industry"}, {"address", "address"}};
            for (String[] field : fields) {
                if (r.param(field[0]) != null) {
                    user.addProperty(field[1], r.param(field[0]));
                }
            }
            user.addProperty("sex", r.intParam("sex", user.get("sex").getAsInt()));
            return Reply.ok().put("msg", "修改成功");
        });
        server.on("upload/avatar.do", r -> {
            JsonObject user = r.user();
            if (user == null) {
                return Reply.noLogin();
            }
            Request.Upload file = r.file("file");
            if (file == null) {
                return Reply.fail("请选择图片");
            }
            user.addProperty("avatar", "/img/avatar/" + user.get("id").getAsString() + "/" + file.fileName);
            return Reply.ok().put("msg", "头像上传成功");
        });
        server.on("user/identityUser.do", r -> {
            JsonObject user = r.user();
            if (user == null) {
                return Reply.noLogin();
            }
            return user.has("realName") ? Reply.ok().put("msg", "已实名认证").put("hashMap", user.get("realName"))
                    : Reply.fail("未实名认证");
        });
        // The stand-in reads nothing off the photos: once both sides of the ID card are in, the
        // user is verified under the full name and card number the store holds for it.
        server.on("user/ici.do", r -> {
            JsonObject user = r.user();
            if (user == null) {
                return Reply.noLogin();
            }
            Request.Upload file = r.file("file");
            if (file == null) {
                return Reply.fail("请选择身份证照片");
            }
            if (!user.has("idCard")) {
                user.add("idCard", new JsonObject());
            }
            JsonObject card = user.getAsJsonObject("idCard");
            card.addProperty("1".equals(r.param("type")) ? "emblem" : "portrait", file.fileName);
            if (!card.has("portrait") || !card.has("emblem")) {
                return Reply.ok().put("msg", "上传成功，请上传另一面");
            }
            JsonObject realName = new JsonObject();
            realName.add("name", user.get("fullName"));
            realName.add("cardNo", user.get("cardNo"));
            user.add("realName", realName);
            return Reply.ok().put("msg", "实名认证成功");
        });
        server.on("personalCenter/assets.do", r -> {
            JsonObject user = r.user();
            if (user == null) {
                return Reply.noLogin();
            }
            JsonObject assets = new JsonObject();
            assets.addProperty("avatar", server.url(user.get("avatar").getAsString()));
            assets.add("username", user.get("username"));
            assets.add("type", user.get("type"));
            // 个人额度 and what is left of it come from the user's granted free-deposit application
            // (see FreeDepositApi); the used part is frozen.
            BigDecimal total = BigDecimal.ZERO;
            BigDecimal balance = BigDecimal.ZERO;
            JsonObject quota = null;
            for (JsonElement e : store.list("freeDepositApplications")) {
                if (e.getAsJsonObject().get("userId").getAsString().equals(user.get("id").getAsString())) {
                    quota = e.getAsJsonObject();
                }
            }
            if (quota != null && quota.get("status").getAsInt() == 1) {
                total = quota.get("totleAmount").getAsBigDecimal();
                balance = quota.get("balance").getAsBigDecimal();
            }
            assets.addProperty("totleAmount", total.toString());
            assets.addProperty("expensesAmount", total.subtract(balance).toString());
            assets.addProperty("remainingAmount", balance.toString());
            assets.addProperty("arrearsAmount", user.has("arrearsAmount") ? user.get("arrearsAmount").getAsString() : "0.00");
            return Reply.ok().put("assetsVo", assets);
        });
        server.on("order/getOrderListStatus.do", r -> {
            JsonObject user = r.user();
            if (user == null) {
                return Reply.noLogin();
            }
            JsonObject counts = new JsonObject();
            for (String[] count : ORDER_COUNTS) {
                int n = 0;
                for (JsonElement e : store.list("orders")) {
                    JsonObject order = e.getAsJsonObject();
                    if (order.get("userId").getAsString().equals(user.get("id").getAsString())
                            && order.get("status").getAsString().equals(count[1])) {
                        n++;
                    }
                }
                counts.addProperty(count[0], n);
            }
            return Reply.ok(counts);
        });
    }

    /** Sends a code to the phone or e-mail; the app shows "data" or "msg", so both hold the answer. */
    private static Reply sendCode(MallServer server, String to, boolean valid) {
        if (!valid) {
            return Reply.fail("请输入正确的手机号或邮箱").put("data", "请输入正确的手机号或邮箱");
        }
        server.sendCode(to);
        return Reply.ok("验证码已发送").put("msg", "验证码已发送");
    }

    /** Gives the logged-in user the new phone or e-mail once the code sent to it comes back. */
    private static Reply bind(Request r, String field, String codeField, String name) {
        JsonObject user = r.user();
        if (user == null) {
            return Reply.noLogin();
        }
        if (!r.server().checkCode(r.param(field), r.param(codeField))) {
            return Reply.fail("验证码错误");
        }
        if (r.server().store().find("users", field, r.param(field)) != null) {
            return Reply.fail("该" + name + "已被使用");
        }
        user.addProperty(field, r.param(field));
        return Reply.ok().put("msg", name + "修改成功");
    }

    private static boolean isEmpty(String value) {
        return value == null || value.trim().isEmpty();
    }
}
