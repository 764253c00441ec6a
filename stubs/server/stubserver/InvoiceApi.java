package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Stand-in for the mall's server, used by the tests and the start command: invoices
 * (activity.invoice.*), kept in the store's "invoices", one per order. A paid order can be
 * invoiced once its 8% tax point is paid (the order's "invoiceTaxPaid"); paying it goes through
 * the payment SDK, which tells this server nothing. An invoice is 1 (under review) or 2 (done).
 */
public class InvoiceApi implements MallServer.Api {

    private static final String[] FIELDS = {"receiptType", "invoiceType", "unitType", "name", "taxpayerNumber",
            "bankAccount", "bankCardNumber", "mobilePhone", "province", "eMail", "address"};

    @Override
    public void register(MallServer server) {
        server.onLoggedIn("invoiceOrder/listNot.do", r -> {
            JsonArray rows = new JsonArray();
            for (JsonObject order : OrderApi.own(r)) {
                if (invoiceable(order) && invoice(r, order) == null) {
                    JsonObject row = row(r, order);
                    row.add("status", order.get("status"));
                    row.add("invoiceType", JsonNull.INSTANCE);
                    rows.add(row);
                }
            }
            return Reply.ok().put("pageInfo", OrderApi.page(rows));
        });
        server.onLoggedIn("invoice/list.do", r -> {
            JsonArray rows = new JsonArray();
            for (JsonObject order : OrderApi.own(r)) {
                JsonObject invoice = invoice(r, order);
                if (invoice != null) {
                    JsonObject row = row(r, order);
                    for (String field : new String[]{"createTime", "invoiceType", "receiptType", "status"}) {
                        row.add(field, invoice.get(field));
                    }
                    rows.add(row);
                }
            }
            return Reply.ok().put("pageInfo", OrderApi.page(rows));
        });
        server.onLoggedIn("invoice/invoiceStatus.do", r -> {
            JsonObject order = OrderApi.find(r, r.param("orderNo"));
            if (order == null || !invoiceable(order) || invoice(r, order) != null) {
                return Reply.fail(2, "该订单不能申请发票");
            }
            if (!order.has("invoiceTaxPaid") || !order.get("invoiceTaxPaid").getAsBoolean()) {
                return Reply.fail(0, "请先支付税点");
            }
            return Reply.ok();
        });
        server.onLoggedIn("alipay/appinvoicePay.do", r -> {
            JsonObject order = OrderApi.find(r, r.param("orderNo"));
            if (order == null || !invoiceable(order)) {
                return Reply.fail("订单不存在");
            }
            BigDecimal tax = new BigDecimal(order.get("total").getAsString()).multiply(new BigDecimal("0.08"));
            return Reply.ok().put("msg", OrderApi.payOrder("T" + order.get("orderNo").getAsString(),
                    ShopApi.money(tax)));
        });
        server.onLoggedIn("invoice/add.do", r -> {
            JsonObject order = OrderApi.find(r, r.param("orderNo"));
            if (order == null || !invoiceable(order) || invoice(r, order) != null) {
                return Reply.fail("该订单不能申请发票");
            }
            JsonObject invoice = new JsonObject();
            invoice.add("userId", r.user().get("id"));
            invoice.add("orderNo", order.get("orderNo"));
            for (String field : FIELDS) {
                invoice.addProperty(field, r.param(field));
            }
            invoice.addProperty("status", 1);
            invoice.addProperty("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            server.store().add("invoices", invoice);
            return Reply.ok().put("msg", "发票申请已提交");
        });
        server.onLoggedIn("invoice/listDetails.do", r -> {
            JsonObject order = OrderApi.find(r, r.param("orderNo"));
            JsonObject invoice = order == null ? null : invoice(r, order);
            if (invoice == null) {
                return Reply.fail("发票不存在");
            }
            JsonObject vo = new JsonObject();
            for (String field : new String[]{"status", "orderNo", "createTime", "invoiceType", "name", "taxpayerNumber"}) {
                vo.add(field, invoice.get(field));
            }
            // 收件地址是省市区加详细地址；个人发票没有单位类型，也没有这两项
            vo.addProperty("address", str(invoice, "province") + str(invoice, "address"));
            vo.add("email", invoice.get("eMail"));
            vo.add("unitType", "1".equals(str(invoice, "unitType")) ? invoice.get("unitType") : JsonNull.INSTANCE);
            return Reply.ok().put("invoiceDetailsVo", vo);
        });
    }

    /** Paid orders that are not cancelled. */
    private static boolean invoiceable(JsonObject order) {
        int status = OrderApi.status(order);
        return status >= 20;
    }

    private static JsonObject invoice(Request r, JsonObject order) {
        return OrderApi.own(r, "invoices", "orderNo", order.get("orderNo").getAsString());
    }

    /** The order's number, time and goods, as both lists show them. */
    private static JsonObject row(Request r, JsonObject order) {
        JsonObject row = new JsonObject();
        row.add("orderNo", order.get("orderNo"));
        row.add("createTime", order.get("createTime"));
        JsonArray goods = new JsonArray();
        order.getAsJsonArray("items").forEach(item -> goods.add(OrderApi.goods(r.server(), item.getAsJsonObject())));
        row.add("list", goods);
        return row;
    }

    /** The field as text; a missing or null field is "null", as the app's server wrote it. */
    private static String str(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? "null" : e.getAsString();
    }
}
