// Stand-in for one range of the video player SDK's TimeRanges, in seconds.
package com.valsafen.android.api.timerange;

public class TimeRange {
    private final double start;
    private final double end;

    public TimeRange(double start, double end) {
        this.start = start;
        this.end = end;
    }

    public double getEnd() {
        return end;
    }
}
