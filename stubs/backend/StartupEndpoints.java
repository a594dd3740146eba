package backend;

import static backend.BackendServer.fail;
import static backend.BackendServer.ok;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Backend stand-in endpoints that the app calls as it starts: device registration (one id per
 * install id "fluuid"), the resources by key (data/resource.json), the access log and the device
 * ids upload, whose signature is checked (MD5 over the non-empty values before "sn", then the key).
 */
public class StartupEndpoints {

    /** The signing key that the app and the server share. */
    private static final String SIGN_KEY = "SIGN_KEY_PLACEHOLDER";

    /** Install id to device id, of the last registered server. */
    public static Map<String, String> devices = new ConcurrentHashMap<>();
    /** The access log entries of the last registered server, in the order they came. */
    public static List<Map<String, String>> accessLogs = new ArrayList<>();
    /** The accepted device ids uploads of the last registered server. */
    public static List<Map<String, String>> deviceUploads = new ArrayList<>();

    public static void register(BackendServer server) {
        Map<String, String> registered = new ConcurrentHashMap<>();
        List<Map<String, String>> logs = new CopyOnWriteArrayList<>();
        List<Map<String, String>> uploads = new CopyOnWriteArrayList<>();
        devices = registered;
        accessLogs = logs;
        deviceUploads = uploads;

        server.on("gateway.shop.example/passport/service/regDev", request -> {
            String uuid = request.param("fluuid");
            if (uuid == null || uuid.isEmpty()) {
                return fail("缺少设备标识");
            }
            String deviceId = registered.computeIfAbsent(uuid, key -> String.valueOf(100001 + registered.size()));
            JsonObject data = new JsonObject();
            data.addProperty("deviceId", deviceId);
            return ok(data);
        });

        server.on("app.example/gateway/public/resource.htm", request -> {
            JsonElement resource = JsonParser.parseString(server.readData("resource.json"))
                    .getAsJsonObject().get(String.valueOf(request.param("key")));
            return resource == null ? fail("没有资源 " + request.param("key")) : ok(resource);
        });

        server.on("service.example/app/s/log.htm", request -> {
            logs.add(request.params);
            return ok(null);
        });

        server.on("api.example/gateway/public/uploadDevInfo.htm", request -> {
            StringBuilder signed = new StringBuilder();
            for (Map.Entry<String, String> param : request.params.entrySet()) {
                if ("sn".equals(param.getKey())) {
                    break;
                }
                String value = param.getValue();
                if (!value.isEmpty()) {
                    signed.append(signed.length() > 0 ? "&" : "").append(param.getKey()).append('=')
                            .append(value.length() > 120 ? value.substring(0, 120) : value);
                }
            }
            if (!md5(signed.append(SIGN_KEY).toString()).equals(request.param("sn"))) {
                return fail("签名错误");
            }
            uploads.add(request.params);
            return ok(null);
        });
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
