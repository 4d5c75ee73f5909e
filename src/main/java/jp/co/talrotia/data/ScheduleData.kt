/*
 * Holds a current page, a page total and an optional schedule list, with no Gson annotations.
 */
package jp.co.talrotia.data

import java.util.ArrayList

data class ScheduleData(
        val currentPage: Int,
        val totalPage: Int,
        val scheduleList: ArrayList<ScheduleList>?
)
