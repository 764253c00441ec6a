package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.stream.Stream;

/**
 * Stand-in for the mall's server, used by the tests and the start command: the home tab's
 * addresses (fragment.HomeFragment) - the recommended, most-clicked and best-selling products of
 * a category and of its sub-categories - and the session check user/getUserInfo.do.
 */
public class HomeApi implements MallServer.Api {

    @Override
    public void register(MallServer server) {
        server.on("content/indexRecommendList.do", r -> Reply.ok(cards(r,
                products(r).filter(p -> p.get("recommend").getAsBoolean()))));
        server.on("content/indexProductClicksList.do", r -> Reply.ok(cards(r,
                products(r).sorted(Comparator.comparingInt((JsonObject p) -> -p.get("clicks").getAsInt())))));
        server.on("product/salesList.do", r -> Reply.ok(cards(r,
                products(r).sorted(Comparator.comparingInt((JsonObject p) -> -p.get("sales").getAsInt())))));
        server.onLoggedIn("user/getUserInfo.do", r -> {
            JsonObject user = r.user().deepCopy();
            user.remove("password");
            user.addProperty("avatar", server.url(user.get("avatar").getAsString()));
            return Reply.ok(user);
        });
    }

    /** The products of the request's categoryId, a sub-category's included (the catalogue's all when it has none). */
    private static Stream<JsonObject> products(Request r) {
        Store store = r.server().store();
        String category = r.param("categoryId");
        return ShopApi.all(store, "products").stream().filter(p -> ShopApi.inCategory(store, p, category));
    }

    /** The fields a home card shows, at most limitCount (or limitNum) of them. */
    private static JsonArray cards(Request r, Stream<JsonObject> products) {
        JsonArray cards = new JsonArray();
        products.limit(r.intParam("limitCount", r.intParam("limitNum", Integer.MAX_VALUE))).forEach(p -> {
            JsonObject card = new JsonObject();
            for (String field : new String[]{"id", "categoryId", "name", "rent", "unit"}) {
                card.add(field, p.get(field));
            }
            card.addProperty("mainImage", r.server().url(p.get("mainImage").getAsString()));
            cards.add(card);
        });
        return cards;
    }
}
