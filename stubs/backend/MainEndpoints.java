package backend;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Backend stand-in: the main screen's endpoints. The main layout (stubs/data/vip_main_layout.json),
 * the images it names (solid PNGs drawn here, a colour per name), the search input layout
 * (vip_search_input.json) and the suggestions for a keyword: the words of vip_search_words.txt
 * that hold it, ignoring case.
 */
public class MainEndpoints {

    static final String MAIN_LAYOUT = "portal.example/gateway/public/main/layout.htm";
    static final String SEARCH_INPUT = "gateway.shop.example/gateway/common/search/inputLayout.htm";
    static final String SEARCH_SUGGESTIONS = "gateway.shop.example/gateway/common/search/suggestions.htm";
    private static final int MAX_SUGGESTIONS = 10;
    private static final Pattern IMAGE_URL = Pattern.compile("\"url\"\\s*:\\s*\"http://([^\"]+)\"");

    public static void register(BackendServer server) {
        server.on(MAIN_LAYOUT, req -> envelope(server.readData("vip_main_layout.json")));
        server.on(SEARCH_INPUT, req -> envelope(server.readData("vip_search_input.json")));
        server.on(SEARCH_SUGGESTIONS, req -> suggestions(server.readData("vip_search_words.txt"), req.param("keyword")));
        Matcher images;
        try {
            images = IMAGE_URL.matcher(server.readData("vip_main_layout.json"));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        while (images.find()) {
            String image = images.group(1);
            server.on(image, req -> png(image));
        }
    }

    /** The reply envelope of the app's gateway: status 1 and the data. */
    static String envelope(String data) {
        return "{\"status\":1,\"info\":\"\",\"data\":" + data + "}";
    }

    static String suggestions(String words, String keyword) {
        List<String> rows = new ArrayList<>();
        String key = keyword == null ? "" : keyword.trim().toLowerCase(Locale.ROOT);
        for (String word : words.split("\n")) {
            if (!key.isEmpty() && !word.isEmpty() && word.toLowerCase(Locale.ROOT).contains(key) && rows.size() < MAX_SUGGESTIONS) {
                rows.add("[\"" + word.replace("\"", "\\\"") + "\"]");
            }
        }
        return "{\"result\":[" + String.join(",", rows) + "]}";
    }

    /** A 48 x 48 solid PNG whose colour comes from the image's name. */
    static byte[] png(String name) throws IOException {
        BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        Color color = Color.getHSBColor((name.hashCode() & 0xffff) / 65536f, 0.6f, 0.85f);
        for (int x = 0; x < 48; x++) {
            for (int y = 0; y < 48; y++) {
                image.setRGB(x, y, color.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
