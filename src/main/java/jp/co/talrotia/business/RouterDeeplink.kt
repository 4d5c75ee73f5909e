/*
 * Restarts the app at PRE001, passing the deeplink's raw URL as the bdash_applink extra.
 */
package jp.co.talrotia.business

import android.content.Intent
import jp.co.talrotia.Activity.PRE001
import jp.co.talrotia.TalrotiaApplication
import jp.co.talrotia.features.bdash.WebReceptionLink

class RouterDeeplink {
    companion object {
        fun goDisplayViaPRE001(
                link: WebReceptionLink.Deeplink,
                memberId: String,
                application: TalrotiaApplication
        ) {
            val intent = Intent(application, PRE001::class.java)
            intent.putExtra("bdash_applink", link.rawUrl)
            // NEW_TASK is required when starting from an application context; CLEAR_TASK drops the
            // existing task so PRE001 becomes its root.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            application.startActivity(intent)
        }
    }
}
