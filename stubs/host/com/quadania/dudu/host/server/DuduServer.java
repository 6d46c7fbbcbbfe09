/*
 * Stand-in for the DuDuNet servers behind the native library (stubs/host): in-process, it keeps
 * real state (accounts and this device's saved accounts, channels by group, sub-channels, the mic,
 * flowers, gifts (scenes), public chat, friends, flocks, discussions, messages and their history,
 * follows, favourites, watch history, helper requests, rewards) and computes every answer from it
 * and from the request, per shared/PROTOCOL.md §2, with the pushes of §3 that follow.
 * A reply keeps the request's major, the minor + 1 and its userParam; pushes carry retcode 0 and
 * userParam "". It speaks JSON only (gson), no app or Android class is used here.
 * Starting data: dudu_server.json beside this file (classpath resource
 * /com/quadania/dudu/host/server/dudu_server.json, else the source tree path DATA_FILE).
 */
package com.quadania.dudu.host.server;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import com.quadania.dudu.host.server.ServerModel.Account;
import com.quadania.dudu.host.server.ServerModel.Channel;
import com.quadania.dudu.host.server.ServerModel.Flock;
import com.quadania.dudu.host.server.ServerModel.HelperMsg;
import com.quadania.dudu.host.server.ServerModel.Msg;
import com.quadania.dudu.host.server.ServerModel.SavedAccount;
import com.quadania.dudu.host.server.ServerModel.Scene;
import com.quadania.dudu.host.server.ServerModel.SubChannel;

public class DuduServer {

    public static final String DATA_RESOURCE = "/com/quadania/dudu/host/server/dudu_server.json";
    public static final String DATA_FILE = "stubs/host/com/quadania/dudu/host/server/dudu_server.json";

    /** retcodes, as DuduJsonUtils.showResp names them */
    public static final int RET_OK = 0;
    public static final int RET_SERVICE = 101;
    public static final int RET_PARAM = 103;

    // ServerRetCode of a failed login (LoginActivity)
    static final int LOGIN_WRONG_PASSWORD = 4;
    static final int LOGIN_IN_USE = 6;
    static final int LOGIN_NO_PROFILE = 13;
    static final int LOGIN_WRONG_TOKEN = 21;
    static final int LOGIN_WRONG_PASSPOD = 30;

    // EnterChannelResult codes
    static final int ENTER_ALLOW = 1;
    static final int ENTER_USER_LIMIT = 2;
    static final int ENTER_WRONG_PASSWORD = 4;
    static final int ENTER_NOT_FOUND = 5;
    static final int ENTER_UNKNOWN = 6;
    static final int ENTER_NEED_PASSWORD = 7;
    static final int ENTER_KICKED = 12;
    static final int ENTER_SUB_NOT_FOUND = 100;

    final JsonObject data;
    final Map<Long, Account> accounts = new LinkedHashMap<Long, Account>();
    final Map<Long, Channel> channels = new LinkedHashMap<Long, Channel>();
    final Map<Long, Flock> flocks = new LinkedHashMap<Long, Flock>();
    final Map<Integer, Scene> scenes = new LinkedHashMap<Integer, Scene>();
    final List<Msg> messages = new ArrayList<Msg>();
    final List<Session> sessions = new ArrayList<Session>();
    /** the accounts saved on the app's device */
    final List<SavedAccount> deviceStore = new ArrayList<SavedAccount>();
    final List<JsonObject> gameCards = new ArrayList<JsonObject>();
    final Random random = new Random(20140701L);

    long nextGuestId;
    long nextUserId;
    long nextShowId;
    long nextMsgId = 1;
    int nextHelperId = 1;
    long clockOffset;
    final String md5Salt;
    final int flowerCd;
    final int maxFlowers;
    /** seconds; the login fiesta runs from here for fiesta.lengthDays days */
    final long fiestaStart;

    public DuduServer() {
        this(loadData());
    }

    public DuduServer(JsonObject data) {
        this.data = data;
        md5Salt = ServerModel.str(data, "md5Salt", "");
        flowerCd = (int) ServerModel.num(data, "flowerCdSeconds", 180);
        maxFlowers = (int) ServerModel.num(data, "maxFlowers", 99);
        nextGuestId = ServerModel.num(data, "firstGuestId", 900001);
        nextUserId = ServerModel.num(data, "firstNewId", 20001);
        nextShowId = ServerModel.num(data, "firstNewShowId", 61001);
        fiestaStart = (now() / 86400 + data.getAsJsonObject("fiesta").get("startOffsetDays").getAsLong()) * 86400;
        load();
    }

    /** The starting data: the classpath resource, else the file in the source tree. */
    public static JsonObject loadData() {
        InputStream in = DuduServer.class.getResourceAsStream(DATA_RESOURCE);
        try {
            if (in == null) {
                File f = new File(DATA_FILE);
                if (!f.exists()) {
                    f = new File(System.getProperty("user.dir"), DATA_FILE);
                }
                in = new FileInputStream(f);
            }
            Reader r = new InputStreamReader(in, "UTF-8");
            try {
                return JsonParser.parseReader(r).getAsJsonObject();
            } finally {
                r.close();
            }
        } catch (Exception e) {
            throw new IllegalStateException("cannot read " + DATA_RESOURCE, e);
        }
    }

    // =====================================================================================
    // loading
    // =====================================================================================

    void load() {
        long now = now();
        for (JsonElement e : data.getAsJsonArray("accounts")) {
            JsonObject o = e.getAsJsonObject();
            Account a = new Account();
            a.id = o.get("DuDuId").getAsLong();
            a.showId = ServerModel.num(o, "DuDuShowId", a.id);
            a.account = ServerModel.str(o, "account", null);
            a.giantAccount = ServerModel.str(o, "giantAccount", null);
            a.accid = ServerModel.num(o, "accid", -1);
            a.password = ServerModel.str(o, "password", "");
            a.passpod = ServerModel.str(o, "passpod", null);
            if (o.has("securityCard")) {
                JsonObject card = o.getAsJsonObject("securityCard");
                a.cardKey = ServerModel.str(card, "key", "");
                for (Map.Entry<String, JsonElement> c : card.getAsJsonObject("cells").entrySet()) {
                    a.cardCells.put(c.getKey(), c.getValue().getAsString());
                }
            }
            a.nickName = ServerModel.str(o, "NickName", "");
            a.mood = ServerModel.str(o, "Mood", "");
            a.faceFile = ServerModel.str(o, "FaceFile", "");
            a.level = (int) ServerModel.num(o, "Level", 0);
            a.vipLevel = (int) ServerModel.num(o, "VIPLevel", 0);
            a.vipState = (int) ServerModel.num(o, "VIPState", 0);
            a.medal = (int) ServerModel.num(o, "Medal", 0);
            a.coins = ServerModel.num(o, "DuDuCoins", 0);
            a.flowers = (int) ServerModel.num(o, "Flowers", 0);
            a.awardFlowers = (int) ServerModel.num(o, "AwardFlowers", 0);
            a.flowerClock = now;
            a.wealthLevel = (int) ServerModel.num(o, "WealthLevel", 0);
            a.wealthStar = (int) ServerModel.num(o, "WealthStar", 0);
            a.verifyType = (int) ServerModel.num(o, "VerifyType", 1);
            a.residentChannelId = ServerModel.num(o, "ResidentChannelId", 0);
            a.singer = o.has("singer") ? o.getAsJsonObject("singer").deepCopy() : null;
            a.friends.addAll(ServerModel.longs(o, "friends"));
            a.follows.addAll(ServerModel.longs(o, "follows"));
            a.favourites.addAll(ServerModel.longs(o, "favourites"));
            a.history.addAll(ServerModel.longs(o, "history"));
            accounts.put(a.id, a);
        }
        for (JsonElement e : data.getAsJsonArray("device")) {
            JsonObject o = e.getAsJsonObject();
            Account a = accounts.get(o.get("uid").getAsLong());
            if (a != null) {
                a.token = newToken();
                SavedAccount s = saved(a);
                s.lastLoginTime = ServerModel.num(o, "last_login_time", now);
                deviceStore.add(s);
            }
        }
        for (JsonElement e : data.getAsJsonArray("channels")) {
            JsonObject o = e.getAsJsonObject();
            Channel c = new Channel();
            c.id = o.get("ChannelId").getAsLong();
            c.showId = ServerModel.num(o, "ChannelShowId", c.id);
            c.name = ServerModel.str(o, "ChannelName", "");
            for (JsonElement g : o.getAsJsonArray("groups")) {
                c.groups.add(g.getAsString());
            }
            c.recommend = o.has("recommend") && o.get("recommend").getAsBoolean();
            c.isVideo = (int) ServerModel.num(o, "IsVideo", 0);
            c.password = ServerModel.str(o, "password", null);
            c.listeners = (int) ServerModel.num(o, "listeners", 0);
            c.maxMembers = (int) ServerModel.num(o, "maxMembers", 5000);
            c.mic.addAll(ServerModel.longs(o, "mic"));
            c.micSince = now - 600;
            if (o.has("subChannels")) {
                for (JsonElement s : o.getAsJsonArray("subChannels")) {
                    c.subChannels.add(subChannel(s.getAsJsonObject()));
                }
            }
            if (o.has("task")) {
                JsonObject t = o.getAsJsonObject("task");
                c.taskFlowerNeed = (int) ServerModel.num(t, "FlowerNeedNum", 0);
                c.taskSceneId = (int) ServerModel.num(t, "SceneId", 0);
                c.taskSceneNeed = (int) ServerModel.num(t, "SceneNeedNum", 0);
                c.taskLuckyNeed = (int) ServerModel.num(t, "LuckyNeedNum", 0);
            }
            channels.put(c.id, c);
        }
        for (JsonElement e : data.getAsJsonArray("scenes")) {
            JsonObject o = e.getAsJsonObject();
            Scene s = new Scene();
            s.id = o.get("SceneId").getAsInt();
            s.name = ServerModel.str(o, "SceneName", "");
            s.price = (int) ServerModel.num(o, "Price", 0);
            s.raw = o;
            scenes.put(s.id, s);
        }
        for (JsonElement e : data.getAsJsonArray("flocks")) {
            JsonObject o = e.getAsJsonObject();
            Flock f = new Flock();
            f.id = o.get("Id").getAsLong();
            f.showId = ServerModel.num(o, "ShowId", f.id);
            f.name = ServerModel.str(o, "Name", "");
            f.type = (int) ServerModel.num(o, "Type", 0);
            f.faceFile = ServerModel.str(o, "FaceFile", "");
            for (JsonElement m : o.getAsJsonArray("members")) {
                JsonObject mo = m.getAsJsonObject();
                f.members.put(mo.get("id").getAsLong(), (int) ServerModel.num(mo, "admin", 0));
            }
            flocks.put(f.id, f);
        }
        for (JsonElement e : data.getAsJsonArray("messages")) {
            JsonObject o = e.getAsJsonObject();
            Msg m = new Msg();
            m.id = nextMsgId++;
            m.from = o.get("from").getAsLong();
            m.toUser = ServerModel.num(o, "to", 0);
            m.group = ServerModel.num(o, "flock", ServerModel.num(o, "discuss", 0));
            m.content = ServerModel.str(o, "content", "");
            m.created = now - ServerModel.num(o, "ago", 0);
            messages.add(m);
        }
        for (JsonElement e : data.getAsJsonArray("helper")) {
            JsonObject o = e.getAsJsonObject();
            Account to = accounts.get(o.get("to").getAsLong());
            if (to != null) {
                HelperMsg h = addHelper(to, (int) ServerModel.num(o, "msg_type", 0), o.getAsJsonObject("details"));
                h.created = now - ServerModel.num(o, "ago", 0);
                h.details.addProperty("Time", h.created);
            }
        }
        for (JsonElement e : data.getAsJsonArray("gameCards")) {
            gameCards.add(e.getAsJsonObject());
        }
    }

