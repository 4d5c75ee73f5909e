// Stand-in for Google Cast's com.google.android.gms.cast.MediaInfo (the Cast framework needs Play services).
package com.google.android.gms.cast;

public class MediaInfo {
    public static final int STREAM_TYPE_BUFFERED = 1;
    public static final int STREAM_TYPE_LIVE = 2;

    private final String contentId;
    private int streamType;
    private MediaMetadata metadata;
    private String contentType;

    private MediaInfo(String contentId) { this.contentId = contentId; }

    public String getContentId() { return contentId; }
    public int getStreamType() { return streamType; }
    public MediaMetadata getMetadata() { return metadata; }
    public String getContentType() { return contentType; }

    public static class Builder {
        private final MediaInfo info;

        /**
         * A null or empty content ID is accepted in this stub, unlike Google Cast, whose Builder
         * throws IllegalArgumentException for it.
         */
        public Builder(String contentId) { info = new MediaInfo(contentId); }

        public Builder setStreamType(int streamType) { info.streamType = streamType; return this; }
        public Builder setMetadata(MediaMetadata metadata) { info.metadata = metadata; return this; }
        public Builder setContentType(String contentType) { info.contentType = contentType; return this; }
        public MediaInfo build() { return info; }
    }
}
