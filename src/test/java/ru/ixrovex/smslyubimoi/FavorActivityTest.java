/*
 * Tests the favourites screen, which lists the saved Contact rows, filters them with the search
 * view and deletes a row when its fab is tapped. It borrows the list, text and select helpers from
 * FullActivityTest and MainActivityTest. The drawer test checks the shared links and back
 * behaviour, then the all, favor and exit items.
 */
package ru.ixrovex.smslyubimoi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class FavorActivityTest {

    @Test
    public void listsSearchesAndUnmarksFavourites() {
        // Both rows are saved before the activity is built, so they appear when it is created.
        new Contact("Скучаю по тебе каждую минуту.").save();
        new Contact("Сладких снов, моя звёздочка.").save();
        FavorActivity activity = Robolectric.buildActivity(FavorActivity.class).setup().get();
        RecyclerView list = FullActivityTest.list(activity);
        assertEquals(2, list.getChildCount());

        ((SearchView) activity.findViewById(R.id.search_view)).setQuery("СНОВ", false);
        list = FullActivityTest.list(activity);
        assertEquals(1, list.getChildCount());
        assertEquals("Сладких снов, моя звёздочка.", FullActivityTest.text(list, 0));

        // On this screen every row is a favourite, so the fab deletes the row, and only the other
        // Contact remains.
        list.getChildAt(0).findViewById(R.id.fab).performClick();
        assertEquals(1, Contact.listAll(Contact.class).size());
        assertEquals("Скучаю по тебе каждую минуту.", Contact.listAll(Contact.class).get(0).title);
    }

    @Test
    public void drawerItemsReturnReloadOpenLinksAndExit() {
        MainActivityTest.assertLinksAndBack(Robolectric.buildActivity(FavorActivity.class).setup().get());

        FavorActivity activity = Robolectric.buildActivity(FavorActivity.class).setup().get();
        MainActivityTest.select(activity, R.id.all);
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());

        // The controller is kept because favor recreates the activity, and controller.get() then
        // returns the new instance. The row saved after the first build shows up only because of
        // that reload.
        ActivityController<FavorActivity> controller = Robolectric.buildActivity(FavorActivity.class).setup();
        FavorActivity other = controller.get();
        new Contact("Новое избранное").save();
        MainActivityTest.select(other, R.id.favor);
        assertTrue(controller.get() != other);
        assertEquals(1, FullActivityTest.list(controller.get()).getChildCount());
        // exit finishes the recreated instance.
        MainActivityTest.select(controller.get(), R.id.exit);
        assertTrue(controller.get().isFinishing());
    }
}
