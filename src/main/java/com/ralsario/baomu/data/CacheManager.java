/*
 * Empties the app's cache directory through one lazily created shared instance, deleting
 * depth-first.
 */
package com.ralsario.baomu.data;

import android.content.Context;

import java.io.File;

/**
 * The app's cache folder.
 */
public class CacheManager {
    private static CacheManager instance;

    public static CacheManager getInstance() {
        if (instance == null) {
            instance = new CacheManager();
        }
        return instance;
    }

    /** Deletes everything in the cache folder. */
    public void clearCache(Context context) {
        delete(context.getCacheDir(), false);
    }

    /**
     * Children are deleted before their parent, because a directory must be empty before it can be
     * deleted. listFiles returns null for a plain file, which ends the recursion. self is false
     * only for the top call, so the cache directory itself is kept.
     */
    private void delete(File file, boolean self) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child, true);
            }
        }
        if (self) {
            file.delete();
        }
    }
}
