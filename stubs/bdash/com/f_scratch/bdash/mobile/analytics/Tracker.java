// Stand-in for the b-dash SDK's com.f_scratch.bdash.mobile.analytics.Tracker (the SDK is not to be had):
// keeps every hit it is sent, tagged with the screen name, login user and relational keys, and logs it.
package com.f_scratch.bdash.mobile.analytics;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {
    private static Tracker instance;

    private String screenName;
    private String loginUser;
    private final Map<String, String> relationalKeys = new HashMap<>();
    private final List<Map<String, String>> hits = new ArrayList<>();
    private int synced;

    public static synchronized Tracker getInstance(Context context) {
        if (instance == null) instance = new Tracker();
        return instance;
    }

    public String getScreenName() { return screenName; }
    public void setScreenName(String screenName) { this.screenName = screenName; }
    public String getLoginUser() { return loginUser; }
    public void setLoginUser(String loginUser) { this.loginUser = loginUser; }

    public void setRelationalKey(String key, String value) {
        relationalKeys.put(key, value);
    }

    public synchronized void send(Map<String, String> hit) {
        Map<String, String> kept = new HashMap<>(hit);
        kept.put("screenName", screenName);
        kept.put("loginUser", loginUser);
        kept.putAll(relationalKeys);
        hits.add(kept);
        Log.d("BDashTracker", "send " + kept);
    }

    /** Hits are kept here; sync only marks them as sent (there is no b-dash server here). */
    public synchronized void sync() {
        Log.d("BDashTracker", "sync " + (hits.size() - synced) + " hit(s)");
        synced = hits.size();
    }

    /** Every hit sent so far, oldest first. */
    public synchronized List<Map<String, String>> getHits() { return new ArrayList<>(hits); }
}
