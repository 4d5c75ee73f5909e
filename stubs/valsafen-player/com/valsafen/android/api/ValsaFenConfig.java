// Stand-in for the video player SDK's view configuration.
package com.valsafen.android.api;

import com.valsafen.android.api.pip.PipConfiguration;

public class ValsaFenConfig {
    final PipConfiguration pipConfiguration;

    private ValsaFenConfig(PipConfiguration pipConfiguration) {
        this.pipConfiguration = pipConfiguration;
    }

    public static class Builder {
        private PipConfiguration pipConfiguration;

        public Builder pipConfiguration(PipConfiguration pipConfiguration) {
            this.pipConfiguration = pipConfiguration;
            return this;
        }

        public ValsaFenConfig build() {
            return new ValsaFenConfig(pipConfiguration);
        }
    }
}
