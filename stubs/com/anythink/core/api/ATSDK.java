/*
 * init ignores all its arguments, and start only sets started.
 */
package com.anythink.core.api;

import android.content.Context;

/** Stand-in for the ad network's SDK (not served): it records that it was set up and shows no ads. */
public final class ATSDK {
    public static boolean started;

    public static void init(Context context, String appId, String appKey) {
    }

    public static void start() {
        started = true;
    }
}
