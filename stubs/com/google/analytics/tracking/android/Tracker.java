// Stand-in for Google Analytics v3's Tracker (not served here): logs each hit with android.util.Log instead of sending it.
package com.google.analytics.tracking.android;

import android.util.Log;
import java.util.HashMap;
import java.util.Map;

public class Tracker {
    private final Map<String, String> fields = new HashMap<String, String>();

    public void set(String key, String value) {
        if (value == null) fields.remove(key); else fields.put(key, value);
    }

    public void send(Map<String, String> params) {
        Map<String, String> hit = new HashMap<String, String>(fields);
        if (params != null) hit.putAll(params);
        Log.i("GAStandIn", "hit (not sent): " + hit);
    }
}
