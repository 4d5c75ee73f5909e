// Stand-in for the video player SDK's typed source: a media URL and its type.
package com.valsafen.android.api.source;

public class TypedSource {
    private final String src;
    private final SourceType type;

    private TypedSource(String src, SourceType type) {
        this.src = src;
        this.type = type;
    }

    public String getSrc() {
        return src;
    }

    public static class Builder {
        private final String src;
        private SourceType type = SourceType.HLS;

        public Builder(String src) {
            this.src = src;
        }

        public Builder type(SourceType type) {
            this.type = type;
            return this;
        }

        public TypedSource build() {
            return new TypedSource(src, type);
        }
    }
}
