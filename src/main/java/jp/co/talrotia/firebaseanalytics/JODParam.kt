/*
 * Holds, in one companion object, the fixed strings that name screens, event parameter keys and
 * the values those keys may carry, so every caller uses the same spelling. Nothing here is
 * computed or changed, and the constants can be used in any order. Each one is a plain val rather
 * than a const val, so Java code reaches it through a getter on the Companion object rather than
 * as a compile-time constant.
 */
package jp.co.talrotia.firebaseanalytics

class JODParam {
    companion object {
        val JOD_PARAM_MEMBER_ID = "member_id"
        val JOD_PARAM_ORIENTATION = "device_orientation"
        /**
         * Screen names share the "jodapp_" prefix, then a group tag and a three-digit number.
         * Some, such as the two free-program lists and the cast screens, add a descriptive suffix
         * or use words in place of a number, so the number alone does not name every screen.
         */
        val JODAPP_SCREEN_NAME_SPLASH = "jodapp_pre001"
        val JODAPP_SCREEN_NAME_LOGIN = "jodapp_pre002"
        val JODAPP_SCREEN_NAME_SIDE_MENU = "jodapp_etc001"
        val JODAPP_SCREEN_NAME_HOME = "jodapp_mai001"
        /**
         * This is the HOME value with "_all" added to the end, so a prefix match on the HOME
         * string also matches this one.
         */
        val JODAPP_SCREEN_NAME_HOME_ALL = "jodapp_mai001_all"
        val JODAPP_SCREEN_NAME_SCHEDULED = "jodapp_mai002"
        val JODAPP_SCREEN_NAME_FAVORITE = "jodapp_mai003"
        val JODAPP_SCREEN_NAME_SETTINGS = "jodapp_mai004"
        val JODAPP_SCREEN_NAME_TOP_GENRE = "jodapp_mai005"
        val JODAPP_SCREEN_NAME_SUB_GENRE = "jodapp_mai006"
        val JODAPP_SCREEN_NAME_SHOW_LICENSE = "jodapp_mai007"
        val JODAPP_SCREEN_NAME_HISTORY = "jodapp_mai008"
        val JODAPP_SCREEN_NAME_NEW_PROGRAM = "jodapp_mai009"
        val JODAPP_SCREEN_NAME_SEARCH = "jodapp_mai010"
        val JODAPP_SCREEN_NAME_FREE_PROGRAM = "jodapp_mai011"
        val JODAPP_SCREEN_NAME_FREE_NEW_PROGRAM = "jodapp_mai012_free_overlooked"
        val JODAPP_SCREEN_NAME_FREE_SCHEDULE = "jodapp_mai013_free_comingsoon"
        val JODAPP_SCREEN_NAME_DETAIL = "jodapp_prg001"
        val JODAPP_SCREEN_NAME_HTML5_PLAYER = "jodapp_prg002"
        val JODAPP_SCREEN_NAME_DETAIL_AND_PLAYER = "jodapp_prg003"
        val JODAPP_SCREEN_NAME_HOME_PROGRM_DETAIL = "jodapp_mai014"
        val JODAPP_SCREEN_NAME_PROGRAM_GROUP_TOP = "jodapp_mai015"
        val JODAPP_SCREEN_NAME_PROGRAM_GROUP_DETAIL = "jodapp_mai016"
        val JODAPP_SCREEN_NAME_FREE_PROGRAM_DETAIL = "jodapp_mai017"
        val JODAPP_SCREEN_NAME_FAVORITE_SPORTS = "jodapp_mai019"
        val JODAPP_SCREEN_NAME_NOTIFICATION_SETTINGS = "jodapp_notification_settings"
        val JODAPP_SCREEN_NAME_CAST_INTRODUCTION = "jodapp_cast_introduction"
        val JODAPP_SCREEN_NAME_CAST_DIALOG = "jodapp_cast_dialog"
        val JODAPP_SCREEN_NAME_CAST_EXPANDED = "jodapp_cast_expanded"

        val JOD_PARAM_ACTION_NAME = "action_name"
        val PLAYBACK_AREA = "playback_area"
        val PLAYBACK_AREA_DECREASE = "decrease"
        val PLAYBACK_AREA_INCREASE = "increase"
        val ORIENTATION = "orientation"
        val PLAYBACK_RATE = "rate"
        val SKIP_SECONDS = "seconds"
        /**
         * PLAYBACK_STATE, CAST_STATE, STATE and PUSH_NOTIFICATION_STATE are all the string
         * "state". One key therefore carries different kinds of values, and the event it is sent
         * with is what tells them apart.
         */
        val PLAYBACK_STATE = "state"
        val PLAYBACK_STATE_PLAY = "play"
        val PLAYBACK_STATE_PAUSE = "pause"
        /**
         * This is the same string as MITAI_ON, so the value alone does not show which setting it
         * came from.
         */
        val WIFI_ONLY_STATE = "on"
        val BROWSER_URL = "url"
        val SCREEN_NAME = "screen_name"
        val SCREEN_ID = "screen"
        val MITAI_STATE = "mitai_to"
        val MITAI_ON = "on"
        val MITAI_OFF = "off"
        val TAB_MENU = "tab"
        val TAB_YOTEI = "yotei"
        val TAB_MINOGASHI = "minogashi"
        val PROGRAM_CODE = "program_code"
        val GENRE_CODE = "genre_code"
        val GENRE_NAME = "genre_name"
        val SUBGENRE_CODE = "subgenre_code"
        val PROGRAM_GROUP_CODE = "program_group_code"
        val PROGRAM_GROUP_NAME = "program_group_name"
        /**
         * The quality key is "playlist", which is separate from the QUALITY_IMAGE key. The level
         * values below come both as words and as digit strings, and every one of them is a string,
         * not a number.
         */
        val QUALITY = "playlist"
        val QUALITY_IMAGE = "image_quality"
        val QUALITY_AUTO = "auto"
        val QUALITY_LOW = "low"
        val QUALITY_LOW_240 = "240"
        val QUALITY_MIDDLE = "middle"
        val QUALITY_MIDDLE_480 = "480"
        val QUALITY_HIGH = "high"
        val QUALITY_HIGH_720 = "720"
        val CAST_STATE = "state"
        val CAST_STARTING = "cast_starting"
        val CAST_STARTED = "cast_started"
        val CAST_START_FAILED = "cast_startfailed"
        val CAST_ENDING = "cast_ending"
        val CAST_ENDED = "cast_ended"
        val CAST_RESUMING = "cast_resuming"
        val CAST_RESUMED = "cast_resumed"
        val CAST_RESUMEFAILED = "cast_resumefailed"
        val CAST_SUSPENDED = "cast_suspended"
        val TAB_NAME = "tab_name"
        val STATE = "state"

        val PUSH_NOTIFICATION_STATE = "state"
        val APP_OPEN_PUSH_NOTIFICATION_STATE = "push_authorization"
        val PUSH_NOTIFICATION_STATE_AUTHORIZED = "authorized"
        val PUSH_NOTIFICATION_STATE_DENIED = "denied"
        val PUSH_NOTIFICATION_STATE_UNKNOWN = "unknown"

        val PLAYER_PLAY = "player_play"
        val SHARE_NAME = "share_name"
        val LOGIN_STATE = "login_state"
        val LOGIN = "login"
        val NOT_LOGIN_IN = "not_logged_in"

        // アプリオープニング
        val DATE = "date"
        val WEEK = "week"
        val APP_SOURCE = "app_source"
        val APP_MEDIUM = "app_medium"
        val APP_CAMPAIGN = "app_campaign"

        // 動画一部CTA
        val CHAPTER_TEXT = "chapter_text"
        val SWITCHING = "switching"
        val CLOSE = "close"

        /**
         * These differ from PLAYBACK_AREA_INCREASE and PLAYBACK_AREA_DECREASE, which are values
         * sent under the playback_area key. These two are separate strings of their own.
         */
        val AREA_INCREASE = "area_increase"
        val AREA_DECREASE = "area_decrease"
        val PROGRAM_NAME = "program_name"
        val CATEGORY = "category"
    }
}
