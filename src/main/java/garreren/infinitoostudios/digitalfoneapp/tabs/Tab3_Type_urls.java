/*
 * Shows one section of the remote feed as a tappable list. onCreate reads the title, section
 * number and app name from the launching intent, builds the feed URL once from a fixed base,
 * device details and the stored device id, and calls requestData. A non-empty POST response is
 * parsed by SectionsRest.parseTab3Feed for that section and handed to updateDisplay, which
 * installs a new adapter and click listener. Swipe-to-refresh repeats the same request when
 * online, and onDestroy stops the queue.
 */
package garreren.infinitoostudios.digitalfoneapp.tabs;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import garreren.infinitoostudios.digitalfoneapp.Activities.Tab3_UrlsInnerListActivity;
import garreren.infinitoostudios.digitalfoneapp.Adapters.Type_Urls_List_Adapter;
import garreren.infinitoostudios.digitalfoneapp.InternetConnectivityCheker;
import garreren.infinitoostudios.digitalfoneapp.R;
import garreren.infinitoostudios.digitalfoneapp.constants.Constants;
import garreren.infinitoostudios.digitalfoneapp.models.Tab3UrlsModel;
import garreren.infinitoostudios.digitalfoneapp.rest.SectionsRest;

import java.util.List;

public class Tab3_Type_urls extends AppCompatActivity {

    /**
     * Checked both before a swipe refresh and before opening an item, so neither goes ahead while
     * offline.
     */
    private final InternetConnectivityCheker internetConnectivityCheker = new InternetConnectivityCheker();

    // Toolbar
    @Bind(R.id.toolbar)
    Toolbar toolbar;

    /**
     * Replaced on every parse, even by a null result, and read by the item listener at click time
     * to map a row position to its model.
     */
    List<Tab3UrlsModel> tab3ModelList;
    ListView lview;

    private String TAG_NOMBRE_TAB;
    private String TAG_NUMBER_POSITION;
    private String TAG_NAME_APP;

    private SwipeRefreshLayout swipeContainer;
    private RequestQueue requestQueue;
    private String MAIN_JSON_URL;

