/*
 * Tests the category screen. It is opened the way a user opens it, by tapping a card on the main
 * screen and building FullActivity from the intent that tap starts. The tests check that the list
 * matches the category's string array, that the toolbar title and navigation button work, and that
 * search ignores case. The heart fab toggles a Contact row, along with its tint, icon and toast.
 * The send fab toggles a Sent row and shares the text through a chooser.
 */
package ru.ixrovex.smslyubimoi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The tall screen lets every row of the lists be laid out, which the getChildCount checks rely on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class FullActivityTest {

    /** Opens a category as the main screen does: by tapping its card. */
    static FullActivity openCategory(int position) {
        // A fresh main screen is built for each call, and the captured intent keeps whatever
        // extras that screen puts on it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView cats = main.findViewById(R.id.list);
        cats.getChildAt(position).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(FullActivity.class, intent).setup().get();
    }

    static RecyclerView list(android.app.Activity activity) {
        // Idles the main looper so that adapter changes from filtering are applied before the
        // children are counted or read.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.findViewById(R.id.list);
    }

    static int tint(FloatingActionButton fab) {
        // The default colour of the tint list is what the tests compare with red2 or colorAccent.
        return fab.getBackgroundTintList().getDefaultColor();
    }

    static String text(RecyclerView list, int position) {
        return ((TextView) list.getChildAt(position).findViewById(R.id.text)).getText().toString();
    }

    @Test
    public void categoryShowsItsMessagesAndTitle() {
        // Card 3 should show the pris_v_lub_dev array and this title, which ties the card order on
        // the main screen to these resources.
        FullActivity activity = openCategory(3);
        String[] messages = activity.getResources().getStringArray(R.array.pris_v_lub_dev);
        RecyclerView list = list(activity);
        assertEquals(messages.length, list.getChildCount());
        assertEquals(messages[0], text(list, 0));
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertEquals("Признание в любви девушке", toolbar.getTitle().toString());

        // The toolbar's navigation button is an ImageButton child with no id, so the test finds it
        // by type and clicks it, which should finish the screen.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof android.widget.ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(activity.isFinishing());
    }

    @Test
    public void searchFiltersMessagesIgnoringCase() {
        FullActivity activity = openCategory(1);
        SearchView search = activity.findViewById(R.id.search_view);
        search.setQuery("КОФЕ", false);
        RecyclerView list = list(activity);
        assertEquals(1, list.getChildCount());
        assertEquals("Просыпайся, любимая, кофе и я уже ждём тебя.", text(list, 0));
        // Clearing the query brings back all three messages of category 1.
        search.setQuery("", false);
        assertEquals(3, list(activity).getChildCount());
    }

    @Test
    public void heartSavesAndDeletesFavourite() {
        // Saved before the screen opens, so row 1, whose text equals this title, starts out red2
        // as an existing favourite.
        new Contact("Сладких снов, моя звёздочка.").save();
        FullActivity activity = openCategory(2);
        RecyclerView list = list(activity);
        int red2 = activity.getResources().getColor(R.color.red2);
        int accent = activity.getResources().getColor(R.color.colorAccent);
        FloatingActionButton saved = list.getChildAt(1).findViewById(R.id.fab);
        assertEquals(red2, tint(saved));

        // Row 0 is not a favourite yet. The first click saves it with a filled heart, red2 and an
        // add_fav toast, and the second click reverses all three.
        FloatingActionButton fab = list.getChildAt(0).findViewById(R.id.fab);
        assertEquals(accent, tint(fab));
        fab.performClick();
        String message = text(list, 0);
        assertEquals(1, Contact.find(Contact.class, "title = ?", message).size());
        assertEquals(activity.getString(R.string.add_fav), ShadowToast.getTextOfLatestToast());
        assertEquals(red2, tint(fab));
        assertEquals(R.drawable.ic_favorite_white_24dp, shadowOf(fab.getDrawable()).getCreatedFromResId());

        fab.performClick();
        assertTrue(Contact.find(Contact.class, "title = ?", message).isEmpty());
        assertEquals(activity.getString(R.string.delet_fav), ShadowToast.getTextOfLatestToast());
        assertEquals(accent, tint(fab));
        assertEquals(R.drawable.ic_favorite_border_white_24dp, shadowOf(fab.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void sendSavesRowAndSharesText() {
        FullActivity activity = openCategory(5);
        RecyclerView list = list(activity);
        String message = text(list, 0);
        FloatingActionButton send = list.getChildAt(0).findViewById(R.id.fab2);

        // The first send records a Sent row and starts a chooser that wraps an ACTION_SEND
        // carrying the message text.
        send.performClick();
        assertEquals(1, Sent.find(Sent.class, "title = ?", message).size());
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(message, share.getStringExtra(Intent.EXTRA_TEXT));

        // The second send deletes that row, shows delet_sent and starts no activity, so sending
        // toggles just as the heart does.
        send.performClick();
        assertTrue(Sent.find(Sent.class, "title = ?", message).isEmpty());
        assertEquals(activity.getString(R.string.delet_sent), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
