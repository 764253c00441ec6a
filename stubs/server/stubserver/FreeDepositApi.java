package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * Stand-in for the mall's server, used by the tests and the start command: the enterprise
 * free-deposit application (activity.freeDeposit.*, activity.pictureCard.MainActivity) and its
 * quota, which ApplyDepositActivity, ProductDetailsActivity and PayOrderActivity read.
 * <p>
 * Uploaded documents are kept in "uploads" (name and size); applications in
 * "freeDepositApplications", one user's latest being the one that counts. An application's
 * status is the number listApplication.do answers with: 1 granted (its quota "totleAmount" and
 * what is left of it, "balance"), 3 under review, 4 refused; 2 means the user has none.
 */
public class FreeDepositApi implements MallServer.Api {

    /** The address the app strips from an upload's reply to keep the file name only. */
    static final String IMAGES = "https://applets.mall.example/Image/EnterpriseFreeDeposit/";

    private static final int GRANTED = 1;
    private static final int NONE = 2;
    private static final int IN_REVIEW = 3;

    @Override
    public void register(MallServer server) {
        MallServer.Handler upload = r -> {
            Request.Upload file = r.file("file");
            if (file == null) {
                return Reply.fail("请选择图片");
            }
            JsonObject saved = new JsonObject();
            saved.addProperty("userId", r.user().get("id").getAsInt());
            saved.addProperty("size", file.bytes.length);
            r.server().store().add("uploads", saved);
            String name = "efd" + saved.get("id").getAsInt() + file.fileName.replaceAll("^[^.]*", "");
            saved.addProperty("name", name);
            return Reply.ok().put("string", IMAGES + name);
        };
        server.onLoggedIn("enterpriseFreeDeposit/uploadImage.do", upload);
        server.onLoggedIn("enterpriseFreeDeposit/springUpload.do", upload);

        server.onLoggedIn("enterpriseFreeDeposit/add.do", r -> {
            JsonObject application = new JsonObject();
            for (Map.Entry<String, String> param : r.params().entrySet()) {
                application.addProperty(param.getKey(), param.getValue());
            }
            application.addProperty("userId", r.user().get("id").getAsInt());
            application.addProperty("status", IN_REVIEW);
            application.addProperty("totleAmount", 0);
            application.addProperty("balance", 0);
            r.server().store().add("freeDepositApplications", application);
            return Reply.ok();
        });

        server.onLoggedIn("freeDepositAmount/listApplication.do", r -> {
            JsonObject latest = null;
            for (JsonElement e : r.server().store().list("freeDepositApplications")) {
                if (e.getAsJsonObject().get("userId").getAsInt() == r.user().get("id").getAsInt()) {
                    latest = e.getAsJsonObject();
                }
            }
            if (latest == null) {
                return Reply.fail(NONE, "未申请免押金");
            }
            int status = latest.get("status").getAsInt();
            if (status != GRANTED) {
                return Reply.fail(status, status == IN_REVIEW ? "资料审核中" : "资料审核不通过");
            }
            JsonObject amount = new JsonObject();
            amount.add("totleAmount", latest.get("totleAmount"));
            return Reply.ok().put("freeDepositAmountVo", amount).put("bigDecimal", latest.get("balance"));
        });
    }
}