    SubChannel subChannel(JsonObject o) {
        SubChannel s = new SubChannel();
        s.id = o.get("id").getAsInt();
        s.name = ServerModel.str(o, "name", "");
        s.password = ServerModel.str(o, "password", null);
        s.listeners = (int) ServerModel.num(o, "listeners", 0);
        if (o.has("children")) {
            for (JsonElement c : o.getAsJsonArray("children")) {
                s.children.add(subChannel(c.getAsJsonObject()));
            }
        }
        return s;
    }

    // =====================================================================================
    // sessions and the public API
    // =====================================================================================

    /** Connects a client. The app's device ("mobile" with the device store) is made by the host. */
    public synchronized Session connect(String client, ClientLink link, boolean appDevice) {
        Session s = new Session(client, link, appDevice ? deviceStore : new ArrayList<SavedAccount>());
        sessions.add(s);
        return s;
    }

    /** Drops a client as if its connection went away (logs it out). */
    public synchronized void disconnect(Session s) {
        if (s.user != null) {
            logout(s);
        }
        s.closed = true;
        sessions.remove(s);
    }

    /** Handles one command text of a client. Replies and pushes go out through the clients' links. */
    public synchronized void handle(Session s, String text) {
        JsonObject req;
        try {
            req = JsonParser.parseString(text).getAsJsonObject();
        } catch (Exception e) {
            return; // the native library drops what it cannot parse
        }
        JsonObject d = dataOf(req);
        int major = req.has("majorCmd") ? req.get("majorCmd").getAsInt() : 0;
        int minor = req.has("minorCmd") ? req.get("minorCmd").getAsInt() : 0;
        try {
            switch (major) {
            case 100:
                im(s, req, minor, d);
                break;
            case 101:
                user(s, req, minor, d);
                break;
            case 102:
                channelList(s, req, minor, d);
                break;
            case 103:
                inner(s, req, minor, d);
                break;
            case 105:
                reward(s, req, minor, d);
                break;
            default:
                reply(s, req, RET_PARAM, new JsonObject());
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply(s, req, RET_SERVICE, new JsonObject());
        }
    }

    /** A simulated user logged in on a PC client (see Peer). */
    public synchronized Peer peer(long duduId) {
        Account a = accounts.get(duduId);
        if (a == null) {
            throw new IllegalArgumentException("no account " + duduId);
        }
        Peer p = new Peer(this, "pc");
        loginOk(p.session, null, a, 1);
        return p;
    }

    /** A simulated client that is not logged in yet ("mobile" or "pc"). */
    public synchronized Peer client(String client) {
        return new Peer(this, client);
    }

    public synchronized Account account(long duduId) {
        return accounts.get(duduId);
    }

    public synchronized Channel channel(long channelId) {
        return channels.get(channelId);
    }

    public synchronized Flock flock(long id) {
        return flocks.get(id);
    }

    public synchronized List<Session> sessionsOf(long duduId) {
        List<Session> out = new ArrayList<Session>();
        for (Session s : sessions) {
            if (s.userId() == duduId) {
                out.add(s);
            }
        }
        return out;
    }

    /** Saves an account on the app's device, as a successful login there would (list[0] = newest). */
    public synchronized void saveOnDevice(long duduId) {
        Account a = accounts.get(duduId);
        if (a.token == null) {
            a.token = newToken();
        }
        rememberOnDevice(deviceStore, a);
    }

    /** The token the device store holds for an account (a type-3 login takes it). */
    public synchronized String tokenOf(long duduId) {
        return accounts.get(duduId).token;
    }

    /** Moves the server clock (flower cool-down, login days, fiesta rounds). */
    public synchronized void advanceClock(long seconds) {
        clockOffset += seconds;
    }

    public long now() {
        return System.currentTimeMillis() / 1000 + clockOffset;
    }

    /**
     * A top-up arrived (the payment side reported it paid): adds the coins and pushes 100/161 and
     * 101/7 to the user's clients. fillInCoin in hundredths of a coin.
     */
    public synchronized void fillIn(long duduId, long fillInCoin) {
        Account a = accounts.get(duduId);
        a.coins += fillInCoin;
        JsonObject d = new JsonObject();
        d.addProperty("FillInCoin", fillInCoin);
        d.addProperty("Coin", a.coins);
        d.addProperty("Time", now());
        JsonObject details = d.deepCopy();
        addHelper(a, 24, details);
        pushTo(a.id, 100, 161, d);
        pushTo(a.id, 101, 7, mainCharInfo(a));
    }

    /** The account that holds a Giant passport id (payment "passport"), or null. */
    public synchronized Account accountByAccid(long accid) {
        for (Account a : accounts.values()) {
            if (a.accid == accid && accid != -1) {
                return a;
            }
        }
        return null;
    }

    /** The game card's check: the salted MD5 of 105/12. */
    public String md5WithSalt(String input) {
        return md5(input + md5Salt);
    }

    public String gameCardCheckCode() {
        return ServerModel.str(data, "gameCardCheckCode", "");
    }

    public JsonObject data() {
        return data;
    }

    // ---- channel administration a test can trigger (pushes 103/101..109, 103/111..119) ----

    /** An administrator kicks the user out of the channel for the given seconds (push 103/101). */
    public synchronized void kickFromChannel(long duduId, int seconds) {
        for (Session s : sessionsOf(duduId)) {
            Channel c = s.channel;
            if (c != null) {
                c.kicked.put(duduId, now() + seconds);
                leaveChannel(s);
                JsonObject d = new JsonObject();
                d.addProperty("ValidSeconds", seconds);
                push(s, 103, 101, d);
            }
        }
    }

    /** Kicked out of the sub-channel back to the main one (push 103/103). */
    public synchronized void kickFromSubChannel(long duduId, String reason) {
        for (Session s : sessionsOf(duduId)) {
            if (s.channel != null && s.subChannel != 0) {
                s.subChannel = 0;
                restartVoice(s);
                JsonObject d = new JsonObject();
                d.addProperty("Reason", reason);
                push(s, 103, 103, d);
            }
        }
    }

    /** The user's id (minor 105) or IP (minor 107) goes on the channel's black list. */
    public synchronized void blackList(long duduId, boolean byIp) {
        for (Session s : sessionsOf(duduId)) {
            Channel c = s.channel;
            if (c != null) {
                c.kicked.put(duduId, Long.MAX_VALUE);
                leaveChannel(s);
                push(s, 103, byIp ? 107 : 105, new JsonObject());
            }
        }
    }

    /** The singer queue of a channel changes: the user joins the end of the mic list. */
    public synchronized void joinMic(long channelId, long duduId) {
        Channel c = channels.get(channelId);
        if (!c.mic.contains(duduId)) {
            c.mic.add(duduId);
            if (c.mic.size() == 1) {
                c.micSince = now();
            }
            micChanged(c);
        }
    }

    /** The user leaves the mic list; when it was the singer, the next one takes the mic. */
    public synchronized void leaveMic(long channelId, long duduId) {
        Channel c = channels.get(channelId);
        int i = c.mic.indexOf(duduId);
        if (i >= 0) {
            c.mic.remove(i);
            if (i == 0) {
                c.micSince = now();
                c.taskFlowerCurrent = 0;
                c.taskSceneCurrent = 0;
                c.taskLuckyCurrent = 0;
            }
            micChanged(c);
        }
    }

    /** Someone won the lottery's big reward: pushed to every logged-in client (105/101). */
    public synchronized void announceBigReward(long duduId, String rewardName) {
        Account a = accounts.get(duduId);
        JsonObject d = new JsonObject();
        d.addProperty("DuDuId", a.id);
        d.addProperty("DisplayName", a.nickName);
        d.addProperty("RewardName", rewardName);
        for (Session s : new ArrayList<Session>(sessions)) {
            if (s.user != null) {
                push(s, 105, 101, d);
            }
        }
    }

    // =====================================================================================
    // envelopes
    // =====================================================================================

    static JsonObject dataOf(JsonObject req) {
        JsonElement d = req.get("data");
        if (d == null || d.isJsonNull()) {
            return new JsonObject();
        }
        if (d.isJsonPrimitive()) {
            try {
                JsonElement p = JsonParser.parseString(d.getAsString());
                return p.isJsonObject() ? p.getAsJsonObject() : new JsonObject();
            } catch (Exception e) {
                return new JsonObject();
            }
        }
        return d.isJsonObject() ? d.getAsJsonObject() : new JsonObject();
    }

    static JsonObject envelope(int retcode, int major, int minor, String userParam, JsonObject data) {
        JsonObject o = new JsonObject();
        o.addProperty("retcode", retcode);
        o.addProperty("majorCmd", major);
        o.addProperty("minorCmd", minor);
        o.addProperty("userParam", userParam == null ? "" : userParam);
        o.add("data", data == null ? new JsonObject() : data);
        return o;
    }

    /** The reply to req: same major, minor + 1, the request's userParam. */
    void reply(Session s, JsonObject req, int retcode, JsonObject data) {
        if (req == null) {
            return; // a login made by the server API has nobody to answer
        }
        String up = req.has("userParam") && !req.get("userParam").isJsonNull() ? req.get("userParam").getAsString() : "";
        send(s, envelope(retcode, req.get("majorCmd").getAsInt(), req.get("minorCmd").getAsInt() + 1, up, data));
    }

    void push(Session s, int major, int minor, JsonObject data) {
        send(s, envelope(RET_OK, major, minor, "", data));
    }

    void send(Session s, JsonObject env) {
        if (!s.closed) {
            s.link.deliver(env.toString());
        }
    }

    /** Pushes to every client the user is logged in on. */
    void pushTo(long duduId, int major, int minor, JsonObject data) {
        for (Session s : sessionsOf(duduId)) {
            push(s, major, minor, data);
        }
    }

    boolean online(long duduId) {
        for (Session s : sessions) {
            if (s.userId() == duduId) {
                return true;
            }
        }
        return false;
    }

    int onlineState(long duduId) {
        return online(duduId) ? 3 : 0;
    }

    // ---- request readers: the suggested key first, then the Java field name ----

    static JsonElement get(JsonObject d, String... keys) {
        for (String k : keys) {
            JsonElement e = d.get(k);
            if (e != null && !e.isJsonNull()) {
                return e;
            }
        }
        return null;
    }

    static long l(JsonObject d, String... keys) {
        JsonElement e = get(d, keys);
        if (e == null) {
            return 0;
        }
        try {
            return e.getAsLong();
        } catch (Exception ex) {
            try {
                return Long.parseLong(e.getAsString().trim());
            } catch (Exception ex2) {
                return 0;
            }
        }
    }

    static int i(JsonObject d, String... keys) {
        return (int) l(d, keys);
    }

    static String str(JsonObject d, String... keys) {
        JsonElement e = get(d, keys);
        return e == null ? null : e.getAsString();
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int k = 0; k < kv.length; k += 2) {
            Object v = kv[k + 1];
            String key = (String) kv[k];
            if (v == null) {
                continue;
            } else if (v instanceof JsonElement) {
                o.add(key, (JsonElement) v);
            } else if (v instanceof Number) {
                o.addProperty(key, (Number) v);
            } else if (v instanceof Boolean) {
                o.addProperty(key, (Boolean) v);
            } else {
                o.addProperty(key, v.toString());
            }
        }
        return o;
    }

    // =====================================================================================
    // 101 user
    // =====================================================================================

