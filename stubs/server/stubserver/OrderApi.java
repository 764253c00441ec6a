package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.function.BiPredicate;
import java.util.function.Predicate;

/**
 * Stand-in for the mall's server, used by the tests and the start command: the user's orders
 * (PayOrderActivity, OrderActivity), kept in the store's "orders". An order has its number, status
 * (10 unpaid, 20 paid and waiting to ship, 30 shipped, 40 in use, 70 being returned, 50 done, 0
 * cancelled), staging (2: paid by instalments, a long-term lease; payStatus 2: an instalment is due),
 * its delivery address and its goods ("items": the SKU's product, quantity, lease dates and days,
 * rent and deposit totals, giveBack). The order list's tabs: by status, long-term (staging 2), not
 * yet due (in use, the lease not ended) and not yet ordered (the goods of unpaid orders). Paying goes
 * through the payment SDK, which tells this server nothing: an order stays unpaid.
 */
public class OrderApi implements MallServer.Api {
    private static final int PAGE_SIZE = 10;

    @Override
    public void register(MallServer server) {
        server.onLoggedIn("order/getOrderPurchase.do", r -> {
            JsonObject item = item(r);
            if (item == null) {
                return Reply.fail("商品不存在");
            }
            List<JsonObject> items = new ArrayList<>();
            items.add(item);
            return Reply.ok().put("cartVo", cartVo(r, items, "1".equals(r.param("deposit"))));
        });
        server.onLoggedIn("order/create.do", r -> {
            JsonObject shipping = AddressApi.find(r, r.param("shippingId"));
            if (shipping == null) {
                return Reply.fail("请选择收货地址");
            }
            List<JsonObject> items = new ArrayList<>();
            if (r.param("productskuId") != null) {
                items.add(item(r));
            } else {
                items.addAll(ShopApi.checkedCart(r));
            }
            if (items.isEmpty() || items.contains(null)) {
                return Reply.fail("请选择商品");
            }
            boolean free = "1".equals(r.param("deposit"));
            JsonObject vo = cartVo(r, items, free);
            JsonObject order = new JsonObject();
            order.add("userId", r.user().get("id"));
            order.addProperty("status", 10);
            order.addProperty("payStatus", 1);
            order.addProperty("staging", r.param("staging") == null ? "1" : r.param("staging"));
            order.addProperty("deposit", free ? 1 : 0);
            order.add("shippingId", shipping.get("id"));
            order.addProperty("message", r.param("message") == null ? "" : r.param("message"));
            order.addProperty("postage", vo.get("cartTotalPostage").getAsString());
            order.addProperty("total", vo.get("cartTotalPrice").getAsString());
            order.addProperty("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            JsonArray orderItems = new JsonArray();
            items.forEach(orderItems::add);
            order.add("items", orderItems);
            server.store().add("orders", order);
            order.addProperty("orderNo", String.valueOf(100000000L + order.get("id").getAsLong()));
            if (r.param("productskuId") == null) {
                ShopApi.removeCheckedCart(r);
            }
            return Reply.ok(order.get("orderNo").getAsString());
        });
        server.onLoggedIn("alipay/appPay.do", r -> {
            JsonObject order = find(r, r.param("orderNo"));
            if (order == null || !(status(order) == 10 || order.get("payStatus").getAsInt() == 2)) {
                return Reply.fail("订单不需要付款");
            }
            return Reply.ok().put("msg", payOrder(order.get("orderNo").getAsString(), order.get("total").getAsString()));
        });
        server.onLoggedIn("order/list.do", r -> list(r, o -> r.param("status") == null || r.param("status").equals(o.get("status").getAsString())));
        server.onLoggedIn("order/longterm.do", r -> list(r, o -> "2".equals(o.get("staging").getAsString())));
        server.onLoggedIn("order/undue.do", r -> list(r, o -> status(o) == 40
                && !LocalDate.parse(first(o).get("rentalEndTime").getAsString()).isBefore(LocalDate.now())));
        // 未下单：还没付款的订单，每件商品一行
        server.onLoggedIn("order/notYetOrderList.do", r -> goodsRows(r, (order, item) -> status(order) == 10));
        server.onLoggedIn("order/cancel.do", r -> change(r, 10, 0, "订单已取消", "只能取消待付款的订单"));
        server.onLoggedIn("order/confirmReceipt.do", r -> change(r, 30, 40, "已确认收货", "订单还没有发货"));
        server.onLoggedIn("order/orderBack.do", r -> {
            JsonObject order = find(r, r.param("orderNo"));
            if (order == null || status(order) != 40) {
                return Reply.fail("只能归还租赁中的订单");
            }
            for (JsonElement item : order.getAsJsonArray("items")) {
                if (item.getAsJsonObject().get("productskuId").getAsString().equals(r.param("skuId"))) {
                    item.getAsJsonObject().addProperty("giveBack", 2);
                }
            }
            order.addProperty("status", 70);
            order.addProperty("logisticsCompany", r.param("logisticsCompany"));
            order.addProperty("logisticsNumber", r.param("logisticsNumber"));
            return Reply.ok().put("msg", "已申请归还");
        });
        server.onLoggedIn("order/delete.do", r -> {
            JsonObject order = find(r, r.param("orderNo"));
            if (order == null || !(status(order) == 0 || status(order) == 50 || status(order) == 60)) {
                return Reply.fail("只能删除已关闭或已完成的订单");
            }
            server.store().list("orders").remove(order);
            return Reply.ok().put("msg", "订单已删除");
        });
    }

    /** The request user's orders, in the store's order. */
    static List<JsonObject> own(Request r) {
        return own(r, "orders");
    }

    /** The request user's order with this number, or null. */
    static JsonObject find(Request r, String orderNo) {
        return own(r, "orders", "orderNo", orderNo);
    }

    /** The request user's items of the store's list (orders, addresses, invoices), in the store's order. */
    static List<JsonObject> own(Request r, String list) {
        List<JsonObject> own = new ArrayList<>();
        for (JsonElement e : r.server().store().list(list)) {
            if (e.getAsJsonObject().get("userId").equals(r.user().get("id"))) {
                own.add(e.getAsJsonObject());
            }
        }
        return own;
    }

    /** The request user's item of the list whose field, read as a string, is the value; or null. */
    static JsonObject own(Request r, String list, String field, String value) {
        for (JsonObject item : own(r, list)) {
            if (item.get(field).getAsString().equals(value)) {
                return item;
            }
        }
        return null;
    }

    static int status(JsonObject order) {
        return order.get("status").getAsInt();
    }

    /** The order string handed to the payment SDK for this trade. */
    static String payOrder(String tradeNo, String amount) {
        return "out_trade_no=" + tradeNo + "&total_amount=" + amount + "&product_code=QUICK_MSECURITY_PAY";
    }

    /** An order item as the lists show it: the stored fields, the image as a full address. */
    static JsonObject goods(MallServer server, JsonObject item) {
        JsonObject goods = item.deepCopy();
        goods.addProperty("productImage", server.url(item.get("productImage").getAsString()));
        return goods;
    }

    /** The user's order goods that pass the filter, one flat row each: the goods, orderNo and the order's status. */
    static Reply goodsRows(Request r, BiPredicate<JsonObject, JsonObject> filter) {
        JsonArray rows = new JsonArray();
        for (JsonObject order : own(r)) {
            for (JsonElement item : order.getAsJsonArray("items")) {
                if (filter.test(order, item.getAsJsonObject())) {
                    JsonObject row = goods(r.server(), item.getAsJsonObject());
                    row.add("orderNo", order.get("orderNo"));
                    row.add("status", order.get("status"));
                    rows.add(row);
                }
            }
        }
        return Reply.ok(page(rows));
    }

    private static JsonObject first(JsonObject order) {
        return order.getAsJsonArray("items").get(0).getAsJsonObject();
    }

    /**
     * The requested page (pageNum, 10 a page) of the user's orders that pass the filter, newest
     * first, each with its goods in orderItemVoList.
     */
    private static Reply list(Request r, Predicate<JsonObject> filter) {
        JsonArray rows = new JsonArray();
        List<JsonObject> orders = own(r);
        int skip = (r.intParam("pageNum", 1) - 1) * PAGE_SIZE;
        for (int i = orders.size() - 1; i >= 0 && rows.size() < PAGE_SIZE; i--) {
            JsonObject order = orders.get(i);
            if (filter.test(order) && skip-- <= 0) {
                JsonObject row = new JsonObject();
                for (String field : new String[]{"orderNo", "status", "payStatus", "staging", "createTime", "total"}) {
                    row.add(field, order.get(field));
                }
                JsonArray goods = new JsonArray();
                order.getAsJsonArray("items").forEach(item -> goods.add(goods(r.server(), item.getAsJsonObject())));
                row.add("orderItemVoList", goods);
                rows.add(row);
            }
        }
        return Reply.ok(page(rows));
    }

    static JsonObject page(JsonArray rows) {
        JsonObject page = new JsonObject();
        page.add("list", rows);
        return page;
    }

    /** Moves the user's order from one status to the next. */
    private static Reply change(Request r, int from, int to, String done, String refused) {
        JsonObject order = find(r, r.param("orderNo"));
        if (order == null || status(order) != from) {
            return Reply.fail(refused);
        }
        order.addProperty("status", to);
        return Reply.ok().put("msg", done);
    }

    /** The goods of a lease of the request's SKU (see ShopApi.item), or null when there is no such SKU. */
    private static JsonObject item(Request r) {
        JsonObject sku = ShopApi.sku(r.server().store(), r.param("productskuId"));
        return sku == null ? null : ShopApi.item(r.server().store(), sku, r.intParam("quantity", 1),
                r.param("rentalCreateTime"), r.param("rentalEndTime"));
    }

    /** The totals and goods the confirmation screen shows; with a free deposit no deposit is due. */
    static JsonObject cartVo(Request r, List<JsonObject> items, boolean freeDeposit) {
        BigDecimal rent = BigDecimal.ZERO;
        BigDecimal deposit = BigDecimal.ZERO;
        BigDecimal postage = BigDecimal.ZERO;
        JsonArray goods = new JsonArray();
        for (JsonObject item : items) {
            rent = rent.add(new BigDecimal(item.get("totalRent").getAsString()));
            deposit = deposit.add(new BigDecimal(item.get("totalPrice").getAsString()));
            JsonObject product = r.server().store().find("products", "id", item.get("productId").getAsString());
            postage = postage.max(new BigDecimal(product.has("postage") ? product.get("postage").getAsString() : "0"));
            JsonObject row = goods(r.server(), item);
            row.add("mainImage", row.get("productImage"));
            row.add("name", row.get("productName"));
            row.add("subtitle", row.get("productSubtitle"));
            goods.add(row);
        }
        if (freeDeposit) {
            deposit = BigDecimal.ZERO;
        }
        JsonObject vo = new JsonObject();
        vo.addProperty("cartTotalRent", ShopApi.money(rent));
        vo.addProperty("cartTotalDeposit", ShopApi.money(deposit));
        vo.addProperty("cartTotalPostage", ShopApi.money(postage));
        vo.addProperty("cartTotalReduction", ShopApi.money(BigDecimal.ZERO));
        vo.addProperty("cartTotalPrice", ShopApi.money(rent.add(deposit).add(postage)));
        vo.add("cartProductVoList", goods);
        return vo;
    }
}
