/*
 * configure only stores the id; the context goes unused.
 */
package im.crisp.client;

import android.content.Context;

/** Stand-in for the support-chat SDK (not served): it keeps the website id and opens no chat. */
public final class Crisp {
    public static String websiteId;

    public static void configure(Context context, String websiteId) {
        Crisp.websiteId = websiteId;
    }
}