    void user(Session s, JsonObject req, int minor, JsonObject d) {
        Account me = s.user;
        switch (minor) {
        case 0:
            login(s, req, d);
            return;
        case 2:
            if (me == null) {
                reply(s, req, RET_SERVICE, new JsonObject());
                return;
            }
            logout(s);
            reply(s, req, RET_OK, new JsonObject());
            return;
        case 4: {
            JsonArray list = d.has("FaceList") && d.get("FaceList").isJsonArray() ? d.getAsJsonArray("FaceList") : new JsonArray();
            if (list.size() == 0) {
                reply(s, req, RET_PARAM, new JsonObject());
                return;
            }
            JsonObject item = list.get(0).getAsJsonObject();
            String face = str(item, "FaceFile", "faceFile");
            long uid = l(item, "UserId", "userId");
            if (face == null || !knownFace(face, uid)) {
                reply(s, req, RET_SERVICE, obj("FaceFile", face));
                return;
            }
            String path = s.link.writePicture("faces", face, face.hashCode());
            reply(s, req, path == null ? RET_SERVICE : RET_OK, obj("FaceFile", face));
            return;
        }
        case 6:
            if (me == null) {
                reply(s, req, RET_SERVICE, new JsonObject());
            } else {
                reply(s, req, RET_OK, mainCharInfo(me));
            }
            return;
        case 8: {
            JsonArray list = new JsonArray();
            for (SavedAccount a : sortedDevice(s)) {
                list.add(obj("account", a.account, "facefile", a.faceFile, "last_login_time", a.lastLoginTime, "nickname",
                        a.nickName, "token", a.token, "uid", a.uid));
            }
            reply(s, req, RET_OK, obj("list", list));
            return;
        }
        case 10:
            if (me == null) {
                reply(s, req, RET_SERVICE, new JsonObject());
            } else {
                regenFlowers(me);
                reply(s, req, RET_OK, obj("FlowerNum", me.flowers));
            }
            return;
        case 12:
            register(s, req, d);
            return;
        case 14:
            passpod(s, d);
            return;
        case 16:
            securityCard(s, d);
            return;
        case 18:
            if (me == null) {
                reply(s, req, RET_SERVICE, new JsonObject());
            } else {
                push(s, 101, 7, mainCharInfo(me));
                reply(s, req, RET_OK, new JsonObject());
            }
            return;
        case 20:
            if (me == null) {
                reply(s, req, RET_SERVICE, obj("FollowList", new JsonArray()));
                return;
            }
            reply(s, req, RET_OK, obj("FollowList", followList(s, me)));
            return;
        case 22: {
            String nick = str(d, "NickName");
            String mood = str(d, "Mood");
            if (me == null || me.guest || (nick != null && (nick.trim().length() == 0 || nick.length() > 16))
                    || (mood != null && mood.length() > 100)) {
                reply(s, req, me == null || me.guest ? RET_SERVICE : RET_PARAM, new JsonObject());
                return;
            }
            if (nick != null) {
                me.nickName = nick;
            }
            if (mood != null) {
                me.mood = mood;
            }
            updateDeviceEntry(me);
            reply(s, req, RET_OK, new JsonObject());
            detailsChanged(me, nick != null, false);
            return;
        }
        case 24: {
            if (me == null || me.guest) {
                reply(s, req, RET_SERVICE, new JsonObject());
                return;
            }
            me.channelNick = str(d, "ChannelNick", "NickName");
            reply(s, req, RET_OK, new JsonObject());
            return;
        }
        case 26: {
            String path = str(d, "FaceFilePath");
            if (me == null || me.guest || path == null || s.link.fileSize(path) <= 0) {
                reply(s, req, RET_SERVICE, new JsonObject());
                return;
            }
            String name = "{" + Long.toHexString(me.id * 7919L + now()).toUpperCase() + "}.jpg";
            if (!s.link.copyToFaces(path, name)) {
                reply(s, req, RET_SERVICE, new JsonObject());
                return;
            }
            me.faceFile = name;
            updateDeviceEntry(me);
            reply(s, req, RET_OK, obj("FaceFileName", name));
            detailsChanged(me, false, true);
            return;
        }
        case 28: {
            String path = str(d, "MicPicPath");
            if (me == null || me.guest) {
                reply(s, req, RET_SERVICE, new JsonObject());
                return;
            }
            long size = path == null ? -1 : s.link.fileSize(path);
            int code;
            String name = null;
            if (size <= 0) {
                code = 0; // 上传失败
            } else if (size > 2 * 1024 * 1024) {
                code = 2; // 文件太大
            } else if (!me.isSinger()) {
                code = 3; // 积分不够
            } else {
                code = 4; // 正在审核
                name = "mic_" + me.id + "_" + now() + ".jpg";
                me.pendingMicPic = name;
            }
            reply(s, req, RET_OK, obj("ServerRetCode", code, "MicPicName", name));
            return;
        }
        case 30: {
            int type = i(d, "VerifyType");
            if (me == null || me.guest || type < 1 || type > 3) {
                reply(s, req, me == null ? RET_SERVICE : RET_PARAM, new JsonObject());
                return;
            }
            me.verifyType = type;
            reply(s, req, RET_OK, new JsonObject());
            return;
        }
        case 32:
            if (me == null) {
                reply(s, req, RET_SERVICE, new JsonObject());
            } else {
                reply(s, req, RET_OK, obj("VerifyType", me.verifyType));
            }
            return;
        case 34: {
            Account o = accounts.get(l(d, "DuDuId"));
            if (o == null) {
                reply(s, req, RET_SERVICE, new JsonObject());
                return;
            }
            Channel resident = channels.get(o.residentChannelId);
            reply(s, req, RET_OK, obj("DisplayName", o.nickName, "DuDuId", o.id, "DuDuShowId", o.showId, "FaceFile", o.faceFile,
                    "Level", o.level, "Mood", o.mood, "ResidentChannelName", resident == null ? "" : resident.name, "VIPLevel",
                    o.vipLevel, "VIPState", o.vipState, "IsFriend", me != null && me.friends.contains(o.id) ? 1 : 0,
                    "FlowerNum", o.isSinger() ? o.singer.get("FlowerNum").getAsInt() : 0, "Medal", o.medal));
            return;
        }
        default:
            reply(s, req, RET_PARAM, new JsonObject());
        }
    }

    boolean knownFace(String face, long uid) {
        Account a = accounts.get(uid);
        if (a != null && face.equals(a.faceFile)) {
            return true;
        }
        for (Account o : accounts.values()) {
            if (face.equals(o.faceFile)) {
                return true;
            }
        }
        for (Flock f : flocks.values()) {
            if (face.equals(f.faceFile)) {
                return true;
            }
        }
        return false;
    }

    void login(Session s, JsonObject req, JsonObject d) {
        int type = i(d, "nLoginType");
        int force = i(d, "forceLogin");
        String acc = str(d, "szAccount");
        String pw = str(d, "szPassWord");
        Account a;
        if (type == 4) {
            a = new Account();
            a.id = nextGuestId++;
            a.showId = a.id;
            a.guest = true;
            a.nickName = "游客" + a.id;
            a.mood = "";
            a.faceFile = "";
            a.flowers = 0;
            a.flowerClock = now();
            a.verifyType = 3;
            accounts.put(a.id, a);
        } else {
            a = findForLogin(type, acc);
            if (a == null) {
                loginFail(s, req, LOGIN_NO_PROFILE);
                return;
            }
            if (type == 0 || type == 1) {
                if (pw == null || !pw.equals(a.password)) {
                    loginFail(s, req, LOGIN_WRONG_PASSWORD);
                    return;
                }
            } else if (pw == null || a.token == null || !pw.equals(a.token)) {
                loginFail(s, req, LOGIN_WRONG_TOKEN);
                return;
            }
        }
        if (s.user != null) {
            logout(s);
        }
        for (Session o : sessionsOf(a.id)) {
            if (o != s && o.client.equals(s.client)) {
                if (force == 0) {
                    loginFail(s, req, LOGIN_IN_USE);
                    return;
                }
            }
        }
        if ((type == 0 || type == 1) && a.passpod != null) {
            s.pendingLogin = req;
            s.pendingAccount = a;
            s.pendingCoordinate = null;
            push(s, 101, 15, new JsonObject());
            return;
        }
        if ((type == 0 || type == 1) && !a.cardCells.isEmpty()) {
            List<String> cells = new ArrayList<String>(a.cardCells.keySet());
            Collections.shuffle(cells, random);
            StringBuilder coord = new StringBuilder();
            for (int k = 0; k < 3 && k < cells.size(); k++) {
                coord.append(cells.get(k));
            }
            s.pendingLogin = req;
            s.pendingAccount = a;
            s.pendingCoordinate = coord.toString();
            push(s, 101, 17, obj("Account", acc, "Key", a.cardKey, "Coordinate", s.pendingCoordinate));
            return;
        }
        loginOk(s, req, a, type);
    }

    Account findForLogin(int type, String acc) {
        if (acc == null) {
            return null;
        }
        for (Account a : accounts.values()) {
            if (a.guest) {
                continue;
            }
            switch (type) {
            case 0:
                if (acc.equals(a.giantAccount)) {
                    return a;
                }
                break;
            case 1:
                if (acc.equals(a.account) || acc.equals(String.valueOf(a.showId)) || acc.equals(String.valueOf(a.id))) {
                    return a;
                }
                break;
            case 2:
                if (acc.equals(a.giantAccount) || acc.equals(String.valueOf(a.id))) {
                    return a;
                }
                break;
            default:
                if (acc.equals(String.valueOf(a.id))) {
                    return a;
                }
            }
        }
        return null;
    }

    void passpod(Session s, JsonObject d) {
        if (s.pendingLogin == null || s.pendingCoordinate != null) {
            return;
        }
        JsonObject req = s.pendingLogin;
        Account a = s.pendingAccount;
        s.pendingLogin = null;
        s.pendingAccount = null;
        String answer = str(d, "Passpod");
        if (answer == null || !answer.equals(a.passpod)) {
            loginFail(s, req, LOGIN_WRONG_PASSPOD);
            return;
        }
        loginOk(s, req, a, dataOf(req).has("nLoginType") ? i(dataOf(req), "nLoginType") : 1);
    }

    void securityCard(Session s, JsonObject d) {
        if (s.pendingLogin == null || s.pendingCoordinate == null) {
            return;
        }
        JsonObject req = s.pendingLogin;
        Account a = s.pendingAccount;
        String coord = s.pendingCoordinate;
        s.pendingLogin = null;
        s.pendingAccount = null;
        s.pendingCoordinate = null;
        StringBuilder expected = new StringBuilder();
        for (int k = 0; k + 2 <= coord.length(); k += 2) {
            expected.append(a.cardCells.get(coord.substring(k, k + 2)));
        }
        String matrix = str(d, "Matrix");
        if (matrix == null || !matrix.equals(expected.toString())) {
            loginFail(s, req, LOGIN_WRONG_PASSPOD);
            return;
        }
        loginOk(s, req, a, i(dataOf(req), "nLoginType"));
    }

    void loginFail(Session s, JsonObject req, int serverRetCode) {
        reply(s, req, RET_SERVICE, obj("ServerRetCode", serverRetCode));
    }

