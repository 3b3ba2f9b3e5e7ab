// Stand-in for the StartApp ad SDK, which no registry serves. There is no ad network here: every
// load fails and every show is not displayed, so the app goes on as it does when no ad comes.
package com.startapp.android.publish.adsCommon;

import android.content.Context;

import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

public class StartAppAd {

    public StartAppAd(Context context) {
    }

    public void loadAd(AdEventListener listener) {
        listener.onFailedToReceiveAd(null);
    }

    public boolean showAd(AdDisplayListener listener) {
        listener.adNotDisplayed(null);
        return false;
    }
}
