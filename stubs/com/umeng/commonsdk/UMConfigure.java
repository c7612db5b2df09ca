/*
 * Both setups only overwrite the two static fields; init drops deviceType and pushSecret.
 */
package com.umeng.commonsdk;

import android.content.Context;

/** Stand-in for the analytics SDK's setup (not served): it keeps the key and channel and sends nothing. */
public final class UMConfigure {
    public static String appKey;
    public static String channel;

    public static void preInit(Context context, String appKey, String channel) {
        UMConfigure.appKey = appKey;
        UMConfigure.channel = channel;
    }

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        preInit(context, appKey, channel);
    }
}
