package jp.co.talrotia.fragments

import androidx.fragment.app.Fragment
import jp.co.talrotia.TalrotiaApplication
import jp.co.talrotia.data.ProgramLiveEntity
import jp.co.talrotia.data.ProgramLiveList
import jp.co.talrotia.data.ScheduleEntity
import jp.co.talrotia.data.ScheduleList

class MAI014 : Fragment() {

    private var mCategoryCode: String? = null
    private var mOverlookList: List<ProgramLiveList?>? = ArrayList()
    private var mScheduleList: List<ScheduleList?>? = ArrayList()

    private fun saveAllScheduleEntity(entity: ScheduleEntity) {
        val application = requireActivity().application as TalrotiaApplication
        // A null or empty category falls back to the "all" key, so category is never null at the
        // put below.
        val category =
            if (mCategoryCode.isNullOrEmpty()) "all" else mCategoryCode
        val scheduleList =
            application.homeAllScheduleEntity?.get(category)?.list

        // The cached list is appended to in place, so the new entity below wraps the same instance
        // that the old entry held. The cast needs an ArrayList, and any other List type throws
        // ClassCastException. When the cache has no entry or an empty list, nothing is stored, so
        // this path only extends a page set that already exists.
        if (!scheduleList.isNullOrEmpty()) {
            (scheduleList as ArrayList?)?.also { list ->
                if (!entity.list.isNullOrEmpty()) {
                    for (item in entity.list!!) {
                        list.add(item)
                    }
                }
            }
            // Page counters come from the incoming page, while the list is the accumulated one.
            // For example, 20 cached items plus a page of 20 gives 40 items with now_page taken
            // from the new page.
            val scheduleEntity = ScheduleEntity(
                count = entity.count,
                count_per_page = entity.count_per_page,
                total_page = entity.total_page,
                now_page = entity.now_page,
                list = scheduleList, // đã cập nhật
                status = entity.status
            )
            application.homeAllScheduleEntity?.put(category!!, scheduleEntity)
        }
    }

    private fun saveAllOverlookEntity(entity: ProgramLiveEntity) {
        val application = requireActivity().application as TalrotiaApplication
        val category =
            if (mCategoryCode.isNullOrEmpty()) "all" else mCategoryCode
        val overlookList =
            application.homeAllOverlookEntity?.get(category)?.list

        if (!overlookList.isNullOrEmpty()) {
            (overlookList as ArrayList?)?.also { list ->
                if (!entity.list.isNullOrEmpty()) {
                    // Items are appended without any duplicate check, so storing the same page
                    // twice repeats its entries.
                    for (item in entity.list!!) {
                        list.add(item)
                    }
                }
            }
            val overlookEntity = ProgramLiveEntity(
                list = overlookList,
                count = entity.count,
                count_per_page = entity.count_per_page,
                total_page = entity.total_page,
                now_page = entity.now_page,
                status = entity.status
            )
            application.homeAllOverlookEntity?.put(category!!, overlookEntity)
        }
    }

    /**
     * Builds a new list with the fragment's current items followed by the new page, leaving
     * mScheduleList itself untouched. Null elements and duplicates are kept as they are.
     */
    private fun addScheduleList(list: List<ScheduleList?>): List<ScheduleList?> {
        val scheduleList = ArrayList<ScheduleList?>()
        if (!mScheduleList.isNullOrEmpty()) {
            for (item in mScheduleList!!) {
                scheduleList.add(item)
            }
        }
        for (item in list) {
            scheduleList.add(item)
        }
        return scheduleList
    }

