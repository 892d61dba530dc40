package com.ralnenix.stubs;

import com.ralnenix.kalaok.util.StorageMountFinder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the device's mount table (/proc/mounts) that StorageMountFinder reads: a test
 * "plugs in" a TF card or a USB drive by adding a writable folder to {@link #mounted}, and removes
 * it to unplug it. Nothing is mounted by default.
 */
@Implements(StorageMountFinder.class)
public class ShadowStorageMountFinder {
    public static final Set<String> mounted = new HashSet<>();

    @Implementation
    protected static HashSet getMountedStoragePaths() {
        return new HashSet(mounted);
    }

    @Resetter
    public static void reset() {
        mounted.clear();
    }
}
