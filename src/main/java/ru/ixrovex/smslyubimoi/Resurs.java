/*
 * Loads category titles from R.array.title on construction and supplies drawable ids for them;
 * MainActivity pairs both lists by index.
 */
package ru.ixrovex.smslyubimoi;

import android.content.Context;
import android.content.res.Resources;

import java.util.ArrayList;
import java.util.List;

public class Resurs {
    String[] title;
    private Context context;
    List<Person> persons;

    public Resurs(Context context) {
        Resources resources = context.getResources();


        // Read once in the constructor; its length sets the category count.
        title = resources.getStringArray(R.array.title);
    }

    public List<Integer> findResurs() {


        List<Integer> wallpapers = new ArrayList<>();


        {
            // The same drawable is added nine times, so findResurs always returns a list of nine
            // entries.
            wallpapers.add(R.drawable.img1m);

            wallpapers.add(R.drawable.img1m);

            wallpapers.add(R.drawable.img1m);

            wallpapers.add(R.drawable.img1m);

            wallpapers.add(R.drawable.img1m);

            wallpapers.add(R.drawable.img1m);

            wallpapers.add(R.drawable.img1m);

            wallpapers.add(R.drawable.img1m);

            wallpapers.add(R.drawable.img1m);


        }
        return wallpapers;

    }


}
