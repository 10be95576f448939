/*
 * Loads a banner ad into the view with id banner and pads the bottom of the coordinator2 view by
 * the banner's height so content stays above it. showBanner is the entry point, and
 * setupContentViewPadding runs from a layout listener.
 */
package ru.ixrovex.smslyubimoi;

import android.app.Activity;
import android.view.View;
import android.view.ViewTreeObserver;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class Ads2 {

    public static void showBanner(final Activity activity) {
        final AdView banner = activity.findViewById(R.id.banner);
        AdRequest adRequestBuilder = new AdRequest.Builder().build();
        banner.loadAd(adRequestBuilder);
        ViewTreeObserver observer = banner.getViewTreeObserver();
        // The listener stays registered, so the padding follows the banner on each layout pass;
        // passes before the ad has a height are skipped.
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int height = banner.getHeight();
                if (height > 0) {
                    setupContentViewPadding(activity, height);
                }
            }
        });
    }

    public static void setupContentViewPadding(Activity activity, int height) {
        final View contentView = activity.findViewById(R.id.coordinator2);
        // Only the bottom padding changes: a banner 150 px tall gives a bottom padding of 150.
        contentView.setPadding(contentView.getPaddingLeft(), contentView.getPaddingTop(),
                contentView.getPaddingRight(), height);
    }
}
