/*
 * Robolectric tests of the banner and the ad-removal purchase on the main, full and favourites
 * screens. While nothing is bought, each screen's content is padded at the bottom by the banner's
 * height, and the drawer offers the all2 item. When the product in R.string.product_id is bought,
 * MainActivity.getIsPurchased reports it, a toast and a dialog appear, and the dialog's positive
 * button restarts MainActivity. Screens built after that read the stored purchase: they have no
 * padding, hide all2, and answer all2 with an "already disabled" toast.
 */
package ru.ixrovex.smslyubimoi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /**
     * Builds the three screens in this order, giving the full screen the id and ti extras that the
     * main screen passes when it opens a category.
     */
    private static Activity[] screens() {
        Intent full = new Intent().putExtra("id", "8").putExtra("ti", "t");
        return new Activity[] {
                Robolectric.buildActivity(MainActivity.class).setup().get(),
                Robolectric.buildActivity(FullActivity.class, full).setup().get(),
                Robolectric.buildActivity(FavorActivity.class).setup().get()};
    }

    /**
     * Matched to screens() by index: the full screen's content is coordinator3 and the other two
     * use coordinator2, so reordering either array breaks the padding checks.
     */
    private static final int[] CONTENT = {R.id.coordinator2, R.id.coordinator3, R.id.coordinator2};

    private static int bottomPadding(Activity activity, int content) {
        // Runs queued main-looper work first, so padding that is set after layout is in place
        // before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.findViewById(content).getPaddingBottom();
    }

    private static boolean all2Visible(Activity activity) {
        return ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().findItem(R.id.all2).isVisible();
    }

    @Test
    public void bannerPadsEachScreenAndOffersAdsOff() {
        Activity[] screens = screens();
        for (int i = 0; i < screens.length; i++) {
            // A height above zero makes sure the banner was really laid out, so the equality below
            // cannot pass as 0 == 0.
            int height = screens[i].findViewById(R.id.banner).getHeight();
            assertTrue(height > 0);
            assertEquals(height, bottomPadding(screens[i], CONTENT[i]));
        }
        // Only the main and favourites screens are checked for the all2 item.
        assertTrue(all2Visible(screens[0]));
        assertTrue(all2Visible(screens[2]));
    }

    @Test
    public void purchaseTurnsBannersOff() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainActivityTest.select(activity, R.id.all2);
        // A product id that does not match R.string.product_id must neither record a purchase nor
        // open the dialog.
        activity.onPurchaseHistoryRestored();
        activity.onProductPurchased("another_item", null);
        assertFalse(MainActivity.getIsPurchased(activity));
        assertNull(ShadowDialog.getLatestDialog());

        activity.onProductPurchased(activity.getString(R.string.product_id), null);
        assertTrue(MainActivity.getIsPurchased(activity));
        assertEquals(activity.getString(R.string.settings_purchase_success), ShadowToast.getTextOfLatestToast());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the restart, which the button click queues, run before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

        // These screens are built fresh after the purchase, so zero padding here shows the
        // purchased state outlasts the activity that received it.
        Activity[] screens = screens();
        for (int i = 0; i < screens.length; i++) {
            assertEquals(0, bottomPadding(screens[i], CONTENT[i]));
        }
        assertFalse(all2Visible(screens[0]));
        assertFalse(all2Visible(screens[2]));
        for (Activity screen : new Activity[] {screens[0], screens[2]}) {
            // Clears earlier toasts so that the text checked comes from this selection alone.
            ShadowToast.reset();
            // all2 is hidden here, but performIdentifierAction still dispatches it, and the screen
            // must answer with a toast.
            MainActivityTest.select(screen, R.id.all2);
            assertEquals(screen.getString(R.string.txt_ads_is_already_disabled), ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void favouritesScreenRecordsPurchaseToo() {
        // The favourites screen takes the same purchase callbacks as the main screen and records
        // the purchase the same way.
        FavorActivity activity = Robolectric.buildActivity(FavorActivity.class).setup().get();
        MainActivityTest.select(activity, R.id.all2);
        activity.onPurchaseHistoryRestored();
        assertFalse(MainActivity.getIsPurchased(activity));
        activity.onProductPurchased(activity.getString(R.string.product_id), null);
        assertTrue(MainActivity.getIsPurchased(activity));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