    // For UUID
    private SharedPreferences uuidPreferences;
    /**
     * Preference key the stored device id is read from; when it is absent the literal "missing" is
     * used instead.
     */
    public final String MY_PARAM_UUID = "garreren.infinitoostudios.demonegoapp.PARAM_UUID";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab3);

        ButterKnife.bind(this);

        // The launching intent must carry extras with tabName, numberLocation and nombreApp;
        // numberLocation selects the feed section and is forwarded to the inner list.
        Bundle extras = getIntent().getExtras();
        TAG_NOMBRE_TAB = extras.getString("tabName");
        TAG_NUMBER_POSITION = extras.getString("numberLocation");
        TAG_NAME_APP = extras.getString("nombreApp");


        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(TAG_NOMBRE_TAB);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        if (toolbar != null) {

            setSupportActionBar(toolbar);
            // The up arrow goes through normal back handling, so it simply closes this screen.
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });


        }

        // UUID
        uuidPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        String uuidInPreference = uuidPreferences.getString(MY_PARAM_UUID, "missing");

        String osVersion = android.os.Build.VERSION.RELEASE;
        String appVersion = "";

        try {
            PackageInfo pInfo = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
            appVersion = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // slug Actual


        /// REMEMBER TO UPDATE THIS AS NEEDED!!

        String slugStringNegoapps = Constants.NEGOAPP_JSON_MAIN_URL;
        String slugNegoapps = "digitalfone";
        // No separator is inserted after the base constant, so platform=Android follows it
        // directly; with no stored id the default is uppercased too, giving deviceId=MISSING.
        // Because the URL is built once, later refreshes reuse the same versions and id.
        MAIN_JSON_URL = slugStringNegoapps + "platform=Android" + "&osVersion=" + osVersion +
                "&appVersion=" + appVersion + "&slug=" + slugNegoapps + "&deviceId=" + uuidInPreference.toUpperCase();

        Log.d("UUID", "the device UUID From Preference in Tab3_Type_urls is: " + MAIN_JSON_URL);

        // Now Fetch Data
        requestData(MAIN_JSON_URL);

        // Assigned after the first request is queued, which works because Volley delivers
        // responses on the main thread only after onCreate has returned, and both callbacks use
        // swipeContainer.
        swipeContainer = (SwipeRefreshLayout) findViewById(R.id.swipeContainer);
        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // Before Refresh we should always always check if we have internet.
                if (internetConnectivityCheker.isOnline(Tab3_Type_urls.this)) { // You have Internet

                    // The spinner is stopped later by updateDisplay or by one of the failure paths
                    // when the response arrives.
                    requestData(MAIN_JSON_URL);

                } else {

                    // No Internet, show dialog box.

                    internetConnectivityCheker.showNoInternetConnectionAlertDialogStay(Tab3_Type_urls.this);

                    // Without this the swipe's spinner would keep running, since no request was
                    // sent that could stop it.
                    swipeContainer.setRefreshing(false); // stop loading...

                }

            }
        });
        swipeContainer.setColorSchemeResources(R.color.darkerred, R.color.red_200, R.color.red_500, R.color.darkerred);
    }


    /**
     * Sends a POST with no body to the given URL, on the screen's one queue. The section
     * number decides which part of the feed is parsed.
     */
    private void requestData(String uri) {

        StringRequest stringRequest = new StringRequest(Request.Method.POST, uri,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        // An empty body is handled like a network failure: a toast, the spinner
                        // stopped, and the current list left in place.
                        if (!response.isEmpty() && response != null) {

                            // Parse the feed with SectionsRest.
                            tab3ModelList = SectionsRest.parseTab3Feed(response, TAG_NUMBER_POSITION);
                            // A null parser result still reaches updateDisplay, which then only
                            // stops the spinner and logs.
                            updateDisplay();

                        } else {

                            Toast.makeText(Tab3_Type_urls.this, "no se ha podido conectar al servidor...", Toast.LENGTH_LONG).show();
                            swipeContainer.setRefreshing(false);

                        }


                    }
                }, new Response.ErrorListener() {
            // Any Volley error, such as a timeout, no connection or an error status, gets the same
            // long toast and stops the spinner, keeping the current list.
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(Tab3_Type_urls.this, "no se ha podido conectar al servidor...", Toast.LENGTH_LONG).show();
                swipeContainer.setRefreshing(false);
            }
        }) {
        };

        // Add a request to your RequestQueue
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        // The queue is created on the first call and reused by every refresh, so the screen holds
        // one queue, which onDestroy stops.
        requestQueue.add(stringRequest);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (requestQueue != null) requestQueue.stop();
    }


    /**
     * Only called from the response listener after a parse. The spinner is stopped first; then,
     * for a non-null list, the adapter and click listener are rebuilt from scratch on each call.
     */
    protected void updateDisplay() {

        swipeContainer.setRefreshing(false);

        if (tab3ModelList != null) {//comprobar si el feed no esta vacio

            lview = (ListView) findViewById(R.id.tab3_list);
            Type_Urls_List_Adapter tab3AndayaAdapter = new Type_Urls_List_Adapter(this, R.layout.tab3_item_layout,
                    tab3ModelList);

            lview.setAdapter(tab3AndayaAdapter);

            // Attach the listener to the AdapterView
            lview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {

                    // Launch the Tab3_UrlsInnerListActivity and pass on sectionNumber, GroupName, nombreApp and tabName

                    if (internetConnectivityCheker.isOnline(Tab3_Type_urls.this)) {


                        // position indexes the list the current adapter was built from; for
                        // example, tapping the third row reads element 2.
                        Tab3UrlsModel tab3UrlsModel = tab3ModelList.get(position);
                        Intent myIntent = new Intent(Tab3_Type_urls.this, Tab3_UrlsInnerListActivity.class);

                        // The inner screen gets the section number unchanged plus the tapped
                        // item's group name and its first detail line, the latter under tabName.
                        myIntent.putExtra("sectionNumber", TAG_NUMBER_POSITION);
                        myIntent.putExtra("GroupName", tab3UrlsModel.getTab3GroupName());
                        myIntent.putExtra("nombreApp", TAG_NAME_APP);
                        myIntent.putExtra("tabName", tab3UrlsModel.getTab3LineDetails1());
                        startActivity(myIntent);

                    } else {

                        // No Internet, show dialog box.

                        internetConnectivityCheker.showNoInternetConnectionAlertDialogStay(Tab3_Type_urls.this);

                        swipeContainer.setRefreshing(false); // stop loading...

                    }
                }// end of onItemClick Override
            });// end of setOnItemClickListener

        } else {
            // A null parse leaves any previously shown adapter untouched; only a log line is
            // written.
            Log.d("TESTING", "Error");


        }// End of Null If-Statement
    }


}// End of Class