    void loginOk(Session s, JsonObject req, Account a, int type) {
        // another phone on the same account is kicked (101/101); a PC client stays
        for (Session o : new ArrayList<Session>(sessionsOf(a.id))) {
            if (o != s && o.client.equals(s.client)) {
                logout(o);
                push(o, 101, 101, new JsonObject());
            } else if (o != s && "pc".equals(s.client) && "mobile".equals(o.client)) {
                // the PC client logged in: the phone leaves its channel and is put to sleep (101/103)
                if (o.channel != null) {
                    leaveChannel(o);
                }
                push(o, 101, 103, obj("IsSleep", 1));
            }
        }
        s.user = a;
        s.pendingLogin = null;
        regenFlowers(a);
        long today = now() / 86400;
        boolean newDay = a.lastLoginDay != today;
        if (newDay) {
            a.loginDays = a.lastLoginDay == today - 1 ? a.loginDays + 1 : 1;
            a.lastLoginDay = today;
            a.awardFlowers += (int) ServerModel.num(data.getAsJsonObject("loginAward"), "flowersPerDay", 0);
        }
        if (inFiesta()) {
            a.fiestaLoginDays.add(today);
        }
        if (!a.guest && req != null) {
            if (a.token == null) {
                a.token = newToken();
            }
            rememberOnDevice(s.device, a);
        }
        push(s, 101, 7, mainCharInfo(a));
        push(s, 101, 105, obj("accid", a.giantAccount != null ? a.accid : -1, "account",
                a.giantAccount != null ? a.giantAccount : ""));
        push(s, 101, 107, obj("accountType", a.guest ? 2 : (a.giantAccount != null ? 0 : 1), "account",
                a.giantAccount != null ? a.giantAccount : (a.account == null ? "" : a.account)));
        reply(s, req, RET_OK, obj("ServerRetCode", 1));
        if (!a.guest) {
            push(s, 100, 1, friendsList(a));
            push(s, 100, 131, lastContacters(a));
        }
        if (newDay) {
            push(s, 105, 103, logonAwardState(a));
        }
        presenceChanged(a);
    }

    void logout(Session s) {
        Account a = s.user;
        if (s.channel != null || s.hung) {
            leaveChannel(s);
        }
        s.hung = false;
        s.user = null;
        if (a != null) {
            presenceChanged(a);
        }
    }

    void presenceChanged(Account a) {
        JsonObject d = obj("UserId", a.id, "NewState", onlineState(a.id));
        for (Long f : a.friends) {
            pushTo(f, 100, 103, d);
        }
    }

    void register(Session s, JsonObject req, JsonObject d) {
        String name = str(d, "username");
        String pw = str(d, "password");
        if (name == null || name.length() < 4 || name.length() > 20) {
            reply(s, req, RET_OK, obj("Success", 2, "ErrStr", "用户名长度应为4-20个字符"));
            return;
        }
        if (pw == null || pw.length() < 6) {
            reply(s, req, RET_OK, obj("Success", 3, "ErrStr", "密码至少6位"));
            return;
        }
        for (Account a : accounts.values()) {
            if (name.equals(a.giantAccount) || name.equals(a.account)) {
                reply(s, req, RET_OK, obj("Success", 1, "ErrStr", "该用户名已被注册"));
                return;
            }
        }
        Account a = new Account();
        a.id = nextUserId++;
        a.showId = nextShowId++;
        a.giantAccount = name;
        a.account = name;
        a.accid = 5600000 + a.id;
        a.password = pw;
        a.nickName = name;
        a.mood = "";
        a.faceFile = "1.png";
        a.flowers = 5;
        a.flowerClock = now();
        a.verifyType = 1;
        accounts.put(a.id, a);
        reply(s, req, RET_OK, obj("Success", 0, "ErrStr", ""));
    }

    JsonObject mainCharInfo(Account a) {
        regenFlowers(a);
        return obj("CurState", 3, "DuDuCoins", a.coins, "DuDuId", a.id, "DuDuShowId", a.showId, "FaceFile",
                a.faceFile, "Mood", a.mood, "NickName", a.nickName, "VIPLevel", a.vipLevel, "VIPState", a.vipState, "IsGuest",
                a.guest ? 1 : 0, "Medal", a.medal, "PlayGame1", "", "PlayGame2", "", "Level", a.level);
    }

    JsonArray followList(Session s, Account me) {
        JsonArray list = new JsonArray();
        for (Long id : me.follows) {
            Account singer = accounts.get(id);
            if (singer == null) {
                continue;
            }
            Channel c = channels.get(singer.residentChannelId);
            String pic = s.link.writePicture("mic", "mic_" + singer.id + ".png", singer.id);
            list.add(obj("ChannelId", c == null ? 0 : c.id, "ChannelShowId", c == null ? 0 : c.showId, "MicPicFilePath",
                    pic == null ? "" : pic, "NickName", singer.nickName, "SingerId", singer.id));
        }
        return list;
    }

    void detailsChanged(Account me, boolean nick, boolean face) {
        JsonObject d = obj("id", me.id, "szNickName", nick ? me.nickName : null, "FaceFile", face ? me.faceFile : null);
        for (Long f : me.friends) {
            pushTo(f, 100, 153, d);
        }
    }

    List<SavedAccount> sortedDevice(Session s) {
        List<SavedAccount> list = new ArrayList<SavedAccount>(s.device);
        Collections.sort(list, new Comparator<SavedAccount>() {
            @Override
            public int compare(SavedAccount a, SavedAccount b) {
                return Long.compare(b.lastLoginTime, a.lastLoginTime);
            }
        });
        return list;
    }

    SavedAccount saved(Account a) {
        SavedAccount s = new SavedAccount();
        s.uid = a.id;
        s.account = a.giantAccount != null ? a.giantAccount : a.account;
        s.faceFile = a.faceFile;
        s.nickName = a.nickName;
        s.token = a.token;
        s.lastLoginTime = now();
        return s;
    }

    void rememberOnDevice(List<SavedAccount> device, Account a) {
        for (Iterator<SavedAccount> it = device.iterator(); it.hasNext();) {
            if (it.next().uid == a.id) {
                it.remove();
            }
        }
        SavedAccount s = saved(a);
        for (SavedAccount o : device) {
            if (o.lastLoginTime >= s.lastLoginTime) {
                s.lastLoginTime = o.lastLoginTime + 1;
            }
        }
        device.add(0, s);
    }

    void updateDeviceEntry(Account a) {
        for (SavedAccount s : deviceStore) {
            if (s.uid == a.id) {
                s.nickName = a.nickName;
                s.faceFile = a.faceFile;
            }
        }
    }

    String newToken() {
        StringBuilder sb = new StringBuilder();
        for (int k = 0; k < 32; k++) {
            sb.append(Integer.toHexString(random.nextInt(16)));
        }
        return sb.toString();
    }

    void regenFlowers(Account a) {
        long now = now();
        if (a.flowers >= maxFlowers || flowerCd <= 0) {
            a.flowerClock = now;
            return;
        }
        long n = (now - a.flowerClock) / flowerCd;
        if (n > 0) {
            a.flowers = (int) Math.min(maxFlowers, a.flowers + n);
            a.flowerClock += n * flowerCd;
        }
    }

    // =====================================================================================
    // 102 channel list
    // =====================================================================================

    void channelList(Session s, JsonObject req, int minor, JsonObject d) {
        Account me = s.user;
        switch (minor) {
        case 0: {
            String group = str(d, "GroupName");
            JsonArray list = new JsonArray();
            if ("我的收藏".equals(group)) {
                if (me == null) {
                    reply(s, req, RET_SERVICE, obj("GroupId", i(d, "GroupId"), "ChannelList", list));
                    return;
                }
                for (Long id : me.favourites) {
                    addListItem(list, channels.get(id));
                }
            } else if ("历史".equals(group)) {
                if (me == null || me.guest) {
                    reply(s, req, RET_SERVICE, obj("GroupId", i(d, "GroupId"), "ChannelList", list));
                    return;
                }
                for (Long id : me.history) {
                    addListItem(list, channels.get(id));
                }
            } else {
                for (Channel c : channels.values()) {
                    if ("推荐".equals(group) ? c.recommend : c.groups.contains(group)) {
                        addListItem(list, c);
                    }
                }
            }
            reply(s, req, RET_OK, obj("GroupId", i(d, "GroupId"), "ChannelList", list));
            return;
        }
        case 2: {
            Channel c = s.channel;
            reply(s, req, RET_OK, obj("ChannelId", c == null ? 0 : c.id, "ChannelShowId", c == null ? 0 : c.showId,
                    "ChannelName", c == null ? "" : c.name));
            return;
        }
        case 4: {
            // a channel is entered by its id, or else by its show id (the search screen's hot labels)
            Channel c = channels.get(l(d, "ChannelId"));
            for (Channel o : channels.values()) {
                c = c == null && o.showId == l(d, "ChannelId") ? o : c;
            }
            enterChannel(s, req, c, null, l(d, "ChannelId"));
            return;
        }
        case 6: {
            String key = str(d, "Key");
            JsonArray list = new JsonArray();
            if (key != null && key.trim().length() > 0) {
                key = key.trim();
                for (Channel c : channels.values()) {
                    if (key.equals(String.valueOf(c.id)) || key.equals(String.valueOf(c.showId)) || c.name.contains(key)) {
                        addListItem(list, c);
                    }
                }
            }
            reply(s, req, RET_OK, obj("ChannelList", list));
            return;
        }
        case 8: {
            Channel c = s.pendingChannel;
            if (c == null) {
                reply(s, req, RET_OK, enterResult(null, 0, ENTER_UNKNOWN, "请重新进入频道"));
                return;
            }
            enterChannel(s, req, c, str(d, "Password", "password"), c.id);
            return;
        }
        case 10: {
            long id = l(d, "ChannelId", "channelId");
            if (me == null || me.guest) {
                reply(s, req, RET_SERVICE, obj("IsSuccess", 0));
                return;
            }
            boolean removed = me.history.remove(Long.valueOf(id));
            reply(s, req, RET_OK, obj("IsSuccess", removed ? 1 : 0));
            return;
        }
        default:
            reply(s, req, RET_PARAM, new JsonObject());
        }
    }

    void addListItem(JsonArray list, Channel c) {
        if (c != null) {
            list.add(obj("ChannelId", c.id, "ChannelName", c.name, "ChannelShowId", c.showId, "MemberSize", memberSize(c)));
        }
    }

    int memberSize(Channel c) {
        int n = c.listeners;
        for (Session s : sessions) {
            if (s.channel == c && !s.hung) {
                n++;
            }
        }
        return n;
    }

    JsonObject enterResult(Channel c, int success, int code, String text) {
        return obj("ChannelId", c == null ? 0 : c.id, "ChannelShowId", c == null ? 0 : c.showId, "ChannelName",
                c == null ? "" : c.name, "IsEnterSucess", success, "IsVideo", c == null ? 0 : c.isVideo, "MemberSize",
                c == null ? 0 : memberSize(c), "ErrorCode", code, "ErrorStr", text);
    }

    void enterChannel(Session s, JsonObject req, Channel c, String password, long askedId) {
        if (c == null) {
            reply(s, req, RET_OK, enterResult(null, 0, ENTER_NOT_FOUND, "频道不存在"));
            return;
        }
        long me = s.userId();
        Long until = c.kicked.get(me);
        if (until != null && until > now()) {
            String text = until == Long.MAX_VALUE ? "您已被禁止进入该频道" : "您被踢出了频道，" + (until - now()) + "秒内无法进入频道.";
            reply(s, req, RET_OK, enterResult(c, 0, ENTER_KICKED, text));
            return;
        }
        if (s.channel != c && memberSize(c) >= c.maxMembers) {
            reply(s, req, RET_OK, enterResult(c, 0, ENTER_USER_LIMIT, "频道人数已满"));
            return;
        }
        if (c.password != null && s.channel != c) {
            if (password == null) {
                s.pendingChannel = c;
                reply(s, req, RET_OK, enterResult(c, 0, ENTER_NEED_PASSWORD, "请输入频道密码"));
                return;
            }
            if (!password.equals(c.password)) {
                s.pendingChannel = c;
                reply(s, req, RET_OK, enterResult(c, 0, ENTER_WRONG_PASSWORD, "频道密码错误"));
                return;
            }
        }
        s.pendingChannel = null;
        // the same user on another client leaves that channel (103/109)
        for (Session o : sessionsOf(me)) {
            if (o != s && me != 0 && o.channel != null) {
                leaveChannel(o);
                push(o, 103, 109, new JsonObject());
            }
        }
        if (s.channel != null && s.channel != c) {
            leaveChannel(s);
        }
        boolean already = s.channel == c && !s.hung;
        s.channel = c;
        s.hung = false;
        if (!already) {
            s.subChannel = 0;
        }
        Account a = s.user;
        if (a != null && !a.guest) {
            a.history.remove(Long.valueOf(c.id));
            a.history.add(0, c.id);
        }
        reply(s, req, RET_OK, enterResult(c, 1, ENTER_ALLOW, ""));
        if (!already) {
            startEngines(s);
            memberSizeChanged(c, s);
        }
    }

