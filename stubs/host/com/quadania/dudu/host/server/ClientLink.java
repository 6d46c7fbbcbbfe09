/*
 * Stand-in for the connection between one client and the DuDuNet servers (stubs/host): what the
 * server stand-in needs from the client side. For the app it is the native library's side
 * (DuduNet: JSON back through DuduJniHelper.acceptCmdFromCpp2Java, audio/video engine callbacks,
 * files written where the app reads them); for a simulated user it just records (Peer).
 */
package com.quadania.dudu.host.server;

import java.io.File;

public interface ClientLink {

    /** One reply or push, a JSON envelope text. */
    void deliver(String json);

    void startVoice(int userId, int port, int mode, String ip);

    void stopVoice();

    void startVideo(int userId, String ip, int port);

    void stopVideo();

    /**
     * Writes a picture the native library would have downloaded (a face or a mic picture) under the
     * client's directory for that kind ("faces") and returns its local path, or null when the
     * client keeps no files.
     */
    String writePicture(String kind, String fileName, long seed);

    /** Size in bytes of a local file the client uploads, or -1 when it does not exist. */
    default long fileSize(String path) {
        File f = new File(path);
        return f.isFile() ? f.length() : -1;
    }

    /** Copies a local file the client uploads into its faces directory under the given name. */
    boolean copyToFaces(String path, String fileName);
}
