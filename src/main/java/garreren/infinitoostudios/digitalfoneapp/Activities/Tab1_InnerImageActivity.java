/*
 * Shows one group of image items from the panel's feed in a swipeable pager, with a bonus button
 * and a share action for the current page. onCreate builds the feed URL from device and app data
 * and posts it with Volley; the parsed list goes to updateDisplay, which sets up the pager, the
 * arrows and the bonus views. Every page change reruns directonArrows and controlingBonos, which
 * refresh the shared fields model, uniqueCode and tradeUrl that the bonus button and the share
 * action read later. Redeemed bonuses are remembered in the default SharedPreferences under their
 * unique code. Sharing downloads the current page's picture off the main thread, after a storage
 * permission request on Marshmallow and above, then opens a share chooser.
 */
package garreren.infinitoostudios.digitalfoneapp.Activities;

import android.Manifest;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import garreren.infinitoostudios.digitalfoneapp.Adapters.Type_Images_no_List_Adapter;
import garreren.infinitoostudios.digitalfoneapp.InternetConnectivityCheker;
import garreren.infinitoostudios.digitalfoneapp.R;
import garreren.infinitoostudios.digitalfoneapp.constants.Constants;
import garreren.infinitoostudios.digitalfoneapp.models.Tab2_or_Tab1_TypeImageModel;
import garreren.infinitoostudios.digitalfoneapp.rest.Tab1InnerRestSection;
import garreren.infinitoostudios.digitalfoneapp.utils.RuntimePermissionsActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Extends RuntimePermissionsActivity, whose requestAppPermissions call in onOptionsItemSelected is
 * answered through onPermissionsGranted below.
 */
public class Tab1_InnerImageActivity extends RuntimePermissionsActivity{

    /**
     * Request code sent with the storage permission request; onPermissionsGranted does not check
     * it.
     */
    private static final int REQUEST_PERMISSIONS = 20;
    ViewPager mViewPager;
    Type_Images_no_List_Adapter mCustomPagerAdapter;
    Tab1InnerRestSection tab1InnerRestSection;
    /**
     * Index of the page on screen, set on load and in onPageSelected; it is read by the arrows,
     * the bonus logic and the bonus error path.
     */
    private int currentPageIs;
    private Uri pictureUri;
    private Uri pictureUriFinal;
    /**
     * Items of this group from the feed; null until a response has been parsed, and indexed
     * directly by pager position.
     */
    List<Tab2_or_Tab1_TypeImageModel> tab2ModelList;
    /**
     * Item of the page most recently passed to controlingBonos; the share action downloads its
     * picture, and null means no page has loaded yet.
     */
    private Tab2_or_Tab1_TypeImageModel model;
    private String TAG_GROUP_NAME;
    private String TAG_NUMBER_POSITION;
    private String TAG_NOMBRE_APP;
    private String TAG_APPLE_URL;
    private String TAG_ANDROID_URL;

    //BONO STUFF
    private boolean isItBones;
    private SharedPreferences uuidPreferences;
    private SharedPreferences bonosInfo;
    private String uniqueCode;
    private String tradeUrl;
    private String startDate;
    private String endDate;
    private Date diaDeCaducidad;
    private Date dateToday;
    private Date dateJson;
    /**
     * Today as yyyy-MM-dd, fixed once in onCreate; every bonus start and end check compares
     * against this day.
     */
    private String todaysDate;

    @Bind(R.id.toolbar) Toolbar toolbar;
    @Bind(R.id.bonocanjeado) TextView bonocanjeado;
    @Bind(R.id.usarBono) Button usarBono;
    @Bind(R.id.bonocaducado) TextView bonocaducado;

    private long installed;
    @Bind(R.id.noHayContenido) TextView noHayContenido;
    /**
     * Index of the last item, so -1 for an empty list and 0 for a single item; it keeps its
     * default 0 until a list is loaded.
     */
    private int sizeOfArray;

