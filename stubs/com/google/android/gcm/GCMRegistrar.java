// Stand-in for the GCM client library's GCMRegistrar (not served here): no push service; register() keeps a generated id on the device.
package com.google.android.gcm;

import android.content.Context;
import android.content.SharedPreferences;
import java.util.UUID;

public final class GCMRegistrar {
    private static final String PREFS = "com.google.android.gcm";
    private static final String KEY_REG_ID = "regId";

    private GCMRegistrar() {}

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void checkDevice(Context context) {}

    public static void checkManifest(Context context) {}

    public static String getRegistrationId(Context context) {
        return prefs(context).getString(KEY_REG_ID, "");
    }

    /**
     * Stores an id at once and triggers no onRegistered call, while the library asks GCM
     * asynchronously.
     */
    public static synchronized void register(Context context, String... senderIds) {
        if (getRegistrationId(context).length() == 0) {
            prefs(context).edit().putString(KEY_REG_ID, "local-" + UUID.randomUUID().toString()).commit();
        }
    }

    public static void onDestroy(Context context) {}
}