    void startEngines(Session s) {
        JsonObject media = data.getAsJsonObject("media");
        String ip = ServerModel.str(media, "ip", "127.0.0.1");
        int index = new ArrayList<Long>(channels.keySet()).indexOf(s.channel.id);
        int port = (int) ServerModel.num(media, "voicePortBase", 9000) + index * 10 + s.subChannel % 10;
        s.link.startVoice((int) s.userId(), port, (int) ServerModel.num(media, "voiceMode", 0), ip);
        s.voiceOn = true;
        if (s.channel.isVideo == 1) {
            s.link.startVideo((int) s.userId(), ip, (int) ServerModel.num(media, "videoPortBase", 9500) + index);
            s.videoOn = true;
        }
    }

    void stopEngines(Session s) {
        if (s.voiceOn) {
            s.link.stopVoice();
            s.voiceOn = false;
        }
        if (s.videoOn) {
            s.link.stopVideo();
            s.videoOn = false;
        }
    }

    void restartVoice(Session s) {
        stopEngines(s);
        startEngines(s);
    }

    /** Leaves the channel (and a hung one), stops the engines, tells the others the new size. */
    void leaveChannel(Session s) {
        Channel c = s.channel;
        stopEngines(s);
        s.channel = null;
        s.subChannel = 0;
        s.hung = false;
        if (c != null) {
            if (s.user != null && c.mic.contains(s.user.id)) {
                leaveMic(c.id, s.user.id);
            }
            memberSizeChanged(c, null);
        }
    }

    void memberSizeChanged(Channel c, Session except) {
        JsonObject d = obj("MemberSize", memberSize(c));
        for (Session o : new ArrayList<Session>(sessions)) {
            if (o.channel == c && o != except && !o.hung) {
                push(o, 103, 125, d);
            }
        }
    }

    // =====================================================================================
    // 103 inside a channel
    // =====================================================================================

    void inner(Session s, JsonObject req, int minor, JsonObject d) {
        Account me = s.user;
        Channel c = s.hung ? null : s.channel;
        switch (minor) {
        case 0:
            if (c == null) {
                reply(s, req, RET_SERVICE, new JsonObject());
                return;
            }
            reply(s, req, RET_OK, channelInfo(s, c));
            channelState(s, c);
            return;
        case 2:
            if (s.channel == null) {
                reply(s, req, RET_SERVICE, new JsonObject());
                return;
            }
            leaveChannel(s);
            reply(s, req, RET_OK, new JsonObject());
            return;
        case 4: {
            long singerId = l(d, "SingerId");
            int follow = i(d, "IsFollow");
            Account singer = accounts.get(singerId);
            if (me == null || me.guest || singer == null || !singer.isSinger()) {
                reply(s, req, RET_SERVICE, obj("IsFollow", me != null && me.follows.contains(singerId) ? 1 : 0));
                return;
            }
            if (follow == 1) {
                me.follows.add(singerId);
            } else {
                me.follows.remove(singerId);
            }
            reply(s, req, RET_OK, obj("IsFollow", me.follows.contains(singerId) ? 1 : 0));
            return;
        }
        case 6:
            presentFlower(s, req, c, i(d, "FlowerNum"));
            return;
        case 8:
            presentScene(s, req, c, i(d, "SceneId"), i(d, "SceneNum"));
            return;
        case 10:
            reply(s, req, RET_OK, sceneList());
            return;
        case 12: {
            String text = str(d, "Text");
            String err = null;
            if (c == null || me == null) {
                err = "您不在频道中";
            } else if (text == null || text.trim().length() == 0) {
                err = "不能发送空消息";
            } else if (text.length() > 200) {
                err = "消息太长了";
            } else if (me.guest) {
                err = "游客不能发言，请先登录";
            }
            if (err != null) {
                reply(s, req, RET_SERVICE, obj("ErrStr", err));
                return;
            }
            reply(s, req, RET_OK, obj("ErrStr", ""));
            JsonObject line = obj("SrcDisplayName", me.nickName, "SrcDuDuID", me.id, "SrcDuDuShowID", me.showId,
                    "SrcWealthLevel", me.wealthLevel, "SrcWealthStar", me.wealthStar, "Text", text, "Timestamp", now());
            toChannel(c, 103, 123, line);
            return;
        }
        case 14: {
            long id = l(d, "ChannelId", "channelId");
            int collect = i(d, "IsCollect", "isCollect");
            if (me == null || me.guest || channels.get(id) == null) {
                reply(s, req, RET_SERVICE, obj("IsCollect", me != null && me.favourites.contains(id) ? 1 : 0));
                return;
            }
            me.favourites.remove(Long.valueOf(id));
            if (collect == 1) {
                me.favourites.add(0, id);
            }
            reply(s, req, RET_OK, obj("IsCollect", me.favourites.contains(id) ? 1 : 0));
            return;
        }
        case 16:
            if (c == null) {
                reply(s, req, RET_SERVICE, new JsonObject());
                return;
            }
            c.reports.add(i(d, "Type"));
            reply(s, req, RET_OK, new JsonObject());
            return;
        case 18:
            if (c == null) {
                reply(s, req, RET_SERVICE, new JsonObject());
                return;
            }
            reply(s, req, RET_OK, subChannelList(s, c));
            return;
        case 20:
            if (s.channel == null) {
                reply(s, req, RET_SERVICE, new JsonObject());
                return;
            }
            stopEngines(s);
            s.hung = true;
            memberSizeChanged(s.channel, s);
            reply(s, req, RET_OK, new JsonObject());
            return;
        case 22:
            enterSubChannel(s, req, c, i(d, "SubChannelId", "subChannelId"), str(d, "Password", "password"));
            return;
        case 24:
            if (s.channel == null || !s.hung) {
                Channel cur = s.channel;
                reply(s, req, cur == null ? RET_OK : RET_OK, cur == null ? enterResult(null, 0, ENTER_UNKNOWN, "您不在频道中")
                        : enterResult(cur, 1, ENTER_ALLOW, ""));
                return;
            }
            s.hung = false;
            reply(s, req, RET_OK, enterResult(s.channel, 1, ENTER_ALLOW, ""));
            startEngines(s);
            memberSizeChanged(s.channel, s);
            return;
        case 26: {
            if (me == null || c == null || me.awardFlowers <= 0) {
                reply(s, req, RET_SERVICE, obj("GetFlowerNum", 0, "RestFlowerNum", me == null ? 0 : me.awardFlowers));
                return;
            }
            regenFlowers(me);
            int get = Math.min(me.awardFlowers, 10);
            me.awardFlowers -= get;
            me.flowers += get;
            reply(s, req, RET_OK, obj("GetFlowerNum", get, "RestFlowerNum", me.awardFlowers));
            push(s, 103, 127, myFlowers(me));
            return;
        }
        default:
            reply(s, req, RET_PARAM, new JsonObject());
        }
    }

    JsonObject channelInfo(Session s, Channel c) {
        Account me = s.user;
        return obj("ChannelId", c.id, "ChannelName", c.name, "ChannelShowId", c.showId, "IsCollectChannel",
                me != null && me.favourites.contains(c.id) ? 1 : 0, "IsVideo", c.isVideo, "MemberSize", memberSize(c));
    }

    /** The pushes that describe the channel to a client that just entered it (after 103/1). */
    void channelState(Session s, Channel c) {
        push(s, 103, 111, singerInfo(s, c));
        Account singer = accounts.get(c.singerId());
        if (singer != null) {
            String pic = s.link.writePicture("mic", "mic_" + singer.id + ".png", singer.id);
            push(s, 103, 115, obj("MicPicFilePath", pic == null ? "" : pic));
        }
        push(s, 103, 117, obj("Time", singer == null ? 0 : (int) (now() - c.micSince)));
        push(s, 103, 119, micList(c));
        push(s, 103, 11, sceneList());
        if (s.user != null) {
            push(s, 103, 127, myFlowers(s.user));
        }
        push(s, 103, 129, singerTask(c));
        push(s, 103, 125, obj("MemberSize", memberSize(c)));
    }

    JsonObject singerInfo(Session s, Channel c) {
        Account singer = accounts.get(c.singerId());
        if (singer == null || !singer.isSinger()) {
            return obj("CurLevelNeedGrowth", 0, "CurrentGrowth", 0, "NextLevelNeedGrowth", 0, "DisplayName", "", "DuDuId", 0,
                    "DuDuShowId", 0, "FlowerNum", 0, "IsFollow", 0, "Level", 0, "Medal", 0, "SingerLevel", 0, "WealthLevel", 0,
                    "WealthStar", 0, "VIPState", 0);
        }
        JsonObject g = singer.singer;
        return obj("CurLevelNeedGrowth", g.get("CurLevelNeedGrowth").getAsInt(), "CurrentGrowth",
                g.get("CurrentGrowth").getAsInt(), "NextLevelNeedGrowth", g.get("NextLevelNeedGrowth").getAsInt(),
                "DisplayName", singer.nickName, "DuDuId", singer.id, "DuDuShowId", singer.showId, "FlowerNum",
                g.get("FlowerNum").getAsInt(), "IsFollow", s.user != null && s.user.follows.contains(singer.id) ? 1 : 0,
                "Level", singer.level, "Medal", singer.medal, "SingerLevel", g.get("SingerLevel").getAsInt(), "WealthLevel",
                singer.wealthLevel, "WealthStar", singer.wealthStar, "VIPState", singer.vipState);
    }

    JsonObject micList(Channel c) {
        JsonArray list = new JsonArray();
        for (Long id : c.mic) {
            Account a = accounts.get(id);
            if (a != null) {
                list.add(obj("SingerDisplayName", a.nickName, "SingerId", a.id));
            }
        }
        return obj("MicList", list);
    }

    JsonObject sceneList() {
        JsonArray list = new JsonArray();
        for (Scene sc : scenes.values()) {
            JsonObject r = sc.raw;
            list.add(obj("BaseGold", r.get("BaseGold").getAsInt(), "DailyPresentLimit", r.get("DailyPresentLimit").getAsInt(),
                    "EndTime", r.get("EndTime").getAsInt(), "LevelLimit", r.get("LevelLimit").getAsInt(), "Price", sc.price,
                    "SceneId", sc.id, "SceneName", sc.name, "StartTime", r.get("StartTime").getAsInt()));
        }
        return obj("SceneList", list);
    }

    JsonObject myFlowers(Account a) {
        regenFlowers(a);
        int rest = a.flowers >= maxFlowers || flowerCd <= 0 ? 0 : (int) (flowerCd - (now() - a.flowerClock));
        return obj("CurrentFlowerNum", a.flowers, "AwardFlowerNum", a.awardFlowers, "RestTime", rest, "TotalTime", flowerCd);
    }

    JsonObject singerTask(Channel c) {
        return obj("FlowerCurrentNum", c.taskFlowerCurrent, "FlowerNeedNum", c.taskFlowerNeed, "LuckyCurrentNum",
                c.taskLuckyCurrent, "LuckyNeedNum", c.taskLuckyNeed, "SceneCurrentNum", c.taskSceneCurrent, "SceneId",
                c.singerId() == 0 ? 0 : c.taskSceneId, "SceneNeedNum", c.taskSceneNeed, "SingerId", c.singerId());
    }

