/*
 * Shows a pull-to-refresh list of link entries for one section, loaded from a remote JSON service
 * and opened according to each entry's link type. onCreate reads the section, group, title and app
 * name from the launching intent, builds the request URL from device and app details, and picks
 * one of two POST requests depending on whether the group name is "missing". Each request's
 * success handler parses the response into sectionsUrls and calls its update method, which stops
 * the refresh spinner and hands the list to updateMyData. updateMyData binds the adapter and
 * routes taps to a web view, the dialer, a mail chooser or an audio player. The shared Volley
 * queue is created on first use and stopped in onDestroy.
 */
package garreren.infinitoostudios.digitalfoneapp.Activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import garreren.infinitoostudios.digitalfoneapp.Adapters.Type_Urls_InnerList_Adapter;
import garreren.infinitoostudios.digitalfoneapp.InternetConnectivityCheker;
import garreren.infinitoostudios.digitalfoneapp.R;
import garreren.infinitoostudios.digitalfoneapp.constants.Constants;
import garreren.infinitoostudios.digitalfoneapp.models.Tab3UrlsInnerModel;
import garreren.infinitoostudios.digitalfoneapp.rest.SectionsRest;

import java.util.List;

public class Tab3_UrlsInnerListActivity extends AppCompatActivity {


    /**
     * Filled by the view binder when ButterKnife.bind runs in onCreate; it is null before that
     * call.
     */
    @Bind(R.id.toolbar)

    Toolbar toolbar;

    private WebView myWebView;
    private Tab3UrlsInnerModel model;

    ListView lview;

    public static final String REQUEST_RESULT = "REQUEST_RESULT";
    /**
     * Latest parsed entries, replaced on each successful response; the click handler indexes it by
     * list position, so it must be the same list the adapter shows.
     */
    List<Tab3UrlsInnerModel> sectionsUrls;


    /**
     * Copied from the launching intent's extras in onCreate; the group name also decides which
     * request is sent on create and on every refresh.
     */
    private String TAG_LIST_NAME;
    private String TAG_GROUP_NAME;
    private String TAG_SECTION_NUMBER;
    private String TAG_NAME_APP;
    private int pos;
    private int theSize;
    /**
     * Built once in onCreate and reused unchanged by every pull-to-refresh.
     */
    private String MAIN_JSON_URL;
    private SwipeRefreshLayout swipeContainer;
    /**
     * Created by the first request and reused by later ones, so refreshes share one queue; stopped
     * in onDestroy.
     */
    private RequestQueue requestQueue;

    private final InternetConnectivityCheker internetConnectivityCheker = new InternetConnectivityCheker();

