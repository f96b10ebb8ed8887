/*
 * Caches bitmaps by id through soft references, so the garbage collector may free any entry under
 * memory pressure; get returns null both for unknown ids and for freed bitmaps.
 */
package me.cx.xandroid.util;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class MemoryCache {
    private Map<String, SoftReference<Bitmap>> cache= Collections.synchronizedMap(new LinkedHashMap<String, SoftReference<Bitmap>>(10,1.5f, true));

    public Bitmap get(String id) {
        if (!cache.containsKey(id))
            return null;
        SoftReference<Bitmap> ref=cache.get(id);
        return ref.get();
    }

    public void put(String id, Bitmap bitmap) {
        cache.put(id, new SoftReference<Bitmap>(bitmap));
    }

    public void clear() {
        cache.clear();
    }
}
