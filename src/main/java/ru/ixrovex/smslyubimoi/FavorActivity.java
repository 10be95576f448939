/*
 * Shows the stored Contact titles as a searchable list through AdapterFull, on a drawer screen
 * whose toolbar color comes from a saved number. onCreate sets up billing, layout, list, search,
 * drawer, banner and color in that order, so the lookups and color methods run after
 * setContentView and after toolbar is assigned. A purchase reported through the BillingProcessor
 * callbacks stores a flag in default preferences. While the flag is unset and an ad unit id
 * exists, Ads2 shows a banner and the drawer offers the purchase item. onRestart and the favor
 * item recreate the activity, which reloads the list and the color.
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
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;

import java.util.ArrayList;
import java.util.List;

public class FavorActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, BillingProcessor.IBillingHandler {

    Context mContext;
    /**
     * Purchase flag read once in onCreate; it keeps that value for the life of this instance, even
     * after a purchase.
     */
    private boolean adsStatus;
    /**
     * Key of the purchase flag in default shared preferences.
     */
    private static String PRODUCT_ID_BOUGHT = "item_1_bought";
    /**
     * Created only when the license string is non-empty, so it can stay null.
     */
    private BillingProcessor bp;
    /**
     * Becomes true in onBillingInitialized and gates the purchase call, so bp.purchase runs only
     * once billing has been set up.
     */
    private boolean initialize;
    private Resources resources;
    private List<Person> persons;
    private RecyclerView mRecyclerView;
    private SearchView searchView;
    private AdapterFull mAdapter;
    private LinearLayoutManager verticalLinearLayoutManager;
    private LinearLayoutManager horizontalLinearLayoutManager;
    Toolbar toolbar;
    /**
     * Used both as the preferences file name and as the key holding the color number.
     */
    final String SAVED_TEXT = "savet";
    SharedPreferences sPref;
    /**
     * Chooses one of the six color methods, 1 to 6; any other value leaves the layout's own
     * toolbar color.
     */
    int colorNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        adsStatus = getIsPurchased(this);
        resources = getResources();

        // Billing starts only with a non-empty license key; otherwise the purchase item can never
        // start a purchase, because initialize stays false.
        final String licenseKey = getResources().getString(R.string.google_play_license);
        if (licenseKey != null && !licenseKey.equals("")) {
            bp = new BillingProcessor(this, licenseKey, this);
            bp.loadOwnedPurchasesFromGoogle();
        }

        // Must precede every findViewById below, which would return null before the layout is set.
        setContentView(R.layout.activity_favor);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setLogo(R.drawable.ic_launcher);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        mRecyclerView = findViewById(R.id.list);


        // The rows are a snapshot of all Contact records taken at creation. Removing a favorite
        // with the card button leaves its row listed until the activity is recreated.
        List<Contact> contacts = Contact.listAll(Contact.class);
        persons = new ArrayList<>();


        for (Contact c: contacts){
            // Person ids are the records' database ids from SugarRecord.getId.
            persons.add(new Person(c.getId(), c.title));
        }

        verticalLinearLayoutManager = new LinearLayoutManager(this);
        horizontalLinearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);

        mRecyclerView.setLayoutManager(verticalLinearLayoutManager);
        // Fixed size tells RecyclerView that adapter changes do not change the list view's own
        // size.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setRecycledViewPool(new RecyclerView.RecycledViewPool());

        mAdapter = new AdapterFull(getLayoutInflater(),persons);
        mRecyclerView.setAdapter(mAdapter);


        searchView = findViewById(R.id.search_view);
        // Filtering runs on each text change; submit returns false and adds nothing.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String newText) {

                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Each keystroke rebuilds the filtered list from the full snapshot, so deleting
                // characters widens the result again.
                mAdapter.filter(newText);
                return false;
            }
        });






        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);


        // Ads depend on two conditions: an ad unit id is configured, and no purchase has been
        // stored. The purchase item all2 is visible only when the banner is shown.
        if (!getResources().getString(R.string.banner_ad_unit_id).equals("") && !getIsPurchased(this)) {

            Ads2.showBanner(this);
            navigationView.getMenu().findItem(R.id.all2).setVisible(true);

        } else {
            navigationView.getMenu().findItem(R.id.all2).setVisible(false);
        }


        // The number is stored as a string, so it is parsed below.
        sPref = getSharedPreferences(SAVED_TEXT,MODE_PRIVATE);
        String savedText = sPref.getString(SAVED_TEXT,"");

        if (sPref.contains(SAVED_TEXT)){

            // A stored value that is not an integer makes parseInt throw here.
            colorNumber = Integer.parseInt(savedText);
        }else {

            // With nothing saved the default is 2, which applies red.
            colorNumber = 2;
        }

        // For example a stored "4" gives colorNumber 4 and calls blue; the methods use toolbar,
        // which is assigned above.
        if (colorNumber == 1) {
            oran();

        }else if (colorNumber == 2) {

            red();

        }else if (colorNumber == 3) {
            green();

        }else if (colorNumber == 4) {
            blue();

        }else if (colorNumber == 5) {
            purple();

        }else if (colorNumber == 6) {
            brown();

        }




    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer and only leaves the screen when the drawer is already
        // closed.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating anything, so the options menu has no items.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * The all check is a separate if, so after starting MainActivity it still falls through to
     * closing the drawer.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        if (id == R.id.all) {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            finish();
        }

        if (id == R.id.all2) {

            // A purchase starts only when none is stored and billing is ready; a stored purchase
            // just shows a toast.
            if (!adsStatus && initialize) bp.purchase(this, PRODUCT_ID());
            if (adsStatus) Toast.makeText(this, getResources().getString(R.string.txt_ads_is_already_disabled), Toast.LENGTH_LONG).show();
            getIsPurchased(this);
        } else if (id == R.id.favor) {


            // Recreating reruns onCreate, reloading the Contact snapshot and the color.
            recreate();

        } else if (id == R.id.ocen) {
            Intent i = new Intent(Intent.ACTION_VIEW,
                    Uri.parse(getString(R.string.urlocen)));
            startActivity(i);
        } else if (id == R.id.drugpril) {
            Intent i = new Intent(Intent.ACTION_VIEW,
                    Uri.parse(getString(R.string.urldrugpril)));
            startActivity(i);

        } else if (id == R.id.vkgroop) {
            Intent i = new Intent(Intent.ACTION_VIEW,
                    Uri.parse(getString(R.string.urlvk)));
            startActivity(i);

        } else if (id == R.id.exit) {

            finish();
        }

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }




    /**
     * Recreating on each return to this screen rebuilds the list and color, picking up favorites
     * or a color number changed meanwhile.
     */
    @Override
    protected void onRestart() {
        recreate();
        super.onRestart();
    }

    /**
     * Each color method sets the status bar only on Lollipop and later, where setStatusBarColor
     * exists, and needs the system-bar flag to take effect; the toolbar is colored on every
     * version.
     */
    private void oran (){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.orange));
        }
        toolbar.setBackgroundColor(getResources().getColor(R.color.orange));
    }

    private void red (){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.red));
        }
        toolbar.setBackgroundColor(getResources().getColor(R.color.red));
    }

    private void green (){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.green));
        }
        toolbar.setBackgroundColor(getResources().getColor(R.color.green));
    }

    private void blue (){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.blue));
        }
        toolbar.setBackgroundColor(getResources().getColor(R.color.blue));
    }

    private void purple (){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.purple));
        }
        toolbar.setBackgroundColor(getResources().getColor(R.color.purple));
    }

    private void brown (){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.brown));
        }
        toolbar.setBackgroundColor(getResources().getColor(R.color.brown));
    }


    public void onResume() {
        super.onResume();

    }




    /**
     * The dialog cannot be dismissed; its only button restarts the app so the stored purchase flag
     * is read again and ads are hidden.
     */
    private void restartDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(resources.getString(R.string.msg_notification_Title));
        builder.setCancelable(false);

        builder.setPositiveButton("Ок", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, int id) {
                        restartApp();
                        dialog.cancel();
                    }
                }
        );
        AlertDialog alert = builder.create();
        alert.show();

    }

    private void restartApp() {
        Intent mStartActivity = mContext.getPackageManager().getLaunchIntentForPackage(mContext.getPackageName());
        // getLaunchIntentForPackage can return null, and then nothing is started.
        if (mStartActivity != null) {
            // CLEAR_TOP removes activities above the launch activity if it is already in the task.
            mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            mContext.startActivity(mStartActivity);
        }
    }

    /**
     * Only the configured product id marks the purchase; other products are ignored.
     */
    @Override
    public void onProductPurchased(String productId, TransactionDetails details) {
        if (productId.equals(PRODUCT_ID())) {
            setIsPurchased(true, this);
            restartDialog();
            Toast.makeText(this, getResources().getString(R.string.settings_purchase_success), Toast.LENGTH_LONG).show();
        }

    }

    @Override
    public void onPurchaseHistoryRestored() {
        // Restored history counts only if the configured product is owned; then the same path as a
        // fresh purchase runs.
        if (bp.isPurchased(PRODUCT_ID())) {

            setIsPurchased(true, this);
            restartDialog();
            Toast.makeText(this, getResources().getString(R.string.settings_purchase_success), Toast.LENGTH_LONG).show();
        }

    }

    @Override
    public void onBillingError(int errorCode, Throwable error) {

    }

    /**
     * Purchases can start only after this callback, through the initialize flag.
     */
    @Override
    public void onBillingInitialized() {
        initialize = true;
    }

    //сохраняет инфо о приобретении
    public void setIsPurchased(boolean isPurchased, Context context) {
        // apply writes in the background, so the value is visible in memory at once but may reach
        // disk later.
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putBoolean(PRODUCT_ID_BOUGHT, isPurchased);
        editor.apply();
    }

    /**
     * Static so it can be read before any billing setup; false when nothing has been stored.
     */
    public static boolean getIsPurchased(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(PRODUCT_ID_BOUGHT, false);
    }

    /**
     * The product id comes from a string resource, which lets purchase and both callbacks compare
     * the same value.
     */
    private String PRODUCT_ID() {
        return getResources().getString(R.string.product_id);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Hands the purchase flow's result to BillingProcessor, which then calls
        // onProductPurchased or onBillingError.
        bp.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        // Released only if it was created in onCreate.
        if (bp != null) bp.release();
        super.onDestroy();
    }
}