    private SharedPreferences uuidPreferences;
    /**
     * Preference key for the device identifier; when nothing is stored the default "missing" is
     * sent, uppercased to MISSING.
     */
    public final String MY_PARAM_UUID = "garreren.infinitoostudios.demonegoapp.PARAM_UUID";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_urls);
        // Must come after setContentView so the toolbar view exists when the binder looks it up.
        ButterKnife.bind(this);


        setSupportActionBar(toolbar);

        Log.d("WHATDOWEHAVE", "Tab3_UrlsInnerListActivity");

        // The section, group, title and app name below all come from these extras.
        Bundle extras = getIntent().getExtras();

        TAG_SECTION_NUMBER = extras.getString("sectionNumber");
        TAG_GROUP_NAME = extras.getString("GroupName");
        TAG_LIST_NAME = extras.getString("tabName");
        TAG_NAME_APP = extras.getString("nombreApp");

        uuidPreferences = PreferenceManager.getDefaultSharedPreferences(Tab3_UrlsInnerListActivity.this);
        String UUIDFromPref = uuidPreferences.getString(MY_PARAM_UUID, "missing");

        String osVersion = Build.VERSION.RELEASE;
        String versionName = "";

        // If the package lookup fails, versionName stays empty and the URL carries appVersion=
        // with no value.
        try {
            PackageInfo pInfo = this.getPackageManager().getPackageInfo(getPackageName(), 0);
            versionName = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();

        }

        // Base address of the data service and the slug identifying this app
        String slugStringNegoapps = Constants.NEGOAPP_JSON_MAIN_URL;
        String slugNegoapps = "digitalfone";

        // The base constant is joined directly before "platform=", so it has to end where the
        // query string begins; for example OS 8.0, version 1.2 and stored id ab12 give
        // ...platform=Android&osVersion=8.0&appVersion=1.2&slug=digitalfone&deviceId=AB12.
        MAIN_JSON_URL = slugStringNegoapps + "platform=Android" + "&osVersion=" + osVersion + "&appVersion=" + versionName + "&slug=" + slugNegoapps + "&deviceId=" + UUIDFromPref.toUpperCase();

        Log.d("UUID", "the device UUID From Preference in Tab3_UrlsInnerListActivity is: " + MAIN_JSON_URL);


        // A group name of "missing" selects the request whose parser takes only the section
        // number; any other value is passed on to the grouped parser.
        if (TAG_GROUP_NAME.equals("missing")) {
            requestDataWithoutDataGroup(MAIN_JSON_URL);
        } else {
            requestData(MAIN_JSON_URL);
        }


        // Relies on setSupportActionBar having run above; the up arrow enabled here is handled by
        // the toolbar's navigation listener, which calls onBackPressed.
        getSupportActionBar().setTitle(TAG_LIST_NAME);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        if (toolbar != null) {
            setSupportActionBar(toolbar);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }

        // Not bound through ButterKnife, so it is looked up directly from the content view.
        swipeContainer = (SwipeRefreshLayout) findViewById(R.id.swipeContainer);
        // Setup refresh listener which triggers new data loading
        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {


                // Refresh repeats the same choice of request as onCreate; when offline it shows
                // the alert and stops the spinner itself, since no response callback will run to
                // do it.
                if (internetConnectivityCheker.isOnline(Tab3_UrlsInnerListActivity.this)) {
                    if (TAG_GROUP_NAME.equals("missing")) {
                        requestDataWithoutDataGroup(MAIN_JSON_URL);
                    } else {
                        requestData(MAIN_JSON_URL);
                    }
                } else {
                    internetConnectivityCheker.showNoInternetConnectionAlertDialogStay(Tab3_UrlsInnerListActivity.this);
                    swipeContainer.setRefreshing(false);

                }

            }
        });

        // The spinner cycles through these four colors while a refresh is running.
        swipeContainer.setColorSchemeResources(R.color.darkerred, R.color.red_200, R.color.red_500, R.color.darkerred);


    }


    /** Requests the section data filtered by group */

    private void requestData(String uri) {
        // POST with no body: every parameter travels in the query string of uri. Volley delivers
        // both callbacks on the main thread, so they can touch views directly.
        StringRequest request = new StringRequest(
                Request.Method.POST, uri,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(
                            String response) {
                        // An empty reply is handled like a network failure: a toast, the spinner
                        // stopped, and the current list left as it was.
                        if (response.isEmpty() || response == null) { //Valida si viene vacío al regresar respuesta


                            Toast.makeText(Tab3_UrlsInnerListActivity.this, "no se ha podido conectar al servidor...", Toast.LENGTH_LONG).show();
                            swipeContainer.setRefreshing(false);

                        } else {

                            // The parser receives the section number and group name from the
                            // intent; its result may be null, which updateDisplay checks before
                            // touching the list.
                            sectionsUrls = SectionsRest.parseSectionsUrlsFeed(response, TAG_SECTION_NUMBER, TAG_GROUP_NAME);
                            updateDisplay();


                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        Toast.makeText(Tab3_UrlsInnerListActivity.this, "no se ha podido conectar al servidor...", Toast.LENGTH_LONG).show();
                        swipeContainer.setRefreshing(false);
                    }
                }
        ) {
        };
        // Lazily created so onCreate and later refreshes all add to the same queue.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(request);
    }
    /**
     * Updates the view with the correct data
     */
    protected void updateDisplay() {
        // Stops the animation, indicating that the refresh has completed succesfully

        swipeContainer.setRefreshing(false);

        // A null list means parsing gave nothing usable; whatever list was shown before stays on
        // screen.
        if (sectionsUrls != null) {
            updateMyData();
        } else {
            Log.d("TESTING", "Error");
        }
    }


    /** Requests the section data without a group */

    private void requestDataWithoutDataGroup(String uri) {
        // Same flow as requestData, except the parse step takes only the section number and the
        // result goes through updateDisplayNoGroupFeed.
        StringRequest request = new StringRequest(
                Request.Method.POST, uri,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(
                            String response) {
                        if (response.isEmpty() || response == null) { //Valida si viene vacío al regresar respuesta


                            Toast.makeText(Tab3_UrlsInnerListActivity.this, "no se ha podido conectar al servidor...", Toast.LENGTH_LONG).show();
                            swipeContainer.setRefreshing(false);

                        } else {

                            sectionsUrls = SectionsRest.parseSectionsUrlsNoGroupFeed(response, TAG_SECTION_NUMBER);
                            updateDisplayNoGroupFeed();


                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        Toast.makeText(Tab3_UrlsInnerListActivity.this, "no se ha podido conectar al servidor...", Toast.LENGTH_LONG).show();
                        swipeContainer.setRefreshing(false);
                    }
                }
        ) {
        };
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(request);
    }
    /**
     * Updates the view with the correct data
     */
    protected void updateDisplayNoGroupFeed() {
        // Stops the animation, indicating that the refresh has completed succesfully

        swipeContainer.setRefreshing(false);

        // Same null check as updateDisplay: a list is shown only when the parser returned one.
        if (sectionsUrls != null) {
            updateMyData();
        } else {
            Log.d("TESTING", "Error");
        }
    }

    /**
     * Fills the list with the sections and handles clicks on its items
     */
    private void updateMyData() {

        // Runs after every successful load, so each refresh installs a fresh adapter and click
        // listener in place of the old ones.
        lview = (ListView) findViewById(R.id.urls_list);
        theSize = sectionsUrls.size();

        // atach listener to the listview to call intent to show new screen
        Type_Urls_InnerList_Adapter adapter = new Type_Urls_InnerList_Adapter(this, (R.layout.activity_urls), (sectionsUrls));
        // The adapter receives the same list instance that the click handler reads by position,
        // keeping rows and taps aligned.
        lview.setAdapter(adapter);
        lview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {


                // Nothing opens while offline; the alert shows instead. The branches below compare
                // the entry's link type to normal, phone, email, audiolist and audio, and a tap on
                // any other type does nothing.
                if (internetConnectivityCheker.isOnline(Tab3_UrlsInnerListActivity.this)) {

                    final Tab3UrlsInnerModel model = sectionsUrls.get(position);
                    String webURL = sectionsUrls.get(position).getNavigationLink();
                    String linkType = sectionsUrls.get(position).getNavigationLinkType();
                    String nameOfPosition = sectionsUrls.get(position).getName();


                        /*-------- Dialogo para los tipos ---------*/
                    if (linkType.equals("normal")) {
                        // WebViewActivity gets the link, the entry name as its title and
                        // innerWebView set to "true".
                        Intent myIntent = new Intent(Tab3_UrlsInnerListActivity.this, WebViewActivity.class);
                        myIntent.putExtra("webURL", webURL);
                        myIntent.putExtra("nombreApp", nameOfPosition);
                        myIntent.putExtra("innerWebView", "true");
                        Tab3_UrlsInnerListActivity.this.
                                startActivity(myIntent);
                    }
                    /*-------- Dialogo para telefono ---------*/
                    else if (model.getNavigationLinkType().equals("phone")) {
                        // Asks for confirmation first; the positive button builds a tel: URI, so
                        // link 5551234 becomes tel:5551234, and opens the dialer with ACTION_DIAL,
                        // which fills in the number without placing the call.
                        android.support.v7.app.AlertDialog.Builder completeDialog = new android.support.v7.app.AlertDialog.Builder(Tab3_UrlsInnerListActivity.this);
                        completeDialog.setTitle(" " + "Advertencia");
                        completeDialog.setIcon(R.mipmap.warning4);

                        TextView resultMessage = new TextView(Tab3_UrlsInnerListActivity.this);
                        resultMessage.setTextSize(20);
                        resultMessage.setTextColor(Color.parseColor("#000000"));
                        resultMessage.setText("\n" + "¿Quieres llamar al teléfono" + "\n" + model.getNavigationLink().toString() + "?" +"\n");
                        resultMessage.setGravity(Gravity.CENTER);
                        completeDialog.setView(resultMessage);
                        completeDialog.setPositiveButton("Llamar", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        Intent myIntent = new Intent(Intent.ACTION_DIAL);
                                        String phNum = "tel:" + model.getNavigationLink().toString();
                                        myIntent.setData(Uri.parse(phNum));
                                        Tab3_UrlsInnerListActivity.this.startActivity(myIntent);

                                    }
                                }
                        ).
                                setNegativeButton(getString(R.string.cancelarllamada), null)
                                .show();

                    }
                    /*-------- Dialogo para correo ---------*/
                    else if (model.getNavigationLinkType().equals("email")) {
                        // ACTION_SEND with text/plain puts the link as the only recipient in
                        // EXTRA_EMAIL; the chooser lets the user pick which mail app sends it.
                        Intent emailIntent = new Intent(Intent.ACTION_SEND);

                        // set the type to 'email'
                        emailIntent.setType("text/plain");

                        // add the address
                        String to[] = { model.getNavigationLink() };
                        emailIntent.putExtra(Intent.EXTRA_EMAIL, to);

                        // start the chooser for sharing
                        Tab3_UrlsInnerListActivity.this.startActivity(Intent.createChooser(emailIntent, "Enviar mail..."));
                    }
                    /*-------- Dialogo para Audio List ---------*/
                    else if (model.getNavigationLinkType().equals("audiolist")) {

                        if (internetConnectivityCheker.isOnline(Tab3_UrlsInnerListActivity.this)) {

                            // This branch sends the entry's whole link list under "URLs", while
                            // the audio branch below sends one link under "URL"; both pass the
                            // three detail lines, picture and type, so AudioSingleMP3 can tell
                            // them apart by type.
                            Intent myIntent = new Intent(Tab3_UrlsInnerListActivity.this, AudioSingleMP3.class);
                            myIntent.putExtra("linea1", model.getLineDetails1());
                            myIntent.putExtra("linea2", model.getLineDetails2());
                            myIntent.putExtra("linea3", model.getLineDetails3());

                            myIntent.putExtra("URLs", model.getNavigationLinkList());

                            myIntent.putExtra("image", model.getPictureUrl());
                            myIntent.putExtra("type", model.getNavigationLinkType());
                            Tab3_UrlsInnerListActivity.this.
                                    startActivity(myIntent);

                        } else {
                            internetConnectivityCheker.showNoInternetConnectionAlertDialogStay(Tab3_UrlsInnerListActivity.this);
                            // Stopping the spinner matters only if a refresh happens to be
                            // running; otherwise it has no visible effect.
                            swipeContainer.setRefreshing(false);

                        }
                    }
                    /*-------- Dialogo para audio ---------*/
                    else if (model.getNavigationLinkType().equals("audio")) {

                        // Logs every field the audio screen will receive, to check what the entry
                        // carried.
                        Log.d("DEBUGGING", "TIPO_ES_URLS que es? :" + model.getNavigationLinkType() + "  " + model.getNavigationLink() + "  " + model.getLineDetails1() + "  " + model.getLineDetails2() + "  " + model.getLineDetails3() + "  " + model.getPictureUrl());

                        if (internetConnectivityCheker.isOnline(Tab3_UrlsInnerListActivity.this)) {

                            // Single-track case: the link itself is passed as the one URL to play.
                            Intent myIntent = new Intent(Tab3_UrlsInnerListActivity.this, AudioSingleMP3.class);

                            myIntent.putExtra("linea1", model.getLineDetails1());
                            myIntent.putExtra("linea2", model.getLineDetails2());
                            myIntent.putExtra("linea3", model.getLineDetails3());

                            myIntent.putExtra("URL", model.getNavigationLink());
                            myIntent.putExtra("image", model.getPictureUrl());
                            myIntent.putExtra("type", model.getNavigationLinkType());
                            Tab3_UrlsInnerListActivity.this.
                                    startActivity(myIntent);

                        } else {
                            internetConnectivityCheker.showNoInternetConnectionAlertDialogStay(Tab3_UrlsInnerListActivity.this);
                            swipeContainer.setRefreshing(false);

                        }
                    }

                } else {
                    // Offline tap: the alert replaces any navigation and the spinner is stopped in
                    // case a refresh was running.
                    internetConnectivityCheker.showNoInternetConnectionAlertDialogStay(Tab3_UrlsInnerListActivity.this);
                    swipeContainer.setRefreshing(false);

                }
            }
        });

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Any child activity returning RESULT_OK closes this list as well; other result codes
        // leave it open.
        if (resultCode == RESULT_OK)
            finish();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The queue exists only if a request was made; stopping it halts its dispatch threads so
        // queued requests are not processed after the activity is gone.
        if (requestQueue != null) requestQueue.stop();
    }

}
