package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.StreamSupport;

/**
 * Stand-in for the mall's server, used by the tests and the start command: the catalogue
 * (fragment.SortFragment and ProTypeFragment, ProductRankingActivity, SearchActivity,
 * ProductCollectionActivity, ProductDetailsActivity) and each user's cart (fragment.CartFragment),
 * answered from the store's "categories", "products", "skus" and "carts". A list gives a product's
 * id, which the app sends back as productskuId: a product's first SKU has the product's id. A lease
 * costs the SKU's monthly rent for every started 30 days and its deposit ("price" in the app's
 * answers) per piece.
 */
public class ShopApi implements MallServer.Api {

    @Override
    public void register(MallServer server) {
        server.on("category/getCategoryList.do", r -> {
            JsonArray tops = new JsonArray();
            for (JsonObject top : all(r.server().store(), "categories")) {
                if (top.get("parentId").getAsInt() == 0) {
                    JsonObject item = category(r, top);
                    JsonArray children = new JsonArray();
                    for (JsonObject c : all(r.server().store(), "categories")) {
                        if (c.get("parentId").equals(top.get("id"))) {
                            children.add(category(r, c));
                        }
                    }
                    item.add("categoryList", children);
                    tops.add(item);
                }
            }
            return Reply.ok(tops);
        });
        server.on("product/list.do", r -> {
            Store store = r.server().store();
            String category = r.param("categoryId");
            String wanted = category == null || category.isEmpty() || category.equals("0") ? null : category;
            String keyword = r.param("keyword");
            List<JsonObject> products = all(store, "products").stream()
                    .filter(p -> inCategory(store, p, wanted))
                    .filter(p -> keyword == null || p.get("name").getAsString().contains(keyword))
                    .collect(Collectors.toList());
            // 价格排序按列表上显示的租金
            if ("salesVolume_asc".equals(r.param("orderBy"))) {
                products.sort(Comparator.comparingInt(p -> p.get("sales").getAsInt()));
            } else if ("price_asc".equals(r.param("orderBy"))) {
                products.sort(Comparator.comparing(p -> p.get("rent").getAsBigDecimal()));
            } else if ("price_desc".equals(r.param("orderBy"))) {
                products.sort(Comparator.comparing((JsonObject p) -> p.get("rent").getAsBigDecimal()).reversed());
            }
            int size = r.intParam("pageSize", 10);
            JsonArray list = new JsonArray();
            products.stream().skip((long) (r.intParam("pageNum", 1) - 1) * size).limit(size).forEach(p -> {
                JsonObject item = new JsonObject();
                for (String field : new String[]{"id", "categoryId", "name", "rent", "price"}) {
                    item.add(field, p.get(field));
                }
                item.addProperty("mainImage", r.server().url(p.get("mainImage").getAsString()));
                list.add(item);
            });
            JsonObject page = new JsonObject();
            page.add("list", list);
            return Reply.ok(page);
        });
        server.on("product/detail.do", r -> {
            Store store = r.server().store();
            JsonObject sku = sku(store, r.param("productskuId"));
            if (sku == null) {
                return Reply.fail("商品不存在");
            }
            JsonObject product = store.find("products", "id", sku.get("productId").getAsString());
            String start = r.param("rentalCreateTime") != null ? r.param("rentalCreateTime") : LocalDate.now().plusDays(1).toString();
            String end = r.param("rentalEndTime") != null ? r.param("rentalEndTime") : LocalDate.parse(start).plusDays(29).toString();
            int quantity = r.intParam("quantity", 1);
            if (quantity > sku.get("stock").getAsInt()) {
                return Reply.fail("库存不足");
            }
            JsonObject item = item(store, sku, quantity, start, end);
            JsonObject data = new JsonObject();
            data.add("name", product.get("name"));
            data.add("rent", sku.get("rent"));
            data.add("price", sku.get("deposit"));
            data.add("stock", sku.get("stock"));
            data.add("postage", product.get("postage"));
            data.add("totalRent", item.get("totalRent"));
            data.add("totalPrice", item.get("totalPrice"));
            data.add("rentalCreateTime", item.get("rentalCreateTime"));
            data.add("rentalEndTime", item.get("rentalEndTime"));
            data.add("number", item.get("number"));
            // 分期：每期一个月的租金
            String perMonth = money(sku.get("rent").getAsBigDecimal().multiply(BigDecimal.valueOf(quantity)));
            data.addProperty("onePrice", perMonth);
            data.addProperty("twoPrice", perMonth);
            data.addProperty("remainPrice", perMonth);
            data.addProperty("mumberPeriods", months(item.get("number").getAsInt()));
            data.addProperty("mainImage", r.server().url(product.get("mainImage").getAsString()));
            JsonArray images = new JsonArray();
            product.getAsJsonArray("subImages").forEach(i -> images.add(r.server().url(i.getAsString())));
            data.add("subImages", images);
            data.addProperty("detail", product.get("detail").getAsString().replace("src=\"/", "src=\"" + r.server().baseUrl() + "/"));
            data.addProperty("spec", product.get("parameters").toString());
            JsonArray specs = new JsonArray();
            for (JsonObject s : all(store, "skus")) {
                if (s.get("productId").equals(product.get("id"))) {
                    JsonObject spec = new JsonObject();
                    spec.add("id", s.get("id"));
                    spec.add("name", s.get("name"));
                    specs.add(spec);
                }
            }
            data.add("productSKUVoList", specs);
            return Reply.ok(data);
        });
        server.onLoggedIn("user/getCartCount.do", r -> {
            return Reply.ok(cart(r).stream().mapToInt(line -> line.get("quantity").getAsInt()).sum());
        });
        server.onLoggedIn("cart/list.do", r -> {
            Store store = r.server().store();
            JsonArray lines = new JsonArray();
            for (JsonObject line : cart(r)) {
                JsonObject sku = sku(store, line.get("productskuId").getAsString());
                JsonObject product = store.find("products", "id", sku.get("productId").getAsString());
                JsonObject item = item(store, sku, line.get("quantity").getAsInt(),
                        line.get("rentalCreateTime").getAsString(), line.get("rentalEndTime").getAsString());
                JsonObject vo = new JsonObject();
                for (String field : new String[]{"productskuId", "quantity", "number", "rentalCreateTime", "rentalEndTime", "totalRent", "totalPrice"}) {
                    vo.add(field, item.get(field));
                }
                vo.add("checked", line.get("checked"));
                vo.add("name", product.get("name"));
                vo.add("subtitle", sku.get("name"));
                vo.addProperty("mainImage", r.server().url(product.get("mainImage").getAsString()));
                vo.add("categoryId", product.get("categoryId"));
                vo.add("rent", sku.get("rent"));
                vo.add("price", sku.get("deposit"));
                vo.add("stock", sku.get("stock"));
                lines.add(vo);
            }
            JsonObject cartVo = OrderApi.cartVo(r, checkedCart(r), false);
            cartVo.add("cartProductVoList", lines);
            return Reply.ok().put("cartVo", cartVo);
        });
        server.onLoggedIn("cart/add.do", r -> {
            JsonObject sku = sku(r.server().store(), r.param("productskuId"));
            if (sku == null) {
                return Reply.fail("商品不存在");
            }
            JsonObject line = line(r);
            int quantity = (line == null ? 0 : line.get("quantity").getAsInt()) + r.intParam("quantity", 1);
            if (quantity > sku.get("stock").getAsInt()) {
                return Reply.fail("库存不足");
            }
            if (line == null) {
                line = new JsonObject();
                line.add("userId", r.user().get("id"));
                line.add("productskuId", sku.get("id"));
                line.addProperty("checked", 1);
                r.server().store().add("carts", line);
            }
            line.addProperty("quantity", quantity);
            line.addProperty("rentalCreateTime", r.param("rentalCreateTime"));
            line.addProperty("rentalEndTime", r.param("rentalEndTime"));
            return Reply.ok();
        });
        server.onLoggedIn("cart/update.do", r -> {
            JsonObject line = line(r);
            if (line == null) {
                return Reply.fail("购物车中没有这件商品");
            }
            int quantity = r.intParam("quantity", line.get("quantity").getAsInt());
            if (quantity > sku(r.server().store(), r.param("productskuId")).get("stock").getAsInt()) {
                return Reply.fail("库存不足");
            }
            if (!LocalDate.parse(r.param("rentalCreateTime")).isBefore(LocalDate.parse(r.param("rentalEndTime")))) {
                return Reply.fail("租期结束时间要晚于开始时间");
            }
            line.addProperty("quantity", quantity);
            line.addProperty("rentalCreateTime", r.param("rentalCreateTime"));
            line.addProperty("rentalEndTime", r.param("rentalEndTime"));
            return Reply.ok();
        });
        server.onLoggedIn("cart/select.do", r -> check(r, true, 1));
        server.onLoggedIn("cart/unSelect.do", r -> check(r, true, 0));
        server.onLoggedIn("cart/selectAll.do", r -> check(r, false, 1));
        server.onLoggedIn("cart/unSelectAll.do", r -> check(r, false, 0));
        server.onLoggedIn("cart/delete_product.do", r -> {
            List<String> ids = Arrays.asList(r.param("productskuIds").split(","));
            cart(r).stream().filter(line -> ids.contains(line.get("productskuId").getAsString()))
                    .forEach(line -> r.server().store().list("carts").remove(line));
            return Reply.ok();
        });
    }

