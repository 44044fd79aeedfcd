/*
 * Stand-in for the SDK's game server (no such server can be had here), used by the tests and the
 * start command.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rentebex.sdk.SignUtil;

/**
 * Stand-in for the SDK's game server (kengsdk, level, statistics and order APIs), used by the tests
 * and the start command. Listens on 127.0.0.1 at a free port; its data comes from
 * backend_seed.json (class path resource standin/backend_seed.json) and its state is kept in memory.
 * Every protocol answer is HTTP 200 with the result in the body's "code"; unknown paths get 404.
 */
public class BackendServer {
    private static final String SIGN_KEY = "YOUR_SIGN_KEY";
    private static BackendServer current;

    private final HttpServer http;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final JSONObject seed;
    private final List<JSONObject> comments = new ArrayList<>();
    private final Set<String> usedCodes = new HashSet<>();
    private final Map<String, Map<String, String>> orders = new HashMap<>();
    private final Map<String, List<JSONObject>> received = new HashMap<>();

    private BackendServer(HttpServer http, JSONObject seed) throws JSONException {
        this.http = http;
        this.seed = seed;
        JSONArray list = seed.getJSONArray("comments");
        for (int i = 0; i < list.length(); i++) {
            comments.add(list.getJSONObject(i));
        }
    }

