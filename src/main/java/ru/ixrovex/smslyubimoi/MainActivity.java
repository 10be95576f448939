/*
 * Home screen that lists message categories and hosts a navigation drawer, a colour menu and an
 * in-app purchase that removes banner ads. onCreate builds one Cat per title from Resurs and shows
 * them through AdapterCat with search filtering. It then wires the drawer and uses the stored
 * purchase flag to decide whether the banner and the purchase item appear. Picking a colour writes
 * a code from 1 to 6 to the "savet" preferences file, which onCreate here and FullActivity read
 * back. The billing processor exists only when a license key string is configured; its callbacks
 * save the purchase flag and show a dialog that relaunches the app.
 */
package ru.ixrovex.smslyubimoi;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener, BillingProcessor.IBillingHandler {
    /**
     * One Cat per category title, carrying its index and a drawable id from Resurs.
     */
    List<Cat> cat;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager horizontalLinearLayoutManager;
    private AdapterCat mAdapter;

    FloatingActionButton fab;
    Toolbar toolbar;
    /**
     * Set to this activity in onCreate; restartApp uses it for the package manager and package
     * name.
     */
    Context mContext;


    int colorNumber;

    SharedPreferences sPref;
    /**
     * Serves as both the preferences file name and the key holding the colour code.
     */
    final String SAVED_TEXT = "savet";
    private Resources resources;

    private SearchView searchView;

    /**
     * Stays null when the license key resource is empty.
     */
    private BillingProcessor bp;
    /**
     * Set true by onBillingInitialized; until then the purchase menu item starts no purchase.
     */
    private boolean initialize;
    /**
     * Snapshot of the purchase flag taken in onCreate; a purchase completed later in this
     * activity's life leaves it unchanged until the activity is rebuilt.
     */
    private boolean adsStatus;
    /**
     * Key of the purchase flag in default shared preferences, used by setIsPurchased,
     * getIsPurchased and onCreate.
     */
    private static String PRODUCT_ID_BOUGHT = "item_1_bought";


    /**
     * Read from resources on each call; compared with purchased ids and passed to bp.purchase and
     * bp.isPurchased.
     */
    private String PRODUCT_ID() {
        return getResources().getString(R.string.product_id);
    }


    /**
     * apply() writes to disk in the background but updates the in-memory preferences at once, so
     * getIsPurchased sees the new value immediately.
     */
    public void setIsPurchased(boolean value, Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor edit = sp.edit();
        edit.putBoolean(PRODUCT_ID_BOUGHT, value);
        edit.apply();
    }

    private LinearLayoutManager verticalLinearLayoutManager;

    /**
     * Static so other activities can check the flag without an instance; returns false when the
     * key was never written.
     */
    public static boolean getIsPurchased(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        return sp.getBoolean(PRODUCT_ID_BOUGHT, false);
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        mContext = this;

        adsStatus = PreferenceManager.getDefaultSharedPreferences(this).getBoolean(
                PRODUCT_ID_BOUGHT, false);

        resources = getResources();

        // Billing is set up only for a non-null, non-empty license key; without one, bp stays
        // null.
        final String t = getResources().getString(R.string.google_play_license);
        {
            if (t != null && !t.equals("")) {
                bp = new BillingProcessor(this, t, this);
                bp.loadOwnedPurchasesFromGoogle();
            }
        }
        setContentView(R.layout.activity_main);

        toolbar = findViewById(R.id.toolbar);

        toolbar.setLogo(R.drawable.ic_launcher);
        setSupportActionBar(toolbar);


        mRecyclerView = findViewById(R.id.list);


        fab = findViewById(R.id.fab);


        // Category titles come from R.array.title, and findResurs gives one image per category.
        // wallpapers.get(i) needs at least as many images as titles.
        Resurs resurs = new Resurs(this);

        List<Integer> wallpapers = resurs.findResurs();

        // Example: entry 2 gets title[2], wallpapers.get(2) and id 2; the title array alone sets
        // the count.
        final int length = resurs.title.length;

        cat = new ArrayList<>();
        for (int i = 0; i < length; i++) {
            cat.add(new Cat(i, resurs.title[i], wallpapers.get(i)));

        }

        verticalLinearLayoutManager = new LinearLayoutManager(this);
        horizontalLinearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);

        mRecyclerView.setLayoutManager(verticalLinearLayoutManager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setRecycledViewPool(new RecyclerView.RecycledViewPool());

        mAdapter = new AdapterCat(getLayoutInflater(), cat);
        mRecyclerView.setAdapter(mAdapter);

        searchView = findViewById(R.id.search_view);
        // Each text change filters the category adapter; returning false keeps SearchView's
        // default handling.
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


        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // The toggle follows drawer slides to animate the toolbar's drawer icon, and syncState
        // makes the icon match the drawer's current state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // One condition drives both: with an ad unit configured and no purchase, Ads.showBanner is
        // called and the all2 purchase item is shown; otherwise that item is hidden.
        if (!getResources().getString(R.string.banner_ad_unit_id).equals("") && !getIsPurchased(MainActivity.this)) {
            Ads.showBanner(MainActivity.this);
            navigationView.getMenu().findItem(R.id.all2).setVisible(true);
        } else
            navigationView.getMenu().findItem(R.id.all2).setVisible(false);

        sPref = getSharedPreferences(SAVED_TEXT, MODE_PRIVATE);
        String savedText = sPref.getString(SAVED_TEXT, "");

        // No stored code means 4, so blue is the default theme; a stored "5" parses to 5 and
        // selects purple().
        if (sPref.contains(SAVED_TEXT)) {
            colorNumber = Integer.parseInt(savedText);
        } else
            colorNumber = 4;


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


    @Override
    public void onBackPressed() {
        // Back first closes an open drawer; only with the drawer closed does the activity handle
        // back normally.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each colour item stores its code as a string, because onCreate here and in FullActivity
        // parse it with Integer.parseInt, and then recolours at once; for example action_settings5
        // stores "2" and calls red().
        int id = item.getItemId();

        if (id == R.id.action_settings4) {

            sPref = getSharedPreferences(SAVED_TEXT, MODE_PRIVATE);
            SharedPreferences.Editor ed = sPref.edit();
            ed.putString(SAVED_TEXT, "1");
            ed.apply();
            oran();
            return true;
        } else if (id == R.id.action_settings5) {

            sPref = getSharedPreferences(SAVED_TEXT, MODE_PRIVATE);
            SharedPreferences.Editor ed = sPref.edit();
            ed.putString(SAVED_TEXT, "2");
            ed.apply();
            red();
            return true;
        } else if (id == R.id.action_settings6) {

            sPref = getSharedPreferences(SAVED_TEXT, MODE_PRIVATE);
            SharedPreferences.Editor ed = sPref.edit();
            ed.putString(SAVED_TEXT, "3");
            ed.apply();
            green();
            return true;
        } else if (id == R.id.action_settings7) {

            sPref = getSharedPreferences(SAVED_TEXT, MODE_PRIVATE);
            SharedPreferences.Editor ed = sPref.edit();
            ed.putString(SAVED_TEXT, "4");
            ed.apply();
            blue();
            return true;
        } else if (id == R.id.action_settings8) {

            sPref = getSharedPreferences(SAVED_TEXT, MODE_PRIVATE);
            SharedPreferences.Editor ed = sPref.edit();
            ed.putString(SAVED_TEXT, "5");
            ed.apply();
            purple();
            return true;
        } else if (id == R.id.action_settings9) {

            sPref = getSharedPreferences(SAVED_TEXT, MODE_PRIVATE);
            SharedPreferences.Editor ed = sPref.edit();
            ed.putString(SAVED_TEXT, "6");
            ed.apply();
            brown();
            return true;
        }
        // Items not handled above go to the default handling.
        return super.onOptionsItemSelected(item);
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Rebuilds this activity so onCreate runs again; the drawer is then closed below, as for
        // every item.
        if (id == R.id.all) {
            recreate();

        }

        if (id == R.id.all2) {
            {


                // A purchase starts only while ads are on and billing has initialised; before
                // initialisation the tap only closes the drawer. Since only bp's callback sets
                // initialize, bp is non-null whenever it is true.
                if (!adsStatus) {
                    if (initialize)
                        bp.purchase(MainActivity.this, PRODUCT_ID());

                }

                // When the stored flag was already true at creation, a toast says ads are already
                // off.
                if (adsStatus) {
                    Toast.makeText(MainActivity.this, getResources().getString(R.string.txt_ads_is_already_disabled),
                            Toast.LENGTH_LONG).show();

                }
                MainActivity.getIsPurchased(MainActivity.this);

            }


        } else if (id == R.id.favor) {
            // Opening favourites finishes this activity, so back from FavorActivity does not
            // return here.
            startActivity(new Intent(MainActivity.this, FavorActivity.class));
            MainActivity.this.finish();


        } else if (id == R.id.ocen) {
            // Each link item opens a URL from string resources with an ACTION_VIEW intent, handled
            // by whatever app the system picks.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(getString(R.string.urlocen)));
            startActivity(intent);


        } else if (id == R.id.drugpril) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(getString(R.string.urldrugpril)));
            startActivity(intent);


        } else if (id == R.id.vkgroop) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(getString(R.string.urlvk)));
            startActivity(intent);

        } else if (id == R.id.exit) {
            MainActivity.this.finish();
        }

        // Every item, including exit, ends by closing the drawer; returning true marks the item as
        // selected.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Returning from a stopped state rebuilds the activity, so onCreate re-reads the colour code
     * and purchase flag.
     */
    @Override
    protected void onRestart() {

        recreate();

        super.onRestart();

    }

    /**
     * Same steps as in FullActivity: on API 21 and later the window is flagged to draw system bar
     * backgrounds, which setStatusBarColor needs, and the toolbar is then coloured on every
     * version.
     */
    private void oran() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.orange));

        }
        toolbar.setBackgroundColor(getResources().getColor(R.color.orange));
    }

    /**
     * Same steps as oran() with R.color.red; the next methods differ only in the colour resource.
     */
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


    /**
     * The dialog cannot be dismissed by back or outside taps; its only button relaunches the app
     * and then cancels the dialog.
     */
    private void restartDialog() {

        AlertDialog.Builder dialog = new AlertDialog.Builder(MainActivity.this);
        dialog.setTitle(resources.getString(R.string.msg_notification_Title));

        dialog.setCancelable(false);
        dialog.setPositiveButton("Ок", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int id) {
                restartApp();
                dialogInterface.cancel();
            }
        });

        AlertDialog alert = dialog.create();
        alert.show();
    }

    /**
     * Uses the package's launcher intent. If the launcher activity is already in the task,
     * CLEAR_TOP closes the activities above it before delivering the intent. A package with no
     * launch intent leaves things as they are.
     */
    private void restartApp() {
        Intent intent = mContext.getPackageManager().
                getLaunchIntentForPackage(mContext.getPackageName());
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            mContext.startActivity(intent);
        }
    }

    @Override
    public void onProductPurchased(String s, TransactionDetails transactionDetails) {
        // Purchases of other products are ignored; for ours the flag is saved first, so the
        // relaunch that the dialog triggers already sees ads as disabled.
        if (s.equals(PRODUCT_ID())) {

            setIsPurchased(true, MainActivity.this);


            restartDialog();

            Toast.makeText(MainActivity.this,
                    getResources().getString(R.string.settings_purchase_success),
                    Toast.LENGTH_LONG).show();

        }

    }

    @Override
    public void onPurchaseHistoryRestored() {
        // Asks the library whether our product is owned; if so, the same save, dialog and toast
        // follow as after a fresh purchase.
        if (bp.isPurchased(PRODUCT_ID())) {
            setIsPurchased(true, MainActivity.this);
            restartDialog();

            Toast.makeText(MainActivity.this, getResources().getString(R.string.settings_purchase_success),
                    Toast.LENGTH_LONG).show();

        }
    }

    @Override
    public void onBillingError(int i, Throwable throwable) {

    }

    @Override
    public void onBillingInitialized() {
        // Enables the purchase path in onNavigationItemSelected.
        initialize = true;

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes results of the purchase screen to the billing library so it can finish the flow
        // it started.
        bp.handleActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onDestroy() {
        // bp is null when no license key is configured; release lets the library drop its billing
        // connection before the activity is destroyed.
        if (bp != null) {
            bp.release();
        }
        super.onDestroy();
    }


}
