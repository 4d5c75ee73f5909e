/*
 * Receives the result of a Retrofit request for category data. A successful list goes to the given
 * fragment and is cached on the application object only when it is non-empty. On an HTTP error or
 * a transport failure, it hides the fragment's progress bar and shows an error dialog built from
 * the parsed error body or from the throwable's message.
 */
package jp.co.talrotia.fragments

import com.google.gson.Gson

import jp.co.talrotia.TalrotiaApplication
import jp.co.talrotia.data.ApiErrorEntity
import jp.co.talrotia.data.CategoryEntity
import jp.co.talrotia.util.ApiErrorDialog

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * カテゴリ情報取得後のCallback
 */
class CategoryCallback(
    val application: TalrotiaApplication,
    val fragment: MAI002
) : Callback<CategoryEntity> {
    override fun onResponse(
        call: Call<CategoryEntity>,
        response: Response<CategoryEntity>
    ) {
        if (response.isSuccessful) {
            val list = response.body()!!.list
            // An empty list leaves any earlier cached category list in place, yet the fragment
            // still receives the empty list.
            if (list.isNotEmpty()) {
                application.categoryList = list
            }
            fragment.setCategoryData(list)

        } else {
            // プログレスバーの非表示
            fragment.showProgressBar(false)

            val gson = Gson()
            val errorBody = response.errorBody()
            // If the error body is absent or does not parse as ApiErrorEntity, the result is null
            // and the dialog falls back to three empty fields.
            val failed = runCatching { gson.fromJson(errorBody?.string(), ApiErrorEntity::class.java) }.getOrNull()
            var errorContent = ApiErrorEntity(
                "",
                "",
                ""
            )
            if (failed != null) {
                errorContent =
                    ApiErrorEntity(
                        failed.status,
                        failed.code,
                        failed.message
                    )
            }
            ApiErrorDialog().showDialog(fragment.requireActivity(), errorContent)
        }
    }

    override fun onFailure(call: Call<CategoryEntity>, t: Throwable) {
        // プログレスバーの非表示
        fragment.showProgressBar(false)

        // No HTTP response exists here, so only the throwable's message, or an empty string, fills
        // the dialog's message field.
        ApiErrorDialog().showDialog(fragment.requireActivity(), ApiErrorEntity("", "", t.message ?: ""))
        t.stackTrace

    }

}
