package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.imageio.ImageIO;

/**
 * Stand-in backend endpoints behind VelronoProvider and the image loader: search suggestions and
 * top keywords computed over the searched keywords in search_keywords.json, and grey squares drawn
 * in the format the path asks (img.example/pic.png, .jpg, .gif or .bmp; side from size, 8 if absent).
 */
public class ProviderEndpoints {

    private static final int MAX_ROWS = 10;

    public static void register(BackendServer server) {
        server.on("suggest-api.example/fun/mobileapi/v1/tb/sug", req -> suggestions(server, req.param("q"), true));
        server.on("suggest.taobao.com/sug", req -> suggestions(server, req.param("q"), false));
        server.on("search-api.example/fn/api/other/searchTop", req -> tops(server));
        for (String format : new String[]{"png", "jpg", "gif", "bmp"}) {
            server.on("img.example/pic." + format, req -> image(format, req));
        }
    }

    /** Keywords by count, most searched first. */
    private static List<JsonObject> keywords(BackendServer server) throws IOException {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement element : JsonParser.parseString(server.readData("search_keywords.json")).getAsJsonArray()) {
            list.add(element.getAsJsonObject());
        }
        list.sort((a, b) -> b.get("count").getAsInt() - a.get("count").getAsInt());
        return list;
    }

    /** result: [keyword, count] rows holding q; magic: each row's tags by its 1-based index. */
    private static String suggestions(BackendServer server, String q, boolean withMagic) throws IOException {
        JsonArray result = new JsonArray();
        JsonArray magic = new JsonArray();
        String query = q == null ? "" : q.trim().toLowerCase(Locale.ROOT);
        for (JsonObject keyword : keywords(server)) {
            String text = keyword.get("keywords").getAsString();
            if (query.isEmpty() || !text.toLowerCase(Locale.ROOT).contains(query) || result.size() == MAX_ROWS) {
                continue;
            }
            JsonArray row = new JsonArray();
            row.add(text);
            row.add(keyword.get("count").getAsString());
            result.add(row);
            JsonArray tags = keyword.getAsJsonArray("tags");
            if (withMagic && tags.size() > 0) {
                JsonObject group = new JsonObject();
                group.addProperty("index", String.valueOf(result.size()));
                group.add("data", tags);
                magic.add(group);
            }
        }
        JsonObject reply = new JsonObject();
        reply.add("result", result);
        if (withMagic) {
            reply.add("magic", magic);
        }
        return reply.toString();
    }

    private static String tops(BackendServer server) throws IOException {
        JsonArray tops = new JsonArray();
        for (JsonObject keyword : keywords(server)) {
            if (tops.size() < MAX_ROWS) {
                JsonObject top = new JsonObject();
                top.add("keywords", keyword.get("keywords"));
                tops.add(top);
            }
        }
        JsonObject data = new JsonObject();
        data.add("tops", tops);
        JsonObject reply = new JsonObject();
        reply.add("data", data);
        return reply.toString();
    }

    private static byte[] image(String format, BackendServer.Request req) throws IOException {
        int size = req.param("size") == null ? 8 : Integer.parseInt(req.param("size"));
        BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setColor(Color.GRAY);
        graphics.fillRect(0, 0, size, size);
        graphics.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, format, out);
        return out.toByteArray();
    }
}
