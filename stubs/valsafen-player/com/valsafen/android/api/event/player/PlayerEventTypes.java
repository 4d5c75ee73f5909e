// Stand-in for the video player SDK's player event types.
package com.valsafen.android.api.event.player;

import com.valsafen.android.api.event.EventType;

public final class PlayerEventTypes {
    public static final EventType<PresentationModeChange> PRESENTATIONMODECHANGE = new EventType<>("presentationmodechange");
    public static final EventType<PlayEvent> PLAY = new EventType<>("play");
    public static final EventType<PlayingEvent> PLAYING = new EventType<>("playing");
    public static final EventType<PauseEvent> PAUSE = new EventType<>("pause");
    public static final EventType<TimeUpdateEvent> TIMEUPDATE = new EventType<>("timeupdate");
    public static final EventType<SeekedEvent> SEEKED = new EventType<>("seeked");
    public static final EventType<DurationChangeEvent> DURATIONCHANGE = new EventType<>("durationchange");
    public static final EventType<EndedEvent> ENDED = new EventType<>("ended");
    public static final EventType<ErrorEvent> ERROR = new EventType<>("error");

    private PlayerEventTypes() {
    }
}
