package ru.ixrovex.smslyubimoi;

import android.app.Activity;
import android.view.View;
import android.view.ViewTreeObserver;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * Loads the banner ad of the main screen and pads the bottom of coordinator by the banner's
 * height, as Ads2 and Ads3 do for the other screens.
 */
public class Ads {

    public static void showBanner(final Activity activity) {
        final AdView banner = activity.findViewById(R.id.banner);
        AdRequest adRequestBuilder = new AdRequest.Builder().build();
        banner.loadAd(adRequestBuilder);
        ViewTreeObserver observer = banner.getViewTreeObserver();
        // The height is known only after layout; a height of 0 leaves the padding unchanged.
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
        final View contentView = activity.findViewById(R.id.coordinator);
        contentView.setPadding(contentView.getPaddingLeft(), contentView.getPaddingTop(),
                contentView.getPaddingRight(), height);
    }
}
