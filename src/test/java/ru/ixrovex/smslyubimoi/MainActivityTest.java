/*
 * Tests the main screen and holds helpers the other test classes share. select runs a drawer item
 * and lets the work it queues finish. assertLinksAndBack checks the three link items and the back
 * key. The tests cover the nine category cards and the blue default toolbar. They check that the
 * colour menu stores its choice in the savet preferences, which later screens apply. They also
 * cover search and opening a category, and the favor, all and exit drawer items.
 */
package ru.ixrovex.smslyubimoi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class MainActivityTest {

    static int toolbarColor(android.app.Activity activity) {
        // Casts the toolbar background to ColorDrawable, so a toolbar with any other background
        // fails here.
        return ((ColorDrawable) ((Toolbar) activity.findViewById(R.id.toolbar)).getBackground()).getColor();
    }

    static void select(android.app.Activity activity, int itemId) {
        NavigationView nav = activity.findViewById(R.id.nav_view);
        // Runs the item's action as a tap on the drawer would, then idles so that activity starts
        // or recreation happen before the caller asserts.
        nav.getMenu().performIdentifierAction(itemId, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String[] shownTitles(RecyclerView list) {
        shadowOf(Looper.getMainLooper()).idle();
        // Reads only the laid-out rows, so the tall-screen qualifier is what lets this return
        // every title.
        String[] titles = new String[list.getChildCount()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = FullActivityTest.text(list, i);
        }
        return titles;
    }

    @Test
    public void startShowsCategoriesToolbarDrawerAndBlue() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.list);
        String[] expected = activity.getResources().getStringArray(R.array.title);
        // The layout of the category list is fixed at nine titles, each shown with the img1m
        // image.
        assertEquals(9, expected.length);
        assertEquals(java.util.Arrays.asList(expected), java.util.Arrays.asList(shownTitles(list)));
        for (int i = 0; i < 9; i++) {
            ImageView image = list.getChildAt(i).findViewById(R.id.person_photo22);
            assertEquals(R.drawable.img1m, shadowOf(image.getDrawable()).getCreatedFromResId());
        }
        assertNotNull(((Toolbar) activity.findViewById(R.id.toolbar)).getLogo());
        assertNotNull(activity.findViewById(R.id.drawer_layout));
        assertEquals(activity.getResources().getColor(R.color.blue), toolbarColor(activity));
    }

    @Test
    public void colourMenuStoresChoiceAndOtherScreensApplyIt() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        int green = activity.getResources().getColor(R.color.green);
        // action_settings6 should store "3" under the key savet in the savet preferences, and turn
        // both the toolbar and the status bar green.
        shadowOf(activity).clickMenuItem(R.id.action_settings6);
        assertEquals("3", activity.getSharedPreferences("savet", Context.MODE_PRIVATE).getString("savet", null));
        assertEquals(green, toolbarColor(activity));
        assertEquals(green, activity.getWindow().getStatusBarColor());

        // Screens built after the choice read it back from the preferences, including a new main
        // screen.
        Intent intent = new Intent(activity, FullActivity.class).putExtra("id", "0").putExtra("ti", "t");
        assertEquals(green, toolbarColor(Robolectric.buildActivity(FullActivity.class, intent).setup().get()));
        assertEquals(green, toolbarColor(Robolectric.buildActivity(FavorActivity.class).setup().get()));
        assertEquals(green, toolbarColor(Robolectric.buildActivity(MainActivity.class).setup().get()));
    }

    @Test
    public void searchFiltersCategoriesAndOpensTheShownOne() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.list);
        SearchView search = activity.findViewById(R.id.search_view);

        // The query matches two titles, shown in array order.
        search.setQuery("ЖЕН", false);
        String[] shown = shownTitles(list);
        assertEquals(2, shown.length);
        assertEquals("Признание в любви жене", shown[0]);
        assertEquals("Извинения перед женой", shown[1]);

        // The tapped row is at filtered position 1, yet its id extra is "7". So the id is not the
        // row's shown position.
        list.getChildAt(1).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(FullActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("7", started.getStringExtra("id"));
        assertEquals("Извинения перед женой", started.getStringExtra("ti"));

        // An empty query restores all nine cards.
        search.setQuery("", false);
        assertEquals(9, shownTitles(list).length);
    }

    /** ocen, drugpril and vkgroop each open their address; back first closes the open drawer. */
    static void assertLinksAndBack(android.app.Activity activity) {
        // The two arrays are paired by index: each drawer item must open the string at the same
        // position.
        int[] links = {R.id.ocen, R.id.drugpril, R.id.vkgroop};
        int[] urls = {R.string.urlocen, R.string.urldrugpril, R.string.urlvk};
        for (int i = 0; i < links.length; i++) {
            select(activity, links[i]);
            Intent view = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(activity.getString(urls[i]), view.getDataString());
        }
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // The drawer is opened without animation. The first back press must then close the drawer
        // and leave the screen running.
        drawer.openDrawer(GravityCompat.START, false);
        activity.onBackPressed();
        // Advancing one second lets the closing slide run out on the looper before the drawer's
        // state is read.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        drawer.computeScroll(); // the frame that ends the closing slide
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(activity.isFinishing());
        // With the drawer closed, the second back press finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void drawerItemsOpenLinksFavouritesAndExit() {
        assertLinksAndBack(Robolectric.buildActivity(MainActivity.class).setup().get());

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // favor starts FavorActivity and finishes the main screen.
        select(activity, R.id.favor);
        assertEquals(FavorActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());

        // all recreates the main screen: the old instance is destroyed and the controller returns
        // a new one, which exit then finishes.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity other = controller.get();
        select(other, R.id.all);
        assertTrue(other.isDestroyed());
        MainActivity recreated = controller.get();
        assertTrue(recreated != other);
        select(recreated, R.id.exit);
        assertTrue(recreated.isFinishing());
    }
}
