/*
 * Holds the event-name strings for the app's Firebase Analytics events as compile-time constants
 * in a companion object, so callers write JODEvent.PLAYER_SEEK rather than a raw literal. These
 * strings fit the eventType argument of JODFirebaseAnalyticsUtil.logEvent, which passes it
 * unchanged to FirebaseAnalytics.logEvent along with an orientation parameter. Because const vals
 * are inlined where they are used, changing a value takes effect only in recompiled callers. The
 * string, not the constant name, is what analytics reports show, so renaming a constant keeps
 * report history while editing a value starts a new event.
 */
package jp.co.talrotia.firebaseanalytics

/**
 * Has no instance state; everything is reached through the companion, so creating a JODEvent gives
 * nothing useful.
 */
class JODEvent {

    companion object {
        /**
         * These four use the "jod_" prefix while every other constant here uses "jodapp_", so a
         * report filter on "jodapp_" leaves them out.
         */
        const val JOD_EVENT_SCREEN_START = "jod_screen_start"
        const val JOD_EVENT_SCREEN_END = "jod_screen_end"
        const val JOD_EVENT_ACTION = "jod_action"
        const val JOD_EVENT_APP_START = "jod_app_start"

        // Click Event
        const val PUSH_START_PLAY = "jodapp_bd_player_play_pushrelated"
        /**
         * Differs from PUSH_START_PLAY only by the "_pushrelated" suffix, so a playback start and
         * a push-related one stay separate events.
         */
        const val START_PLAY = "jodapp_bd_player_play"
        const val OPEN_SYSBROWSER = "jodapp_open_sysbrowser"
        const val PLAYLIST_URL = "jodapp_player_select_playlist"
        const val PLAYER_CHANGE_PLAYBACKRATE = "jodapp_player_change_playback_rate"
        /**
         * Increase and decrease have their own constants below, so this general event and the two
         * directional ones are counted apart.
         */
        const val PLAYER_CHANGE_PLAYERAREA = "jodapp_player_change_player_area"
        const val PLAYER_CHANGE_AREA_INCREASE = "jodapp_player_change_player_area_increase"
        const val PLAYER_CHANGE_AREA_DECREASE = "jodapp_player_change_player_area_decrease"
        const val PLAYER_PLAYPAUSE = "jodapp_player_play_pause"
        const val PLAYER_LIVE_BUTTON_PUSH = "jodapp_player_live_button_push"
        const val PLAYER_SEEK = "jodapp_player_seek"
        /**
         * The skip distance is part of the event name, not a parameter, so a new step size such as
         * 15 seconds needs a new constant here.
         */
        const val PLAYER_SKIP_BACKWARD_10 = "jodapp_player_skip_backward10"
        const val PLAYER_SKIP_BACKWARD_30 = "jodapp_player_skip_backward30"
        const val PLAYER_SKIP_BACKWARD_60 = "jodapp_player_skip_backward60"
        const val PLAYER_SKIP_FORWARD_10 = "jodapp_player_skip_forward10"
        const val PLAYER_SKIP_FORWARD_30 = "jodapp_player_skip_forward30"
        const val PLAYER_SKIP_FORWARD_60 = "jodapp_player_skip_forward60"
        const val PLAYER_CLOSE = "jodapp_player_close"
        const val JODAPP_CAST_STATE = "jodapp_cast_state"
        /**
         * The "_prg001" and "_maiNNN" suffixes give the same tap a separate event name for each
         * place it happens, instead of one name with a location parameter.
         */
        const val CLICK_MITAI_LIVE_PRG001 = "jodapp_click_mitai_live_prg001"
        const val CLICK_SHARE_LIVE_PRG001 = "jodapp_click_share_live_prg001"
        /**
         * Holds the same string as JODAPP_CLICK_CONTINUE_READ, so events sent through either
         * constant are the same event in reports.
         */
        const val CLICK_CONTINUE_READ = "jodapp_click_continue_read"
        const val JODAPP_CLICK_MITAI_RLOVERLOOKED_PRG001 = "jodapp_click_mitai_rloverlooked_prg001"
        const val CLICK_REFRESH_TAP_PRG001 = "jodapp_refresh_tap_prg001"
        const val CLICK_WATCH_LIVE_TAP_PRG001 = "jodapp_watch_live_tap_prg001"
        const val CLICK_WATCH_BEGINING_TAP_PRG001 = "jodapp_watch_begining_tap_prg001"
        const val CLICK_PROGRAM_GROUP_TAP_PRG001 = "jodapp_program_group_tap_prg001"
        const val CLICK_PROGRAM_GROUP_TAP_MAI015 = "jodapp_program_group_tap_mai015"
        const val CLICK_NEWOVERLOOKED_CONTENTS_TAP = "jodapp_newoverlooked_contents_tap"
        /**
         * Firebase Analytics accepts event names of at most 40 characters; this value and its
         * mai017, mai014, mai011 and mai006 siblings are exactly 40 (jodapp_ 7 + newoverlooked_ 14
         * + contents_ 9 + tap_ 4 + mai015 6), so a longer suffix would not fit.
         */
        const val CLICK_NEWOVERLOOKED_CONTENTS_TAP_MAI015 = "jodapp_newoverlooked_contents_tap_mai015"
        const val CLICK_NEWOVERLOOKED_CONTENTS_TAP_MAI017 = "jodapp_newoverlooked_contents_tap_mai017"
        const val CLICK_NEWOVERLOOKED_LIST_TAP = "jodapp_newoverlooked_list_tap"
        /**
         * The logged string is "jodapp_overlooked_list_tap_mai015", without the "new" segment in
         * the constant name, so a report search for "newoverlooked" will not find it.
         */
        const val CLICK_NEWOVERLOOKED_LIST_TAP_MAI015 = "jodapp_overlooked_list_tap_mai015"
        const val CLICK_PROGRAM_GROUP_TAP_MAI001 = "jodapp_program_group_tap_mai001"
        const val CLICK_NEWOVERLOOKED_CONTENTS_TAP_MAI014 = "jodapp_newoverlooked_contents_tap_mai014"
        const val CLICK_CONTINUE = "jodapp_click_continue"
        const val CLICK_LIVE_CONTENTS_TAP = "jodapp_live_contents_tap"
        const val CLICK_LIVE_CONTENTS_TAP_MAI15 = "jodapp_live_contents_tap_mai015"
        const val CLICK_LIVE_CONTENTS_TAP_PRG001 = "jodapp_live_contents_tap_prg001"
        const val CLICK_HISTORY_CONTENTS_TAP = "jodapp_history_contents_tap"
        const val CLICK_HISTORY_CONTENTS_TAP_MAI015 = "jodapp_history_contents_tap_mai015"
        const val CLICK_HISTORY_LIST_TAP = "jodapp_history_list_tap"
        const val CLICK_COMINGSOON_CONTENTS_TAP = "jodapp_comingsoon_contents_tap"
        const val CLICK_COMINGSOON_CONTENTS_TAP_MAI015 = "jodapp_comingsoon_contents_tap_mai015"
        const val CLICK_COMINGSOON_CONTENTS_TAP_MAI017 = "jodapp_comingsoon_contents_tap_mai017"
        const val CLICK_COMINGSOON_LIST_TAP = "jodapp_comingsoon_list_tap"
        const val CLICK_COMINGSOON_LIST_TAP_MAI015 = "jodapp_comingsoon_list_tap_mai015"
        const val CLICK_LOGOUT = "jodapp_click_logout"
        const val CLICK_MOVIE_SETTING_TAP = "jodapp_movie_setting_tap"
        const val CLICK_COMINGSOON_CONTENTS_TAP_MAI014 = "jodapp_comingsoon_contents_tap_mai014"
        /**
         * Here the screen code comes before "_tap", unlike the "_tap_maiNNN" order of its
         * siblings, so a filter on "contents_tap_mai" will not match it.
         */
        const val JODAPP_COMINGSOON_CONTENTS_MAI002_TAP = "jodapp_comingsoon_contents_mai002_tap"
        const val JODAPP_COMINGSOON_CONTENTS_TAP_MAI003 = "jodapp_comingsoon_contents_tap_mai003"
        const val CLICK_COMINGSOON_CONTENTS_TAP_MAI006 = "jodapp_comingsoon_contents_tap_mai006"
        const val CLICK_COMINGSOON_LIST_TAP_MAI011 = "jodapp_comingsoon_list_tap_mai011"
        const val CLICK_COMINGSOON_CONTENTS_TAP_MAI011 = "jodapp_comingsoon_contents_tap_mai011"
        const val CLICK_NEWOVERLOOKED_LIST_TAP_MAI011 = "jodapp_newoverlooked_list_tap_mai011"
        const val CLICK_NEWOVERLOOKED_CONTENTS_TAP_MAI011 = "jodapp_newoverlooked_contents_tap_mai011"
        const val CLICK_NEWOVERLOOKED_CONTENTS_TAP_MAI006 = "jodapp_newoverlooked_contents_tap_mai006"
        /**
         * The value does not repeat the constant name, so look up this event in reports by its
         * string.
         */
        const val CLICK_TAB_MENU = "jodapp_click_yotei_minogashi"
        const val CLICK_SEARCH = "jodapp_click_search_on_nav"
        const val SETTINGS_PLAY_ONLY_WIFI = "jodapp_settings_play_only_wifi"
        const val JODAPP_FIRST_SELECT_SPORTS = "jodapp_first_select_sports"
        const val JODAPP_SELECT_SPORTS = "jodapp_select_sports"
        const val JODAPP_SETTING_SPORTS = "jodapp_setting_sports"
        const val JODAPP_LOGIN = "jodapp_login"
        const val JODAPP_CLICK_SWITCHING_MAI006 = "jodapp_click_switching_mai006"
        const val JODAPP_HISTORY_CONTENTS_TAP_MAI008 = "jodapp_history_contents_tap_mai008"
         const val JODAPP_OVERLOOKED_CONTENTS_TAP_MAI003 = "jodapp_overlooked_contents_tap_mai003"
        const val JODAPP_MAI002_CLICK_MITAI = "jodapp_mai002_click_mitai"
        const val JODAPP_MAI008_CLICK_MITAI = "jodapp_mai008_click_mitai"
        const val JODAPP_SEARCH_FILTER = "jodapp_search_filter"
        const val JODAPP_CLICK_MITAI_MAI006 = "jodapp_click_mitai_mai006"
        const val JODAPP_CLICK_MITAI_MAI014 = "jodapp_click_mitai_mai014"
        const val JODAPP_CLICK_MITAI_MAI015 = "jodapp_click_mitai_mai015"
        const val JODAPP_CLICK_MITAI_MAI017 = "jodapp_click_mitai_mai017"
        const val JODAPP_CLICK_MITAI_MAI003 = "jodapp_click_mitai_mai003"
        const val JODAPP_CLICK_MITAI_MAI011 = "jodapp_click_mitai_mai011"
        const val JODAPP_CLICK_MITAI_MAI010 = "jodapp_click_mitai_mai010"
        const val JODAPP_COMINGSOON_DATE_TAP = "jodapp_comingsoon_date_tap"
        const val JODAPP_COMINGSOON_PULLDOWN_TAP = "jodapp_comingsoon_pulldown_tap"
        const val JODAPP_SCHEDULE_PUSH = "jodapp_schedule_push"
        const val JODAPP_INFO_PUSH = "jodapp_info_push"
        const val JODAPP_HOME_PUSH = "jodapp_home_push"
        const val JODAPP_SETTINGS_PUSH = "jodapp_settings_push"
        const val JODAPP_NOTIFICATION_SEND_SETTINGS = "jodapp_notification_send_settings"
        const val JODAPP_DISCONECT_CAST = "jodapp_disconect_cast"
        const val JODAPP_IMAGE_QUALITY_BUTTON = "jodapp_image_quality_button"
        const val JODAPP_OPEN = "jodapp_open"
        const val JODAPP_ELLIPSIS_BUTTON = "jodapp_ellipsis_button"
        const val JODAPP_CHAPTER_TAP = "jodapp_chapter_tap"
        const val JODAPP_CHAPTER_SKIP_TAP = "jodapp_chapter_skip_tap"
        const val JODAPP_ONBOARDING_HOME_ELLIPSIS_BUTTON = "jodapp_onboarding_home_ellipsis_button"
        const val JODAPP_CLICK_SWITCHING_MAI014 = "jodapp_click_switching_mai014"
        const val JODAPP_CLICK_SWITCHING_MAI003 = "jodapp_click_switching_mai003"
        const val JODAPP_CLICK_SWITCHING_MAI017 = "jodapp_click_switching_mai017"
        const val JODAPP_CLICK_SHARE_BUTTON_HOME = "jodapp_click_share_button_home"
        const val JODAPP_CLICK_SHARE_BUTTON_MAI010 = "jodapp_click_share_button_mai010"
        const val JODAPP_CLICK_SHARE_BUTTON_MAI002 = "jodapp_click_share_button_mai002"
        const val JODAPP_CLICK_SHARE_BUTTON_MAI006 = "jodapp_click_share_button_mai006"
        const val JODAPP_CLICK_SHARE_BUTTON_MAI011 = "jodapp_click_share_button_mai011"
        const val JODAPP_CLICK_SHARE_BUTTON_MAI017 = "jodapp_click_share_button_mai017"
        const val JODAPP_CLICK_SHARE_BUTTON_MAI008 = "jodapp_click_share_button_mai008"
        const val JODAPP_CLICK_SHARE_BUTTON_MAI014 = "jodapp_click_share_button_mai014"
        const val JODAPP_CLICK_SHARE_BUTTON_MAI003 = "jodapp_click_share_button_mai003"
        const val JODAPP_CLICK_SHARE_BUTTON_MAI015 = "jodapp_click_share_button_mai015"
        const val JODAPP_CLICK_SHARE_BUTTON_PRG001 = "jodapp_click_share_button_prg001"
        const val JODAPP_CLICK_SHARE_RLOVERLOOKED_PRG001 = "jodapp_click_share_rloverlooked_prg001"
        /**
         * Same value as CLICK_CONTINUE_READ; changing only one of the two would split what is now
         * one event.
         */
        const val JODAPP_CLICK_CONTINUE_READ = "jodapp_click_continue_read"
        const val JODAPP_RLOVERLOOKED_CONTENTS_TAP_PRG001 = "jodapp_rloverlooked_contents_tap_prg001"
        const val JODAPP_RLOVERLOOCKED_LIST_TAP_PRG001 = "jodapp_rloverlooked_list_tap_prg001"
        const val JODAPP_CLICK_PURCHASE_GUIDE = "jodapp_click_purchase_guide"
        const val JODAPP_PLAYER = "jodapp_player"

        /**
         * "jodapp_click_mitai" is also the start of the JODAPP_CLICK_MITAI_MAIxxx values and of
         * JODAPP_CLICK_MITAI_RLOVERLOOKED_PRG001, so a "begins with" report filter on it counts
         * those events too.
         */
        const val CLICK_FAVORITE = "jodapp_click_mitai"
        /**
         * Uses "home_click_mitai" word order, so it does not share the "jodapp_click_mitai" prefix
         * with the constant above.
         */
        const val CLICK_FAVORITE_HOME = "jodapp_home_click_mitai"

        const val JODAPP_ONBOARDING_HOME_TAB = "jodapp_onboarding_home_tab"
        const val JODAPP_ONBOARDING_HOME_MITAI_BUTTON = "jodapp_onboarding_home_mitai_button"
        /**
         * A separate event from JODAPP_SEARCH_FILTER; the two strings do not overlap, so each
         * filter action shows up only under its own name.
         */
        const val JODAPP_FILTER = "jodapp_filter"
    }
}
