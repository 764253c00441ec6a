package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * Stand-in for the mall's server, used by the tests and the start command: the user's delivery
 * addresses (activity.address.*, PayOrderActivity and the after-sale screens), kept in the
 * store's "addresses". The default address ("receiverDefault" "1") is listed first; setting one
 * as default clears the others.
 */
public class AddressApi implements MallServer.Api {

    private static final String[] FIELDS = {"receiverName", "receiverPhone", "receiverArea", "receiverAddress",
            "receiverDefault", "receiverRegion", "receiverZip"};

    @Override
    public void register(MallServer server) {
        server.onLoggedIn("shipping/listShipping.do", r -> {
            JsonArray list = new JsonArray();
            for (JsonObject address : OrderApi.own(r, "addresses")) {
                if ("1".equals(address.get("receiverDefault").getAsString())) {
                    list.add(address);
                }
            }
            for (JsonObject address : OrderApi.own(r, "addresses")) {
                if (!list.contains(address)) {
                    list.add(address);
                }
            }
            return Reply.ok(list);
        });
        server.onLoggedIn("shipping/addShipping.do", r -> {
            JsonObject address = new JsonObject();
            address.add("userId", r.user().get("id"));
            save(r, address);
            server.store().add("addresses", address);
            return Reply.ok().put("msg", "新增地址成功");
        });
        server.onLoggedIn("shipping/selectShipping.do", r -> {
            JsonObject address = find(r, r.param("shippingId"));
            return address == null ? Reply.fail("地址不存在") : Reply.ok(address);
        });
        server.onLoggedIn("shipping/updateShipping.do", r -> {
            JsonObject address = find(r, r.param("id"));
            if (address == null) {
                return Reply.fail("地址不存在");
            }
            save(r, address);
            return Reply.ok().put("msg", "修改地址成功");
        });
        server.onLoggedIn("shipping/deleteShipping.do", r -> {
            JsonObject address = find(r, r.param("shippingId"));
            if (address == null) {
                return Reply.fail("地址不存在");
            }
            server.store().list("addresses").remove(address);
            return Reply.ok().put("msg", "删除地址成功");
        });
    }

    /** The request user's address with this id, or null. */
    static JsonObject find(Request r, String id) {
        return OrderApi.own(r, "addresses", "id", id);
    }

    /** Copies the form's fields into the address; a new default clears the user's other defaults. */
    private static void save(Request r, JsonObject address) {
        for (String field : FIELDS) {
            address.addProperty(field, r.param(field) == null ? "" : r.param(field));
        }
        if ("1".equals(r.param("receiverDefault"))) {
            for (JsonObject other : OrderApi.own(r, "addresses")) {
                other.addProperty("receiverDefault", "0");
            }
            address.addProperty("receiverDefault", "1");
        }
    }
}
