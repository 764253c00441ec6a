package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Stand-in for the mall's server, used by the tests and the start command: the help centre's
 * returned-parcel enquiry (help_rental_process.ExpressinquiryActivity). Each express product of
 * the store ("expressProducts") is priced for the weight: its first-kilo price plus its price per
 * further started kilo. The app reads a product's time and price under the product's own key
 * ("normalTime", "normalPrice" for the key "normal").
 */
public class HelpApi implements MallServer.Api {

    @Override
    public void register(MallServer server) {
        server.on("logistics/freightQuery.do", r -> {
            double weight;
            try {
                weight = Double.parseDouble(r.param("weight"));
            } catch (NumberFormatException | NullPointerException e) {
                weight = 0;
            }
            if (weight <= 0) {
                return Reply.fail("重量格式不正确");
            }
            JsonArray products = new JsonArray();
            for (JsonElement e : r.server().store().list("expressProducts")) {
                JsonObject p = e.getAsJsonObject();
                String key = p.get("key").getAsString();
                double price = p.get("firstPrice").getAsDouble()
                        + Math.ceil(weight - 1) * p.get("extraPrice").getAsDouble();
                JsonObject row = new JsonObject();
                row.addProperty("product", p.get("product").getAsString());
                row.addProperty("weight", r.param("weight") + "kg");
                row.addProperty(key + "Time", p.get("time").getAsString());
                row.addProperty(key + "Price", String.format("%.2f元", price));
                products.add(row);
            }
            return Reply.ok(products);
        });
    }
}
