package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the mall's server, used by the tests and the start command: its state in memory,
 * one list of JSON objects per name ("users", "categories", "products", "carts", "orders",
 * "addresses", "coupons", "invoices", "afterSales"...), seeded from the top-level lists of
 * stubs/server/seed.json. A list that the seed lacks starts empty.
 */
public class Store {

    private final Map<String, JsonArray> lists = new HashMap<>();

    Store(JsonObject seed) {
        seed.entrySet().forEach(e -> lists.put(e.getKey(), e.getValue().getAsJsonArray()));
    }

    public synchronized JsonArray list(String name) {
        return lists.computeIfAbsent(name, n -> new JsonArray());
    }

    /** The first item of the list whose field, read as a string, equals the value; or null. */
    public synchronized JsonObject find(String name, String field, String value) {
        for (JsonElement item : list(name)) {
            JsonElement v = item.getAsJsonObject().get(field);
            if (v != null && v.isJsonPrimitive() && v.getAsString().equals(value)) {
                return item.getAsJsonObject();
            }
        }
        return null;
    }

    /** Adds the item with the next free id (largest id + 1) and returns it. */
    public synchronized JsonObject add(String name, JsonObject item) {
        int id = 0;
        for (JsonElement e : list(name)) {
            id = Math.max(id, e.getAsJsonObject().get("id").getAsInt());
        }
        item.addProperty("id", id + 1);
        list(name).add(item);
        return item;
    }
}
