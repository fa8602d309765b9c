/*
 * STAND-IN for the maker's account and billing server, which is not reachable here. A small HTTP
 * server (the JDK's com.sun.net.httpserver) for tests and the start program, listening on
 * 127.0.0.1 at the port of the app's server_url string resource. It serves the SKU config, WeChat
 * sign-in, the user's status, orders with WeChat pay request fields, refunds, and each signed-in
 * user's avatar (a PNG in one colour, served without a token). It answers
 * unpaid: an order is paid only when a test's own call (markPaid, markUserPaid) says so.
 *
 * Every answer is {"ret": code, "result": {...}}; ret 200 is success. A token the server does not
 * know gets HTTP 403 with ret 403.
 */
package app.events.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import javax.imageio.ImageIO;

public final class BillingServer {
    /** The port of server_url in res/values/strings_billing.xml. */
    public static final int PORT = 18766;

    /** Placeholders: the real ids and key belong to the maker's WeChat accounts. */
    private static final String APP_ID = "YOUR_WECHAT_APP_ID";
    private static final String PARTNER_ID = "YOUR_WECHAT_PARTNER_ID";
    private static final String API_KEY = "YOUR_WECHAT_API_KEY";

    /** A purchase can be refunded within seven days of its payment. */
    private static final long REFUND_WINDOW_MS = 7L * 24 * 60 * 60 * 1000;

    /** Two plans; the first, a year at 60.00, is the one the buy page sells. */
    public static final String DEFAULT_SKU_CONFIG = "{\"ret\":200,\"result\":["
            + "{\"id\":1,\"pkg\":\"com.pritenia.photo.objectremove\",\"body\":\"1 year\",\"totalFee\":6000,"
            + "\"duration\":1,\"durationUnit\":\"YEAR\",\"tags\":[],\"sort\":0,"
            + "\"extraConfig\":{\"selected\":true,\"originalPrice\":12200,\"limitTime\":false,"
            + "\"description\":{\"text\":\"\",\"deleted\":false}}},"
            + "{\"id\":2,\"pkg\":\"com.pritenia.photo.objectremove\",\"body\":\"1 month\",\"totalFee\":1200,"
            + "\"duration\":1,\"durationUnit\":\"MONTH\",\"tags\":[],\"sort\":1,"
            + "\"extraConfig\":{\"selected\":false,\"originalPrice\":1800,\"limitTime\":false}}]}";

    private static final class User {
        final String code;
        boolean premium;
        int paidOrders;

        User(String code) {
            this.code = code;
        }
    }

    private static final class Order {
        final String id;
        final User user;
        final long totalFee;
        boolean paid;
        long paidAt;

        Order(String id, User user, long totalFee) {
            this.id = id;
            this.user = user;
            this.totalFee = totalFee;
        }
    }

    private final HttpServer http;
    private final String baseUrl;
    private final Map<String, User> users = new HashMap<>();
    private final Map<String, User> tokens = new HashMap<>();
    private final Map<String, Order> orders = new HashMap<>();
    private final List<String> orderIds = new ArrayList<>();
    private int configStatus = 200;
    private String skuConfig = DEFAULT_SKU_CONFIG;

