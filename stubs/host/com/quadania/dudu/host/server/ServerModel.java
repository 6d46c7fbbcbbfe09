/*
 * Stand-in for the DuDuNet servers' records (stubs/host): the accounts, this device's saved accounts,
 * channels with their sub-channels and mic, flocks and discussions, chat history and helper
 * (system) messages that the in-process server stand-in DuduServer keeps and answers from.
 * Plain Java + gson; no app or Android class is used here.
 */
package com.quadania.dudu.host.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public final class ServerModel {

    private ServerModel() {
    }

    /** One user account (also guests, which live until the server is reset). */
    public static class Account {
        public long id;
        public long showId;
        public String account;
        public String giantAccount;
        public long accid = -1;
        public String password;
        public String passpod;
        public String cardKey;
        public Map<String, String> cardCells = new LinkedHashMap<String, String>();
        public String nickName;
        public String mood;
        public String faceFile;
        public int level;
        public int vipLevel;
        public int vipState;
        public int medal;
        /** hundredths of a coin */
        public long coins;
        /** flowers that can be given */
        public int flowers;
        /** the flower basket that can be claimed (103/26) */
        public int awardFlowers;
        /** seconds, when the last free flower was counted */
        public long flowerClock;
        public int wealthLevel;
        public int wealthStar;
        public int verifyType = 1;
        public long residentChannelId;
        public boolean guest;
        public JsonObject singer;
        public String micPicName;
        public String pendingMicPic;
        public String channelNick;
        public String token;
        public Set<Long> friends = new LinkedHashSet<Long>();
        public Set<Long> follows = new LinkedHashSet<Long>();
        public List<Long> favourites = new ArrayList<Long>();
        /** most recent first */
        public List<Long> history = new ArrayList<Long>();
        /** people who asked to become my friend, with their message */
        public Map<Long, String> friendRequests = new LinkedHashMap<Long, String>();
        /** flock id -> inviter id */
        public Map<Long, Long> flockInvites = new LinkedHashMap<Long, Long>();
        public List<HelperMsg> helper = new ArrayList<HelperMsg>();
        /** day number (seconds / 86400) of the last login */
        public long lastLoginDay = -1;
        public int loginDays;
        public long lotteryDay = -1;
        /** draws made (login award lottery) */
        public int lotteryCount;
        public long fiestaGainedMask;
        public Set<Long> fiestaLoginDays = new LinkedHashSet<Long>();
        public int reports;

        public boolean isSinger() {
            return singer != null;
        }
    }

    /** A channel with its audience, mic, sub-channels and singer task. */
    public static class Channel {
        public long id;
        public long showId;
        public String name;
        public List<String> groups = new ArrayList<String>();
        public boolean recommend;
        public int isVideo;
        public String password;
        public int listeners;
        public int maxMembers;
        /** the mic order; element 0 is the singer on the mic */
        public List<Long> mic = new ArrayList<Long>();
        /** seconds, when the current singer took the mic */
        public long micSince;
        public List<SubChannel> subChannels = new ArrayList<SubChannel>();
        /** user id -> seconds until which the user may not enter */
        public Map<Long, Long> kicked = new LinkedHashMap<Long, Long>();
        public List<Integer> reports = new ArrayList<Integer>();
        public int taskFlowerNeed;
        public int taskFlowerCurrent;
        public int taskSceneId;
        public int taskSceneNeed;
        public int taskSceneCurrent;
        public int taskLuckyNeed;
        public int taskLuckyCurrent;

        public long singerId() {
            return mic.isEmpty() ? 0 : mic.get(0);
        }
    }

    public static class SubChannel {
        public int id;
        public String name;
        public String password;
        public int listeners;
        public List<SubChannel> children = new ArrayList<SubChannel>();
    }

    /** A flock (Type 0) or a discussion group (any other Type). */
    public static class Flock {
        public long id;
        public long showId;
        public String name;
        public int type;
        public String faceFile;
        /** member id -> admin mask (1 owner, 2 admin, 0 member) */
        public Map<Long, Integer> members = new LinkedHashMap<Long, Integer>();
        /** applicant id -> message */
        public Map<Long, String> applications = new LinkedHashMap<Long, String>();

        public boolean isFlock() {
            return type == 0;
        }
    }

    /** One chat message: to a user (toUser != 0) or into a flock / discussion (group != 0). */
    public static class Msg {
        public long id;
        public long from;
        public long toUser;
        public long group;
        /** for temp chats inside a flock / discussion: the group it came through */
        public long viaGroup;
        public String content;
        public long created;
    }

    /** One helper (system) message kept for the history (100/140). */
    public static class HelperMsg {
        public int id;
        public int msgType;
        public long created;
        public JsonObject details;
    }

    /** One account saved on this device (101/8). */
    public static class SavedAccount {
        public long uid;
        public String account;
        public String faceFile;
        public String nickName;
        public String token;
        public long lastLoginTime;
    }

    public static class Scene {
        public int id;
        public String name;
        /** hundredths of a coin */
        public int price;
        public JsonObject raw;
    }

    // ---- small JSON readers used when loading the data file ----

    public static String str(JsonObject o, String key, String def) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? def : e.getAsString();
    }

    public static long num(JsonObject o, String key, long def) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? def : e.getAsLong();
    }

    public static List<Long> longs(JsonObject o, String key) {
        List<Long> out = new ArrayList<Long>();
        JsonElement e = o.get(key);
        if (e != null && e.isJsonArray()) {
            for (JsonElement x : (JsonArray) e) {
                out.add(x.getAsLong());
            }
        }
        return out;
    }
}
