package garreren.infinitoostudios.digitalfoneapp.Activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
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

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;

import garreren.infinitoostudios.digitalfoneapp.Adapters.Type_Contact_Locations_List_Inner_Image_Adapter;
import garreren.infinitoostudios.digitalfoneapp.R;
import garreren.infinitoostudios.digitalfoneapp.constants.Constants;
import garreren.infinitoostudios.digitalfoneapp.models.DistanceModel;
import garreren.infinitoostudios.digitalfoneapp.models.Tab5ContactInnerModel;
import garreren.infinitoostudios.digitalfoneapp.rest.SectionsRest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The location-aware twin of Tab5_ContactInnerListActivity: the same contacts and extras, with
 * each contact's distance from the device's last known position shown in its row, nearest first
 * when the contacts ask to be ordered by location. The "conGrupo" extra chooses between the
 * grouped and ungrouped feed.
 */
public class Tab5_ContactLocationsInnerListActivity extends AppCompatActivity {

	private List<Tab5ContactInnerModel> tab5ContactInnerModels;
	private List<DistanceModel> distanceModels;
	private Type_Contact_Locations_List_Inner_Image_Adapter type_contact_locations_list_inner_image_adapter;
	private ListView lview;
	private String MAIN_JSON_URL;
	private RequestQueue requestQueue;

	public final String MY_PARAM_UUID = "garreren.infinitoostudios.demonegoapp.PARAM_UUID";
	private SharedPreferences uuidPreferences;

	Toolbar toolbar;

	ImageView logoImage;

