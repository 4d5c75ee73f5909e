/*
 * Shows a focused search field with the keyboard open, and on the keyboard's search action or an
 * Enter key-down opens the search result fragment for the current bottom-navigation tab. The
 * trimmed keyword travels in the "title" argument, and any earlier result fragment under the same
 * id is removed first so the new keyword is shown.
 */
package jp.co.talrotia.fragments

import android.content.Context
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import jp.co.talrotia.Activity.MainActivity
import jp.co.talrotia.R
import jp.co.talrotia.databinding.Mai018Binding
import jp.co.talrotia.util.FragmentUtility

/**
 * 検索入力
 * キーボードの検索で "SearchResult_<ナビID>"(MAI010) に検索語を bundle "title" で渡す。
 */
class MAI018 : Fragment() {
    companion object : BaseFragment {
        override fun newInstance() = MAI018()
    }

    private lateinit var mBinding: Mai018Binding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mBinding = Mai018Binding.inflate(inflater, container, false)
        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        //ヘッダー編集
        val mMenuIcon = requireActivity().findViewById<ImageView>(R.id.menu_icon)
        val mBackIcon = requireActivity().findViewById<ImageView>(R.id.back_icon)
        val mBottomNavigationView = requireActivity().findViewById<BottomNavigationView>(R.id.bottom_navigation)
        MainActivity.showHeaderImage(mMenuIcon, mBackIcon, mBottomNavigationView.selectedItemId)

        // Returns true to consume the action only when it triggered a search; any other action is
        // left to the default handling.
        mBinding.searchEdittext.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH
                || event != null && event.action == KeyEvent.ACTION_DOWN && event.keyCode == KeyEvent.KEYCODE_ENTER) {
                search(v.text.toString())
                true
            } else {
                false
            }
        }
        // 入力クリア
        mBinding.searchTextClear.setOnClickListener {
            mBinding.searchEdittext.setText("")
        }

        // 入力欄にフォーカスしてキーボードを表示
        mBinding.searchEdittext.requestFocus()
        val imm = requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(mBinding.searchEdittext, InputMethodManager.SHOW_IMPLICIT)
    }

    /**
     * 検索結果画面へ
     * @param word 検索語 (前後の空白を除いて空なら何もしない)
     */
    private fun search(word: String) {
        val title = word.trim()
        if (title.isEmpty()) return
        // With navigation id 123 the id becomes "SearchResult_123", which MAI010.onResume
        // recognises by its prefix.
        val navigationId = requireActivity().findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId
        val fragId = "SearchResult_$navigationId"
        val bundle = Bundle()
        bundle.putString("title", title)

        // 前回の検索結果は破棄して新しい検索語で表示する
        FragmentUtility.removeFragmentMap(fragId, requireActivity())
        FragmentUtility.addStackFragment(navigationId, fragId)
        FragmentUtility.show(fragId, requireActivity(), bundle)
    }
}