    void micChanged(Channel c) {
        for (Session o : new ArrayList<Session>(sessions)) {
            if (o.channel == c && !o.hung) {
                push(o, 103, 119, micList(c));
                push(o, 103, 111, singerInfo(o, c));
                Account singer = accounts.get(c.singerId());
                if (singer != null) {
                    String pic = o.link.writePicture("mic", "mic_" + singer.id + ".png", singer.id);
                    push(o, 103, 115, obj("MicPicFilePath", pic == null ? "" : pic));
                }
                push(o, 103, 117, obj("Time", singer == null ? 0 : (int) (now() - c.micSince)));
                push(o, 103, 129, singerTask(c));
            }
        }
    }

    void toChannel(Channel c, int major, int minor, JsonObject d) {
        for (Session o : new ArrayList<Session>(sessions)) {
            if (o.channel == c && !o.hung) {
                push(o, major, minor, d);
            }
        }
    }

    void presentFlower(Session s, JsonObject req, Channel c, int num) {
        Account me = s.user;
        Account singer = c == null ? null : accounts.get(c.singerId());
        if (me == null || c == null || singer == null || !singer.isSinger() || num <= 0 || singer == me) {
            reply(s, req, RET_SERVICE, new JsonObject());
            return;
        }
        regenFlowers(me);
        if (me.flowers < num) {
            reply(s, req, RET_SERVICE, new JsonObject());
            push(s, 103, 127, myFlowers(me));
            return;
        }
        boolean wasFull = me.flowers >= maxFlowers;
        me.flowers -= num;
        if (wasFull) {
            me.flowerClock = now();
        }
        int total = singer.singer.get("FlowerNum").getAsInt() + num;
        singer.singer.addProperty("FlowerNum", total);
        singer.singer.addProperty("CurrentGrowth", singer.singer.get("CurrentGrowth").getAsInt() + num);
        reply(s, req, RET_OK, new JsonObject());
        toChannel(c, 103, 113, obj("FlowerNum", num, "PresenterDisplayName", me.nickName, "PresenterId", me.id,
                "SingerDisplayName", singer.nickName, "SingerId", singer.id, "TotalFlowerNum", total,
                "PresenterWealthLevel", me.wealthLevel, "PresenterWealthStar", me.wealthStar));
        push(s, 103, 127, myFlowers(me));
        if (c.taskFlowerNeed > 0) {
            c.taskFlowerCurrent = Math.min(c.taskFlowerNeed, c.taskFlowerCurrent + num);
            taskProgress(c, me);
        }
    }

    void presentScene(Session s, JsonObject req, Channel c, int sceneId, int num) {
        Account me = s.user;
        Account singer = c == null ? null : accounts.get(c.singerId());
        Scene sc = scenes.get(sceneId);
        if (me == null || c == null || singer == null || sc == null || num <= 0 || singer == me) {
            reply(s, req, RET_SERVICE, new JsonObject());
            return;
        }
        long cost = (long) sc.price * num;
        if (me.coins < cost) {
            reply(s, req, RET_SERVICE, new JsonObject());
            return;
        }
        me.coins -= cost;
        singer.singer.addProperty("CurrentGrowth", singer.singer.get("CurrentGrowth").getAsInt()
                + num * sc.raw.get("BaseGold").getAsInt());
        me.wealthLevel = Math.max(me.wealthLevel, (int) Math.min(20, (cost / 10000)));
        reply(s, req, RET_OK, new JsonObject());
        toChannel(c, 103, 121, obj("SceneId", sc.id, "SceneName", sc.name, "MixSceneInfo", "", "SceneNum", num,
                "IsShowEffects", num >= 10 ? 1 : 0, "SingerDisplayName", singer.nickName, "SingerId", singer.id,
                "PresenterDisplayName", me.nickName, "PresenterId", me.id, "PresenterWealthLevel", me.wealthLevel,
                "PresenterWealthStar", me.wealthStar));
        push(s, 101, 7, mainCharInfo(me));
        if (c.taskSceneId == sc.id && c.taskSceneNeed > 0) {
            c.taskSceneCurrent = Math.min(c.taskSceneNeed, c.taskSceneCurrent + num);
            taskProgress(c, me);
        }
    }

    /** Pushes the task bar; when flowers and gifts are both done, the lucky wheel opens (103/131). */
    void taskProgress(Channel c, Account presenter) {
        boolean flowersDone = c.taskFlowerNeed == 0 || c.taskFlowerCurrent >= c.taskFlowerNeed;
        boolean scenesDone = c.taskSceneNeed == 0 || c.taskSceneCurrent >= c.taskSceneNeed;
        if (flowersDone && scenesDone && c.taskLuckyCurrent < c.taskLuckyNeed) {
            c.taskLuckyCurrent++;
            toChannel(c, 103, 131, obj("TaskType", 2, "PresenterDisplayName", presenter.nickName, "PresenterId", presenter.id));
        }
        toChannel(c, 103, 129, singerTask(c));
    }

    JsonObject subChannelList(Session s, Channel c) {
        JsonArray l1 = new JsonArray();
        for (SubChannel sc : c.subChannels) {
            JsonArray l2 = new JsonArray();
            for (SubChannel ch : sc.children) {
                l2.add(subItem(c, ch, null));
            }
            l1.add(subItem(c, sc, l2));
        }
        return obj("CurrentChannleID", s.subChannel, "SubChannelList1", l1);
    }

    JsonObject subItem(Channel c, SubChannel sc, JsonArray children) {
        int n = sc.listeners;
        for (Session o : sessions) {
            if (o.channel == c && o.subChannel == sc.id && !o.hung) {
                n++;
            }
        }
        JsonObject o = obj("MemberSize", n, "VerfiyType", sc.password != null ? 1 : 0, "m_name", sc.name, "m_wSelfChannelID",
                sc.id);
        if (children != null) {
            o.add("SubChannelList2", children);
        }
        return o;
    }

    SubChannel findSub(List<SubChannel> list, int id) {
        for (SubChannel sc : list) {
            if (sc.id == id) {
                return sc;
            }
            SubChannel in = findSub(sc.children, id);
            if (in != null) {
                return in;
            }
        }
        return null;
    }

    void enterSubChannel(Session s, JsonObject req, Channel c, int id, String password) {
        SubChannel sc = c == null ? null : findSub(c.subChannels, id);
        if (sc == null) {
            reply(s, req, RET_OK, obj("IsEnterSucess", 0, "ErrorCode", ENTER_SUB_NOT_FOUND, "ErrorStr", "子频道不存在"));
            return;
        }
        if (sc.password != null && s.subChannel != id && !sc.password.equals(password)) {
            boolean asked = password == null || password.length() == 0;
            reply(s, req, RET_OK, obj("IsEnterSucess", 0, "ErrorCode", asked ? ENTER_NEED_PASSWORD : ENTER_WRONG_PASSWORD,
                    "ErrorStr", asked ? "请输入子频道密码" : "子频道密码错误"));
            return;
        }
        s.subChannel = id;
        reply(s, req, RET_OK, obj("IsEnterSucess", 1, "ErrorCode", ENTER_ALLOW, "ErrorStr", ""));
        restartVoice(s);
    }

    // =====================================================================================
    // 100 IM
    // =====================================================================================

