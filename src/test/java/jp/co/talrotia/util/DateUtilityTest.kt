/*
 * Checks DateUtility's Japanese formatting. Times from 0:00 to 4:59 belong to the previous day as
 * 深夜, 5:00 starts the new day, and a range is joined with ～. A null start or an unparseable string
 * gives "".
 */
package jp.co.talrotia.util

import org.junit.Assert.assertEquals
import org.junit.Test

/** DateUtility: 0〜4時台は前日の深夜、空・不正な日時は "" */
class DateUtilityTest {

    @Test
    fun lateNightCountsAsPreviousDay() {
        // 01:30 on the 12th is shown as 深夜 on the 11th, while 05:00 keeps the 12th.
        assertEquals("11月11日(火)深夜 1:30", DateUtility().getStartDate("2014-11-12 01:30:00"))
        assertEquals("深夜 4:59", DateUtility().getStartDateForProgram("2014-11-12 04:59:00"))
        assertEquals("11月12日(水) 5:00", DateUtility().getStartDate("2014-11-12 05:00:00"))
    }

    @Test
    fun rangeAndEmptyValues() {
        assertEquals("4月1日(火) 19:00 ～ 4月1日(火) 21:00", DateUtility().getDate("2025-04-01 19:00:00", "2025-04-01 21:00:00"))
        // A null end shows only the start.
        assertEquals("4月1日(火) 19:00", DateUtility().getDate("2025-04-01 19:00:00", null))
        assertEquals("", DateUtility().getDate(null, "2025-04-01 21:00:00"))
        assertEquals("", DateUtility().getStartDate("not a date"))
    }
}
