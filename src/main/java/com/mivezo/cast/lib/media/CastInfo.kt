/*
 * Holds what a cast needs for one media item: stream and thumbnail URLs, beacon settings and ad
 * entries.
 */
package com.mivezo.cast.lib.media

data class CastInfo (
    var title : String? = "",
    var playlist_url : String? = "",
    var thumbnail_url : String? = "",
    var stream_type : String? = "",
    var media_protocol : String? = "",
    var beacon_url : String? = "",
    var beacon_interval : Int? = 15000, //default 15 sec beacon interval
    var ads : ArrayList<Map<String, Any?>>? = null
)
