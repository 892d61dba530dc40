package com.a.a.a;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;

/**
 * Stand-in for the obfuscated request library's disk cache of images: one file per key (the
 * image URL) in a folder; the image loader com.a.a.a.m writes the downloaded bytes into it.
 */
public class d {
    private final File dir;

    public d(File dir, byte unused) {
        this.dir = dir;
    }

    /** The cached bitmap for key, or null. */
    public Bitmap b(String key) {
        if (key == null) {
            return null;
        }
        File file = fileFor(key);
        return file.isFile() ? BitmapFactory.decodeFile(file.getPath()) : null;
    }

    /** Stores data under key. */
    public void a(String key, byte[] data) {
        if (key == null) {
            return;
        }
        try {
            dir.mkdirs();
            File file = fileFor(key);
            File part = new File(dir, file.getName() + ".tmp");
            FileOutputStream out = new FileOutputStream(part);
            out.write(data);
            out.close();
            part.renameTo(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private File fileFor(String key) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"));
            StringBuilder name = new StringBuilder();
            for (byte b : digest) {
                name.append(String.format("%02x", b & 0xff));
            }
            return new File(dir, name.toString());
        } catch (Exception e) {
            return new File(dir, Integer.toHexString(key.hashCode()));
        }
    }
}
