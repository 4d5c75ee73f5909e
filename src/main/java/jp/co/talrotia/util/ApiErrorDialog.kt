/*
 * Shows an alert for a failed API call, allowing only one such alert at a time across the
 * application, and logs the user out afterwards when the error means the token is invalid.
 * showDialog picks the message and sets mLogoutFlag; the dialog's OK and cancel handlers free the
 * application's dialog slot and, if the flag is set, run goLogout. goLogout calls the logout API
 * asynchronously. Success, or an invalid-token rejection, leads to goLogin, which clears local
 * state and starts PRE002; any other failure opens a fresh ApiErrorDialog.
 */
package jp.co.talrotia.util

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import com.google.gson.Gson
import jp.co.talrotia.Activity.PRE002
import jp.co.talrotia.TalrotiaApplication
import jp.co.talrotia.R
import jp.co.talrotia.data.ApiErrorEntity
import jp.co.talrotia.data.LogoutData
import jp.co.talrotia.data.LogoutEntity
import jp.co.talrotia.data.network.ApiServiceImp
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ApiErrorDialog {
    private var mAlertDialog: AlertDialog? = null
    /**
     * Set by showDialog and read later by the dialog callbacks, so one instance carries its
     * decision from showing to dismissal.
     */
    private var mLogoutFlag = false

    fun showDialog(activity: Activity?, errorInfo: ApiErrorEntity) {
        if (activity == null) return

        val app = activity.application as TalrotiaApplication
        // An error dialog is already open in the app, so this error is dropped, not queued.
        if (app.apiErrorDialog != null) return

        val builder = AlertDialog.Builder(activity)
        var msg: String? = ""
        val message = errorInfo.message
        // With no message, the text comes only from the code. For example, code "E0120" gives the
        // token message and logout, and "E0005" gives the generic code message.
        if (message == null || message.isEmpty()) {
            val code = errorInfo.code
            if (code == null || code.isEmpty()) {
                msg = activity.getString(R.string.no_error_code_message)
                mLogoutFlag = false
            } else if (code.contains("E0088") || code.contains("E0120") ||
                    code.contains("E0121")) {
                // These codes mean the API token is no longer valid, so the user is logged out
                msg = activity.getString(R.string.apitoken_error_message)
                mLogoutFlag = true
            } else {
                msg = activity.getString(R.string.error_code_message, errorInfo.code)
                mLogoutFlag = false
            }
        } else {
            // Network-style messages take priority over the code, so "Failed to connect to host"
            // with code E0088 shows the network message. This branch leaves mLogoutFlag as it was.
            if (message.contains("Unable") || message.contains("timeout") ||
                    message.contains("Failed to connect")) {
                msg = activity.getString(R.string.network_error_message)
            } else {
                val code = errorInfo.code
                if (code == null || code.isEmpty()) {
                    msg = errorInfo.message
                    mLogoutFlag = false
                } else if (code.contains("E0088") || code.contains("E0120") ||
                        code.contains("E0121")) {
                    msg = activity.getString(R.string.apitoken_error_message)
                    mLogoutFlag = true
                } else {
                    msg = errorInfo.message
                    mLogoutFlag = false
                }
            }
        }
        builder.setMessage(msg)
        builder.setPositiveButton("OK") { dialogInterface, i ->
            dialogInterface.dismiss()
            // Freeing the slot lets the next error show a dialog again. Cancel does the same, so
            // either way of closing reopens the slot.
            app.apiErrorDialog = null
            if (mLogoutFlag) {
                goLogout(activity)
            }
        }
        builder.setOnCancelListener { dialogInterface ->
            dialogInterface.dismiss()
            app.apiErrorDialog = null
            if (mLogoutFlag) {
                goLogout(activity)
            }
        }
        mAlertDialog = builder.create()
        // Storing the dialog in the application is what the check at the top of showDialog tests
        // until a callback sets it back to null.
        app.apiErrorDialog = mAlertDialog
        builder.show()
    }

    /**
     * Calls the logout API with the current token. A successful response, or a rejection because
     * the token is already invalid, clears local state and opens PRE002.
     */
    private fun goLogout(activity: Activity?) {
        if (activity == null) return
        val app = activity.application as TalrotiaApplication
        val api_key = app.getString(R.string.api_key)
        val data = LogoutData(app.apiToken)
        try {
            // enqueue runs the call in the background and reports through the callback below. The
            // try block only covers building and enqueuing the call.
            val logoutCall = ApiServiceImp.service_tab.goLogout(api_key, app.apiToken, data)
            logoutCall.enqueue(object : Callback<LogoutEntity?> {
                override fun onResponse(call: Call<LogoutEntity?>, response: Response<LogoutEntity?>) {
                    if (response.isSuccessful()) {
                        goLogin(activity)
                        mLogoutFlag = false
                    } else {
                        var err: ApiErrorEntity? = null
                        val gson = Gson()
                        // An unreadable or missing error body becomes null, not an exception.
                        err = try {
                            gson.fromJson(response.errorBody()?.string(), ApiErrorEntity::class.java)
                        } catch (e: Exception) {
                            null
                        }
                        val errCode = err?.code
                        // A token that the server already rejects is treated as logged out, so the
                        // local cleanup still runs.
                        if (errCode != null && (errCode.contains("E0088") || errCode.contains("E0120") ||
                                        errCode.contains("E0121"))) {
                            goLogin(activity)
                            mLogoutFlag = false
                            return
                        }
                        // When err is null, the blank entity makes showDialog show the "no error
                        // code" message.
                        var errorInfo: ApiErrorEntity? = ApiErrorEntity("", "", "")
                        if (err != null) {
                            errorInfo = ApiErrorEntity(err.status, err.code, err.message)
                        }
                        // A new instance is used. Because invalid-token codes returned above, its
                        // flag ends false, so this dialog cannot loop back into logout.
                        ApiErrorDialog().showDialog(activity, errorInfo!!)
                    }
                }

                override fun onFailure(call: Call<LogoutEntity?>, t: Throwable) {
                    val retrofitMessage: String? = t.message
                    // Retrofit's failure text, such as a timeout, goes through showDialog's
                    // network-message check.
                    ApiErrorDialog().showDialog(activity, ApiErrorEntity("", "", retrofitMessage ?: ""))
                    t.stackTrace
                }
            })
        } catch (e: Exception) {
            e.stackTrace
        }
    }

    private fun goLogin(activity: Activity) {
        val app = activity.application as TalrotiaApplication
        app.clearData()

        val prefs = activity.getSharedPreferences("pref", Context.MODE_PRIVATE)
        val editor = prefs.edit()
        // Clears every key in the "pref" file; apply writes asynchronously.
        editor.clear()
        editor.apply()

        FragmentUtility.allClear()
        val intent = Intent(activity, PRE002::class.java)
        // Starting in a new, cleared task removes the old screens, so Back cannot return to
        // logged-in screens.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        activity.startActivity(intent)
        activity.finish()
    }
}
