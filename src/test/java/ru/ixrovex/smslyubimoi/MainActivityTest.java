package ru.ixrovex.smslyubimoi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startShowsCategories() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.list);
        assertEquals(9, list.getAdapter().getItemCount());
        View first = list.getChildAt(0);
        assertNotNull(first);
        assertEquals("Слова и СМС любимой", ((TextView) first.findViewById(R.id.text)).getText().toString());
    }
}