	private String TAG_SECTION_NUMBER;
	private String TAG_GROUP_NAME;
	private String TAG_LOGO_IMAGE;
	private String TAG_DETAILED_IMAGE;
	private String TAG_CLIENT_NAME;
	private String TAG_CLIENT_PHONE;
	private String TAG_CLIENT_EMAIL;
	private double TAG_CLIENT_LATITUDE;
	private double TAG_CLIENT_LONGITUDE;
	private String TAG_CLIENT_ADDRESS;
	private String TAG_WEB_URL;
	private String TAG_APPLE_URL;
	private String TAG_ANDROID_URL;
	private String TAG_CONGRUPO;
	private String TAG_TAB_NAME;
	private String TAG_NAME_APP;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tab5__contact_inner_list);
		// No generated binder exists for this screen, so its views are looked up directly.
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		logoImage = (ImageView) findViewById(R.id.logImage);

		if (toolbar != null) {
			setSupportActionBar(toolbar);
			toolbar.setNavigationOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onBackPressed();
				}
			});

		}

		// The same extras as Tab5_ContactInnerListActivity, under the same keys.
		Bundle extras = getIntent().getExtras();
		TAG_SECTION_NUMBER = extras.getString("sectionNumber");
		TAG_GROUP_NAME = extras.getString("GroupName");
		TAG_LOGO_IMAGE = extras.getString("logoImage");
		TAG_APPLE_URL = extras.getString("appleURL");
		TAG_ANDROID_URL = extras.getString("androidURL");
		TAG_CONGRUPO = extras.getString("conGrupo");
		TAG_NAME_APP = extras.getString("nombreApp");
		TAG_TAB_NAME = extras.getString("tabName");
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		Log.d("TAG_SECTION_NUMBER","the TAG_SECTION_NUMBER is:  "+TAG_SECTION_NUMBER);
		// ".jpg" is appended here, so the "logoImage" extra holds the address without its
		// extension. The same bare value is forwarded to the detail screen.
		Glide.with(this).load(TAG_LOGO_IMAGE +".jpg").into(logoImage);

		uuidPreferences = (PreferenceManager.getDefaultSharedPreferences(this));
		String deviceUuid = uuidPreferences.getString(MY_PARAM_UUID, "missing");
		String osVersion = Build.VERSION.RELEASE;
		String appVersion = "";
		try {
			PackageInfo pInfo = this.getPackageManager().getPackageInfo(getPackageName(), 0);
			appVersion = pInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		String slugStringNegoapps = Constants.NEGOAPP_JSON_MAIN_URL;
		String slugNegoapps = "digitalfone";

		MAIN_JSON_URL = slugStringNegoapps + "platform=Android&osVersion=" + osVersion + "&appVersion=" + appVersion + "&slug=" +slugNegoapps+ "&deviceId=" + deviceUuid.toUpperCase();
		Log.d("UUID", "the device UUID From Preference in Tab5_ContactLocationsInnerListActivity is: " + MAIN_JSON_URL);

		// Only the exact string "false" selects the ungrouped feed, as in the twin screen.
		if(TAG_CONGRUPO.equals("false")){
			getSupportActionBar().setTitle(TAG_TAB_NAME);
			requestData(MAIN_JSON_URL, false);
		}else {
			getSupportActionBar().setTitle(TAG_GROUP_NAME);
			requestData(MAIN_JSON_URL, true);
		}
	}

	/**
	 * Asks for the feed; the grouped one is filtered by section number and group name, the
	 * ungrouped one by section number only.
	 */
	private void requestData(String uri, final boolean withGroupName) {

		StringRequest stringRequest=new StringRequest(Request.Method.POST, uri,

				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {

						if (response != null && !response.isEmpty()) {

							tab5ContactInnerModels = withGroupName
									? SectionsRest.parseTab5InnerFeed(response,TAG_SECTION_NUMBER,TAG_GROUP_NAME)
									: SectionsRest.parseTab5NoGroupName(response,TAG_SECTION_NUMBER);
							updateDisplay(withGroupName);
						} else {
							Toast.makeText(Tab5_ContactLocationsInnerListActivity.this, "no se ha podido conectar al servidor...", Toast.LENGTH_LONG).show();

						}
					}
				},

				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError ex) {
						Toast.makeText(Tab5_ContactLocationsInnerListActivity.this, "no se ha podido conectar al servidor...", Toast.LENGTH_LONG).show();
					}
				}
		) {


		};
		if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
		requestQueue.add(stringRequest);

	}

	/**
	 * Fills the list with the measured contacts. A null result only logs and shows nothing.
	 * As in the twin screen, only the grouped list forwards "nombreApp" to the detail screen.
	 */
	protected void updateDisplay(final boolean withGroupName) {

		if(tab5ContactInnerModels != null){

			distanceModels = measureDistances(tab5ContactInnerModels, getMyLastKnownLocation());

			lview = (ListView) findViewById(R.id.tab5_inner_list);

			type_contact_locations_list_inner_image_adapter = new Type_Contact_Locations_List_Inner_Image_Adapter(this, R.layout.tab5_inner_item_layout, distanceModels);
			lview.setAdapter(type_contact_locations_list_inner_image_adapter);

			lview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// measureDistances keeps the contacts in the order of the rows, so the
					// position picks the tapped contact.
					Tab5ContactInnerModel model = tab5ContactInnerModels.get(position);

					TAG_DETAILED_IMAGE = model.getPictureUrl();
					TAG_CLIENT_NAME = model.getName();
					TAG_CLIENT_PHONE = model.getTelephone();
					TAG_CLIENT_EMAIL = model.getEmail();
					TAG_CLIENT_LATITUDE = model.getLatitude();
					TAG_CLIENT_LONGITUDE = model.getLongitude();
					TAG_CLIENT_ADDRESS = model.getAddress();
					TAG_WEB_URL = model.getWebUrl();

					Intent myIntent=new Intent(Tab5_ContactLocationsInnerListActivity.this,Tab5_ContactDetailView.class);

					myIntent.putExtra("sectionNumber",TAG_SECTION_NUMBER);
					myIntent.putExtra("detailedImage",TAG_DETAILED_IMAGE);
					myIntent.putExtra("logoImage",TAG_LOGO_IMAGE);
					myIntent.putExtra("clientName",TAG_CLIENT_NAME);
					myIntent.putExtra("clientPhone",TAG_CLIENT_PHONE);
					myIntent.putExtra("clientEmail",TAG_CLIENT_EMAIL);
					myIntent.putExtra("clientGeoLatitude",TAG_CLIENT_LATITUDE);
					myIntent.putExtra("clientGeoLongitude",TAG_CLIENT_LONGITUDE);
					myIntent.putExtra("clientAddress",TAG_CLIENT_ADDRESS);
					myIntent.putExtra("webUrl",TAG_WEB_URL);

					myIntent.putExtra("appleURL",TAG_APPLE_URL);
					myIntent.putExtra("androidURL",TAG_ANDROID_URL);
					if (withGroupName) {
						myIntent.putExtra("nombreApp",TAG_NAME_APP);
					}

					startActivity(myIntent);

				}
			});


		}
		else{

			Log.d("TESTING", "Error");
		}
	}

	/**
	 * Gives each contact with coordinates its distance in metres from myLocation. When the
	 * contacts say orderByLocation, they are put nearest first, those without a distance after
	 * them in their own order. Returns one row per contact, in the same order as the contacts
	 * list is left in. Without a known position (null) no distance is set.
	 */
	public static List<DistanceModel> measureDistances(List<Tab5ContactInnerModel> contacts, Location myLocation) {

		final Map<Tab5ContactInnerModel, Float> distances = new HashMap<Tab5ContactInnerModel, Float>();
		boolean orderByLocation = false;

		for (Tab5ContactInnerModel contact : contacts) {
			if (myLocation != null && contact.isHasCoordinates()) {
				float[] results = new float[1];
				Location.distanceBetween(myLocation.getLatitude(), myLocation.getLongitude(), contact.getLatitude(), contact.getLongitude(), results);
				distances.put(contact, results[0]);
			}
			if (contact.isOrderByLocation()) {
				orderByLocation = true;
			}
		}

		if (orderByLocation) {
			Collections.sort(contacts, new Comparator<Tab5ContactInnerModel>() {
				@Override
				public int compare(Tab5ContactInnerModel first, Tab5ContactInnerModel second) {
					Float firstDistance = distances.get(first);
					Float secondDistance = distances.get(second);
					return Float.compare(firstDistance != null ? firstDistance : Float.MAX_VALUE,
							secondDistance != null ? secondDistance : Float.MAX_VALUE);
				}
			});
		}

		List<DistanceModel> distanceModels = new ArrayList<DistanceModel>();
		for (Tab5ContactInnerModel contact : contacts) {
			DistanceModel distanceModel = new DistanceModel();
			distanceModel.setName(contact.getName());
			distanceModel.setPictureUrl(contact.getPictureUrl());
			distanceModel.setOrderByLocation(contact.isOrderByLocation());
			if (distances.containsKey(contact)) {
				distanceModel.setDistance(distances.get(contact));
			}
			distanceModels.add(distanceModel);
		}
		Log.d("DISTANCE", "my location is: " + myLocation + ", ordered by location: " + orderByLocation);
		return distanceModels;
	}

	/**
	 * The last known position from GPS, else from the network; null when there is none or
	 * location access is not allowed.
	 */
	private Location getMyLastKnownLocation() {
		LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		try {
			Location myLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			if (myLocation == null) {
				myLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			}
			return myLocation;
		} catch (SecurityException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Any child returning RESULT_OK closes this list too, whatever the request code.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == Activity.RESULT_OK) {

			finish();
		}



	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (requestQueue != null) requestQueue.stop();
	}

}
