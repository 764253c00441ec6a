package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import net.velvolio.dg_mall.common.StatusCode;
import net.velvolio.dg_mall.common.Switch;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * Stand-in for the mall's server, used by the tests and the start command: after-sale
 * (activity.afterSale.*). The goods of the user's paid orders can have after-sale; each
 * application is kept in the store's "afterSales": its order good, type ("refund", 1-4 as
 * common.StatusCode's REFUND_*), status (as common.Switch reads it: 1 waiting for review, 2
 * approved, 4 sent back, 5 received, 6 done, 0 closed, 12 refused...), reason, remarks, amount or
 * delivery address, photos, the way the goods go back with the return logistics and their trace,
 * an amount still to pay ("amount") and the negotiation history. The latest application of a good
 * is the one the screens show; a good without one is listed as not applied (Switch status 10). The
 * order list's "处理完成" tab lists the goods that have a finished application of the type asked for.
 */
public class AfterSaleApi implements MallServer.Api {

    private static final int PAGE_SIZE = 10;
    /** The after-sale types, by "refund" 1-4. */
    private static final StatusCode[] TYPES = {StatusCode.REFUND_ONE, StatusCode.REFUND_TWO,
            StatusCode.REFUND_THREE, StatusCode.REFUND_FOUR};
    /** Switch statuses of an application still being handled: the processing list. */
    private static final List<Integer> OPEN = Arrays.asList(1, 2, 3, 4, 5, 7, 8, 9);
    /**
     * The screen the app opens for an application (listAfterSale.do's status, the "status" extra of
     * AfterSalePendingReviewActivity), by type 1-4 and Switch status 0-12.
     */
    private static final int[][] SCREENS = {
            {3, 2, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 7},
            {7, 4, 5, 5, 6, 7, 7, 5, 6, 7, 7, 7, 7},
            {17, 10, 12, 12, 13, 14, 16, 12, 13, 17, 17, 17, 17},
            {28, 20, 21, 21, 22, 23, 27, 21, 22, 28, 28, 28, 28}};
    /**
     * afterSaleVo.status as the closing screens read it, by Switch status: 0 closed, 1 refunded,
     * 3 agreed, 5 refused, 8 goods received, 10 closed by the system.
     */
    private static final int[] OUTCOMES = {0, 1, 3, 3, 4, 8, 1, 3, 4, 10, 10, 10, 5};

