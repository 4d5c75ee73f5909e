/*
 * Passes every touch event that reaches this WebView to one registered listener as its raw action
 * value. The normal WebView touch handling then runs, so the listener can watch touches but can
 * never consume or block them.
 */
package jp.co.talrotia.util

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.webkit.WebView

class PlayerWebView : WebView {

    // コールバック
    private var mOnTouchEventCallback: OnTouchEventCallback? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)

    /**
     * コールバックのセット
     *
     * @param onTouchEventCallback OnTouchEventCallback
     */
    fun setOnTouchEventCallback(onTouchEventCallback: OnTouchEventCallback) {
        // Only one listener is held. A later call replaces the earlier one, and the listener can't
        // be cleared here because the parameter is non-null.
        mOnTouchEventCallback = onTouchEventCallback
    }

    /**
     * タッチコールバック
     *
     * @property onTouchStateChanged MotionEvent.action
     */
    interface OnTouchEventCallback {
        fun onTouchStateChanged(state: Int)
    }

    /**
     * オーバーライド OnTouchEvent
     *
     * @param event MotionEvent
     * @return Boolean
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {

        //コールバックのチェック
        if (mOnTouchEventCallback != null) {
            // event.action is unmasked, so on multi-touch pointer events it carries pointer index
            // bits and may not equal a plain ACTION_ constant.
            mOnTouchEventCallback!!.onTouchStateChanged(event.action)  // コールバック
        }
        return super.onTouchEvent(event)  // 基底スーパークラスのイベントを継承
    }
}
