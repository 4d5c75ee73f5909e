package jp.co.talrotia.fragments

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.gson.Gson
import com.squareup.picasso.Picasso
import java.text.Normalizer
import java.util.regex.Pattern
import jp.co.talrotia.TalrotiaApplication
import jp.co.talrotia.R
import jp.co.talrotia.data.ApiErrorEntity
import jp.co.talrotia.data.DetailData
import jp.co.talrotia.data.DetailEntity
import jp.co.talrotia.data.network.ApiServiceImp
import jp.co.talrotia.util.ApiErrorDialog
import jp.co.talrotia.util.RecyclerViewHeightItemDecoration
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

// This section of the PRG001 fragment class sets up the views in init, loads program
// detail data, fills the detail screen in setDetailData, and strips markup from text
// in removeTag.
// Members used here but declared elsewhere in the class:
//   private fun showWebReception()
//   private fun setContent(detailData: DetailData)
//   private fun setBrowser(detailData: DetailData)
//   private fun setRegistration(detailData: DetailData)
//   private fun setQuality(detailData: DetailData)
//   private fun setLabel(detailData: DetailData)
//   private fun displayThumbnail(detailData: DetailData)
//   private fun setDate(detailData: DetailData)
//   private fun showProgressBar(show: Boolean)
//   private fun setShare(detailData: DetailData)
//   private fun goHome()
//   private fun setNewProgram(detailData: DetailData)
//   private fun setBookmark(detailData: DetailData)
class PRG001 : Fragment() {

    // 番組詳細データ
    private var mDetailData: DetailData? = null

    // ライブ配信真ん中の上の文言
    private lateinit var mTitle: TextView

    // サムネイル
    private lateinit var mThumbnail: ImageView

    // スクリーンテキスト
    private lateinit var mContent: TextView

    // PWAでのログイン視聴をクリックできうようにするボタン(WEbへ遷移する用のボタン)
    private lateinit var mPlayButton: ImageView

    // PWAでのログイン視聴見切れ対策の影
    private lateinit var mShadow: LinearLayout

    // ログインしてね(WEBへ遷移する用の文言)
    private lateinit var mLicenseBtn: TextView

    // ログインしてね(WEBへ遷移する用の文言の影)
    private lateinit var mContentShadow: ImageView

    // スクリーンテキストの↓ボタン
    private lateinit var mContentExpend: ImageView

    // 動画下部全体のレイアウト
    private lateinit var mLinearLayout: LinearLayout

    private lateinit var mLinkLayout: LinearLayout

    // パッケージ登録ボタン全体のレイアウト
    private lateinit var mRegistration: ImageView

    // シェアボタン
    private lateinit var mShare: ImageView

    // 画質設定ボタン
    private lateinit var mQualityBtn: TextView

    // 日付のレイアウト
    private lateinit var mDateLayout: LinearLayout

    // 日付のテキスト
    private lateinit var mDate: TextView

    // ライブ(ライブについて回る文言群(最新、ライブ、無料プログラム)の内の1つ)
    private lateinit var mLive: TextView
    // 無料(無料プログラムについて回る文言群の内の1つ)
    private lateinit var mFree: TextView
    // 一部無料(一部無料プログラムについて回る文言群の内の1つ)
    private lateinit var mMemberFree: TextView
    // 配信日時(配信プログラムについて回る文言群の内の1つ)
    private lateinit var mFirst: TextView

    // ログイン(WEBへ遷移する用の文言のログイン部分のみ)
    private lateinit var mMainText: TextView

    // ログイン(WEBへ遷移する用の文言のログイン部分のみ)のセンター補正
    private lateinit var mCenterMainText: TextView
    
    // 没入ログイン(WEBへ遷移する用の文言のチケット部分のみ)
    private lateinit var mSubText: TextView

    // ログインしてね(WEBへ遷移する用の文言群の大枠)
    private lateinit var mTextLayout: ConstraintLayout

    // 番組詳細取得用
    private var mProgramCode: String? = null

    // PWAログイン誘導
    private lateinit var mNoLicenseLayout: ConstraintLayout