    private BillingServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        baseUrl = "http://127.0.0.1:" + port;
        http.createContext("/", this::handle);
    }

    /** Starts a server with no users and no orders. */
    public static BillingServer start(int port) throws IOException {
        BillingServer server = new BillingServer(port);
        server.http.start();
        return server;
    }

    public void stop() {
        http.stop(0);
    }

    // ---- test-side calls ----

    /** What GET /sku/config answers from now on. */
    public synchronized void setSkuConfig(int httpStatus, String json) {
        configStatus = httpStatus;
        skuConfig = json;
    }

    /** The id of the latest order, or null. */
    public synchronized String lastOrderId() {
        return orderIds.isEmpty() ? null : orderIds.get(orderIds.size() - 1);
    }

    /** Marks an order paid, as WeChat's payment notice would: its user becomes premium. */
    public synchronized void markPaid(String orderId) {
        Order order = orders.get(orderId);
        if (order != null && !order.paid) {
            order.paid = true;
            order.paidAt = System.currentTimeMillis();
            order.user.paidOrders++;
            order.user.premium = true;
        }
    }

    /** Gives the user of a WeChat code a paid order of the first plan. */
    public synchronized void markUserPaid(String wechatCode) {
        markPaid(newOrder(user(wechatCode), firstFee()).id);
    }

    /** Moves the payment of an order to another time, as if it had been paid then. */
    public synchronized void setPaidAt(String orderId, long millis) {
        orders.get(orderId).paidAt = millis;
    }

    // ---- HTTP ----

    private synchronized void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> params = params(exchange);
            if (path.equals("/sku/config")) {
                send(exchange, configStatus, skuConfig);
                return;
            }
            if (path.equals("/user/login")) {
                String code = params.get("code");
                if (code == null || code.isEmpty()) {
                    answer(exchange, 400, null);
                    return;
                }
                User user = user(code);
                String token = UUID.randomUUID().toString();
                tokens.put(token, user);
                answer(exchange, 200, userJson(user).put("token", token));
                return;
            }
            if (path.startsWith("/avatar/") && path.endsWith(".png")) {
                avatar(exchange, users.get(path.substring(8, path.length() - 4)));
                return;
            }
            User user = tokens.get(exchange.getRequestHeaders().getFirst("token"));
            if (user == null) {
                send(exchange, 403, "{\"ret\":403}");
                return;
            }
            switch (path) {
                case "/user/status":
                    answer(exchange, 200, userJson(user));
                    break;
                case "/order/create":
                    createOrder(exchange, user, params.get("sku"));
                    break;
                case "/order/query":
                    Order order = orders.get(params.get("orderId"));
                    if (order == null || order.user != user) {
                        answer(exchange, 404, null);
                    } else {
                        answer(exchange, 200, new JSONObject().put("orderId", order.id).put("paid", order.paid));
                    }
                    break;
                case "/order/refund":
                    refund(exchange, user);
                    break;
                default:
                    send(exchange, 404, "{\"ret\":404}");
            }
        } catch (JSONException e) {
            send(exchange, 500, "{\"ret\":500}");
        }
    }

    private void createOrder(HttpExchange exchange, User user, String skuId) throws IOException, JSONException {
        JSONObject sku = findSku(skuId);
        if (sku == null) {
            answer(exchange, 400, null);
            return;
        }
        Order order = newOrder(user, sku.optLong("totalFee"));
        // The fields of WeChat's PayReq, signed as WeChat pay signs them (MD5 of the sorted
        // fields and the API key).
        Map<String, String> fields = new TreeMap<>();
        fields.put("appid", APP_ID);
        fields.put("partnerid", PARTNER_ID);
        fields.put("prepayid", "wx" + UUID.randomUUID().toString().replace("-", ""));
        fields.put("noncestr", UUID.randomUUID().toString().replace("-", "").substring(0, 16));
        fields.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        fields.put("package", "Sign=WXPay");
        StringBuilder signed = new StringBuilder();
        for (Map.Entry<String, String> e : fields.entrySet()) {
            signed.append(e.getKey()).append('=').append(e.getValue()).append('&');
        }
        signed.append("key=").append(API_KEY);
        answer(exchange, 200, new JSONObject()
                .put("orderId", order.id)
                .put("totalFee", order.totalFee)
                .put("appId", fields.get("appid"))
                .put("partnerId", fields.get("partnerid"))
                .put("prepayId", fields.get("prepayid"))
                .put("nonceStr", fields.get("noncestr"))
                .put("timeStamp", fields.get("timestamp"))
                .put("package", fields.get("package"))
                .put("sign", md5(signed.toString())));
    }

    /**
     * 9100 not premium, 9101 more than one purchase, 9102 paid longer ago than the refund window,
     * else the purchase is refunded.
     */
    private void refund(HttpExchange exchange, User user) throws IOException, JSONException {
        int ret;
        if (!user.premium) {
            ret = 9100;
        } else if (user.paidOrders > 1) {
            ret = 9101;
        } else if (System.currentTimeMillis() - paidAt(user) > REFUND_WINDOW_MS) {
            ret = 9102;
        } else {
            ret = 200;
            user.premium = false;
        }
        answer(exchange, ret, null);
    }

    private long paidAt(User user) {
        for (Order order : orders.values()) {
            if (order.user == user && order.paid) {
                return order.paidAt;
            }
        }
        return 0;
    }

    private User user(String code) {
        User user = users.get(code);
        if (user == null) {
            user = new User(code);
            users.put(code, user);
        }
        return user;
    }

    private Order newOrder(User user, long totalFee) {
        String id = "order" + (orderIds.size() + 1);
        Order order = new Order(id, user, totalFee);
        orders.put(id, order);
        orderIds.add(id);
        return order;
    }

    private JSONObject userJson(User user) throws JSONException {
        return new JSONObject()
                .put("name", "WeChat user " + user.code)
                .put("avatar", baseUrl + "/avatar/" + user.code + ".png")
                .put("premium", user.premium);
    }

    /** A user's avatar, served without a token: a 48 px square in one colour taken from the code. */
    private static void avatar(HttpExchange exchange, User user) throws IOException {
        if (user == null) {
            send(exchange, 404, "{\"ret\":404}");
            return;
        }
        BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        int rgb = user.code.hashCode() & 0xFFFFFF;
        for (int y = 0; y < 48; y++) {
            for (int x = 0; x < 48; x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        send(exchange, 200, "image/png", png.toByteArray());
    }

    private JSONObject findSku(String skuId) {
        try {
            JSONArray result = new JSONObject(skuConfig).optJSONArray("result");
            for (int i = 0; result != null && i < result.length(); i++) {
                JSONObject sku = result.optJSONObject(i);
                if (sku != null && sku.optString("id").equals(skuId)) {
                    return sku;
                }
            }
        } catch (JSONException ignored) {
        }
        return null;
    }

    private long firstFee() {
        try {
            return new JSONObject(skuConfig).getJSONArray("result").getJSONObject(0).getLong("totalFee");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private void answer(HttpExchange exchange, int ret, JSONObject result) throws IOException, JSONException {
        JSONObject root = new JSONObject().put("ret", ret);
        if (result != null) {
            root.put("result", result);
        }
        send(exchange, 200, root.toString());
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        send(exchange, status, "application/json; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String contentType, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The query string and, for a POST, the form body. */
    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), params);
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
        }
        parse(new String(body.toByteArray(), StandardCharsets.UTF_8), params);
        return params;
    }

    private static void parse(String query, Map<String, String> into) throws UnsupportedEncodingException {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                into.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
