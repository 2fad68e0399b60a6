/*
 * Shows a tab's list screen: it reads the tab's details from the launching Intent, posts a request
 * for the app's JSON feed, and lists the parsed Tab1Model entries. onCreate builds the feed URL
 * from the platform, OS version, app version, a fixed slug and the stored device UUID, then calls
 * requestData. A non-empty Volley response goes through SectionsRest.parseTab1Feed into
 * tab1ModelList and then to updateDisplay, which builds the adapter and click handling.
 * Swipe-to-refresh repeats the same request when online. Tapping a row opens
 * Tab1_InnerImageActivity with that row's group name plus values received here.
 */
package garreren.infinitoostudios.digitalfoneapp.tabs;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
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

import garreren.infinitoostudios.digitalfoneapp.Activities.Tab1_InnerImageActivity;
import garreren.infinitoostudios.digitalfoneapp.Adapters.Type_Images_no_List_Adapter;
import garreren.infinitoostudios.digitalfoneapp.Adapters.Type_images_with_List_Adapter;
import garreren.infinitoostudios.digitalfoneapp.InternetConnectivityCheker;
import garreren.infinitoostudios.digitalfoneapp.R;
import garreren.infinitoostudios.digitalfoneapp.constants.Constants;
import garreren.infinitoostudios.digitalfoneapp.models.Tab1Model;
import garreren.infinitoostudios.digitalfoneapp.rest.SectionsRest;

import java.util.List;

public class Tab1_Type_Images_with_List extends AppCompatActivity {
    private String MAIN_JSON_URL;
    private SharedPreferences uuidPreferences;

    private int sizeOfArray;

    private String TAG_ANDROID_URL, TAG_NOMBRE_TAB, TAG_NUMBER_POSITION, TAG_APPLE_URL, TAG_NAME_OF_APP;

    /**
     * Preference key for the device UUID; when nothing is stored, the default "missing" is
     * upper-cased and sent as deviceId "MISSING".
     */
    public final String MY_PARAM_UUID = "garreren.infinitoostudios.demonegoapp.PARAM_UUID";


    List<Tab1Model> tab1ModelList;
    private final InternetConnectivityCheker internetConnectivityCheker = new InternetConnectivityCheker();

    Type_Images_no_List_Adapter mCustomPagerAdapter;
    ViewPager mViewPager;
    ListView lview;
    private SwipeRefreshLayout swipeContainer;
    private RequestQueue requestQueue;

