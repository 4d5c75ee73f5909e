// Stand-in for the b-dash SDK's com.f_scratch.bdash.mobile.analytics.web_reception.BDashWebReception:
// the web-reception popup, a DialogFragment added with the tag "--bdash-webview-tag". It shows a
// message only when one was given (BDashWebReceptionController.setMessage); its link button sends
// a deeplink click (link target 0, params {"deeplink": url}) to the listener the app set.
package com.f_scratch.bdash.mobile.analytics.web_reception;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import java.util.HashMap;

public class BDashWebReception extends DialogFragment {
    public static final String TAG = "--bdash-webview-tag";

    public interface EventListener {
        void onEvent(int linkTarget, HashMap<String, String> linkParams);
    }

    public void setEventListener(EventListener listener) {
        BDashWebReceptionController.getInstance().eventListener = listener;
    }

    public boolean isShowing() {
        return getDialog() != null && getDialog().isShowing();
    }

    public void showMessage(BDashReport report, Activity activity, FragmentManager fragmentManager) {
        BDashWebReceptionController controller = BDashWebReceptionController.getInstance();
        // nothing to show, or still attached (a dismiss not yet carried out): the message waits
        if (controller.messageText == null || activity == null || isAdded() || fragmentManager.isStateSaved()) return;
        Bundle args = new Bundle();
        args.putString("text", controller.messageText);
        args.putString("deeplink", controller.messageDeeplink);
        setArguments(args);
        controller.messageText = null;
        controller.messageDeeplink = null;
        show(fragmentManager, TAG);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = requireArguments();
        final String deeplink = args.getString("deeplink");
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext())
                .setMessage(args.getString("text"))
                .setNegativeButton(android.R.string.cancel, null);
        if (deeplink != null) {
            builder.setPositiveButton(android.R.string.ok, (dialog, which) -> {
                EventListener listener = BDashWebReceptionController.getInstance().eventListener;
                HashMap<String, String> params = new HashMap<>();
                params.put("deeplink", deeplink);
                if (listener != null) listener.onEvent(0, params);
            });
        }
        return builder.create();
    }
}
