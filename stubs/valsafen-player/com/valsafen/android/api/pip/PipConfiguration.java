// Stand-in for the video player SDK's PiP configuration; a view built with one has a PiP manager.
package com.valsafen.android.api.pip;

public class PipConfiguration {
    private PipConfiguration() {
    }

    public static class Builder {
        public PipConfiguration build() {
            return new PipConfiguration();
        }
    }
}
