/*
 * Displays the bundled software license HTML in a WebView and updates the activity's header icons
 * for the current bottom-navigation tab. On resume, when MainActivity.mHideFlg is set, it reads
 * the top stack entry for the application's navigationId. If that entry's text before the first
 * underscore is "license", it asks FragmentUtility to show that entry again with an empty Bundle.
 */
package jp.co.talrotia.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ImageView

import androidx.fragment.app.Fragment

import com.google.android.material.bottomnavigation.BottomNavigationView

import jp.co.talrotia.Activity.MainActivity
import jp.co.talrotia.TalrotiaApplication
import jp.co.talrotia.R
import jp.co.talrotia.util.FragmentUtility

/**
 * ソフトウェアライセンスFragment
 */
@Suppress("DEPRECATION", "ktlint:standard:max-line-length")
class MAI007 : Fragment() {

    /**
     * Implementing BaseFragment in the companion lets callers create this screen through
     * newInstance without naming the constructor.
     */
    companion object : BaseFragment {
        override fun newInstance(): MAI007 {
            return MAI007()
        }
    }

    /**
     * View作成
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.mai007, container, false)
    }

    /**
     * View生成時のイベント
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // ヘッダー部分の画像の表示
        val menuIcon = requireActivity().findViewById(R.id.menu_icon) as ImageView
        val backIcon = requireActivity().findViewById(R.id.back_icon) as ImageView
        val bottomNavigation =
            requireActivity().findViewById(R.id.bottom_navigation) as BottomNavigationView
        MainActivity.showHeaderImage(menuIcon, backIcon, bottomNavigation.selectedItemId)

        val content = view.findViewById<WebView>(R.id.license)
        content.loadUrl("file:///android_asset/softwarelicense.html")
    }

    /**
     * ライセンス画面表示時のイベント
     */
    override fun onResume() {
        // 非表示フラグが立っており、スタックの先頭がライセンス画面の場合
        // ライセンス画面に再度遷移する
        if (MainActivity.mHideFlg) {
            val param = Bundle()

            val app = activity!!.application as TalrotiaApplication
            val stackItem = FragmentUtility.getStackFragment(app.navigationId)
            var fragment : String? = null
            var category : List<String>? = null
            if (stackItem != null) {
                // For example, "license_x" splits into ["license", "x"]; an entry with no
                // underscore gives one element holding the whole string.
                category = stackItem.split("_")
            }
            if (category != null) {
                fragment = category[0]
            }
            if (fragment != null && fragment == "license") {

                // LicenseScreenを設定。
                FragmentUtility.show(stackItem!!, activity, param)
            }
        }

        super.onResume()
    }
}
