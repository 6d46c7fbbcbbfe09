/*
 * Stand-in for one client connection to the DuDuNet servers (stubs/host): who is logged in on it,
 * which channel / sub-channel it is in, whether the channel is hung, and a login waiting for its
 * security step. Created by DuduServer.connect.
 */
package com.quadania.dudu.host.server;

import java.util.List;

import com.google.gson.JsonObject;

public class Session {

    /** "mobile" (the app, another phone) or "pc" (a PC client of the same network). */
    public final String client;
    final ClientLink link;
    /** the accounts saved on the device of this client (101/8) */
    final List<ServerModel.SavedAccount> device;

    ServerModel.Account user;
    ServerModel.Channel channel;
    int subChannel;
    boolean hung;
    /** channel waiting for its password (102/8) */
    ServerModel.Channel pendingChannel;
    /** a password login waiting for 101/14 or 101/16 */
    JsonObject pendingLogin;
    ServerModel.Account pendingAccount;
    String pendingCoordinate;
    boolean voiceOn;
    boolean videoOn;
    boolean closed;

    Session(String client, ClientLink link, List<ServerModel.SavedAccount> device) {
        this.client = client;
        this.link = link;
        this.device = device;
    }

    /** DuDuId of the logged-in user, 0 when nobody is. */
    public long userId() {
        return user == null ? 0 : user.id;
    }

    public long channelId() {
        return channel == null ? 0 : channel.id;
    }

    public boolean isVoiceOn() {
        return voiceOn;
    }

    public boolean isVideoOn() {
        return videoOn;
    }
}
