package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Stand-in for the mall's server, used by the tests and the start command: the shared products'
 * addresses (activity.shared.*, fragment.shared.*) - the brands and products users share, a
 * product's page, the shared cart, publishing a product and the sharer's real-name data -
 * answered from the "shared", "sharedCarts" and "sharedRealNames" lists of the store.
 */
public class SharedApi implements MallServer.Api {

    @Override
    public void register(MallServer server) {
        server.on("shared/listBrand.do", r -> {
            Set<String> names = new LinkedHashSet<>();
            for (JsonElement p : r.server().store().list("shared")) {
                names.add(p.getAsJsonObject().get("brand").getAsString());
            }
            JsonArray brands = new JsonArray();
            for (String name : names) {
                JsonObject brand = new JsonObject();
                brand.addProperty("name", name);
                brands.add(brand);
            }
            return Reply.ok().put("valuationFirstLevelVoList", brands);
        });
        server.on("shared/list.do", r -> {
            String brand = r.param("brand");
            JsonArray list = new JsonArray();
            for (JsonElement e : r.server().store().list("shared")) {
                JsonObject p = e.getAsJsonObject();
                if (list.size() < r.intParam("pageSize", 10) && (brand == null || brand.isEmpty() || brand.equals(p.get("brand").getAsString()))) {
                    JsonObject item = copy(p, "id", "title", "saleAmount", "from");
                    item.addProperty("image", r.server().url(p.get("image").getAsString()));
                    list.add(item);
                }
            }
            JsonObject pageInfo = new JsonObject();
            pageInfo.add("list", list);
            return Reply.ok().put("pageInfo", pageInfo);
        });
        server.on("shared/detailsPage.do", r -> {
            JsonObject p = r.server().store().find("shared", "id", r.param("sharedId"));
            if (p == null) {
                return Reply.fail("商品不存在");
            }
            JsonObject details = copy(p, "title", "color", "saleAmount", "name", "quantity", "address", "content", "cellphoneNumber");
            details.addProperty("image", r.server().url(p.get("image").getAsString()));
            return Reply.ok().put("sharedDetailsVo", details);
        });
        server.onLoggedIn("sharedCart/add.do", r -> {
            Store store = r.server().store();
            if (store.find("shared", "id", r.param("sharedId")) == null) {
                return Reply.fail("商品不存在");
            }
            int userId = r.user().get("id").getAsInt();
            for (JsonElement e : store.list("sharedCarts")) {
                JsonObject row = e.getAsJsonObject();
                if (row.get("userId").getAsInt() == userId && row.get("sharedId").getAsString().equals(r.param("sharedId"))) {
                    row.addProperty("quantity", row.get("quantity").getAsInt() + r.intParam("quantity", 1));
                    return Reply.ok();
                }
            }
            JsonObject row = new JsonObject();
            row.addProperty("userId", userId);
            row.addProperty("sharedId", r.intParam("sharedId", 0));
            row.addProperty("quantity", r.intParam("quantity", 1));
            store.add("sharedCarts", row);
            return Reply.ok();
        });
        server.on("shared/add.do", r -> {
            JsonObject user = r.user();
            if (user == null) {
                return Reply.noLogin();
            }
            Request.Upload image = r.file("file");
            if (image == null) {
                return Reply.fail("请先上传主图");
            }
            JsonObject p = fields(r);
            p.addProperty("userId", user.get("id").getAsInt());
            p.addProperty("image", "/img/" + image.fileName);
            p.addProperty("color", "");
            p.addProperty("from", user.get("address").getAsString());
            p.add("name", user.get("fullName"));
            p.add("address", user.get("address"));
            p.add("cellphoneNumber", user.get("phone"));
            r.server().store().add("shared", p);
            return Reply.ok();
        });
        server.on("sharedRealName/add.do", r -> {
            JsonObject user = r.user();
            if (user == null) {
                return Reply.noLogin();
            }
            JsonObject data = fields(r);
            data.addProperty("userId", user.get("id").getAsInt());
            JsonArray images = new JsonArray();
            for (Request.Upload upload : r.files()) {
                images.add(upload.field + ":" + upload.fileName);
            }
            data.add("images", images);
            r.server().store().add("sharedRealNames", data);
            return Reply.ok();
        });
    }

    private static JsonObject copy(JsonObject from, String... fields) {
        JsonObject to = new JsonObject();
        for (String field : fields) {
            to.add(field, from.get(field));
        }
        return to;
    }

    /** The request's fields as a new item. */
    private static JsonObject fields(Request r) {
        JsonObject item = new JsonObject();
        r.params().forEach(item::addProperty);
        return item;
    }
}