    private lateinit var mNoLicenseSubTitle: ImageView

    private lateinit var mNoLicenseTitle: ImageView

    private lateinit var mNoLicenseMoney: ImageView

    private lateinit var mNoLicenseRegistrationBtn: ConstraintLayout

    private lateinit var mNoLicenseLandscapeLayout: ConstraintLayout

    private lateinit var mNoLicenseLandscapeSubTitle: ImageView

    private lateinit var mNoLicenseLandscapeTitle: ImageView

    private lateinit var mNoLicenseLandscapeMoney: ImageView

    private lateinit var mNoLicenseLandscapeRegistrationBtn: ConstraintLayout

    // ディープリンクSchemeのURL
    private var mDeepLinkUrl: String? = null

    // ブックマークタイトル部用レイアウト群
    private lateinit var mBookmarkTitleLayout: ConstraintLayout
    private lateinit var mBookmarkTitle: TextView
    private lateinit var mBookmarkTitleLine: View
    // ブックマークレイアウト
    private lateinit var mBookmarkLayout: ConstraintLayout
    // ブックマークスクロール部用
    private lateinit var mBookmarkRecyclerView: RecyclerView
    private lateinit var mBookmarkDropdown: ImageView

    // リフレッシュレイアウト
    private lateinit var mRefreshLayout: SwipeRefreshLayout

    /**
     * Binds the detail screen views and sets up the bookmark list. The fetch only starts once a
     * program code has been set.
     */
    private fun init(view: View) {

        mLinkLayout = view.findViewById(R.id.prg001_link_layout)
        // Cleared on each init, so this container only holds rows added after this point.
        mLinkLayout.removeAllViewsInLayout()

        // ブックマーク関連
        mBookmarkLayout = view.findViewById(R.id.prg001_bookmark_layout)
        mBookmarkTitleLayout = view.findViewById(R.id.bookmark_title_layout)
        mBookmarkTitle = view.findViewById(R.id.bookmark_title)
        mBookmarkTitleLine = view.findViewById(R.id.bookmark_title_line)
        mBookmarkRecyclerView = view.findViewById(R.id.bookmark_recyclerview)
        val decoration = RecyclerViewHeightItemDecoration(20)
        mBookmarkRecyclerView.addItemDecoration(decoration)
        val segmentedRecyclerViewLinearLayoutManager = LinearLayoutManager(requireContext())
        mBookmarkRecyclerView.layoutManager = segmentedRecyclerViewLinearLayoutManager
        mBookmarkDropdown = view.findViewById(R.id.bookmark_drop_down_up)

        mTitle = view.findViewById(R.id.prg001_title)
        mThumbnail = view.findViewById(R.id.prg001_player_thumbnail)
        mContent = view.findViewById(R.id.prg001_content_text)
        mContentExpend = view.findViewById(R.id.prg001_content_expend)
        mContentShadow = view.findViewById(R.id.prg001_content_shadow)
        mLinearLayout = view.findViewById(R.id.prg001_linear_layout)
        // Cleared for the same reason as the link layout above.
        mLinearLayout.removeAllViewsInLayout()
        mRegistration = view.findViewById(R.id.registration)
        mShare = view.findViewById(R.id.share_button)
        mQualityBtn = view.findViewById(R.id.prg001_quality_btn)
        mDate = view.findViewById(R.id.prg001_date_text)
        mDateLayout = view.findViewById(R.id.prg001_date_layout)

        mMemberFree = view.findViewById(R.id.label_member_free)
        mFree = view.findViewById(R.id.label_free)
        mLive = view.findViewById(R.id.label_live)
        mFirst = view.findViewById(R.id.label_first)

        mPlayButton = view.findViewById(R.id.prg001_play_btn)
        mTextLayout = view.findViewById(R.id.thumbnail_text_layout)
        mMainText = view.findViewById(R.id.prg001_player_thumbnail_text)
        mCenterMainText = view.findViewById(R.id.prg001_player_thumbnail_text_center)

        mSubText = view.findViewById(R.id.prg001_player_thumbnail_sub_text)
        mLicenseBtn = view.findViewById(R.id.license_btn)
        mShadow = view.findViewById(R.id.prg001_thumbnail_shadow)

        mNoLicenseLayout = view.findViewById(R.id.no_license_layout)
        mNoLicenseSubTitle = view.findViewById(R.id.no_license_sub_title)
        mNoLicenseTitle = view.findViewById(R.id.no_license_title)
        mNoLicenseMoney = view.findViewById(R.id.no_license_money)
        mNoLicenseRegistrationBtn = view.findViewById(R.id.no_license_registartion_btn)

        mNoLicenseLandscapeLayout = view.findViewById(R.id.no_license_landscape_layout)
        mNoLicenseLandscapeSubTitle = view.findViewById(R.id.no_license_landscape_sub_title)
        mNoLicenseLandscapeTitle = view.findViewById(R.id.no_license_landscape_title)
        mNoLicenseLandscapeMoney = view.findViewById(R.id.no_license_landscape_money)
        mNoLicenseLandscapeRegistrationBtn = view.findViewById(R.id.no_license_landscape_registartion_btn)

        // With no program code, no request is sent and the views keep their layout contents.
        if (!mProgramCode.isNullOrEmpty()) {
            getDetailData(mProgramCode)
        }
    }

