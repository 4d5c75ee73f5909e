/*
 * Handles a program-group tap by logging the group's code and name and then calling moveFragment
 * with the category and the tapped item.
 */
package jp.co.talrotia.Activity

import android.view.View

import jp.co.talrotia.adapter.PRG003ProgramGroupsAdapter
import jp.co.talrotia.data.ProgramGroupDetailList
import jp.co.talrotia.firebaseanalytics.JODParam

class PRG003ApplyUIProgramGroupsByListener(
    private val categoryCode: String?,
    private val categoryName: String?,
    private val prg: PRG003,
) : PRG003ProgramGroupsAdapter.OnItemClickListener {
    override fun onClick(v: View, item: ProgramGroupDetailList) {
        // If either value is null the tap is ignored; the check also lets both reach moveFragment
        // as non-null.
        if (categoryCode != null && categoryName != null) {
            prg.sendEvent(
                "jodapp_program_group_tap_prg001", mapOf(
                    JODParam.PROGRAM_GROUP_CODE to item.program_group_code,
                    JODParam.PROGRAM_GROUP_NAME to item.program_group_name,
                )
            )
            prg.moveFragment(categoryCode, categoryName, item)
        }
    }
}
