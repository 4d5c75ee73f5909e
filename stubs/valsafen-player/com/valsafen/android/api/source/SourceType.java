// Stand-in for the video player SDK's source type; the stand-in plays HLS only.
package com.valsafen.android.api.source;

public enum SourceType {
    HLS
}