    /**
     * Starts a server with fresh state from the seed; it becomes the one markPaid acts on.
     */
    public static BackendServer start() {
        try (InputStream in = BackendServer.class.getClassLoader().getResourceAsStream("standin/backend_seed.json")) {
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            BackendServer server = new BackendServer(http, new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)));
            http.createContext("/", server::handle);
            http.setExecutor(server.executor);
            http.start();
            current = server;
            return server;
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("后台替身启动失败", e);
        }
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
        executor.shutdown();
    }

    /**
     * Marks an unpaid order of the last started server as paid, as the pay channel's server would.
     * An unknown order is left alone.
     */
    public static void markPaid(String orderId) {
        BackendServer server = current;
        if (server == null) {
            return;
        }
        synchronized (server) {
            Map<String, String> order = server.orders.get(orderId);
            if (order != null && "unpaid".equals(order.get("state"))) {
                order.put("state", "paid");
            }
        }
    }

    /**
     * Request bodies received so far on a statistics path, e.g. "statistics/api/reportAdAction".
     */
    public synchronized List<JSONObject> received(String path) {
        return new ArrayList<>(received.getOrDefault(path, Collections.<JSONObject>emptyList()));
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(1);
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
        String text;
        synchronized (this) {
            JSONObject reply;
            try {
                reply = answer(path, new JSONObject(body.isEmpty() ? "{}" : body));
            } catch (JSONException e) {
                reply = reply(400, "message", "请求格式错误：" + e.getMessage());
            }
            text = reply == null ? null : reply.toString();
        }
        int status = 200;
        if (text == null) {
            status = 404;
            text = reply(404, "message", "未知接口：" + path).toString();
        }
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * The reply to one request, or null for an unknown path. Called with the server locked.
     */
    private JSONObject answer(String path, JSONObject body) throws JSONException {
        if (path.startsWith("api/order/verify/")) {
            String[] parts = path.split("/");
            return parts.length == 5 ? verifyOrder(parts[3], parts[4]) : null;
        }
        if (path.equals("api/order/client")) {
            return createOrder(body);
        }
        if (!path.startsWith("kengsdk/api/") && !path.startsWith("level/api/") && !path.startsWith("statistics/api/")) {
            return null;
        }
        if (!SignUtil.sign(signedFields(body, "signature"), SIGN_KEY).equals(body.optString("signature"))) {
            return reply(403, "message", "签名错误");
        }
        switch (path) {
            case "kengsdk/api/getServerTime":
                return reply(0, "data", new JSONObject(Collections.singletonMap("time", System.currentTimeMillis())));
            case "kengsdk/api/getParamsOnlineList": {
                // type -1 asks for every type
                int type = body.optInt("type", -1);
                JSONArray all = seed.getJSONArray("onlineParams");
                JSONArray data = new JSONArray();
                for (int i = 0; i < all.length(); i++) {
                    if (type == -1 || all.getJSONObject(i).getInt("type") == type) {
                        data.put(all.getJSONObject(i));
                    }
                }
                return reply(0, "data", data);
            }
            case "kengsdk/api/getAppProductList":
                return reply(0, "data", seed.getJSONArray("products"));
            case "kengsdk/api/getAdPointAndPlanList": {
                JSONArray list = seed.getJSONArray("adPoints");
                JSONObject points = new JSONObject();
                for (int i = 0; i < list.length(); i++) {
                    points.put(list.getJSONObject(i).getString("pointKey"), list.getJSONObject(i));
                }
                return reply(0, "data", new JSONObject().put("plans", seed.getJSONObject("adPlans"))
                        .put("points", points).put("params", seed.getJSONObject("adParams")));
            }
            case "kengsdk/api/getAnnouncementList":
                return reply(0, "data", seed.getJSONArray("announcements"));
            case "kengsdk/api/getLastVersionInfo":
                return reply(0, "data", seed.getJSONObject("lastVersion"));
            case "kengsdk/api/getRedemptionCodeProduct": {
                String code = body.optString("code");
                String productKey = seed.getJSONObject("redemptionCodes").optString(code, null);
                if (productKey == null || !usedCodes.add(code)) {
                    return reply(1, "message", "兑换码无效或已使用");
                }
                JSONArray products = seed.getJSONArray("products");
                for (int i = 0; i < products.length(); i++) {
                    if (products.getJSONObject(i).getString("productKey").equals(productKey)) {
                        return reply(0, "data", products.getJSONObject(i));
                    }
                }
                return reply(1, "message", "兑换码无效或已使用");
            }
            case "level/api/commentList": {
                // newest first
                JSONArray data = new JSONArray();
                for (int i = comments.size() - 1; i >= 0; i--) {
                    JSONObject c = comments.get(i);
                    if (c.getString("group").equals(body.optString("group")) && c.getString("levelKey").equals(body.optString("levelKey"))) {
                        data.put(c);
                    }
                }
                return reply(0, "data", data);
            }
            case "level/api/commentSubmit": {
                String content = body.optString("content").trim();
                if (content.isEmpty()) {
                    return reply(1, "message", "评论内容不能为空");
                }
                String cid = "c" + (comments.size() + 1);
                comments.add(new JSONObject().put("group", body.optString("group")).put("levelKey", body.optString("levelKey"))
                        .put("cid", cid).put("nickname", body.optString("token")).put("content", content)
                        .put("man", "1").put("praiseCount", "0"));
                return reply(0, "data", new JSONObject(Collections.singletonMap("cid", cid)));
            }
            case "level/api/commentPraise":
                for (JSONObject c : comments) {
                    if (c.getString("cid").equals(body.optString("id"))) {
                        c.put("praiseCount", String.valueOf(Integer.parseInt(c.getString("praiseCount")) + 1));
                        return reply(0, "data", new JSONObject(Collections.singletonMap("praiseCount", c.getString("praiseCount"))));
                    }
                }
                return reply(1, "message", "评论不存在");
            case "statistics/api/reportClientAction":
            case "statistics/api/reportAdAction":
            case "statistics/api/reportErrorLog":
                received.computeIfAbsent(path, k -> new ArrayList<>()).add(body);
                return reply(0, null, null);
            default:
                return null;
        }
    }

    /**
     * POST api/order/client: checks the order sign and stores the order as unpaid.
     */
    private JSONObject createOrder(JSONObject body) throws JSONException {
        Map<String, String> fields = signedFields(body, "sign");
        if (!SignUtil.sign(new HashMap<String, Object>(fields)).equalsIgnoreCase(body.optString("sign"))) {
            return reply(400, "message", "订单签名错误");
        }
        Map<String, String> order = new HashMap<>();
        order.put("orderId", fields.get("orderId"));
        order.put("commodityId", fields.get("commodityId"));
        order.put("money", fields.get("money"));
        order.put("state", "unpaid");
        orders.put(fields.get("orderId"), order);
        return reply(0, "data", new JSONObject(Collections.singletonMap("orderId", fields.get("orderId"))));
    }

    /**
     * GET api/order/verify/{orderId}/{sign}: 400 bad sign, 402 unknown or unpaid, 200 paid (now
     * delivered), 401 delivered before.
     */
    private JSONObject verifyOrder(String orderId, String sign) {
        if (!SignUtil.sign(Collections.<String, Object>singletonMap("orderId", orderId)).equals(sign)) {
            return reply(400, "message", "订单签名错误");
        }
        Map<String, String> order = orders.get(orderId);
        if (order == null || order.get("state").equals("unpaid")) {
            return reply(402, "message", "订单未支付");
        }
        if (order.get("state").equals("delivered")) {
            return reply(401, "message", "订单已发货");
        }
        order.put("state", "delivered");
        return reply(200, "message", "发货成功");
    }

    /**
     * The body's fields except skip, as the client signed them: JSON null as "null", a number
     * "money" as the text of a float (6 -> "6.0"), everything else by String.valueOf.
     */
    private static Map<String, String> signedFields(JSONObject body, String skip) throws JSONException {
        Map<String, String> fields = new HashMap<>();
        for (Iterator<String> it = body.keys(); it.hasNext(); ) {
            String key = it.next();
            Object value = body.get(key);
            if (!key.equals(skip)) {
                fields.put(key, key.equals("money") && value instanceof Number
                        ? String.valueOf(Float.parseFloat(value.toString())) : String.valueOf(value));
            }
        }
        return fields;
    }

    private static JSONObject reply(int code, String key, Object value) {
        Map<String, Object> map = new HashMap<>();
        map.put("code", code);
        if (key != null) {
            map.put(key, value);
        }
        return new JSONObject(map);
    }
}
