package com.hanpingchinese.common.c;

import android.content.Context;
import android.graphics.Typeface;

import com.lannora.dictroid.lang.zh.ChineseEntry;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Loads the typeface for an entry's hanzi on a thread of its own. No font file comes with the
 * library, so the typeface is the platform's sans-serif one.
 */
public class FontLoader {

    private static final Map<ChineseEntry, FontLoader> INSTANCES = new HashMap<>();

    private final CountDownLatch loaded = new CountDownLatch(1);
    private volatile Typeface typeface;

    private FontLoader() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                typeface = Typeface.create("sans-serif", Typeface.NORMAL);
                loaded.countDown();
            }
        }, "FontLoader").start();
    }

    /**
     * @return the one loader of the entry, which starts loading when it is made
     */
    public static synchronized FontLoader getInstance(ChineseEntry entry) {
        FontLoader loader = INSTANCES.get(entry);
        if (loader == null) {
            loader = new FontLoader();
            INSTANCES.put(entry, loader);
        }
        return loader;
    }

    /**
     * @param context not needed for a platform typeface, and may be null
     * @param millis  the longest time to wait
     * @return whether the typeface is loaded
     */
    public boolean awaitLoaded(Context context, long millis) {
        try {
            return loaded.await(millis, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return false;
        }
    }

    /**
     * @return the typeface, or null until it is loaded
     */
    public Typeface getTypeface() {
        return typeface;
    }
}
