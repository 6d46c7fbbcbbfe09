/*
 * Stand-in for the pictures on the image servers (stubs/host): channel and singer images, gift
 * (scene) images and effect GIFs, faces and mic pictures, made in code as small PNG / GIF files
 * whose colours follow a seed (e.g. the channel's show id), so each id always gets the same picture.
 */
package com.quadania.dudu.host.http;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public final class Pictures {

    private Pictures() {
    }

    static int[] colours(long seed) {
        long x = seed * 2654435761L + 12345;
        int r = (int) (80 + (x & 0x7f));
        int g = (int) (80 + ((x >> 8) & 0x7f));
        int b = (int) (80 + ((x >> 16) & 0x7f));
        return new int[] { r, g, b };
    }

    /** A w x h RGB PNG: a diagonal gradient of the seed's colour with a light square in the middle. */
    public static byte[] png(int w, int h, long seed) {
        try {
            int[] c = colours(seed);
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            DeflaterOutputStream z = new DeflaterOutputStream(raw);
            for (int y = 0; y < h; y++) {
                z.write(0);
                for (int x = 0; x < w; x++) {
                    boolean mid = x > w / 3 && x < w * 2 / 3 && y > h / 3 && y < h * 2 / 3;
                    int shade = (x + y) * 60 / (w + h);
                    z.write(mid ? 240 : Math.min(255, c[0] + shade));
                    z.write(mid ? 240 : Math.min(255, c[1] + shade));
                    z.write(mid ? 240 : Math.min(255, c[2] + shade));
                }
            }
            z.close();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
            ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
            DataOutputStream d = new DataOutputStream(ihdr);
            d.writeInt(w);
            d.writeInt(h);
            d.writeByte(8); // bit depth
            d.writeByte(2); // RGB
            d.writeByte(0);
            d.writeByte(0);
            d.writeByte(0);
            chunk(out, "IHDR", ihdr.toByteArray());
            chunk(out, "IDAT", raw.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        d.writeInt(data.length);
        byte[] t = type.getBytes("US-ASCII");
        d.write(t);
        d.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        d.writeInt((int) crc.getValue());
    }

    /**
     * A w x h GIF with the given number of frames (looping), four colours: background, the seed's
     * colour, white and black; each frame moves a band across.
     */
    public static byte[] gif(int w, int h, int frames, long seed) {
        int[] c = colours(seed);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        write(out, "GIF89a".getBytes());
        le(out, w);
        le(out, h);
        out.write(0x91); // global table, 2 bits colour resolution, 4 entries
        out.write(0);
        out.write(0);
        int[][] table = { { 30, 30, 40 }, c, { 255, 255, 255 }, { 0, 0, 0 } };
        for (int[] t : table) {
            out.write(t[0]);
            out.write(t[1]);
            out.write(t[2]);
        }
        if (frames > 1) {
            write(out, new byte[] { 0x21, (byte) 0xff, 0x0b });
            write(out, "NETSCAPE2.0".getBytes());
            write(out, new byte[] { 3, 1, 0, 0, 0 });
        }
        for (int f = 0; f < frames; f++) {
            // graphic control: 0.2 s per frame
            write(out, new byte[] { 0x21, (byte) 0xf9, 4, 0, 20, 0, 0, 0 });
            out.write(0x2c);
            le(out, 0);
            le(out, 0);
            le(out, w);
            le(out, h);
            out.write(0);
            out.write(2); // LZW minimum code size
            Bits bits = new Bits();
            int n = 0;
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    // a clear code every two pixels keeps every code 3 bits wide
                    if (n % 2 == 0) {
                        bits.put(4, 3);
                    }
                    int band = (x + y + f * (w / Math.max(1, frames))) % w;
                    int px = band < w / 4 ? 2 : (band < w / 2 ? 1 : (x == 0 || y == 0 ? 3 : 0));
                    bits.put(px, 3);
                    n++;
                }
            }
            bits.put(5, 3);
            byte[] data = bits.bytes();
            for (int k = 0; k < data.length; k += 255) {
                int len = Math.min(255, data.length - k);
                out.write(len);
                out.write(data, k, len);
            }
            out.write(0);
        }
        out.write(0x3b);
        return out.toByteArray();
    }

    static void le(ByteArrayOutputStream out, int v) {
        out.write(v & 0xff);
        out.write((v >> 8) & 0xff);
    }

    static void write(ByteArrayOutputStream out, byte[] b) {
        out.write(b, 0, b.length);
    }

    /** LSB-first bit packing, as GIF's LZW codes are stored. */
    static class Bits {
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        int acc;
        int count;

        void put(int code, int width) {
            acc |= code << count;
            count += width;
            while (count >= 8) {
                out.write(acc & 0xff);
                acc >>>= 8;
                count -= 8;
            }
        }

        byte[] bytes() {
            if (count > 0) {
                out.write(acc & 0xff);
                acc = 0;
                count = 0;
            }
            return out.toByteArray();
        }
    }
}
