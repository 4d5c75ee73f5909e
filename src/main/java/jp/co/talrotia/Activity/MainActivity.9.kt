package jp.co.talrotia.Activity

import android.app.Activity
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import jp.co.talrotia.R
import jp.co.talrotia.fragments.FavoriteDialogFragment
import jp.co.talrotia.util.FragmentUtility

open class MainActivity : AppCompatActivity(), FavoriteDialogFragment.Listener {

    companion object{
        /**
         * Companion vars are process-wide, shared by every MainActivity instance and kept across
         * activity recreation.
         */
        var mPauseFlg = false
        var mHideFlg = false

        var mOnCreateFlag = false

        /**
         * While shown, the whole window ignores touches, so every call with show=true must be
         * paired with show=false or the screen stays untouchable.
         */
        fun showProgressBar(show: Boolean, progressBar: FrameLayout, activity: Activity) {
            if (show) {
                progressBar.visibility = View.VISIBLE
                activity.window.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
            } else {
                progressBar.visibility = View.GONE
                activity.window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
            }
        }

        fun showHeaderImage(menuIcon: ImageView, backIcon: ImageView, navigationId: Int) {
            val stackSize = FragmentUtility.getStackListSize(navigationId)
            val stackFragmentName = FragmentUtility.getStackFragment(navigationId)

            // navigationId 10000 always shows the back icon, whatever its stack holds.
            if (navigationId == 10000) {
                menuIcon.visibility = View.GONE
                backIcon.visibility = View.VISIBLE
            } else if (stackSize > 0) {
                // On the home tab, a top fragment whose name contains "homeCategory" is treated
                // like the root screen, so the menu icon stays visible.
                if (navigationId == R.id.home_tab && (stackFragmentName?.contains("homeCategory") == true)) {
                    menuIcon.visibility = View.VISIBLE
                    backIcon.visibility = View.GONE
                } else {
                    menuIcon.visibility = View.GONE
                    backIcon.visibility = View.VISIBLE
                }
            } else {
                menuIcon.visibility = View.VISIBLE
                backIcon.visibility = View.GONE
            }
        }

        // Tapping the overlay scrolls the current screen back to the top and hides the overlay.
        fun initializationScroll(navigationId: Int, activity: Activity){
            var scrollId: View? = null
            val scrollViewLayout: ConstraintLayout = activity.findViewById(R.id.scroll_initialization)
            val fragmentName = FragmentUtility.getStackFragment(navigationId)
            if (fragmentName != null) {
                // split always returns at least one element, so [0] is the text before the first
                // underscore, e.g. "Search_2" gives "Search".
                val fragmentType = fragmentName.split("_")
                // A stacked fragment with any other prefix leaves scrollId null and sets no
                // listener.
                when(fragmentType[0]) {
                    "homeCategory" -> {
                        scrollId = activity.findViewById<View>(R.id.mai001_category_scrollview)
                    }
                    "Search" -> {
                        scrollId = activity.findViewById<View>(R.id.mai010_scrollview)
                    }
                    "Resume" -> {
                        scrollId = activity.findViewById<View>(R.id.mai008_scrollview)
                    }
                }
            } else {
                when(navigationId) {
                    R.id.home_tab -> {
                        scrollId = activity.findViewById<View>(R.id.mai001_scrollview)
                    }
                    R.id.scheduled_tab -> {
                        scrollId = activity.findViewById<View>(R.id.mai002_scrollview)
                    }
                    R.id.favorite_tab -> {
                        scrollId = activity.findViewById<View>(R.id.mai003_scrollview)
                    }
                    R.id.free_program_tab -> {
                        scrollId = activity.findViewById<View>(R.id.mai011_scrollview)
                    }
                }
            }
            // The found view must be a NestedScrollView, or the tap throws ClassCastException.
            if (scrollId != null) {
                scrollViewLayout.setOnClickListener {
                    (scrollId as NestedScrollView).fullScroll(NestedScrollView.FOCUS_UP)
                    scrollViewLayout.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Every field is nullable, so consumers must handle any of them being absent.
     */
    data class LinkData(val fragmentName: String?, val programCode: String?, val title: String?, val categoryName: String?, val categoryCode: String?, val programGroupName: String?, val programGroupCode: String?, val deepLinkUrl: String?)

}