    void im(Session s, JsonObject req, int minor, JsonObject d) {
        Account me = s.user;
        if (me == null || me.guest) {
            JsonObject empty = new JsonObject();
            if (minor == 0) {
                empty.add("FriendsList", new JsonArray());
            } else if (minor >= 142 && minor <= 146) {
                empty.add("list", new JsonArray());
            }
            reply(s, req, RET_SERVICE, empty);
            return;
        }
        switch (minor) {
        case 0:
            reply(s, req, RET_OK, friendsList(me));
            return;
        case 2: {
            Account to = accounts.get(l(d, "DuDuId", "duDuId"));
            String text = str(d, "Message", "message");
            if (to == null || to == me || text == null || to.guest) {
                reply(s, req, RET_SERVICE, new JsonObject());
                return;
            }
            Msg m = addMsg(me.id, to.id, 0, 0, text);
            reply(s, req, RET_OK, new JsonObject());
            pushTo(to.id, 100, 101, obj("DisplayName", me.nickName, "IsStranger", !to.friends.contains(me.id), "FaceFile",
                    me.faceFile, "Message", text, "DuDuId", me.id, "Timestamp", m.created));
            // my other clients see what I sent (100/149)
            for (Session o : sessionsOf(me.id)) {
                if (o != s) {
                    push(o, 100, 149, obj("DisplayName", to.nickName, "DuDuId", to.id, "FaceFile", to.faceFile, "Message", text,
                            "Timestamp", m.created));
                }
            }
            return;
        }
        case 4: {
            JsonArray list = new JsonArray();
            for (Flock f : flocks.values()) {
                if (f.members.containsKey(me.id)) {
                    list.add(obj("Id", f.id, "Name", f.name, "MemberSize", f.members.size(), "Type", f.type));
                }
            }
            reply(s, req, RET_OK, obj("FlockList", list));
            return;
        }
        case 6:
        case 8: {
            Flock f = flocks.get(l(d, "DuDuId", "duDuId"));
            String text = str(d, "Message", "message");
            if (f == null || f.isFlock() != (minor == 6) || !f.members.containsKey(me.id) || text == null) {
                reply(s, req, RET_SERVICE, new JsonObject());
                return;
            }
            Msg m = addMsg(me.id, 0, f.id, 0, text);
            reply(s, req, RET_OK, new JsonObject());
            JsonObject push = f.isFlock()
                    ? obj("DisplayName", me.nickName, "FaceFile", me.faceFile, "Message", text, "FlockName", f.name, "FlockId", f.id,
                            "UserId", me.id, "Timestamp", m.created)
                    : obj("DisplayName", me.nickName, "FaceFile", me.faceFile, "Message", text, "DiscussName", f.name,
                            "DiscussId", f.id, "UserId", me.id, "Timestamp", m.created);
            for (Long member : f.members.keySet()) {
                if (member != me.id) {
                    pushTo(member, 100, f.isFlock() ? 107 : 111, push);
                }
            }
            return;
        }
        case 10: {
            long from = l(d, "DuDuId");
            int accept = i(d, "IsAccept");
            Account other = accounts.get(from);
            if (other == null || !me.friendRequests.containsKey(from)) {
                reply(s, req, RET_SERVICE, new JsonObject());
                return;
            }
            me.friendRequests.remove(from);
            if (accept == 1) {
                makeFriends(me, other);
            }
            reply(s, req, RET_OK, new JsonObject());
            JsonObject d2 = obj("DisplayName", me.nickName, "DuDuId", me.id, "DuDuShowId", me.showId, "FaceFile", me.faceFile,
                    "IsAccept", accept == 1 ? 1 : 0, "Message", str(d, "Message"));
            addHelper(me, accept == 1 ? 5 : 4, helperDetails(other));
            addHelper(other, accept == 1 ? 6 : 7, d2);
            pushTo(other.id, 100, 117, d2);
            if (accept == 1) {
                pushTo(me.id, 100, 115, new JsonObject());
                pushTo(other.id, 100, 115, new JsonObject());
            }
            return;
        }
        case 12: {
            Flock f = flocks.get(l(d, "FlockId"));
            long applicant = l(d, "DuDuId");
            int allow = i(d, "IsAllow");
            Account other = accounts.get(applicant);
            if (f == null || other == null || !isAdmin(f, me.id) || !f.applications.containsKey(applicant)) {
                reply(s, req, RET_SERVICE, new JsonObject());
                return;
            }
            f.applications.remove(applicant);
            if (allow == 1) {
                f.members.put(applicant, 0);
            }
            reply(s, req, RET_OK, new JsonObject());
            JsonObject d2 = obj("DisplayName", me.nickName, "DuDuId", me.id, "DuDuShowId", me.showId, "FaceFile", me.faceFile,
                    "FlockId", f.id, "FlockName", f.name, "IsAccept", allow == 1 ? 1 : 0, "Message",
                    allow == 1 ? "" : str(d, "RefuseMsg"));
            JsonObject mine = helperDetails(other);
            mine.addProperty("FlockId", f.id);
            mine.addProperty("FlockName", f.name);
            addHelper(me, allow == 1 ? 13 : 12, mine);
            addHelper(other, allow == 1 ? 14 : 15, d2);
            pushTo(applicant, 100, 129, d2);
            return;
        }
        case 14: {
            long flockId = l(d, "FlockId");
            long inviterId = l(d, "InviterDuDuId");
            int accept = i(d, "IsAccept");
            Flock f = flocks.get(flockId);
            Long invitedBy = me.flockInvites.get(flockId);
            if (f == null || invitedBy == null || invitedBy != inviterId) {
                reply(s, req, RET_SERVICE, new JsonObject());
                return;
            }
            me.flockInvites.remove(flockId);
            if (accept == 1) {
                f.members.put(me.id, 0);
            }
            reply(s, req, RET_OK, new JsonObject());
            Account inviter = accounts.get(inviterId);
            if (inviter != null) {
                JsonObject d2 = obj("DisplayName", me.nickName, "DuDuId", me.id, "DuDuShowId", me.showId, "FaceFile",
                        me.faceFile, "FlockId", f.id, "FlockName", f.name, "IsAccept", accept == 1 ? 1 : 0);
                addHelper(inviter, accept == 1 ? 17 : 18, d2);
                pushTo(inviterId, 100, 127, d2);
            }
            return;
        }
        case 16: {
            int type = i(d, "Type");
            long id = l(d, "Id");
            if (type == 1) {
                Account o = accounts.get(id);
                if (o == null || !me.friends.contains(id)) {
                    reply(s, req, RET_SERVICE, new JsonObject());
                    return;
                }
                reply(s, req, RET_OK, obj("Nick", o.nickName, "OnlineState", onlineState(id)));
                return;
            }
            Flock f = flocks.get(id);
            if (f == null || f.isFlock() != (type == 2) || !f.members.containsKey(me.id)) {
                reply(s, req, RET_SERVICE, new JsonObject());
                return;
            }
            reply(s, req, RET_OK, obj("Nick", f.name, "OnlineState", 0));
            return;
        }
        case 18: {
            Account to = accounts.get(l(d, "DuDuId", "duDuId"));
            Flock f = flocks.get(l(d, "GroupId", "groupId"));
            String text = str(d, "Message", "message");
            if (to == null || f == null || text == null || !f.members.containsKey(me.id) || !f.members.containsKey(to.id)) {
                reply(s, req, RET_SERVICE, new JsonObject());
                return;
            }
            Msg m = addMsg(me.id, to.id, 0, f.id, text);
            reply(s, req, RET_OK, new JsonObject());
            if (f.isFlock()) {
                pushTo(to.id, 100, 105, obj("DuDuId", me.id, "DisplayName", me.nickName, "FaceFile", me.faceFile, "Message", text,
                        "FlockName", f.name, "FlockId", f.id, "UserShowId", me.showId, "FlockShowId", f.showId, "Timestamp",
                        m.created));
            } else {
                pushTo(to.id, 100, 151, obj("DuDuId", me.id, "DisplayName", me.nickName, "FaceFile", me.faceFile, "Message", text,
                        "DiscussName", f.name, "DiscussId", f.id, "UserShowId", me.showId, "Timestamp", m.created));
            }
            return;
        }
        case 20:
        case 22: {
            Flock f = flocks.get(l(d, minor == 20 ? "FlockId" : "DiscussId"));
            if (f == null || f.isFlock() != (minor == 20) || !f.members.containsKey(me.id)) {
                reply(s, req, RET_SERVICE, new JsonObject());
                return;
            }
            JsonArray list = new JsonArray();
            for (Map.Entry<Long, Integer> m : f.members.entrySet()) {
                Account a = accounts.get(m.getKey());
                if (a == null) {
                    continue;
                }
                Channel resident = channels.get(a.residentChannelId);
                JsonObject item = obj("DuDuId", a.id, "DisplayName", a.nickName, "FaceFile", a.faceFile, "Mood", a.mood,
                        "OnlineState", onlineState(a.id), "Level", a.level, "ResidentChannelName",
                        resident == null ? "" : resident.name);
                if (minor == 20) {
                    item.addProperty("AdminMask", m.getValue());
                }
                list.add(item);
            }
            reply(s, req, RET_OK, obj(minor == 20 ? "FlockMemberList" : "DiscussMemberList", list));
            return;
        }
        case 24:
        case 26:
        case 28: {
            Account to = accounts.get(l(d, "DuDuId"));
            if (to == null || to == me || to.guest) {
                reply(s, req, RET_SERVICE, new JsonObject());
                return;
            }
            if (minor == 24) {
                reply(s, req, RET_OK, obj("VerifyType", to.verifyType, "DuDuId", to.id));
                return;
            }
            addFriend(s, req, me, to, minor == 28 ? null : str(d, "VerifyText"));
            return;
        }
        case 30:
        case 32:
        case 34: {
            long msgId = l(d, "MsgId");
            boolean removed = false;
            for (Iterator<Msg> it = messages.iterator(); it.hasNext();) {
                Msg m = it.next();
                if (m.id == msgId && (m.from == me.id || m.toUser == me.id
                        || (m.group != 0 && flocks.containsKey(m.group) && flocks.get(m.group).members.containsKey(me.id)))) {
                    it.remove();
                    removed = true;
                }
            }
            reply(s, req, removed ? RET_OK : RET_SERVICE, new JsonObject());
            return;
        }
        case 140: {
            JsonArray list = new JsonArray();
            for (int k = me.helper.size() - 1; k >= 0; k--) {
                HelperMsg h = me.helper.get(k);
                list.add(obj("created", h.created, "id", h.id, "msg_type", h.msgType, "json_details", h.details.toString()));
            }
            reply(s, req, RET_OK, obj("list", list));
            return;
        }
        case 142: {
            long uid = l(d, "uid", "Uid");
            JsonArray list = new JsonArray();
            List<Msg> found = new ArrayList<Msg>();
            for (Msg m : messages) {
                if (m.toUser != 0 && ((m.from == me.id && m.toUser == uid) || (m.from == uid && m.toUser == me.id))) {
                    found.add(m);
                }
            }
            for (Msg m : page(found, i(d, "start"), i(d, "limit"))) {
                Account from = accounts.get(m.from);
                list.add(obj("from_uid", m.from, "from_nick", from == null ? "" : from.nickName, "content", m.content, "created",
                        m.created));
            }
            reply(s, req, RET_OK, obj("list", list));
            return;
        }
        case 144:
        case 146: {
            Flock f = flocks.get(l(d, minor == 144 ? "groupid" : "discussgroupid"));
            JsonArray list = new JsonArray();
            if (f == null || f.isFlock() != (minor == 144) || !f.members.containsKey(me.id)) {
                reply(s, req, RET_SERVICE, obj("list", list));
                return;
            }
            List<Msg> found = new ArrayList<Msg>();
            for (Msg m : messages) {
                if (m.group == f.id) {
                    found.add(m);
                }
            }
            for (Msg m : page(found, i(d, "start"), i(d, "limit"))) {
                Account from = accounts.get(m.from);
                list.add(obj("from_uid", m.from, "from_nick", from == null ? "" : from.nickName, "content", m.content, "created",
                        m.created, "facefile", from == null ? "" : from.faceFile));
            }
            reply(s, req, RET_OK, obj("list", list));
            return;
        }
        default:
            reply(s, req, RET_PARAM, new JsonObject());
        }
    }

    /** newest first, from start, at most limit (all when limit is 0) */
    static List<Msg> page(List<Msg> found, int start, int limit) {
        List<Msg> out = new ArrayList<Msg>();
        for (int k = found.size() - 1 - Math.max(0, start); k >= 0; k--) {
            if (limit > 0 && out.size() >= limit) {
                break;
            }
            out.add(found.get(k));
        }
        return out;
    }

    Msg addMsg(long from, long toUser, long group, long via, String content) {
        Msg m = new Msg();
        m.id = nextMsgId++;
        m.from = from;
        m.toUser = toUser;
        m.group = group;
        m.viaGroup = via;
        m.content = content;
        m.created = now();
        messages.add(m);
        return m;
    }

    JsonObject friendsList(Account me) {
        JsonArray list = new JsonArray();
        for (Long id : me.friends) {
            Account f = accounts.get(id);
            if (f == null) {
                continue;
            }
            Msg last = null;
            for (Msg m : messages) {
                if (m.toUser != 0 && ((m.from == me.id && m.toUser == id) || (m.from == id && m.toUser == me.id))) {
                    last = m;
                }
            }
            list.add(obj("DisplayName", f.nickName, "DuDuId", f.id, "FaceFile", f.faceFile, "OnlineState", onlineState(id),
                    "lastmsg_content", last == null ? "" : last.content, "Mood", f.mood, "lastmsg_timestamp",
                    last == null ? 0 : last.created));
        }
        return obj("FriendsList", list);
    }

    /** The recent-contacts list (100/131): the newest message of every conversation I am in. */
    JsonObject lastContacters(Account me) {
        Map<String, Msg> last = new LinkedHashMap<String, Msg>();
        for (Msg m : messages) {
            String key;
            if (m.group != 0) {
                Flock f = flocks.get(m.group);
                if (f == null || !f.members.containsKey(me.id)) {
                    continue;
                }
                key = "g" + m.group;
            } else if (m.from == me.id || m.toUser == me.id) {
                key = "u" + (m.from == me.id ? m.toUser : m.from) + "v" + m.viaGroup;
            } else {
                continue;
            }
            last.remove(key);
            last.put(key, m);
        }
        JsonArray list = new JsonArray();
        List<Msg> ordered = new ArrayList<Msg>(last.values());
        Collections.reverse(ordered);
        for (Msg m : ordered) {
            Account from = accounts.get(m.from);
            int type;
            String name;
            long group = 0;
            String other = "";
            if (m.group != 0) {
                Flock f = flocks.get(m.group);
                type = f.isFlock() ? 2 : 3;
                name = f.name;
                group = f.id;
            } else {
                long otherId = m.from == me.id ? m.toUser : m.from;
                Account o = accounts.get(otherId);
                other = o == null ? "" : o.nickName;
                name = other;
                if (m.viaGroup != 0) {
                    Flock f = flocks.get(m.viaGroup);
                    type = f != null && f.isFlock() ? 5 : 6;
                    group = m.viaGroup;
                } else {
                    type = me.friends.contains(otherId) ? 1 : 4;
                }
            }
            list.add(obj("chat_type", type, "contacter_name", name, "from_uid", m.from, "from_nick",
                    from == null ? "" : from.nickName, "id", m.group != 0 ? m.group : (m.from == me.id ? m.toUser : m.from),
                    "content", m.content, "timestamp", m.created, "group_id", group, "facefile",
                    from == null ? "" : from.faceFile, "other_nickname", other));
        }
        return obj("list", list);
    }

    void makeFriends(Account a, Account b) {
        a.friends.add(b.id);
        b.friends.add(a.id);
    }

    boolean isAdmin(Flock f, long id) {
        Integer mask = f.members.get(id);
        return mask != null && (mask == 1 || mask == 2);
    }

    JsonObject helperDetails(Account a) {
        return obj("DisplayName", a.nickName, "DuDuId", a.id, "DuDuShowId", a.showId, "FaceFile", a.faceFile, "OnlineState",
                onlineState(a.id));
    }

    HelperMsg addHelper(Account to, int type, JsonObject details) {
        HelperMsg h = new HelperMsg();
        h.id = nextHelperId++;
        h.msgType = type;
        h.created = now();
        h.details = details.deepCopy();
        h.details.addProperty("Time", h.created);
        to.helper.add(h);
        return h;
    }