    @Override
    public void register(MallServer server) {
        server.onLoggedIn("afterSale/listRecording.do", r -> list(r, false));
        server.onLoggedIn("afterSale/listProcessing.do", r -> list(r, true));
        // 订单列表的“处理完成”：有这一类售后（refund）已处理完的商品，每件一行
        server.onLoggedIn("afterSale/list.do", r -> OrderApi.goodsRows(r, (order, item) -> payable(order)
                && finished(r, goods(r.server(), order, item), r.intParam("refund", 0))));
        server.onLoggedIn("afterSale/listAfterSale.do", r -> {
            JsonObject goods = goods(r);
            if (goods == null) {
                return Reply.fail("该商品不能申请售后");
            }
            JsonObject app = latest(r, goods);
            // 这个地址的 status 就是要打开的页面：1 选择售后类型，其余是售后详情的各个页面
            Reply reply = Reply.ok().put("orderItemASVo", goods);
            if (app == null) {
                return reply.put("msg", "可以申请售后");
            }
            int refund = app.get("refund").getAsInt();
            int status = status(app);
            boolean owing = OPEN.contains(status) && app.has("amount") && !app.getAsJsonObject("amount").get("paid").getAsBoolean();
            reply.put("status", owing ? (refund == 3 ? 11 : 24) : SCREENS[refund - 1][status])
                    .put("msg", Switch.afterSaleStatus(refund, status));
            JsonObject vo = new JsonObject();
            for (String field : new String[]{"refundNumber", "createTime", "reason", "refund", "way"}) {
                vo.add(field, app.get(field));
            }
            vo.addProperty("status", OUTCOMES[status]);
            vo.addProperty("payment", app.get("money").getAsString().isEmpty() ? "0" : app.get("money").getAsString());
            vo.addProperty("platform", "支付宝");
            reply.put("afterSaleVo", vo);
            JsonObject time = new JsonObject();
            time.add("time", app.get("statusTime"));
            reply.put("statusVo", time);
            reply.put("logisticsVo", r.server().store().list("returnAddresses").get(0));
            if (app.has("logistics")) {
                reply.put("afterSaleLogisticsVo", trace(app.getAsJsonObject("logistics")));
            }
            if (app.has("amount")) {
                reply.put("afterSaleAmountVo", app.get("amount"));
            }
            JsonArray history = new JsonArray();
            for (JsonElement e : app.getAsJsonArray("history")) {
                JsonObject entry = e.getAsJsonObject().deepCopy();
                entry.addProperty("id", history.size() + 1);
                entry.add("orderNo", app.get("orderNo"));
                entry.add("productskuId", app.get("productskuId"));
                entry.addProperty("avatar", r.server().url(entry.get("avatar").getAsString()));
                history.add(entry);
            }
            return reply.put("negotiationHistoryASVoList", history);
        });
        server.onLoggedIn("afterSale/add.do", r -> {
            JsonObject goods = goods(r);
            if (goods == null) {
                return Reply.fail("该商品不能申请售后");
            }
            JsonObject last = latest(r, goods);
            if (last != null && (OPEN.contains(status(last)) || status(last) == 6)) {
                return Reply.fail("该商品已申请过售后");
            }
            int refund = r.intParam("refund", 0);
            if (refund < 1 || refund > 4) {
                return Reply.fail("请选择售后类型");
            }
            if (empty(r.param("reason"))) {
                return Reply.fail("请选择售后原因");
            }
            JsonObject app = new JsonObject();
            app.add("userId", r.user().get("id"));
            app.add("orderNo", goods.get("orderNo"));
            app.add("productskuId", goods.get("productskuId"));
            app.addProperty("refund", refund);
            app.addProperty("status", StatusCode.AFTER_SALE_ONE.getCode());
            for (String field : new String[]{"reason", "remarks", "money", "goodsStatus", "shippingId"}) {
                app.addProperty(field, empty(r.param(field)) ? "" : r.param(field));
            }
            app.addProperty("quantity", r.intParam("quantity", goods.get("quantity").getAsInt()));
            JsonArray images = new JsonArray();
            r.files().forEach(file -> images.add("/img/" + file.fileName));
            app.add("images", images);
            app.addProperty("way", 0);
            app.addProperty("createTime", now());
            app.addProperty("statusTime", now());
            app.add("history", new JsonArray());
            r.server().store().add("afterSales", app);
            app.addProperty("refundNumber", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date())
                    + String.format("%04d", app.get("id").getAsInt()));
            note(r, app, "买家发起了" + TYPES[refund - 1].getMessage() + "申请，原因：" + r.param("reason"));
            return Reply.ok().put("msg", "申请已提交，请等待商家审核");
        });
        server.on("afterSale/annul.do", r -> {
            JsonObject app = current(r);
            if (app == null || !(status(app) == 1 || status(app) == 2)) {
                return Reply.fail("当前售后不能撤销");
            }
            for (JsonElement e : r.server().store().list("afterSales")) {
                JsonObject other = e.getAsJsonObject();
                if (same(other, app) && other.has("annulled")) {
                    return Reply.fail("您仅能主动撤销一次");
                }
            }
            change(app, 0);
            app.addProperty("annulled", true);
            note(r, app, "买家撤销了" + TYPES[app.get("refund").getAsInt() - 1].getMessage() + "申请");
            return Reply.ok().put("msg", "撤销成功");
        });
        server.on("afterSale/onceAgainInitiate.do", r -> {
            JsonObject app = current(r);
            if (app == null || OPEN.contains(status(app)) || status(app) == 6) {
                return Reply.fail("该售后不能重新申请");
            }
            return Reply.ok().put("msg", "请重新填写申请");
        });
        server.onLoggedIn("afterSale/totalPaymentApp.do", r -> {
            JsonObject app = r.server().store().find("afterSales", "refundNumber", r.param("refundNumber"));
            if (app == null || !app.get("userId").equals(r.user().get("id")) || !app.has("amount")
                    || app.getAsJsonObject("amount").get("paid").getAsBoolean()) {
                return Reply.fail("没有需要支付的金额");
            }
            JsonObject amount = app.getAsJsonObject("amount");
            // 付款结果由支付渠道通知，这里只记下等着付款的交易号
            amount.add("tradeNo", app.get("refundNumber"));
            return Reply.ok().put("msg", OrderApi.payOrder(app.get("refundNumber").getAsString(),
                    amount.get("totalMoney").getAsString()));
        });
        server.on("afterSale/addLogistics.do", r -> {
            JsonObject app = current(r);
            if (app == null || app.get("refund").getAsInt() == 1
                    || !(status(app) == 2 || status(app) == 3 || status(app) == 7)) {
                return Reply.fail("当前售后不需要寄回商品");
            }
            int way = r.intParam("way", 2);
            if (way != 1) {
                if (empty(r.param("logisticsNumber")) || empty(r.param("logisticsCompany"))) {
                    return Reply.fail("请填写物流公司和物流单号");
                }
                JsonObject logistics = new JsonObject();
                for (String field : new String[]{"logisticsCompany", "logisticsCoding", "logisticsNumber", "cellphone"}) {
                    logistics.addProperty(field, empty(r.param(field)) ? "" : r.param(field));
                }
                JsonObject first = new JsonObject();
                first.addProperty("time", now());
                first.addProperty("context", r.param("logisticsCompany") + "已揽收，运单号：" + r.param("logisticsNumber"));
                JsonArray trace = new JsonArray();
                trace.add(first);
                logistics.add("trace", trace);
                app.add("logistics", logistics);
            }
            app.addProperty("way", way);
            change(app, StatusCode.AFTER_SALE_FOUR.getCode());
            note(r, app, way == 1 ? "买家选择上门送回商品"
                    : "买家已寄回商品：" + r.param("logisticsCompany") + " " + r.param("logisticsNumber"));
            return Reply.ok().put("msg", "提交成功");
        });
    }

    /** The user's order goods that can have after-sale, or those in process, as list rows. */
    private static Reply list(Request r, boolean processing) {
        JsonArray rows = new JsonArray();
        for (JsonObject order : OrderApi.own(r)) {
            if (!payable(order)) {
                continue;
            }
            for (JsonElement item : order.getAsJsonArray("items")) {
                JsonObject goods = goods(r.server(), order, item.getAsJsonObject());
                JsonObject app = latest(r, goods);
                if (processing && (app == null || !OPEN.contains(status(app)))) {
                    continue;
                }
                JsonObject row = new JsonObject();
                for (String field : new String[]{"orderNo", "productskuId", "productImage", "productName", "productSubtitle", "quantity"}) {
                    row.add(field, goods.get(field));
                }
                row.addProperty("refundNumber", app == null ? "" : app.get("refundNumber").getAsString());
                row.addProperty("refund", app == null ? 0 : app.get("refund").getAsInt());
                row.addProperty("status", app == null ? StatusCode.AFTER_SALE_TEN.getCode() : status(app));
                rows.add(row);
            }
        }
        int from = (r.intParam("pageNum", 1) - 1) * PAGE_SIZE;
        JsonArray page = new JsonArray();
        for (int i = Math.max(from, 0); i < Math.min(from + PAGE_SIZE, rows.size()); i++) {
            page.add(rows.get(i));
        }
        JsonObject pageInfo = new JsonObject();
        pageInfo.add("list", page);
        pageInfo.addProperty("pageNum", r.intParam("pageNum", 1));
        pageInfo.addProperty("total", rows.size());
        return Reply.ok().put("pageInfo", pageInfo);
    }

    /** An order that has been paid and is not closed: its goods can have after-sale (as OrderAdapter offers it). */
    private static boolean payable(JsonObject order) {
        int status = OrderApi.status(order);
        return status > 10 && status <= 60;
    }

    /** The request's order good (orderNo, productskuId) of the user, as orderItemASVo; or null. */
    private static JsonObject goods(Request r) {
        JsonObject order = OrderApi.find(r, r.param("orderNo"));
        if (order == null || !payable(order)) {
            return null;
        }
        for (JsonElement item : order.getAsJsonArray("items")) {
            if (item.getAsJsonObject().get("productskuId").getAsString().equals(r.param("productskuId"))) {
                return goods(r.server(), order, item.getAsJsonObject());
            }
        }
        return null;
    }

    private static JsonObject goods(MallServer server, JsonObject order, JsonObject item) {
        JsonObject goods = OrderApi.goods(server, item);
        goods.add("orderNo", order.get("orderNo"));
        goods.add("postage", order.get("postage"));
        return goods;
    }

    /** The latest application for the good, or null. */
    private static JsonObject latest(Request r, JsonObject goods) {
        JsonObject latest = null;
        for (JsonElement e : r.server().store().list("afterSales")) {
            if (same(e.getAsJsonObject(), goods)) {
                latest = e.getAsJsonObject();
            }
        }
        return latest;
    }

    /** Whether the good has an application of this type that is no longer being handled (closed, done, refused). */
    private static boolean finished(Request r, JsonObject goods, int refund) {
        for (JsonElement e : r.server().store().list("afterSales")) {
            JsonObject app = e.getAsJsonObject();
            if (same(app, goods) && app.get("refund").getAsInt() == refund && !OPEN.contains(status(app))) {
                return true;
            }
        }
        return false;
    }

    /** The latest application for the request's good, or null (also when not logged in). */
    private static JsonObject current(Request r) {
        JsonObject goods = r.user() == null ? null : goods(r);
        return goods == null ? null : latest(r, goods);
    }

    private static boolean same(JsonObject a, JsonObject b) {
        return a.get("orderNo").getAsString().equals(b.get("orderNo").getAsString())
                && a.get("productskuId").getAsString().equals(b.get("productskuId").getAsString());
    }

    private static int status(JsonObject app) {
        return app.get("status").getAsInt();
    }

    private static void change(JsonObject app, int status) {
        app.addProperty("status", status);
        app.addProperty("statusTime", now());
    }

    /** Adds the user's entry to the application's negotiation history. */
    private static void note(Request r, JsonObject app, String content) {
        JsonObject entry = new JsonObject();
        entry.add("createBy", r.user().get("username"));
        entry.add("avatar", r.user().get("avatar"));
        entry.addProperty("content", content);
        entry.addProperty("createTime", now());
        app.getAsJsonArray("history").add(entry);
    }

    /** The return's trace, newest first, as the app reads it: a JSON text in "information". */
    private static JsonObject trace(JsonObject logistics) {
        JsonArray data = new JsonArray();
        JsonArray trace = logistics.getAsJsonArray("trace");
        for (int i = trace.size() - 1; i >= 0; i--) {
            data.add(trace.get(i));
        }
        JsonObject information = new JsonObject();
        information.addProperty("message", "ok");
        information.add("data", data);
        JsonObject vo = logistics.deepCopy();
        vo.remove("trace");
        vo.addProperty("information", information.toString());
        return vo;
    }

    private static boolean empty(String value) {
        return value == null || value.trim().isEmpty();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