    /** The SKU with this id, or null. */
    static JsonObject sku(Store store, String id) {
        return id == null ? null : store.find("skus", "id", id);
    }

    /** The goods of the user's ticked cart lines, as an order holds them. */
    static List<JsonObject> checkedCart(Request r) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject line : cart(r)) {
            if (line.get("checked").getAsInt() == 1) {
                items.add(item(r.server().store(), sku(r.server().store(), line.get("productskuId").getAsString()),
                        line.get("quantity").getAsInt(), line.get("rentalCreateTime").getAsString(), line.get("rentalEndTime").getAsString()));
            }
        }
        return items;
    }

    /** Takes the user's ticked lines out of the cart (they have been ordered). */
    static void removeCheckedCart(Request r) {
        cart(r).stream().filter(line -> line.get("checked").getAsInt() == 1)
                .forEach(line -> r.server().store().list("carts").remove(line));
    }

    /**
     * The goods of a lease of the SKU as an order holds them: quantity, lease dates and days
     * (both ends counted), rent (the monthly rent for every started 30 days) and deposit totals.
     */
    static JsonObject item(Store store, JsonObject sku, int quantity, String start, String end) {
        JsonObject product = store.find("products", "id", sku.get("productId").getAsString());
        int days = (int) ChronoUnit.DAYS.between(LocalDate.parse(start), LocalDate.parse(end)) + 1;
        JsonObject item = new JsonObject();
        item.add("productId", product.get("id"));
        item.add("productskuId", sku.get("id"));
        item.add("productName", product.get("name"));
        item.add("productSubtitle", sku.get("name"));
        item.add("productImage", product.get("mainImage"));
        item.addProperty("quantity", quantity);
        item.addProperty("number", days);
        item.addProperty("rentalCreateTime", start);
        item.addProperty("rentalEndTime", end);
        item.addProperty("totalRent", money(sku.get("rent").getAsBigDecimal().multiply(BigDecimal.valueOf((long) months(days) * quantity))));
        item.addProperty("totalPrice", money(sku.get("deposit").getAsBigDecimal().multiply(BigDecimal.valueOf(quantity))));
        item.addProperty("giveBack", 1);
        return item;
    }

    private static int months(int days) {
        return (days + 29) / 30;
    }

    /** An amount as the app shows it, two decimals. */
    static String money(BigDecimal value) {
        return value.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    static List<JsonObject> all(Store store, String name) {
        return StreamSupport.stream(store.list(name).spliterator(), false)
                .map(JsonElement::getAsJsonObject).collect(Collectors.toList());
    }

    /**
     * Whether the product is listed under the category, as its own or its parent category. With no
     * category (null), whether it is in the catalogue at all (its category a top one or under one),
     * so that the lists of all products show it; the value-added services' category is not.
     */
    static boolean inCategory(Store store, JsonObject product, String category) {
        String own = product.get("categoryId").getAsString();
        String parent = store.find("categories", "id", own).get("parentId").getAsString();
        if (category == null) {
            return parent.equals("0") || store.find("categories", "id", parent) != null;
        }
        return category.equals(own) || category.equals(parent);
    }

    private static JsonObject category(Request r, JsonObject c) {
        JsonObject item = new JsonObject();
        item.add("id", c.get("id"));
        item.add("name", c.get("name"));
        item.addProperty("image", r.server().url(c.get("image").getAsString()));
        return item;
    }

    /** The request user's cart lines. */
    private static List<JsonObject> cart(Request r) {
        return all(r.server().store(), "carts").stream()
                .filter(line -> line.get("userId").equals(r.user().get("id"))).collect(Collectors.toList());
    }

    /** The user's cart line of the request's productskuId, or null. */
    private static JsonObject line(Request r) {
        return cart(r).stream().filter(line -> line.get("productskuId").getAsString().equals(r.param("productskuId")))
                .findFirst().orElse(null);
    }

    /** Ticks (1) or unticks (0) the line of the request's productskuId, or all of the user's lines. */
    private static Reply check(Request r, boolean one, int checked) {
        for (JsonObject line : cart(r)) {
            if (!one || line.get("productskuId").getAsString().equals(r.param("productskuId"))) {
                line.addProperty("checked", checked);
            }
        }
        return Reply.ok();
    }
}
