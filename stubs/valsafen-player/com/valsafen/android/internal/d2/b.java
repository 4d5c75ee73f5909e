// Stand-in for an obfuscated class of the video player SDK's insides (com.valsafen.android.internal.d2.b):
// g() gives the executor that the players' render loops run on.
package com.valsafen.android.internal.d2;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class b {
    private static final Executor EXECUTOR = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "HESP_player");
        thread.setDaemon(true);
        return thread;
    });

    private b() {
    }

    public static Executor g() {
        return EXECUTOR;
    }
}
