/*
 * Stand-in for the app's HTTP servers (stubs/host): com.sun.net.httpserver on 127.0.0.1:8093 (the
 * port Urls.TEST_PORT names), serving what the asset dudu.cfg and the string orderURL point at
 * (shared/PROTOCOL.md §5):
 *   GET  /image.json             image_json: {"singerImg":{showId:stamp},"channelImage":{showId:stamp}}
 *   GET  /scene_list.json        scene_list: SceneListJsonObj (version, imageUrl, lists)
 *   GET  /scene/<id>.png|.gif    gift images and effect GIFs (imageUrl + sceneImage / effectGif)
 *   GET  /channel/<showId>.png   channel_headimg + showId + ".png?" + stamp
 *   GET  /singer/<showId>.png    singer_img + showId + ".png?" + stamp
 *   GET  /game_card?deviceId&accountId&checkCode&time   game_card: {"code","error","data":GamecardHttpObj}
 *   POST /pay/order              orderURL: {"code":1,"msg":"success","data":...} (creates an unpaid order)
 *   GET  /pay/web?order=N        the web-pay page an alipaydirect order opens (unpaid unless a test paid it)
 *   GET  /pay/shop               shop_address, the merchant page the web pay returns to
 * Channels, scenes and game cards come from the server stand-in's data file (DuduServer.loadData).
 * Orders stay unpaid; only a test's own call (markPaid) pays one.
 */
