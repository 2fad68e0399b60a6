/*
 * Shows the contact groups of one section of the remote feed. onCreate reads the title, logo,
 * store links, section number and app name from the launching intent, loads the logo, builds the
 * feed URL once from a fixed base, device details and the stored device id, and calls requestData.
 * A non-empty POST response is parsed by SectionsRest.parseTab5Feed for that section and passed to
 * updateDisplay, which fills the list. Tapping a group opens
 * Tab5_ContactLocationsInnerListActivity with the same intent data plus the group name. There is
 * no refresh, so the list is fetched once per creation.
 */
package garreren.infinitoostudios.digitalfoneapp.tabs;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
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
import com.bumptech.glide.Glide;

import garreren.infinitoostudios.digitalfoneapp.Activities.Tab5_ContactLocationsInnerListActivity;
import garreren.infinitoostudios.digitalfoneapp.Adapters.Type_Contact_List_No_Image_Adapter;
import garreren.infinitoostudios.digitalfoneapp.R;
import garreren.infinitoostudios.digitalfoneapp.constants.Constants;
import garreren.infinitoostudios.digitalfoneapp.models.Tab5ContactoModel;
import garreren.infinitoostudios.digitalfoneapp.rest.SectionsRest;

import java.util.List;

public class Tab5_Type_Contacts extends AppCompatActivity{

    /**
     * Read by the item listener at click time to map a row position to its model.
     */
    List<Tab5ContactoModel> tab5ContactoModels;

    ListView lview;

    private String TAG_NOMBRE_TAB;
    private String TAG_LOGO_IMAGE;
    private String TAG_NUMBER_POSITION;
    private String TAG_APPLE_URL;
    private String TAG_ANDROID_URL;
    private String TAG_NAME_APP;
    private String MAIN_JSON_URL;
    private RequestQueue requestQueue;
    private String TAG_CONGRUPO;

    // Toolbar
    @Bind(R.id.toolbar)
    Toolbar toolbar;

    /**
     * Filled by Glide from the logoImage extra.
     */
    @Bind(R.id.logImage)
    ImageView logoImage;


    /**
     * Rebuilt each time updateDisplay receives a non-null list.
     */
    Type_Contact_List_No_Image_Adapter type_contact_list_no_image_adapter;


    // For UUID
    private SharedPreferences uuidPreferences;
    public final String MY_PARAM_UUID = "garreren.infinitoostudios.demonegoapp.PARAM_UUID";



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab5__type__contacts);

        ButterKnife.bind(this);

        // Requires extras with tabName, logoImage, numberLocation, appleURL, androidURL and
        // nombreApp; the last five are forwarded when a group is tapped.
        Bundle extras = getIntent().getExtras();
        TAG_NOMBRE_TAB = extras.getString("tabName");
        TAG_LOGO_IMAGE = extras.getString("logoImage");
        TAG_NUMBER_POSITION = extras.getString("numberLocation");
        TAG_APPLE_URL = extras.getString("appleURL");
        TAG_ANDROID_URL = extras.getString("androidURL");
        TAG_NAME_APP = extras.getString("nombreApp");

        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(TAG_NOMBRE_TAB);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // ".jpg" is appended to the extra, so the extra must hold the image address without its
        // extension; Glide loads it asynchronously into logoImage.
        Glide.with(this).load(TAG_LOGO_IMAGE+".jpg").into(logoImage);

        if (toolbar != null) {

            setSupportActionBar(toolbar);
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

        String osVersion = Build.VERSION.RELEASE;
        String appVersion = "";

        try {
            PackageInfo pInfo = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
            appVersion = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }


        /// REMEMBER TO UPDATE THIS AS NEEDED!!

        String slugStringNegoapps = Constants.NEGOAPP_JSON_MAIN_URL;
        String slugNegoapps = "digitalfone";
        // Built as in Tab3_Type_urls: no separator after the base constant, and a missing stored
        // id becomes deviceId=MISSING.
        MAIN_JSON_URL = slugStringNegoapps + "platform=Android" + "&osVersion=" + osVersion +
                "&appVersion=" + appVersion + "&slug=" + slugNegoapps + "&deviceId=" + uuidInPreference.toUpperCase();

        Log.d("UUID", "the device UUID From Preference in Tab5_Type_Contacts is: " + MAIN_JSON_URL);

        // Now Fetch Data
        requestData(MAIN_JSON_URL);

    }

    private void requestData(String uri) {

        StringRequest stringRequest = new StringRequest(Request.Method.POST, uri,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        // An empty body only shows a toast; there is no spinner on this screen,
                        // and the list stays without content.
                        if (!response.isEmpty() && response != null) {

                            // Parse the feed with SectionsRest.
                                tab5ContactoModels = SectionsRest.parseTab5Feed(response, TAG_NUMBER_POSITION);
                                // A null parse result still reaches updateDisplay, which then only
                                // logs.
                                updateDisplay();

                        } else {

                            Toast.makeText(Tab5_Type_Contacts.this, "no se ha podido conectar al servidor...", Toast.LENGTH_LONG).show();

                        }


                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Any Volley error gives the same toast, and this class schedules no retry.
                Toast.makeText(Tab5_Type_Contacts.this, "no se ha podido conectar al servidor...", Toast.LENGTH_LONG).show();
            }
        }) {
        };

        // Add a request to your RequestQueue
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        // Created on first use; onCreate makes the only call, so the screen sends one request on
        // one queue.
        requestQueue.add(stringRequest);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the queue's dispatcher threads as the screen goes away.
        if (requestQueue != null) requestQueue.stop();
    }


    /**
     * Only called after a parse. mySize is only logged; three groups, for example, log "What size
     * do we have?  3".
     */
    protected void updateDisplay() {

        int mySize = 0;

        if (tab5ContactoModels != null) {

            mySize = tab5ContactoModels.size();
            Log.d("SIZE_IS_CONTACTOS", "What size do we have?  "+mySize);

            lview = (ListView) findViewById(R.id.tab5_list);
            type_contact_list_no_image_adapter = new Type_Contact_List_No_Image_Adapter(this, R.layout.tab5_item_layout,
                    tab5ContactoModels);

            lview.setAdapter(type_contact_list_no_image_adapter);

            // Attach the listener to the AdapterView
            lview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                // Unlike the URL list screen, there is no connectivity check here, so the inner
                // screen opens even when offline.
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {

                    // Launch the Tab5 InnerList Activity and pass it the GroupName and the tab data

                    Tab5ContactoModel tab5ContactoModel = tab5ContactoModels.get(position);
                    Intent myIntent = new Intent(Tab5_Type_Contacts.this, Tab5_ContactLocationsInnerListActivity.class);

                    // numberLocation is forwarded under the key sectionNumber, and this screen
                    // always sends conGrupo as the string "true".
                    myIntent.putExtra("sectionNumber", TAG_NUMBER_POSITION);
                    myIntent.putExtra("GroupName", tab5ContactoModel.getGroupName());
                    myIntent.putExtra("logoImage", TAG_LOGO_IMAGE);
                    myIntent.putExtra("appleURL", TAG_APPLE_URL);
                    myIntent.putExtra("androidURL", TAG_ANDROID_URL);
                    myIntent.putExtra("nombreApp", TAG_NAME_APP);
                    myIntent.putExtra("conGrupo", "true");

                    startActivity(myIntent);

                }// end of onItemClick Override


            });// end of setOnItemClickListener

        } else {
            // A null parse leaves the list without an adapter; only a log line is written.
            Log.d("TESTING", "Error");

        }// End of Null "IF" Statement
    }


}// "TAB5_Type_Contacts.java" END