    /**
     * Fetches the program detail for the code and fills the screen on success. Every failure path
     * stops the progress bar and the refresh spinner.
     */
    private fun getDetailData(programCode: String?) {

        // Both guards run before requireActivity() and getString(), which throw once the fragment
        // is detached.
        if (activity == null) {
            return
        }

        if (!isAdded) {
            return
        }

        try {
            val touchApplication = requireActivity().application as TalrotiaApplication
            val apiKey = getString(R.string.api_key)
            val origin = getString(R.string.origin)
            // programCode is non-empty on every call shown: init checks it first, and the E0145
            // retry checks the replacement code.
            ApiServiceImp.service_tab.getProgramDetailData(origin, programCode!!, apiKey, touchApplication.getApiToken())
                .enqueue(object : Callback<DetailEntity> {
                    override fun onResponse(
                        call: Call<DetailEntity>,
                        response: Response<DetailEntity>
                    ) {

                        if(response.isSuccessful) {

                            val status = response.body()?.status
                            val code = response.body()?.code

                            // Only the pair status "ERROR" with code "E0145" is handled here. Any
                            // other ERROR response falls through and is read like a normal body.
                            if (!status.isNullOrEmpty() && status == "ERROR") {
                                if(!code.isNullOrEmpty() && code == "E0145"){
                                    val newProgramCode = response.body()?.program_code
                                    if(!newProgramCode.isNullOrEmpty()){
                                        // Stored before the retry so that later reloads of this
                                        // screen ask for the replacement program code. Each E0145
                                        // that carries a non-empty code sends one more request.
                                        mProgramCode = newProgramCode
                                        getDetailData(mProgramCode)
                                    } else {
                                        showProgressBar(false)
                                        mRefreshLayout.isRefreshing = false
                                        val errorEntity = ApiErrorEntity(status, code, response.body()?.message)
                                        ApiErrorDialog().showDialog(requireActivity() as Activity, errorEntity)
                                    }
                                    return
                                }
                            }

                            mDetailData = response.body()?.list

                            if (mDetailData != null) {
                                // Fill order on success: text sections first, then the thumbnail,
                                // then the web reception view.
                                setDetailData(mDetailData!!)
                                displayThumbnail(mDetailData!!)
                                showWebReception()
                            } else {
                                showProgressBar(false)
                                mRefreshLayout.isRefreshing = false
                            }
                        } else {
                            // When the screen was opened through a deep link, a failed response
                            // leads home instead of to an error dialog.
                            val deepLin = mDeepLinkUrl
                            if(!deepLin.isNullOrEmpty()) {
                                goHome()
                            } else {
                                showProgressBar(false)
                                mRefreshLayout.isRefreshing = false

                                val gson = Gson()
                                // エラーボディーをパース
                                val error = gson.fromJson(response.errorBody()?.string(), ApiErrorEntity::class.java)

                                var errorEntity: ApiErrorEntity

                                if (error != null) {
                                    errorEntity = ApiErrorEntity(error.status, error.code, error.message)
                                } else {
                                    errorEntity = ApiErrorEntity("", "", "")
                                }

                                ApiErrorDialog().showDialog(activity, errorEntity)
                            }
                        }
                    }

                    // Transport failures carry no API status or code, so only the exception
                    // message, or "", reaches the dialog.
                    override fun onFailure(call: Call<DetailEntity>, t: Throwable) {
                        mRefreshLayout.isRefreshing = false
                        showProgressBar(false)
                        val entity = ApiErrorEntity("", "", t.message ?: "")
                        ApiErrorDialog().showDialog(activity, entity)
                        t.stackTrace
                    }
                })
        } catch (e: Exception) {
            e.stackTrace
        }
    }