package com.quadania.dudu.host.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.quadania.dudu.host.DuduNet;
import com.quadania.dudu.host.server.DuduServer;
import com.quadania.dudu.host.server.ServerModel;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class HttpStandIn {

    public static final String HOST = "127.0.0.1";
    public static final int PORT = 8093;
    public static final String BASE = "http://" + HOST + ":" + PORT + "/";

    public static final String IMAGE_JSON_URL = BASE + "image.json";
    public static final String SCENE_LIST_URL = BASE + "scene_list.json";
    public static final String SCENE_IMAGE_URL = BASE + "scene/";
    public static final String CHANNEL_HEADIMG_URL = BASE + "channel/";
    public static final String SINGER_IMG_URL = BASE + "singer/";
    public static final String GAME_CARD_URL = BASE + "game_card";
    public static final String ORDER_URL = BASE + "pay/order";
    public static final String PAY_WEB_URL = BASE + "pay/web";
    public static final String SHOP_URL = BASE + "pay/shop";

    private static HttpStandIn instance;

    /** Starts the stand-in once per JVM; later calls return the running one. */
    public static synchronized HttpStandIn start() {
        if (instance == null) {
            HttpStandIn s = new HttpStandIn();
            try {
                s.server = HttpServer.create(new InetSocketAddress(HOST, PORT), 0);
            } catch (BindException e) {
                // already served in this JVM (another test sandbox started it)
                s.server = null;
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            if (s.server != null) {
                s.server.createContext("/", s.new Handler());
                s.server.start();
            }
            instance = s;
        }
        return instance;
    }

    /** Forgets game cards given and orders made (run after each test by ShadowDuduJniHelper). */
    public static synchronized void resetState() {
        if (instance != null) {
            synchronized (instance) {
                instance.cardsByAccount.clear();
                instance.cardsByDevice.clear();
                instance.nextCard = 0;
                instance.orders.clear();
            }
        }
    }

    public static synchronized void stop() {
        if (instance != null && instance.server != null) {
            instance.server.stop(0);
        }
        instance = null;
    }

    HttpServer server;
    final JsonObject data = DuduServer.loadData();
    final Map<String, JsonObject> cardsByAccount = new LinkedHashMap<String, JsonObject>();
    final Map<String, JsonObject> cardsByDevice = new LinkedHashMap<String, JsonObject>();
    int nextCard;
    final List<JsonObject> orders = new ArrayList<JsonObject>();
    /** every request served, "METHOD path?query" (for tests) */
    final List<String> log = new ArrayList<String>();

    public synchronized List<String> requests() {
        return new ArrayList<String>(log);
    }

    /** The orders made so far: the posted parameters plus "orderId" and "paid". */
    public synchronized List<JsonObject> orders() {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject o : orders) {
            out.add(o.deepCopy());
        }
        return out;
    }

    /**
     * A test pays an order (nothing else does): the order is marked paid and the coins reach the
     * passport's account on the server stand-in (push 100/161). 1 yuan = 1 coin.
     */
    public synchronized void markPaid(String orderId) {
        for (JsonObject o : orders) {
            if (o.get("orderId").getAsString().equals(orderId) && !o.get("paid").getAsBoolean()) {
                o.addProperty("paid", true);
                long passport = Long.parseLong(o.get("passport").getAsString());
                DuduServer s = DuduNet.get().server();
                ServerModel.Account a = s.accountByAccid(passport);
                if (a != null) {
                    s.fillIn(a.id, Long.parseLong(o.get("fee").getAsString()) * 100);
                }
            }
        }
    }

    class Handler implements HttpHandler {
        @Override
        public void handle(HttpExchange ex) throws IOException {
            try {
                String path = ex.getRequestURI().getPath().substring(1);
                String query = ex.getRequestURI().getRawQuery();
                synchronized (HttpStandIn.this) {
                    log.add(ex.getRequestMethod() + " " + ex.getRequestURI());
                }
                if (path.equals("image.json")) {
                    send(ex, 200, "application/json", imageTimes().toString().getBytes("UTF-8"));
                } else if (path.equals("scene_list.json")) {
                    send(ex, 200, "application/json", sceneList().toString().getBytes("UTF-8"));
                } else if (path.startsWith("scene/")) {
                    picture(ex, path.substring(6), true);
                } else if (path.startsWith("channel/")) {
                    picture(ex, path.substring(8), false);
                } else if (path.startsWith("singer/")) {
                    picture(ex, path.substring(7), false);
                } else if (path.equals("game_card")) {
                    send(ex, 200, "application/json", gameCard(params(query)).toString().getBytes("UTF-8"));
                } else if (path.equals("pay/order") && "POST".equals(ex.getRequestMethod())) {
                    String body = new String(readAll(ex.getRequestBody()), "UTF-8");
                    send(ex, 200, "application/json", order(params(body)).toString().getBytes("UTF-8"));
                } else if (path.equals("pay/web")) {
                    send(ex, 200, "text/html; charset=UTF-8", payPage(params(query).get("order"), params(query).containsKey("result")).getBytes("UTF-8"));
                } else if (path.equals("pay/shop")) {
                    send(ex, 200, "text/html; charset=UTF-8",
                            "<html><body><h3>嘟嘟商城</h3></body></html>".getBytes("UTF-8"));
                } else {
                    send(ex, 404, "text/plain", "not found".getBytes("UTF-8"));
                }
            } catch (RuntimeException e) {
                send(ex, 500, "text/plain", String.valueOf(e).getBytes("UTF-8"));
            }
        }
    }

    static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    static Map<String, String> params(String text) {
        Map<String, String> out = new LinkedHashMap<String, String>();
        if (text == null) {
            return out;
        }
        for (String kv : text.split("&")) {
            if (kv.length() == 0) {
                continue;
            }
            int eq = kv.indexOf('=');
            try {
                String k = URLDecoder.decode(eq < 0 ? kv : kv.substring(0, eq), "UTF-8");
                String v = eq < 0 ? "" : URLDecoder.decode(kv.substring(eq + 1), "UTF-8");
                out.put(k, v);
            } catch (Exception e) {
                // skipped
            }
        }
        return out;
    }

    /** Time stamps of the channel head images (every channel) and singer images (channels with a mic). */
    JsonObject imageTimes() {
        JsonObject singer = new JsonObject();
        JsonObject channel = new JsonObject();
        for (JsonElement e : data.getAsJsonArray("channels")) {
            JsonObject c = e.getAsJsonObject();
            String show = c.get("ChannelShowId").getAsString();
            long stamp = 1404800000L + c.get("ChannelShowId").getAsLong() % 100000;
            channel.addProperty(show, String.valueOf(stamp));
            if (c.getAsJsonArray("mic").size() > 0) {
                singer.addProperty(show, String.valueOf(stamp + 1));
            }
        }
        JsonObject o = new JsonObject();
        o.add("singerImg", singer);
        o.add("channelImage", channel);
        return o;
    }

    JsonObject sceneList() {
        JsonObject o = new JsonObject();
        o.addProperty("version", 1);
        o.addProperty("imageUrl", SCENE_IMAGE_URL);
        com.google.gson.JsonArray lists = new com.google.gson.JsonArray();
        for (JsonElement e : data.getAsJsonArray("scenes")) {
            JsonObject s = e.getAsJsonObject();
            JsonObject item = new JsonObject();
            item.addProperty("sceneId", s.get("SceneId").getAsInt());
            item.addProperty("sceneName", s.get("SceneName").getAsString());
            item.addProperty("sceneImage", s.get("sceneImage").getAsString());
            item.addProperty("isFixScene", s.get("isFixScene").getAsInt());
            item.addProperty("isHot", s.get("isHot").getAsInt());
            item.addProperty("isEffects", s.get("isEffects").getAsInt());
            item.addProperty("effectGif", s.get("effectGif").getAsString());
            item.addProperty("isTimeLimit", s.get("isTimeLimit").getAsInt());
            item.addProperty("sort", s.get("sort").getAsInt());
            lists.add(item);
        }
        o.add("lists", lists);
        return o;
    }

    /** scene/<id>.png|.gif, channel/<showId>.png, singer/<showId>.png; unknown ids give 404. */
    void picture(HttpExchange ex, String file, boolean scene) throws IOException {
        int dot = file.lastIndexOf('.');
        String ext = dot < 0 ? "" : file.substring(dot + 1);
        long id;
        try {
            id = Long.parseLong(dot < 0 ? file : file.substring(0, dot));
        } catch (NumberFormatException e) {
            send(ex, 404, "text/plain", "not found".getBytes("UTF-8"));
            return;
        }
        boolean known = false;
        if (scene) {
            for (JsonElement e : data.getAsJsonArray("scenes")) {
                JsonObject s = e.getAsJsonObject();
                if (file.equals(s.get("sceneImage").getAsString()) || file.equals(s.get("effectGif").getAsString())) {
                    known = true;
                }
            }
        } else {
            for (JsonElement e : data.getAsJsonArray("channels")) {
                if (e.getAsJsonObject().get("ChannelShowId").getAsLong() == id) {
                    known = true;
                }
            }
        }
        if (!known) {
            send(ex, 404, "text/plain", "not found".getBytes("UTF-8"));
        } else if ("gif".equals(ext)) {
            send(ex, 200, "image/gif", Pictures.gif(120, 120, 4, id));
        } else if (scene) {
            send(ex, 200, "image/png", Pictures.png(64, 64, id));
        } else if (ex.getRequestURI().getPath().contains("/singer/")) {
            send(ex, 200, "image/png", Pictures.png(240, 180, id + 1));
        } else {
            send(ex, 200, "image/png", Pictures.png(96, 96, id));
        }
    }

    /**
     * The game card: checkCode must be the server's salted MD5 of md5(deviceId + accountId +
     * check code) (105/12). One card per account and per device; "3" / "4" give the card already
     * given with an error text.
     */
    synchronized JsonObject gameCard(Map<String, String> p) {
        String device = p.get("deviceId");
        String account = p.get("accountId");
        String check = p.get("checkCode");
        if (device == null || account == null || check == null || p.get("time") == null) {
            return cardReply("1", "参数错误", null);
        }
        String input = DuduServer.md5(device + account + ServerModel.str(data, "gameCardCheckCode", "")).toLowerCase();
        String expected = DuduServer.md5(input + ServerModel.str(data, "md5Salt", ""));
        if (!expected.equalsIgnoreCase(check)) {
            return cardReply("2", "校验失败", null);
        }
        JsonObject given = cardsByAccount.get(account);
        if (given != null) {
            return cardReply("3", "您已经领取过点卡了", given);
        }
        given = cardsByDevice.get(device);
        if (given != null) {
            return cardReply("4", "该设备已经领取过点卡了", given);
        }
        com.google.gson.JsonArray cards = data.getAsJsonArray("gameCards");
        if (nextCard >= cards.size()) {
            return cardReply("5", "点卡已经发完了", null);
        }
        JsonObject card = cards.get(nextCard++).getAsJsonObject();
        cardsByAccount.put(account, card);
        cardsByDevice.put(device, card);
        return cardReply("0", "", card);
    }

    static JsonObject cardReply(String code, String error, JsonObject card) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("error", error);
        if (card != null) {
            o.add("data", card.deepCopy());
        }
        return o;
    }

    /** POST orderURL: checks the form, keeps an unpaid order, answers as the payment server does. */
    synchronized JsonObject order(Map<String, String> p) {
        JsonObject o = new JsonObject();
        String type = p.get("paytype");
        int fee;
        try {
            fee = Integer.parseInt(p.get("fee"));
        } catch (Exception e) {
            fee = 0;
        }
        if (p.get("account") == null || p.get("account").length() == 0 || fee < 1 || fee > 99999
                || !("alipaydut".equals(type) || "alipaydirect".equals(type))) {
            o.addProperty("code", 0);
            o.addProperty("msg", "参数错误");
            o.addProperty("data", "");
            return o;
        }
        String id = "DD" + (100000 + orders.size() + 1);
        JsonObject order = new JsonObject();
        for (Map.Entry<String, String> e : p.entrySet()) {
            order.addProperty(e.getKey(), e.getValue());
        }
        order.addProperty("orderId", id);
        order.addProperty("paid", false);
        if (!order.has("passport")) {
            order.addProperty("passport", "-1");
        }
        orders.add(order);
        o.addProperty("code", 1);
        o.addProperty("msg", "success");
        if ("alipaydut".equals(type)) {
            String info = "out_trade_no=\"" + id + "\"&subject=\"嘟币\"&body=\"" + p.get("account") + "\"&total_fee=\"" + fee
                    + "\"&notify_url=\"" + BASE + "pay/notify\"";
            JsonObject d = new JsonObject();
            d.addProperty("orderInfo", info);
            d.addProperty("sign", DuduServer.md5(info + ServerModel.str(data, "md5Salt", "")));
            d.addProperty("sign_type", "MD5");
            o.addProperty("data", d.toString());
        } else {
            o.addProperty("data", PAY_WEB_URL + "?order=" + id);
        }
        return o;
    }

    synchronized String payPage(String orderId, boolean returned) {
        for (JsonObject o : orders) {
            if (o.get("orderId").getAsString().equals(orderId)) {
                boolean paid = o.get("paid").getAsBoolean();
                String head = paid && !returned ? "<meta http-equiv=\"refresh\" content=\"0;url=" + PAY_WEB_URL + "?order=" + orderId
                        + "&result=success\">" : "";
                return "<html><head>" + head + "</head><body><h3>订单 " + orderId + "</h3><p>金额：" + o.get("fee").getAsString()
                        + " 元</p><p>" + (paid ? "支付成功" : "等待支付") + "</p><a href=\"" + SHOP_URL + "\">返回商城</a></body></html>";
            }
        }
        return "<html><body><p>订单不存在</p></body></html>";
    }

}
