/*
 * Shows the message strings of one category picked by the launching intent. onCreate reads the
 * "id" extra to choose one of nine string arrays. It wraps each string in a Person whose id is its
 * array index and hands the list to AdapterFull inside a vertical RecyclerView. Every change in
 * the search box is passed to the adapter's filter, and the "ti" extra becomes the screen title.
 * Toolbar and status bar colours come from a numeric code that MainActivity writes to the same
 * preferences file; it is read here once, at creation.
 */
package ru.ixrovex.smslyubimoi;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.List;

public class FullActivity extends AppCompatActivity {

    /**
     * One Person per string of the chosen array, in array order; the same list is given to the
     * adapter.
     */
    List<Person> persons;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager horizontalLinearLayoutManager;
    private AdapterFull mAdapter;

    FloatingActionButton fab;
    Toolbar toolbar;

    /**
     * Colour code read from preferences: 1 to 6 selects a colour method, 4 is used when nothing is
     * stored, and any other number leaves the layout's default colours.
     */
    int colorNumber;

    SharedPreferences sPref;

    String idString;

    String tistring;
    private LinearLayoutManager verticalLinearLayoutManager;

    /**
     * Must equal the file name and key that MainActivity uses for the colour choice.
     */
    final String SAVED_TEXT = "savet";
    /**
     * Filled by the switch in onCreate according to the id extra.
     */
    String[] title;

    private SearchView searchView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full);
        toolbar = findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);

        Resources resources = getResources();


        // Ads3.showBanner runs only when the banner unit id resource is non-empty and the purchase
        // flag that MainActivity keeps in default preferences is false.
        if (!resources.getString(R.string.banner_ad_unit_id).equals("")) {
            if (!MainActivity.getIsPurchased(FullActivity.this)) {
                Ads3.showBanner(FullActivity.this);
            }
        }

        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);


        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishing returns the user to the activity beneath this one in the back stack.
                FullActivity.this.finish();
            }
        });

        mRecyclerView = findViewById(R.id.list);


        fab = findViewById(R.id.fab);


        Intent intent = getIntent();
        // Both extras are read as strings and the id is matched as text, so only the texts "0" to
        // "8" select an array.
        idString = intent.getStringExtra("id");


        tistring = intent.getStringExtra("ti");

        setTitle(tistring);

        // Example: id "3" selects R.array.pris_v_lub_dev, and its first three strings become
        // Person ids 0, 1 and 2.
        switch (idString) {

            case "0":
                title = resources.getStringArray(R.array.slova_i_sms);
                break;

            case "1":
                title = resources.getStringArray(R.array.dobroe_utro);
                break;

            case "2":
                title = resources.getStringArray(R.array.spok_noch_lub);
                break;

            case "3":
                title = resources.getStringArray(R.array.pris_v_lub_dev);
                break;

            case "4":
                title = resources.getStringArray(R.array.pris_v_lub_jene);
                break;

            case "5":
                title = resources.getStringArray(R.array.skuch);
                break;

            case "6":
                title = resources.getStringArray(R.array.izv_pered_dev);
                break;

            case "7":
                title = resources.getStringArray(R.array.izv_pered_jenoi);
                break;

            case "8":
                title = resources.getStringArray(R.array.vizdorov);
                break;
        }


        final int length = title.length;
        persons = new ArrayList<>();
        // The index i is the Person id, so ids equal array positions before any filtering.
        for (int i = 0; i < length; i++) {
            persons.add(new Person(i, title[i]));

        }
        verticalLinearLayoutManager = new LinearLayoutManager(this);
        horizontalLinearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);

        mRecyclerView.setLayoutManager(verticalLinearLayoutManager);
        // Tells RecyclerView that its own size does not depend on its items, so item changes need
        // not re-measure the list itself.
        mRecyclerView.setHasFixedSize(true);
        // A new pool of recycled views, used by this list only.
        mRecyclerView.setRecycledViewPool(new RecyclerView.RecycledViewPool());

        mAdapter = new AdapterFull(getLayoutInflater(), persons);
        mRecyclerView.setAdapter(mAdapter);

        searchView = findViewById(R.id.search_view);
        // Every keystroke re-filters the adapter; returning false from both callbacks leaves
        // SearchView's default handling in place.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                mAdapter.filter(newText);
                return false;
            }
        });

        // Same file name and key that MainActivity writes when a colour is picked; the value is a
        // numeric string, so "2" parses to 2 and red() runs.
        sPref = getSharedPreferences(SAVED_TEXT, MODE_PRIVATE);
        String savedText = sPref.getString(SAVED_TEXT, "");

        if (sPref.contains(SAVED_TEXT)) {
            colorNumber = Integer.parseInt(savedText);
        } else
            colorNumber = 4;


        // Codes map 1 orange, 2 red, 3 green, 4 blue, 5 purple and 6 brown, matching the codes
        // that MainActivity's colour menu items store.
        if (colorNumber == 1)
            oran();
        else if (colorNumber == 2)
            red();
        else if (colorNumber == 3)
            green();
        else if (colorNumber == 4)
            blue();
        else if (colorNumber == 5)
            purple();
        else if (colorNumber == 6)
            brown();

    }


    /**
     * Each colour method below follows the same steps with its own colour resource.
     */
    private void oran() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            Window window = getWindow();
            // On API 21 and later the window must draw system bar backgrounds for
            // setStatusBarColor to take effect.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.orange));

        }
        // The toolbar is recoloured on every API level, including those without status bar
        // colouring.
        toolbar.setBackgroundColor(getResources().getColor(R.color.orange));
    }

    private void red() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.red));

        }
        toolbar.setBackgroundColor(getResources().getColor(R.color.red));
    }

    private void green() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.green));

        }
        toolbar.setBackgroundColor(getResources().getColor(R.color.green));
    }

    /**
     * Also the colour used when no code is stored.
     */
    private void blue() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.blue));

        }
        toolbar.setBackgroundColor(getResources().getColor(R.color.blue));
    }

    private void purple() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.purple));

        }
        toolbar.setBackgroundColor(getResources().getColor(R.color.purple));
    }

    private void brown() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.brown));

        }
        toolbar.setBackgroundColor(getResources().getColor(R.color.brown));
    }
}
