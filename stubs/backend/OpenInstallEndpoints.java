package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * OpenInstall's server, which can't be had here, as an endpoint of the backend stand-in: the
 * install data is the channel and data of the newest recorded link click (openinstall_clicks.json,
 * oldest first) made on a device of the request's model and Android version; none gives {}.
 */
public class OpenInstallEndpoints {

    public static void register(BackendServer server) {
        register(server, "openinstall_clicks.json");
    }

    /** clicks: the data file of recorded clicks, in stubs/data or at a path of its own. */
    public static void register(BackendServer server, String clicks) {
        server.on("openinstall.example/api/install", request -> {
            JsonObject install = new JsonObject();
            for (JsonElement element : JsonParser.parseString(server.readData(clicks)).getAsJsonArray()) {
                JsonObject click = element.getAsJsonObject();
                if (click.get("model").getAsString().equals(request.param("model"))
                        && click.get("os").getAsString().equals(request.param("os"))) {
                    install.add("channel", click.get("channel"));
                    install.add("data", click.get("data"));
                }
            }
            return install.toString();
        });
    }
}