    /**
     * Assigned by ButterKnife.bind through the generated binder, which writes the field directly,
     * so it cannot be private.
     */
    @Bind(R.id.toolbar)
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab1);
        ButterKnife.bind(this);

        // The launching Intent must carry extras; tabName, numberLocation, appleURL, androidURL
        // and nombreApp are read from them.
        Bundle extras = getIntent().getExtras();
        TAG_NOMBRE_TAB = extras.getString("tabName");
        // Passed to parseTab1Feed and forwarded unchanged to the inner screen as "numberLocation".
        TAG_NUMBER_POSITION = extras.getString("numberLocation");
        TAG_APPLE_URL = extras.getString("appleURL");
        TAG_ANDROID_URL = extras.getString("androidURL");
        TAG_NAME_OF_APP = extras.getString("nombreApp");


        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(TAG_NOMBRE_TAB);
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

        //taking the UUID from the preferences if the user got it before
        uuidPreferences = PreferenceManager.getDefaultSharedPreferences(Tab1_Type_Images_with_List.this);
        String uuidInPreference = uuidPreferences.getString(MY_PARAM_UUID, "missing");
        String osVersion = Build.VERSION.RELEASE;

        String versionName = "";
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String slugStringNegoapps = Constants.NEGOAPP_JSON_MAIN_URL;
        String slugNegoapps = "digitalfone";
        // The query values are concatenated as they are, with no URL encoding, directly after the
        // constant's text.
        MAIN_JSON_URL = slugStringNegoapps +
                "platform=" + "Android" +
                "&osVersion=" + osVersion +
                "&appVersion=" + versionName +
                "&slug=" + slugNegoapps +
                "&deviceId=" + uuidInPreference.toUpperCase();
        Log.d("UUID", "the device UUID From Preference in Tab1_Type_Images_with_List is: " + MAIN_JSON_URL);

        // requestData is called before swipeContainer is assigned below. This works because Volley
        // delivers responses on the main thread, which can only run after onCreate returns.
        requestData(MAIN_JSON_URL);

        swipeContainer = (SwipeRefreshLayout) findViewById(R.id.swipeContainer);
        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Offline, no request is sent, so the refresh spinner has to be stopped here.
                if (internetConnectivityCheker.isOnline(Tab1_Type_Images_with_List.this)) {
                    requestData(MAIN_JSON_URL);
                } else {
                    internetConnectivityCheker.showNoInternetConnectionAlertDialogStay(Tab1_Type_Images_with_List.this);
                    swipeContainer.setRefreshing(false);
                }
            }
        });
        swipeContainer.setColorSchemeResources(R.color.darkerred,
                R.color.red_200,
                R.color.red_500,
                R.color.darkerred);
    }

    /**
     * Posts to the feed URL with no body; both callbacks end the refresh spinner, the success path
     * doing so through updateDisplay.
     */
    private void requestData(String uri) {
        StringRequest request = new StringRequest(Request.Method.POST, uri, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                // An empty body is handled like a network error: a toast is shown, the spinner
                // stops, and the current list stays on screen.
                if ((!response.isEmpty()) && (response != null)) {
                    //read JSON OBJECT AND PARSE IT.
                    tab1ModelList = SectionsRest.parseTab1Feed(response, TAG_NUMBER_POSITION);
                    updateDisplay();
                } else {
                    Toast.makeText(Tab1_Type_Images_with_List.this, "no se ha podido conectar al servidor...", Toast.LENGTH_LONG).show();
                    swipeContainer.setRefreshing(false);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(Tab1_Type_Images_with_List.this, "no se ha podido conectar al servidor...", Toast.LENGTH_LONG).show();
                swipeContainer.setRefreshing(false);
            }
        }) {
        };
        // One queue serves every request of this screen.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(request);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the queue so pending requests are no longer dispatched once the screen is
        // destroyed.
        if (requestQueue != null) requestQueue.stop();
    }

    /**
     * Runs after each non-empty response and builds a new adapter from tab1ModelList, so a refresh
     * replaces the whole list.
     */
    protected void updateDisplay() {

        swipeContainer.setRefreshing(false);

        // A null list from parseTab1Feed is only logged, and the list already on screen is kept.
        if (tab1ModelList != null) {
            lview = (ListView) findViewById(R.id.tab1_list);
            Type_images_with_List_Adapter adapter = new Type_images_with_List_Adapter(Tab1_Type_Images_with_List.this, R.layout.tab1_item_layout, tab1ModelList);
            lview.setAdapter(adapter);


            // sizeOfArray is the size minus one, so it is -1 only for an empty list. For example,
            // 0 items gives -1 and a toast; 3 items gives 2 and a click listener.
            sizeOfArray = tab1ModelList.size() - 1;
            if ((sizeOfArray >= 0)) {
                lview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if (internetConnectivityCheker.isOnline(Tab1_Type_Images_with_List.this)) {
                            // position indexes tab1ModelList directly, which lines up because the
                            // adapter was built from that same list.
                            Tab1Model model = tab1ModelList.get(position);

                            // Only the group name depends on the tapped row; the other extras are
                            // this screen's own values passed along.
                            Intent myIntent = new Intent(Tab1_Type_Images_with_List.this, Tab1_InnerImageActivity.class);
                            myIntent.putExtra("TAB1_GROUP_NAME", model.getTab1GroupName());
                            myIntent.putExtra("numberLocation", TAG_NUMBER_POSITION);

                            myIntent.putExtra("appleURL", TAG_APPLE_URL);
                            myIntent.putExtra("androidURL", TAG_ANDROID_URL);
                            myIntent.putExtra("nombreApp", TAG_NAME_OF_APP);

                            startActivity(myIntent);
                        } else {
                            internetConnectivityCheker.showNoInternetConnectionAlertDialogStay(Tab1_Type_Images_with_List.this);
                        }
                    }
                });
            } else {
                Toast.makeText(Tab1_Type_Images_with_List.this, "¡no hay contenido en esta lista!", Toast.LENGTH_LONG).show();
            }

        } else {
            Log.d("TESTING", "Error");
        }

    }
}