    private String MAIN_JSON_URL;
    private String TAG_PACKAGE_NAME;
    /**
     * Value stored for the current bonus code, or "missing" when the bonus has not been redeemed
     * on this device.
     */
    private String isBonoInMemory;
    private MenuItem securedConnection;
    /**
     * Becomes "true" in onCreateOptionsMenu, when securedConnection is first set; onResume checks
     * it before touching that item.
     */
    private String TAG_CREATED = "false";
    private String TAG_UNIQUECODE;
    private String discountBonusStartDate;
    /**
     * "true" when today is on or after the bonus start day, "false" before it; it is only set for
     * bonus items, so a non-bonus page keeps the previous value.
     */
    private String TAG_DONT_SHOW_CANJEAR_BOTON;
    /**
     * Created on the first request and shared by the feed and bonus requests; it is stopped in
     * onDestroy.
     */
    private RequestQueue requestQueue;

    private final InternetConnectivityCheker internetConnectivityCheker = new InternetConnectivityCheker();
    /**
     * Preferences key from which the device UUID is read.
     */
    public final String MY_PARAM_UUID = "garreren.infinitoostudios.demonegoapp.PARAM_UUID";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab1_inner_image);
        ButterKnife.bind(this);
        // The launching intent must carry these extras: group name and position select the group
        // in the feed, and the app name and store links go into the share text.
        Bundle extras = getIntent().getExtras();
        TAG_GROUP_NAME = extras.getString("TAB1_GROUP_NAME");
        TAG_NUMBER_POSITION = extras.getString("numberLocation");
        TAG_APPLE_URL = extras.getString("appleURL");
        TAG_ANDROID_URL =extras.getString("androidURL");
        TAG_NOMBRE_APP = extras.getString("nombreApp");
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(TAG_GROUP_NAME);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Reset before the menu exists, so onResume leaves securedConnection alone until
        // onCreateOptionsMenu has set it.
        TAG_CREATED = "false";

        if( toolbar != null ) {
            setSupportActionBar(toolbar);
            // The toolbar's navigation icon acts like the back button.
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });
        }

        //INTIALIZE CLASS THAT MAKES QUERY TO INTERNET
        tab1InnerRestSection = new Tab1InnerRestSection(this);
        // Only the day is kept, so the bonus checks ignore the time of day.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        todaysDate = df.format(Calendar.getInstance().getTime());
        Log.d("BONOCODES","dia actual-->: " + todaysDate);

        //DEVICE UUID
        uuidPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // With no UUID stored, the query sends "MISSING", the default value upper-cased.
        String uuidInPreference = uuidPreferences.getString(MY_PARAM_UUID,"missing");
        String osVersion = Build.VERSION.RELEASE;
        String versionName = "";
        try {
            // Supplies appVersion for the query; if the lookup fails the version stays an empty
            // string.
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String slugStringNegoapps = Constants.PANEL_URL + "/api/dataV2.ashx?";
        String slugNegoapps = "digitalfone";
        // The same slug goes into the query and into the FileProvider authority used when sharing.
        TAG_PACKAGE_NAME = slugNegoapps;
        MAIN_JSON_URL = slugStringNegoapps + "platform=Android" + "&osVersion=" + osVersion + "&appVersion=" + versionName + "&slug=" +  slugNegoapps + "&deviceId=" + uuidInPreference.toUpperCase();
        Log.d("UUID","the device UUID From Preference in Tab1_InnerImageActivity is: "+ MAIN_JSON_URL);

        //STARTQUERY TO INTERNET
        requestData(MAIN_JSON_URL);
    }

    /**
     * POSTs to the feed URL. Volley delivers the listeners on the main thread, so updateDisplay
     * may touch views directly. A network error shows the same toast as an empty body.
     */
    private void requestData(String uri) {
        StringRequest request = new StringRequest(Request.Method.POST, uri, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if ((!response.isEmpty())&&(response!=null))
                {
                    // Group name and position from the intent are handed to the parser, and
                    // updateDisplay then runs on the main thread with the result.
                    tab2ModelList= tab1InnerRestSection.parseTab1InnerImageFeed(response, TAG_GROUP_NAME, TAG_NUMBER_POSITION );
                    updateDisplay();
                }
                else
                {
                    Toast.makeText(Tab1_InnerImageActivity.this, "no se ha podido conectar al servidor...", Toast.LENGTH_LONG).show();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError ex) {
                Toast.makeText(Tab1_InnerImageActivity.this, "no se ha podido conectar al servidor...", Toast.LENGTH_LONG).show();
            }
        }) {
        };
        // Created lazily so the feed and sendBonosData share one queue.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(request);
    }

    protected void updateDisplay() {
        if (tab2ModelList != null) {
            // Last index rather than the count: 3 items give 2, and an empty list gives -1, which
            // shows noHayContenido instead of the pager.
            sizeOfArray = tab2ModelList.size()-1;
            if(sizeOfArray >= 0) {
                noHayContenido.setVisibility(View.GONE);
                mCustomPagerAdapter = new Type_Images_no_List_Adapter(this,tab2ModelList);
                mViewPager = (ViewPager) findViewById(R.id.pager);
                mViewPager.setAdapter(mCustomPagerAdapter);
                final ImageView imageView1 = (ImageView) findViewById(R.id.imageView1);
                final ImageView imageView2 = (ImageView) findViewById(R.id.imageView2);
                // onPageSelected fires only on later page changes, so the first page's arrows and
                // bonus views are set here.
                currentPageIs = mViewPager.getCurrentItem();
                directonArrows(imageView1, imageView2, sizeOfArray);
                controlingBonos(currentPageIs);
                // The listener keeps the two arrow views and reads sizeOfArray and currentPageIs
                // from the fields on each page change.
                mViewPager.addOnPageChangeListener  (new ViewPager.OnPageChangeListener() {
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    }
                    public void onPageSelected(int position) {
                        currentPageIs = position;
                        directonArrows(imageView1, imageView2, sizeOfArray);
                        controlingBonos(currentPageIs);
                    }
                    public void onPageScrollStateChanged(int state) {
                    }
                });
            }
            else {
                //aqui muestro el no messaje
                noHayContenido.setVisibility(View.VISIBLE);
            }
        }
        else {
            // A null list is only logged; the screen is left as it was.
            Log.d("TESTING", "Error");
        }
    }

    /**
     * Loads the item for the given page into model and, for bonus items, sets
     * TAG_DONT_SHOW_CANJEAR_BOTON from the start date before handing over to
     * dealingWithBonosLogic; it runs on load, on every page change and after a failed bonus
     * request.
     */
    private void controlingBonos(int position) {
        model = tab2ModelList.get(position);
        discountBonusStartDate = model.getDiscountBonusStartDate();
        isItBones = model.isDiscountBonus();
        if(isItBones) {
            // The start time is parsed with seconds, then formatted and parsed again as a day
            // only, so it compares with todaysDate by day: a start at noon today counts as equal
            // to today.
            SimpleDateFormat canjearBotonDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            SimpleDateFormat outputCanjearBotonDate = new SimpleDateFormat("yyyy-MM-dd");
            Date dcanjearBotonDate = null;

            try {
                dcanjearBotonDate = canjearBotonDate.parse(discountBonusStartDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            String jsonCANJEARBOTONDate = outputCanjearBotonDate.format(dcanjearBotonDate);
            SimpleDateFormat comparingjsonCANJEARBOTONDate = new SimpleDateFormat("yyyy-MM-dd");
            try {
                dateToday = comparingjsonCANJEARBOTONDate.parse(todaysDate);
                dateJson = comparingjsonCANJEARBOTONDate.parse(jsonCANJEARBOTONDate);

                // Of the three checks exactly one matches: on or after the start day gives "true",
                // which allows the button, and before it gives "false".
                if (dateToday.after(dateJson)) {
                    Log.d("CANJEARBOTON", "Date1 is after Date2"+ "ha caducado el bono");
                    TAG_DONT_SHOW_CANJEAR_BOTON = "true";
                }
                if (dateToday.before(dateJson)) {
                    Log.d("CANJEARBOTON", "Date1 is before Date2");
                    TAG_DONT_SHOW_CANJEAR_BOTON = "false";
                }
                if (dateToday.equals(dateJson)) {
                    Log.d("CANJEARBOTON", "Date1 is equal Date2");
                    TAG_DONT_SHOW_CANJEAR_BOTON = "true";
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        dealingWithBonosLogic(model);
    }

    /**
     * Decides which of the bonus button, the redeemed label and the expired label show for the
     * given item.
     */
    private void dealingWithBonosLogic(Tab2_or_Tab1_TypeImageModel bonusModel) {
        isItBones = bonusModel.isDiscountBonus();
        uniqueCode = bonusModel.getDiscountBonusUniqueCode();
        bonosInfo = PreferenceManager.getDefaultSharedPreferences(this);
        // Any stored value other than "missing" counts as redeemed on this device.
        isBonoInMemory = bonosInfo.getString(uniqueCode, "missing");
        // The button shows only for a bonus that is not yet redeemed here and whose start day has
        // come; isItBones is tested first, so TAG_DONT_SHOW_CANJEAR_BOTON is read only for bonus
        // items.
        if ((isItBones)&&(isBonoInMemory.equals("missing"))&&(TAG_DONT_SHOW_CANJEAR_BOTON.equals("true"))) {
            usarBono.setVisibility(View.VISIBLE);
            bonocanjeado.setVisibility(View.GONE);

            isItBones = bonusModel.isDiscountBonus();
            // Kept in fields that the click handler reads, so a click acts on the bonus of the
            // page handled last.
            tradeUrl = bonusModel.getDiscountBonusTradeUrl();
            startDate = bonusModel.getDiscountBonusStartDate();
            endDate = bonusModel.getDiscountBonusEndDate();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            SimpleDateFormat output = new SimpleDateFormat("yyyy-MM-dd");
            Date d = null;
            try {
                // The end date is cut to a day like the start date, and bonocaducado shows only
                // when today is after the end day, so the last day still counts as valid.
                d = sdf.parse(endDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            String jsonDate = output.format(d);
            SimpleDateFormat comparing = new SimpleDateFormat("yyyy-MM-dd");
            try {
                dateToday = comparing.parse(todaysDate);
                dateJson = comparing.parse(jsonDate);

                if (dateToday.after(dateJson)) {
                    Log.d("BONOCODES", "Date1 is after Date2"+ "ha caducado el bono");
                    bonocaducado.setVisibility(View.VISIBLE);
                }
                if (dateToday.before(dateJson)) {
                    Log.d("BONOCODES", "Date1 is before Date2");
                    bonocaducado.setVisibility(View.GONE);
                }
                if (dateToday.equals(dateJson)) {
                    Log.d("BONOCODES", "Date1 is equal Date2");
                    bonocaducado.setVisibility(View.GONE);
                }


            } catch (ParseException e) {
                e.printStackTrace();
            }

            // Each call replaces the button's previous listener with one for the current page.
            usarBono.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AlertDialog.Builder completeDialog = new AlertDialog.Builder(Tab1_InnerImageActivity.this);
                    final TextView resultMessage = new TextView(Tab1_InnerImageActivity.this);
                    resultMessage.setTextSize(20);
                    resultMessage.setTextColor(Color.parseColor("#000000"));
                    resultMessage.setText("\n¿Confirmas que quieres canjear este bono?\n");
                    resultMessage.setGravity(Gravity.CENTER);
                    completeDialog.setView(resultMessage);
                    completeDialog.setPositiveButton("Usar bono", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) {
                            // Offline taps show an alert and store nothing.
                            if (internetConnectivityCheker.isOnline(Tab1_InnerImageActivity.this)) {
                                sendBonosData(tradeUrl);
                                Toast.makeText(Tab1_InnerImageActivity.this, "Canjeando Bono", Toast.LENGTH_LONG).show();
                                // The bonus is marked redeemed locally as soon as the request is
                                // queued, without waiting for the server's reply. The unique code
                                // is stored as both key and value, and any value other than
                                // "missing" counts as redeemed. commit writes synchronously, so
                                // reopening the page hides the button. A failed request takes the
                                // bonus back (see sendBonosData).
                                SharedPreferences.Editor userInfoEdit = bonosInfo.edit();
                                //Set the values
                                userInfoEdit.putString(uniqueCode, uniqueCode);
                                //Commit all the changes into preference file
                                userInfoEdit.commit();
                                // The button is swapped for the redeemed label one second later,
                                // unless the bonus has been taken back by then.
                                Handler handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (bonosInfo.getString(uniqueCode, "missing").equals("missing")) return;
                                        usarBono.setVisibility(View.GONE);
                                        bonocanjeado.setVisibility(View.VISIBLE);
                                    }
                                }, 1000);
                            } else {
                                internetConnectivityCheker.showNoInternetConnectionAlertDialogStay(Tab1_InnerImageActivity.this);
                            }
                    }
                    }).setNegativeButton(getString(R.string.cancelarllamada), null).show();
                }
            });
        }
        else {
            // Covers non-bonus items, bonuses already redeemed here and bonuses whose start day
            // has not come; the button is hidden in every one of these cases.
            usarBono.setVisibility(View.GONE);
            bonocanjeado.setVisibility(View.GONE);
            Handler handler = new Handler();
            // Only a bonus already stored as redeemed brings the redeemed label back, after 300
            // ms.
            if((isItBones)&&(!isBonoInMemory.equals("missing")))
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    bonocanjeado.setVisibility(View.VISIBLE);
                }
            }, 300);
        }
    }

    /**
     * Hides imageView1 on the first page, hides imageView2 on the last page, and hides both when
     * there is one item; the page comes from currentPageIs. With 3 items (sizeOfArray 2): page 0
     * hides imageView1, page 1 shows both, and page 2 reaches the last else and hides imageView2.
     */
    private void directonArrows(ImageView imageView1, ImageView imageView2,int sizeOfArray) {
        if (currentPageIs < sizeOfArray & currentPageIs != 0) {
            imageView1.setVisibility(View.VISIBLE);
            imageView2.setVisibility(View.VISIBLE);
        }
        else {
            if(sizeOfArray == 0) {
                imageView1.setVisibility(View.GONE);
                imageView2.setVisibility(View.GONE);
            }
            else {
                if (sizeOfArray > 0 & currentPageIs == 0) {
                    imageView1.setVisibility(View.GONE);
                    imageView2.setVisibility(View.VISIBLE);

                } else {
                    imageView2.setVisibility(View.GONE);
                    imageView1.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Sends a POST to the bonus trade URL and ignores the response. On an error the bonus, already
     * stored as redeemed, is taken back and the current page's bonus views are set again.
     */
    private void sendBonosData( final String uri) {
        // Captured now because uniqueCode changes when the user swipes before an error arrives.
        final String code = uniqueCode;
        StringRequest request = new StringRequest(Request.Method.POST, uri, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError ex) {
                Toast.makeText(Tab1_InnerImageActivity.this, "no se ha podido conectar al servidor...", Toast.LENGTH_LONG).show();
                bonosInfo.edit().remove(code).commit();
                // Recomputes the views for the page now on screen, which may differ from the page
                // whose bonus failed.
                controlingBonos(currentPageIs);
            }
        }) {
        };
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(request);
    }

    /**
     * Called from onPostExecute with the URI of the downloaded image.
     */
    public void onShareClick(Uri UriImage) {
        String shareBody = "¡Mira qué me ha llegado de "+ TAG_NOMBRE_APP+ "!";
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        // Lets the receiving app read a content URI handed out by FileProvider.
        sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        sharingIntent.setType("image/jpeg");
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, "title");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        sharingIntent.putExtra(Intent.EXTRA_STREAM, UriImage);
        sharingIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{""});
        // When an iOS link is present, EXTRA_TEXT is replaced with the share text plus both store
        // links, each converted from HTML to plain text.
        if (!TAG_APPLE_URL.isEmpty()) {
            sharingIntent.putExtra(Intent.EXTRA_TEXT,  shareBody + "\n\n¡Descárgate nuestra App!\n\nDescargate iOS: " + Html.fromHtml(TAG_APPLE_URL) + "\n\nDescargate Android: " + Html.fromHtml(TAG_ANDROID_URL));
        }
        startActivity(Intent.createChooser(sharingIntent, "Share Image"));
    }

    /**
     * Downloads the URL into a new timestamped jpg under InfinitooFolder on external storage,
     * creating the folder if needed. This does network I/O, so it must run off the main thread. On
     * any exception it returns null.
     */
    public File getMyImageURLString(String currentPicture) {
        File pictureFile = null;
        try {
            File direct = new File(Environment.getExternalStorageDirectory() + "/InfinitooFolder");
            if (!direct.exists()) {
                File wallpaperDirectory = new File(Environment.getExternalStorageDirectory() + "/InfinitooFolder/");
                wallpaperDirectory.mkdirs();
            }
            // The millisecond timestamp gives each download its own file name.
            pictureFile = new File(Environment.getExternalStorageDirectory() + "/InfinitooFolder/Infinitoo" + System.currentTimeMillis() + ".jpg");
            pictureFile.createNewFile();
            FileOutputStream fos = new FileOutputStream(pictureFile);
            URL url = new URL(currentPicture);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            connection.setDoOutput(false);
            connection.connect();
            InputStream in = connection.getInputStream();
            byte[] buffer = new byte[1024];
            int size = 0;
            // Copies in 1024-byte chunks until read returns -1 at the end of the stream.
            while ((size = in.read(buffer)) > 0) {
                fos.write(buffer, 0, size);
            }
            fos.close();
            in.close();
            connection.disconnect();
            return pictureFile;
        }
        catch (Exception e) {
            e.printStackTrace();
            pictureFile = null;
        }
        return pictureFile;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Colors the whole title of about_action with indigo_900 each time the menu is prepared.
        final MenuItem settingsMenuItem = menu.findItem(R.id.about_action);
        SpannableString s = new SpannableString(settingsMenuItem.getTitle());
        s.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.indigo_900)), 0, s.length(), 0);
        settingsMenuItem.setTitle(s);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // The first menu item is kept so it can be disabled while a share is running and enabled
        // again afterwards.
        securedConnection = menu.getItem(0);
        TAG_CREATED = "true";
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        boolean handled = true;
        // Sharing is blocked when an empty list was loaded (sizeOfArray -1), and does nothing while
        // no page has arrived. Any other case, including other menu items, shows the no-content
        // warning before the default handling.
        if (item.getItemId() == R.id.about_action && sizeOfArray >= 0) {
            if (model == null) return true;
            // Disabled to block repeated taps; onResume or a failed download enables it again.
            securedConnection.setEnabled(false);
            if (internetConnectivityCheker.isOnline(this)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Marshmallow and above ask for the storage permission first
                    super.requestAppPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, R.string.runtime_permissions_txt, REQUEST_PERMISSIONS);
                } else {
                    // older versions download straight away
                    new DownloadImageForSharingTask().execute();
                }
            } else {
                internetConnectivityCheker.showNoInternetConnectionAlertDialogStay(Tab1_InnerImageActivity.this);
            }
        } else {
            showNoNoContentAlertDialog();
            handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    private void showNoNoContentAlertDialog() {
        new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                .setTitleText("¡Advertencia!")
                .setContentText("¡No hay nada que compartir!")
                .show();
    }


    /**
     * Starts the download whatever the requestCode; the storage request is the only permission
     * request made here.
     */
    @Override
    public void onPermissionsGranted(final int requestCode) {
        new DownloadImageForSharingTask().execute();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-enables the share item on return, for example from the share chooser, once the menu
        // exists.
        if (TAG_CREATED.equals("true")) {
            securedConnection.setEnabled(true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the shared request queue when the activity is destroyed.
        if (requestQueue != null) requestQueue.stop();
    }

    //DOWNLOAD IMAGE IN BACKGROUND
    private class DownloadImageForSharingTask extends AsyncTask<Void, File, File> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected File doInBackground(Void... params) {
            // On a different Thread; a failed download leaves no URI
            File pictureFile = getMyImageURLString(model.getPictureUrl());
            if (pictureFile == null) {
                pictureUri = null;
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                 // The authority built from the slug must match a FileProvider declared for the
                 // app, or getUriForFile throws.
                 pictureUri = FileProvider.getUriForFile(Tab1_InnerImageActivity.this,"negoapp.infinitoostudios." + TAG_PACKAGE_NAME + ".fileprovider", pictureFile);

            } else {
                pictureUri = Uri.fromFile(pictureFile);
            }

            return null;
        }

        @Override
        protected void onPostExecute(File CurrentURLImage) {
            // onPostExecute runs on the main thread, so the menu item and the chooser can be used
            // here.
            pictureUriFinal = pictureUri;
            // Nothing is shared after a failed download; the share item is enabled again.
            if (pictureUriFinal == null) {
                securedConnection.setEnabled(true);
                return;
            }
            onShareClick(pictureUriFinal);

        }
    }
}
