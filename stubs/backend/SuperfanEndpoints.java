package backend;

import static backend.BackendServer.fail;
import static backend.BackendServer.ok;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;

/**
 * Superfan endpoints of the backend stand-in: the brand lists and the limit area, computed from
 * superfan_brands.json, where each brand is on sale from day "start" to day "end" (0 is today).
 */
public class SuperfanEndpoints {

    public static void register(BackendServer server) {
        server.on("mobile.shop.example/app/v3/sf/brands.htm", request -> brands(server, request));
    }

    /** name: sflast (today is their last day), sfnext (on sale from a later day), limitarea (on sale today, with the tag "magic" if given). */
    private static String brands(BackendServer server, BackendServer.Request request) throws IOException {
        String name = request.param("name");
        String magic = request.param("magic");
        if (!"sflast".equals(name) && !"sfnext".equals(name) && !"limitarea".equals(name)) {
            return fail("no brand list " + name);
        }
        JsonArray brands = new JsonArray();
        for (JsonElement element : JsonParser.parseString(server.readData("superfan_brands.json")).getAsJsonArray()) {
            JsonObject brand = element.getAsJsonObject();
            int start = brand.get("start").getAsInt();
            int end = brand.get("end").getAsInt();
            boolean listed;
            if ("sflast".equals(name)) {
                listed = start <= 0 && end == 0;
            } else if ("sfnext".equals(name)) {
                listed = start > 0;
            } else {
                listed = start <= 0 && end >= 0
                        && (magic == null || magic.isEmpty() || brand.getAsJsonArray("tags").contains(new JsonPrimitive(magic)));
            }
            if (listed) {
                JsonObject row = new JsonObject();
                row.add("name", brand.get("name"));
                JsonObject action = new JsonObject();
                action.addProperty("link", "http://m.shop.example/sf/brand.htm?id=" + brand.get("id").getAsInt());
                row.add("action", action);
                brands.add(row);
            }
        }
        JsonObject data = new JsonObject();
        data.add("brands", brands);
        return ok(data);
    }
}
