// Stand-in for the b-dash SDK's com.f_scratch.bdash.mobile.analytics.web_reception.BDashWebReceptionController.
// There is no b-dash server here: a message is shown only when one is given with setMessage
// (test code), and it is shown once, on the next showMessage of the popup.
package com.f_scratch.bdash.mobile.analytics.web_reception;

import android.app.Application;

public class BDashWebReceptionController {
    private static BDashWebReceptionController instance;

    Application application;
    // kept here, not in the popup, so a popup recreated by its FragmentManager still reaches them
    BDashWebReception.EventListener eventListener;
    String messageText;
    String messageDeeplink;

    public static synchronized BDashWebReceptionController getInstance() {
        if (instance == null) instance = new BDashWebReceptionController();
        return instance;
    }

    public void init(Application application) {
        this.application = application;
    }

    public BDashWebReception newPopup() {
        return new BDashWebReception();
    }

    /** Gives the next message to show; deeplink (may be null) is what its link button opens. */
    public void setMessage(String text, String deeplink) {
        messageText = text;
        messageDeeplink = deeplink;
    }
}
