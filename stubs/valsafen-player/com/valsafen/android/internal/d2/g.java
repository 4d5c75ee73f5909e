// Stand-in for an obfuscated class of the video player SDK's insides (com.valsafen.android.internal.d2.g):
// a(ms) sleeps the calling thread for that many milliseconds.
package com.valsafen.android.internal.d2;

public final class g {
    private g() {
    }

    public static void a(int ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
