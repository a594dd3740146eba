package backend;

import static backend.BackendServer.fail;
import static backend.BackendServer.ok;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Backend stand-in endpoints behind the route handlers: the accessibility permission reports
 * (zkjCb), the web mirror's tasks and their pages (data/webmirror.json), and user login against
 * the users in data/users.json.
 */
public class RouteEndpoints {

    /** The permission reports of the last registered server, in the order they came. */
    public static List<Map<String, String>> zkjReports = new ArrayList<>();

    public static void register(BackendServer server) {
        List<Map<String, String>> reports = new CopyOnWriteArrayList<>();
        zkjReports = reports;
        // Each report is stored; the answer counts this device's reports so far.
        server.on("gw.example/gateway/api/v1/rt/zkjCb.htm", request -> {
            reports.add(request.params);
            JsonObject data = new JsonObject();
            data.addProperty("reports", reports.stream()
                    .filter(report -> Objects.equals(report.get("devid"), request.param("devid"))).count());
            return ok(data);
        });

        // A task names its pages; each page is served by its name, both from data/webmirror.json.
        server.on("shop.example/gateway/public/v2/ud.htm", request -> {
            JsonElement pages = readJson(server, "webmirror.json").getAsJsonObject()
                    .getAsJsonObject("tasks").get(String.valueOf(request.param("id")));
            if (pages == null) {
                return fail("no such task");
            }
            JsonObject data = new JsonObject();
            data.add("pages", pages);
            return ok(data);
        });
        server.on("shop.example/mirror/page.htm", request -> {
            JsonElement page = readJson(server, "webmirror.json").getAsJsonObject()
                    .getAsJsonObject("pages").get(String.valueOf(request.param("name")));
            return page == null ? null : page.getAsString();
        });

        server.on("app.example/fn/api/user/userLogin", request -> {
            JsonArray users = readJson(server, "users.json").getAsJsonArray();
            for (JsonElement element : users) {
                JsonObject user = element.getAsJsonObject();
                if (user.get("username").getAsString().equals(request.param("username"))
                        && user.get("password").getAsString().equals(request.param("password"))) {
                    JsonObject data = new JsonObject();
                    data.add("id", user.get("id"));
                    data.add("username", user.get("username"));
                    data.addProperty("verifyCode", UUID.randomUUID().toString().replace("-", ""));
                    return ok(data);
                }
            }
            return fail("用户名或密码错误");
        });
    }

    private static JsonElement readJson(BackendServer server, String name) throws IOException {
        return JsonParser.parseString(server.readData(name));
    }
}