    private fun saveScheduleEntity(entity: ScheduleEntity) {
        val application = (requireActivity().application as TalrotiaApplication)
        // The literal "all" is treated the same as having no category, so both use one cache
        // entry.
        if (mCategoryCode.isNullOrEmpty() || mCategoryCode == "all") {
            // The !! throws if the map itself is null. A missing entry for the category skips the
            // update entirely.
            if (application.homeScheduleEntity!!.get("all") == null) return
            val list = application.homeScheduleEntity!!.get("all")!!.list

            if (!list.isNullOrEmpty()) {
                (list as ArrayList?)?.let {
                    if (entity.list != null && entity.list!!.isNotEmpty()) {
                        for (item in entity.list!!) {
                            it.add(item)
                        }
                    }
                }

                val scheduleEntity = ScheduleEntity(
                    count = entity.count,
                    count_per_page = entity.count_per_page,
                    total_page = entity.total_page,
                    now_page = entity.now_page,
                    list = list,
                    status = entity.status
                )
                application.homeScheduleEntity?.put("all", scheduleEntity)
            }
        } else {
            if (application.homeScheduleEntity!!.get(mCategoryCode) == null) return
            val list = application.homeScheduleEntity!!.get(mCategoryCode)!!.list
            if (!list.isNullOrEmpty()) {
                (list as ArrayList?)?.let {
                    if (entity.list != null && entity.list!!.isNotEmpty()) {
                        for (item in entity.list!!) {
                            it.add(item)
                        }
                    }
                }

                val scheduleEntity = ScheduleEntity(
                    count = entity.count,
                    count_per_page = entity.count_per_page,
                    total_page = entity.total_page,
                    now_page = entity.now_page,
                    list = list,
                    status = entity.status
                )
                // This is non-null here because this branch only runs when mCategoryCode is
                // neither null nor empty.
                application.homeScheduleEntity?.put(mCategoryCode!!, scheduleEntity)
            }
        }
    }

    /**
     * Builds a new list in the same way as addScheduleList, keeping existing items first and never
     * modifying mOverlookList.
     */
    private fun addOverlookList(list: List<ProgramLiveList?>): List<ProgramLiveList?> {
        val overlookList = ArrayList<ProgramLiveList?>()
        if (!mOverlookList.isNullOrEmpty()) {
            for (item in mOverlookList!!) {
                overlookList.add(item)
            }
        }
        for (item in list) {
            overlookList.add(item)
        }
        return overlookList
    }

    private fun saveOverlookEntity(entity: ProgramLiveEntity) {
        val application = (requireActivity().application as TalrotiaApplication)
        // Returning on a null or empty map is what makes the !! lookups below safe.
        if (application.homeOverlookEntity.isNullOrEmpty()) return
        if (mCategoryCode.isNullOrEmpty() || mCategoryCode == "all") {
            if (application.homeOverlookEntity!!.get("all") == null) return
            val list = application.homeOverlookEntity!!.get("all")!!.list
            if (!list.isNullOrEmpty()) {
                (list as ArrayList?)?.let {
                    if (entity.list != null && entity.list!!.isNotEmpty()) {
                        for (item in entity.list!!) {
                            it.add(item)
                        }
                    }
                }

                val overlookEntity = ProgramLiveEntity(
                    list = list,
                    count = entity.count,
                    count_per_page = entity.count_per_page,
                    total_page = entity.total_page,
                    now_page = entity.now_page,
                    status = entity.status
                )
                application.homeOverlookEntity!!["all"] = overlookEntity
            }
        } else {
            if (application.homeOverlookEntity!!.get(mCategoryCode) == null) return
            val list = application.homeOverlookEntity!!.get(mCategoryCode)!!.list
            if (!list.isNullOrEmpty()) {
                (list as ArrayList?)?.let {
                    if (entity.list != null && entity.list!!.isNotEmpty()) {
                        for (item in entity.list!!) {
                            it.add(item)
                        }
                    }
                }

                val overlookEntity = ProgramLiveEntity(
                    list = list,
                    count = entity.count,
                    count_per_page = entity.count_per_page,
                    total_page = entity.total_page,
                    now_page = entity.now_page,
                    status = entity.status
                )
                application.homeOverlookEntity!![mCategoryCode!!] = overlookEntity
            }
        }
    }

    companion object : BaseFragment {
        /**
         * No category is set here, so until one is assigned the saves use the "all" key.
         */
        override fun newInstance(): MAI014 {
            return MAI014().apply {
            }
        }
    }
}
