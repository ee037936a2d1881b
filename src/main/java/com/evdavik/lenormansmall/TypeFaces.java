/*
 * Loads typefaces from assets and caches them by asset path in one static table shared by all
 * callers.
 */
package com.evdavik.lenormansmall;

import android.content.Context;
import android.graphics.Typeface;

import java.util.Hashtable;

public class TypeFaces {
    private static final Hashtable<String, Typeface> cache = new Hashtable<>();
    public static Typeface get(Context c, int i) {
        String assetPath;
        // Only index 1 maps to a font file.
        switch (i){
            case 1: assetPath="lenor_small.otf";break;
            default: assetPath="";
        }
        synchronized (cache) {
            // A failed load stores nothing, so get returns null and the next call tries again.
            if (!cache.containsKey(assetPath)) {
                try {
                    Typeface t = Typeface.createFromAsset(c.getAssets(), assetPath);
                    cache.put(assetPath, t);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return cache.get(assetPath);
        }
    }
}
