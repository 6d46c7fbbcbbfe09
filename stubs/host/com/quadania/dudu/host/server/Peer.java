/*
 * Stand-in for another user's client on the DuDuNet network (stubs/host): a test acts as another
 * account through it. It sends the same commands the phone sends (send), records every reply and
 * push it gets (received), and takes the steps that have no command on the phone (adding a friend,
 * inviting into a flock, taking the mic...). Made by DuduServer.peer(id) or DuduServer.client(kind).
 */
package com.quadania.dudu.host.server;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class Peer implements ClientLink {

    final DuduServer server;
    final Session session;
    final List<JsonObject> received = new ArrayList<JsonObject>();
    int seq;
    /** the audio engine state of this client: null = stopped, else "ip:port/user" */
    public String voice;
    public String video;

    Peer(DuduServer server, String client) {
        this.server = server;
        this.session = server.connect(client, this, false);
    }

    public Session session() {
        return session;
    }

    public long id() {
        return session.userId();
    }

    /**
     * Sends one command as this user and returns its reply envelope ({retcode, majorCmd, minorCmd,
     * userParam, data}), or null when the server answers nothing (e.g. 101/14).
     */
    public JsonObject send(int major, int minor, JsonObject data) {
        String up = "peer-" + (++seq);
        JsonObject req = new JsonObject();
        req.addProperty("majorCmd", major);
        req.addProperty("minorCmd", minor);
        req.addProperty("userParam", up);
        req.add("data", data == null ? new JsonObject() : data);
        int before;
        synchronized (server) {
            before = received.size();
            server.handle(session, req.toString());
            for (int k = before; k < received.size(); k++) {
                if (up.equals(received.get(k).get("userParam").getAsString())) {
                    return received.get(k);
                }
            }
        }
        return null;
    }

    /** Everything delivered to this client so far, oldest first. */
    public synchronized List<JsonObject> received() {
        return new ArrayList<JsonObject>(received);
    }

    /** The pushes (userParam "") of one major/minor delivered so far. */
    public synchronized List<JsonObject> pushes(int major, int minor) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject o : received) {
            if (o.get("majorCmd").getAsInt() == major && o.get("minorCmd").getAsInt() == minor
                    && "".equals(o.get("userParam").getAsString())) {
                out.add(o);
            }
        }
        return out;
    }

    public synchronized void clearReceived() {
        received.clear();
    }

    // ---- the phone's commands, for convenience ----

    public JsonObject login(int loginType, String account, String password) {
        return send(101, 0, DuduServer.obj("nLoginType", loginType, "szAccount", account, "szPassWord", password, "forceLogin", 1));
    }

    public JsonObject enterChannel(long channelId) {
        JsonObject r = send(102, 4, DuduServer.obj("ChannelId", channelId));
        send(103, 0, new JsonObject());
        return r;
    }

    public JsonObject leaveChannel() {
        return send(103, 2, new JsonObject());
    }

    public JsonObject publicChat(String text) {
        return send(103, 12, DuduServer.obj("Text", text));
    }

    public JsonObject presentFlower(int num) {
        return send(103, 6, DuduServer.obj("FlowerNum", num));
    }

    public JsonObject presentScene(int sceneId, int num) {
        return send(103, 8, DuduServer.obj("SceneId", sceneId, "SceneNum", num));
    }

    /** A chat message to a friend or a stranger (100/2). */
    public JsonObject chat(long toId, String text) {
        return send(100, 2, DuduServer.obj("DuDuId", toId, "Message", text));
    }

    public JsonObject flockChat(long flockId, String text) {
        return send(100, 6, DuduServer.obj("DuDuId", flockId, "Message", text));
    }

    public JsonObject discussChat(long discussId, String text) {
        return send(100, 8, DuduServer.obj("DuDuId", discussId, "Message", text));
    }

    /** A temp chat to a member of a flock (isFlock 1) or a discussion (isFlock 0) (100/18). */
    public JsonObject tempChat(long toId, long groupId, boolean isFlock, String text) {
        return send(100, 18, DuduServer.obj("DuDuId", toId, "GroupId", groupId, "Message", text, "IsFlock", isFlock ? 1 : 0));
    }

    public JsonObject logout() {
        return send(101, 2, null);
    }

    // ---- steps with no command on the phone ----

    /** Asks to become the friend of toId (100/26, or 100/28 when verifyText is null). */
    public JsonObject addFriend(long toId, String verifyText) {
        if (verifyText == null) {
            return send(100, 28, DuduServer.obj("DuDuId", toId));
        }
        return send(100, 26, DuduServer.obj("DuDuId", toId, "VerifyText", verifyText));
    }

    public void inviteToFlock(long flockId, long targetId) {
        server.inviteToFlock(session.user, flockId, targetId);
    }

    public void applyJoinFlock(long flockId, String message) {
        server.applyJoinFlock(session.user, flockId, message);
    }

    public void leaveFlock(long flockId) {
        server.leaveFlock(session.user, flockId);
    }

    public void kickFromFlock(long flockId, long memberId) {
        server.kickFromFlock(session.user, flockId, memberId);
    }

    public void disbandFlock(long flockId) {
        server.disbandFlock(session.user, flockId);
    }

    public void transferFlock(long flockId, long toId) {
        server.transferFlock(session.user, flockId, toId);
    }

    public void renameGroup(long id, String name) {
        server.renameGroup(session.user, id, name);
    }

    /** Queues this user on the mic of its current channel. */
    public void takeMic() {
        server.joinMic(session.channelId(), session.userId());
    }

    public void leaveMic() {
        server.leaveMic(session.channelId(), session.userId());
    }

    /** Closes the connection (logs out). */
    public void disconnect() {
        server.disconnect(session);
    }

    // ---- ClientLink: a simulated client records what it gets; its files are its own ----

    @Override
    public synchronized void deliver(String json) {
        received.add(JsonParser.parseString(json).getAsJsonObject());
    }

    @Override
    public void startVoice(int userId, int port, int mode, String ip) {
        voice = ip + ":" + port + "/" + userId;
    }

    @Override
    public void stopVoice() {
        voice = null;
    }

    @Override
    public void startVideo(int userId, String ip, int port) {
        video = ip + ":" + port + "/" + userId;
    }

    @Override
    public void stopVideo() {
        video = null;
    }

    @Override
    public String writePicture(String kind, String fileName, long seed) {
        return null;
    }

    /** The PC keeps its own pictures; a phone gets the face when it downloads it (101/4). */
    @Override
    public boolean copyToFaces(String path, String fileName) {
        return new File(path).isFile();
    }
}
