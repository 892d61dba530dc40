/*
 * Scans /proc/mounts for usable storage mount points and returns their paths as a set, so a mount
 * point listed twice appears only once. The second column of each line is the mount point. The
 * primary external storage is kept outright. Any other mount must come from a vold or fuse device,
 * must not be a secure, asec, obb, mapper or tmpfs mount, and must be a readable, writable
 * directory. Any read or parse failure ends the scan and returns whatever was collected so far.
 */
package com.ralnenix.kalaok.util;

import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashSet;
import java.util.StringTokenizer;

public final class StorageMountFinder {

    /**
     * get mount storages
     *
     * @return Set of paths
     */
    public static HashSet getMountedStoragePaths() {
        HashSet mountedStoragePaths = new HashSet();
        BufferedReader bufferedReader = null;
        try {
            bufferedReader = new BufferedReader(new FileReader("/proc/mounts"));
            for (String line = bufferedReader.readLine(); line != null; line = bufferedReader.readLine()) {
                // Lines with neither "vfat" nor "/mnt" anywhere are skipped, so the primary
                // storage is found only when its own line passes this test too.
                if (!(line.contains("vfat") || line.contains("/mnt"))) {
                    continue;
                }

                StringTokenizer stringTokenizer = new StringTokenizer(line, " ");
                // skip the device column
                stringTokenizer.nextToken();
                // A line with fewer than two tokens throws NoSuchElementException here. The
                // Throwable handler then ends the scan with the paths found so far.
                String path = stringTokenizer.nextToken();

                if (path.equals(Environment.getExternalStorageDirectory().getPath())) {
                    mountedStoragePaths.add(path);
                    continue;
                }

                if (!(line.contains("/dev/block/vold") || line.contains("/dev/fuse"))) continue;

                if (line.contains("/mnt/secure") || line.contains("/mnt/asec")
                        || line.contains("/mnt/obb") || line.contains("/dev/mapper")
                        || line.contains("tmpfs")) {
                    continue;
                }

                File root = new File(path);
                // Access is checked at scan time, so a mount that is not writable then is left
                // out.
                if (root.isDirectory() && root.canRead() && root.canWrite()) {
                    mountedStoragePaths.add(path);
                }
            }
        } catch (FileNotFoundException e) {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException ex) {
                    // ignored
                }
            }
        } catch (IOException e) {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException ex) {
                    // ignored
                }
            }
        } catch (Throwable e) {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException ex) {
                    // ignored
                }
            }
        } finally {
            // The handlers and this finally all close the reader, and any IOException from close
            // is ignored.
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException ex) {
                    //ignored
                }
            }
        }
        return mountedStoragePaths;
    }
}
