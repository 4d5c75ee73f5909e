// Stand-in for the video player SDK's source description: the sources to play, a poster and ads.
// The stand-in plays the first source; it shows neither the poster nor the ads.
package com.valsafen.android.api.source;

import com.valsafen.android.api.source.addescription.GoogleImaAdDescription;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SourceDescription {
    private final List<TypedSource> sources;
    private final String poster;
    private final List<GoogleImaAdDescription> ads;

    private SourceDescription(List<TypedSource> sources, String poster, List<GoogleImaAdDescription> ads) {
        this.sources = sources;
        this.poster = poster;
        this.ads = ads;
    }

    public List<TypedSource> getSources() {
        return sources;
    }

    public static class Builder {
        private final List<TypedSource> sources;
        private String poster;
        private final List<GoogleImaAdDescription> ads = new ArrayList<>();

        public Builder(TypedSource[] sources) {
            this.sources = new ArrayList<>(Arrays.asList(sources));
        }

        public Builder(TypedSource source) {
            this(new TypedSource[]{source});
        }

        public Builder poster(String poster) {
            this.poster = poster;
            return this;
        }

        public Builder ads(GoogleImaAdDescription ad) {
            ads.add(ad);
            return this;
        }

        public SourceDescription build() {
            return new SourceDescription(sources, poster, new ArrayList<>(ads));
        }
    }
}
