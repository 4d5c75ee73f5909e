// Stand-in for the video player SDK's playerext constants interface; VideoPlayer reads none of them.
package com.valsafen.mediacodec.playerext;

public interface PlayerConstants {
}
