/*
 * Stand-in for the downloader library (no registry serves it), set up by RentebexApplication:
 * km() gives the downloader, am(Context) keeps the context and does nothing else.
 */
package com.download.library;

import android.content.Context;

public class c {
    private static final c instance = new c();
    private Context context;

    public static c km() {
        return instance;
    }

    public void am(Context context) {
        this.context = context;
    }
}
