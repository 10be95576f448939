package ru.ixrovex.smslyubimoi;

import android.app.Activity;

/**
 * The main screen's banner. Its layout names its content coordinator2, as the favourites screen
 * does, so Ads2 loads the banner and pads the content for both.
 */
public class Ads {

    public static void showBanner(Activity activity) {
        Ads2.showBanner(activity);
    }
}
