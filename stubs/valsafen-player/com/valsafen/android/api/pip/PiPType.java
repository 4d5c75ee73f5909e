// Stand-in for the video player SDK's PiP type (PiP of the whole activity).
package com.valsafen.android.api.pip;

public enum PiPType {
    ACTIVITY
}