    /** me asks to add to as a friend; verifyText null = "no verify" (100/28). */
    void addFriend(Session s, JsonObject req, Account me, Account to, String verifyText) {
        if (me.friends.contains(to.id)) {
            reply(s, req, RET_SERVICE, obj("ErrStr", "对方已经是您的好友"));
            return;
        }
        if (to.verifyType == 3) {
            reply(s, req, RET_SERVICE, obj("ErrStr", "对方拒绝任何人添加好友"));
            return;
        }
        if (to.verifyType == 1) {
            makeFriends(me, to);
            reply(s, req, RET_OK, obj("VerifyType", 1));
            addHelper(to, 1, helperDetails(me));
            pushTo(to.id, 100, 109, obj("DuDuId", me.id, "DuDuShowId", me.showId, "FaceFile", me.faceFile, "DisplayName",
                    me.nickName));
            addHelper(me, 3, helperDetails(to));
            pushTo(me.id, 100, 115, new JsonObject());
            return;
        }
        if (verifyText == null) {
            reply(s, req, RET_SERVICE, obj("VerifyType", 2, "ErrStr", "对方需要验证"));
            return;
        }
        me.friendRequests.remove(to.id);
        to.friendRequests.put(me.id, verifyText);
        reply(s, req, RET_OK, obj("VerifyType", 2));
        JsonObject d = obj("DisplayName", me.nickName, "DuDuId", me.id, "DuDuShowId", me.showId, "FaceFile", me.faceFile,
                "FlockName", "", "FlockNickName", "", "Message", verifyText);
        addHelper(to, 2, d);
        pushTo(to.id, 100, 113, d);
    }

    // ---- group actions a simulated user takes (Peer); they have no command on the phone ----

    synchronized void inviteToFlock(Account me, long flockId, long targetId) {
        Flock f = flocks.get(flockId);
        Account to = accounts.get(targetId);
        if (f == null || to == null || !f.members.containsKey(me.id) || f.members.containsKey(targetId)) {
            throw new IllegalStateException("cannot invite " + targetId + " into " + flockId);
        }
        if (f.isFlock()) {
            to.flockInvites.put(f.id, me.id);
            JsonObject d = obj("DisplayName", me.nickName, "DuDuId", me.id, "DuDuShowId", me.showId, "FaceFile", me.faceFile,
                    "FlockId", f.id, "FlockName", f.name);
            addHelper(to, 16, d);
            pushTo(to.id, 100, 125, d);
        } else {
            // a discussion takes the invited member at once (100/119)
            f.members.put(to.id, 0);
            JsonObject d = obj("DisplayName", me.nickName, "DuDuId", me.id, "DuDuShowId", me.showId, "DiscussFaceFile",
                    f.faceFile, "DiscussId", f.id, "DiscussName", f.name);
            addHelper(to, 9, d);
            pushTo(to.id, 100, 119, d);
        }
    }

    synchronized void applyJoinFlock(Account me, long flockId, String message) {
        Flock f = flocks.get(flockId);
        if (f == null || !f.isFlock() || f.members.containsKey(me.id)) {
            throw new IllegalStateException("cannot apply to " + flockId);
        }
        f.applications.put(me.id, message);
        JsonObject d = obj("DisplayName", me.nickName, "DuDuId", me.id, "DuDuShowId", me.showId, "FaceFile", me.faceFile,
                "FlockId", f.id, "FlockName", f.name, "Message", message);
        for (Map.Entry<Long, Integer> m : f.members.entrySet()) {
            if (m.getValue() == 1 || m.getValue() == 2) {
                Account admin = accounts.get(m.getKey());
                addHelper(admin, 10, d);
                pushTo(admin.id, 100, 121, d);
            }
        }
    }

    synchronized void leaveFlock(Account me, long flockId) {
        Flock f = flocks.get(flockId);
        if (f == null || f.members.remove(me.id) == null) {
            throw new IllegalStateException("not in " + flockId);
        }
        JsonObject d = obj("DisplayName", me.nickName, "DuDuId", me.id, "DuDuShowId", me.showId, "FaceFile", me.faceFile,
                "FlockId", f.id, "FlockName", f.name, "Message", "");
        for (Map.Entry<Long, Integer> m : f.members.entrySet()) {
            if (m.getValue() == 1) {
                addHelper(accounts.get(m.getKey()), 11, d);
                pushTo(m.getKey(), 100, 123, d);
            }
        }
    }

    synchronized void kickFromFlock(Account me, long flockId, long memberId) {
        Flock f = flocks.get(flockId);
        Account member = accounts.get(memberId);
        if (f == null || member == null || !isAdmin(f, me.id) || f.members.remove(memberId) == null) {
            throw new IllegalStateException("cannot kick " + memberId);
        }
        JsonObject d = obj("AdminDisplayName", me.nickName, "AdminId", me.id, "AdminShowId", me.showId, "FlockId", f.id,
                "FlockName", f.name, "MemberId", member.id, "MemberShowId", member.showId);
        addHelper(member, 19, d);
        pushTo(memberId, 100, 133, d);
    }

    synchronized void disbandFlock(Account me, long flockId) {
        Flock f = flocks.get(flockId);
        if (f == null || f.members.get(me.id) == null || f.members.get(me.id) != 1) {
            throw new IllegalStateException("not the owner of " + flockId);
        }
        flocks.remove(flockId);
        JsonObject d = obj("FlockId", f.id, "FlockName", f.name, "AdminId", me.id, "AdminShowId", me.showId,
                "AdminDisplayName", me.nickName);
        for (Long m : f.members.keySet()) {
            if (m != me.id) {
                addHelper(accounts.get(m), 20, d);
                pushTo(m, 100, 135, d);
            }
        }
    }

    synchronized void transferFlock(Account me, long flockId, long toId) {
        Flock f = flocks.get(flockId);
        if (f == null || f.members.get(me.id) == null || f.members.get(me.id) != 1 || !f.members.containsKey(toId)) {
            throw new IllegalStateException("cannot transfer " + flockId);
        }
        f.members.put(me.id, 2);
        f.members.put(toId, 1);
        JsonObject d = obj("DisplayName", me.nickName, "DuDuId", me.id, "DuDuShowId", me.showId, "FlockId", f.id, "FlockName",
                f.name, "FaceFile", me.faceFile, "OldOwnerId", me.id, "OldOwnerShowId", me.showId, "OldOwnerDisplayName",
                me.nickName);
        addHelper(accounts.get(toId), 21, d);
        pushTo(toId, 100, 137, d);
    }

    synchronized void renameGroup(Account me, long id, String name) {
        Flock f = flocks.get(id);
        if (f == null || !(f.isFlock() ? isAdmin(f, me.id) : f.members.containsKey(me.id))) {
            throw new IllegalStateException("cannot rename " + id);
        }
        f.name = name;
        JsonObject d = obj("id", f.id, "name", name);
        for (Long m : f.members.keySet()) {
            pushTo(m, 100, f.isFlock() ? 155 : 157, d);
        }
    }

    // =====================================================================================
    // 105 rewards
    // =====================================================================================

    void reward(Session s, JsonObject req, int minor, JsonObject d) {
        Account me = s.user;
        if (me == null) {
            reply(s, req, RET_SERVICE, new JsonObject());
            return;
        }
        switch (minor) {
        case 0:
            reply(s, req, RET_OK, logonAwardState(me));
            return;
        case 2: {
            long today = now() / 86400;
            if (me.guest || me.lotteryDay == today) {
                reply(s, req, RET_SERVICE, obj("RewardIndex", -1, "RewardName", "", "ErrStr", me.guest ? "请先登录" : "今天已经抽过奖了"));
                return;
            }
            me.lotteryDay = today;
            me.lotteryCount++;
            JsonObject la = data.getAsJsonObject("loginAward");
            JsonArray rewards = la.getAsJsonArray("lotteryRewards");
            int index = random.nextInt(rewards.size());
            String name = rewards.get(index).getAsString();
            applyReward(me, name);
            // RewardType 1 flowers, 2 Dudu coins; then the state after the draw
            JsonObject r = obj("RewardType", name.endsWith("朵鲜花") ? 1 : 2, "RewardNum",
                    Integer.parseInt(name.replaceAll("[^0-9]", "")));
            JsonObject st = logonAwardState(me);
            r.add("Level", st.get("Level"));
            r.add("RemainCount", st.get("RemainCount"));
            reply(s, req, RET_OK, r);
            if (index == la.get("bigRewardIndex").getAsInt()) {
                announceBigReward(me.id, name);
            }
            return;
        }
        case 6:
            reply(s, req, RET_OK, fiestaState(me));
            return;
        case 8: {
            JsonArray list = new JsonArray();
            JsonArray rounds = data.getAsJsonObject("fiesta").getAsJsonArray("rounds");
            for (int k = 0; k < rounds.size(); k++) {
                list.add(obj("Day", k + 1, "Name", rounds.get(k).getAsString()));
            }
            reply(s, req, RET_OK, obj("List", list));
            return;
        }
        case 10: {
            int round = i(d, "Day", "day");
            JsonArray rounds = data.getAsJsonObject("fiesta").getAsJsonArray("rounds");
            long mask = canGainMask(me);
            if (round < 1 || round > rounds.size() || (mask & (1L << (round - 1))) == 0) {
                reply(s, req, RET_SERVICE, obj("Day", round, "Name", ""));
                return;
            }
            me.fiestaGainedMask |= 1L << (round - 1);
            String name = rounds.get(round - 1).getAsString();
            applyReward(me, name);
            reply(s, req, RET_OK, obj("Day", round, "Name", name));
            push(s, 101, 7, mainCharInfo(me));
            return;
        }
        case 12: {
            String input = str(d, "Input");
            if (input == null || input.length() == 0 || me.guest) {
                reply(s, req, RET_SERVICE, obj("Output", ""));
                return;
            }
            reply(s, req, RET_OK, obj("Output", md5WithSalt(input)));
            return;
        }
        default:
            reply(s, req, RET_PARAM, new JsonObject());
        }
    }

    JsonObject logonAwardState(Account me) {
        long today = now() / 86400;
        // one draw a day; each draw moves to the next level
        return obj("Level", me.lotteryCount + 1, "RemainCount", !me.guest && me.lotteryDay != today ? 1 : 0);
    }

    boolean inFiesta() {
        long now = now();
        return now >= fiestaStart() && now < fiestaEnd();
    }

    long fiestaStart() {
        return fiestaStart;
    }

    long fiestaEnd() {
        return fiestaStart() + data.getAsJsonObject("fiesta").get("lengthDays").getAsLong() * 86400;
    }

    long canGainMask(Account me) {
        int rounds = data.getAsJsonObject("fiesta").getAsJsonArray("rounds").size();
        int reached = Math.min(rounds, me.fiestaLoginDays.size());
        long mask = 0;
        for (int k = 0; k < reached; k++) {
            if ((me.fiestaGainedMask & (1L << k)) == 0) {
                mask |= 1L << k;
            }
        }
        return mask;
    }

    JsonObject fiestaState(Account me) {
        long now = now();
        int state = now < fiestaStart() ? 1 : (now < fiestaEnd() ? 2 : 3);
        return obj("CanGainMask", canGainMask(me), "CurrentRound", me.fiestaLoginDays.size(), "EndTime", fiestaEnd(),
                "StartTime", fiestaStart(), "State", state);
    }

    /** "10朵鲜花" adds flowers to the basket, "5嘟币" adds coins; anything else is nothing. */
    void applyReward(Account me, String name) {
        try {
            if (name.endsWith("朵鲜花")) {
                me.awardFlowers += Integer.parseInt(name.substring(0, name.length() - 3));
            } else if (name.endsWith("嘟币")) {
                me.coins += Integer.parseInt(name.substring(0, name.length() - 2)) * 100L;
            }
        } catch (NumberFormatException e) {
            // not a counted reward
        }
    }

    public static String md5(String text) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] b = md.digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte x : b) {
                sb.append(String.format("%02x", x & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

}