    /**
     * Fills every detail section from one response, in the order listed below.
     */
    private fun setDetailData(programDetailData: DetailData) {

        // タイトルセット
        if (!programDetailData.programName.isNullOrEmpty()) {
            // A null or empty name leaves the title text as it was.
            mTitle.text = "${programDetailData.programName}"
        }

        // サムネイルセット(最初の空でないURLを表示)
        val imageUrls = programDetailData.imageUrls
        // The thumbnail comes from the data only when licenseEnabled is true. If every URL is
        // empty, nothing is loaded.
        if(!imageUrls.isNullOrEmpty() && programDetailData.licenseEnabled) {
            for(i in imageUrls.indices) {
                if (imageUrls[i].isNotEmpty()) {
                    Picasso.get().load(imageUrls[i]).into(mThumbnail)
                    break
                }
            }
        }

        // スクリーンテキスト
        setContent(programDetailData)

        // ラベルセット
        setLabel(programDetailData)

        // 日付セット
        setDate(programDetailData)

        // 個別パッケージ登録
        setRegistration(programDetailData)

        // 画質セット
        setQuality(programDetailData)

        // 外部ブラウザ遷移
        setBrowser(programDetailData)

        // ブックマーク
        setBookmark(programDetailData)

        // シェア
        setShare(programDetailData)

        // 最新の配信
        setNewProgram(programDetailData)
    }

    /**
     * Returns plain text from markup, or "" for null or empty input.
     */
    private fun removeTag(htmlStr: String?): String {
        // 正規表現でタグを除去する
        if(htmlStr.isNullOrEmpty()) {
            return ""
        }

        var mHtmlStr = htmlStr

        // NFKC runs before the patterns, so full-width brackets such as "＜" become "<" and
        // full-width markup is stripped like ASCII markup.
        mHtmlStr = Normalizer.normalize(mHtmlStr, Normalizer.Form.NFKC)

        // Script and noscript blocks go first, with their bodies, so the generic tag pattern below
        // can't leave their code behind as text. DOTALL lets a block span lines, and the lazy .*?
        // stops at the nearest closing tag.
        mHtmlStr = Pattern.compile("<(no)?script[^>]*>.*?</(no)?script>", Pattern.DOTALL).matcher(mHtmlStr).replaceAll("")
        mHtmlStr = Pattern.compile("<style[^>]*>.*</style>", Pattern.DOTALL).matcher(mHtmlStr).replaceAll("")
        // Quoted attribute values may contain '>', so `<a title="x>y">` is removed whole rather
        // than cut at the first '>'.
        mHtmlStr = Pattern.compile("<(\"[^\"]*\"|'[^']*'|[^'\">])*>").matcher(mHtmlStr).replaceAll("")
        mHtmlStr = Pattern.compile("<\\w+\\s+[^<]*\\s*>").matcher(mHtmlStr).replaceAll("")
        // Entities are dropped, not decoded: "A&amp;B" becomes "AB".
        mHtmlStr = Pattern.compile("&[^;]+;").matcher(mHtmlStr).replaceAll("")

        return mHtmlStr
    }

}
