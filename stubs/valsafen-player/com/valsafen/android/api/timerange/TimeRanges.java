// Stand-in for the video player SDK's TimeRanges (e.g. the seekable range of the player).
package com.valsafen.android.api.timerange;

import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

public class TimeRanges {
    private final List<TimeRange> ranges;

    public TimeRanges(List<TimeRange> ranges) {
        this.ranges = new ArrayList<>(ranges);
    }

    public int length() {
        return ranges.size();
    }

    public TimeRange first() {
        if (ranges.isEmpty()) {
            throw new NoSuchElementException("TimeRanges is empty.");
        }
        return ranges.get(0);
    }
}
