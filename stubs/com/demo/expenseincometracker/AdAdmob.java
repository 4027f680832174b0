// Stand-in for the app's AdMob helper, which is not rebuilt here: shows no ads and leaves views as they are.
package com.demo.expenseincometracker;

import android.app.Activity;
import android.content.Context;
import android.view.View;

public class AdAdmob {

    public AdAdmob(Activity activity) {
    }

    /** Would load a banner into {@code bannerContainer}; does nothing. */
    public void BannerAd(View bannerContainer, Context context) {
    }

    /** Would count screens and sometimes show an interstitial; does nothing. */
    public static void FullscreenAd_Counter(Activity activity) {
    }
}
