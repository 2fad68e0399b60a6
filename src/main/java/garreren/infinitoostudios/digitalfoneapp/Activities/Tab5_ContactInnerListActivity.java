/*
 * Shows a list of contact entries for one section, fetched from a server, and opens a detail
 * screen for the tapped entry. onCreate reads section, group, logo and app extras from the
 * launching intent, builds the request URL from the stored device UUID, OS release and app
 * version, then picks one of two request paths by the conGrupo extra. Each path posts the URL
 * through a shared Volley queue, parses the response into tab5ContactInnerModels and hands it to
 * its display method, which binds the list and installs a click handler. The click handler copies
 * the tapped model into the TAG_ fields and forwards them, with the extras received here, to
 * Tab5_ContactDetailView.
 */
package garreren.infinitoostudios.digitalfoneapp.Activities;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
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

import garreren.infinitoostudios.digitalfoneapp.Adapters.Type_Contact_List_Inner_Image_Adapter;
import garreren.infinitoostudios.digitalfoneapp.R;
import garreren.infinitoostudios.digitalfoneapp.constants.Constants;
import garreren.infinitoostudios.digitalfoneapp.models.Tab5ContactInnerModel;
import garreren.infinitoostudios.digitalfoneapp.rest.SectionsRest;

import java.util.List;

public class Tab5_ContactInnerListActivity extends AppCompatActivity {

	/**
	 * Set only by a response callback; both display methods and their click handlers index into
	 * it, so it must stay the same list the adapter was given.
	 */
	private List<Tab5ContactInnerModel> tab5ContactInnerModels;
	private ViewPager mViewPager;
	private Type_Contact_List_Inner_Image_Adapter type_contact_list_inner_image_adapter;
	private ListView lview;
	private int theSize;
	private WebView myWebView;
	private Tab5ContactInnerModel model;
	private String MAIN_JSON_URL;

	public static final String REQUEST_RESULT = "REQUEST_RESULT";

	/**
	 * Preference key under which the device UUID is looked up; when nothing is stored, the literal
	 * "missing" is used in its place.
	 */
	public final String MY_PARAM_UUID = "garreren.infinitoostudios.demonegoapp.PARAM_UUID";
	private SharedPreferences uuidPreferences;
	/**
	 * Created by whichever request method runs first, reused by the other, and stopped in
	 * onDestroy.
	 */
	private RequestQueue requestQueue;

	/**
	 * Filled by ButterKnife.bind in onCreate, so these views are null before that call.
	 */
	@Bind(R.id.toolbar)
	Toolbar toolbar;

	@Bind(R.id.logImage)
	ImageView logoImage;

	/**
	 * Values read from the launching intent in onCreate and passed on to the detail screen's
	 * intent.
	 */
	private String TAG_SECTION_NUMBER;
	private String TAG_GROUP_NAME;
	private String TAG_LOGO_IMAGE;
	private String TAG_DETAILED_IMAGE;
	/**
	 * Overwritten from the tapped model on each item click, just before the detail intent is
	 * built.
	 */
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
		ButterKnife.bind(this);
		setSupportActionBar(toolbar);

		if (toolbar != null) {
			setSupportActionBar(toolbar);
			// Tapping the toolbar's navigation icon behaves like the back button.
			toolbar.setNavigationOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onBackPressed();
				}
			});

		}

		// Every extra is read as a string; a key the launcher did not put gives null for that
		// field.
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
		// The extension is appended here, so a logo extra of ".../logo" is loaded from
		// ".../logo.jpg".
		Glide.with(this).load(TAG_LOGO_IMAGE +".jpg").into(logoImage);

		uuidPreferences = (PreferenceManager.getDefaultSharedPreferences(this));
		String deviceUuid = uuidPreferences.getString(MY_PARAM_UUID, "missing");
		String osVersion = Build.VERSION.RELEASE;
		String appVersion = "";
		// If the package lookup fails, the stack trace is printed and appVersion stays empty, so
		// the URL carries "appVersion=" with no value.
		try {
			PackageInfo pInfo = this.getPackageManager().getPackageInfo(getPackageName(), 0);
			appVersion = pInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		String slugStringNegoapps = Constants.NEGOAPP_JSON_MAIN_URL;
		String slugNegoapps = "digitalfone";

		// The base constant is followed directly by the query, so with a stored UUID of "ab12" the
		// URL ends in "&slug=digitalfone&deviceId=AB12"; with no stored UUID it ends in
		// "deviceId=MISSING".
		MAIN_JSON_URL = slugStringNegoapps + "platform=Android&osVersion=" + osVersion + "&appVersion=" + appVersion + "&slug=" +slugNegoapps+ "&deviceId=" + deviceUuid.toUpperCase();
		Log.d("UUID", "the device UUID From Preference in Tab5_ContactInnerListActivity is: " + MAIN_JSON_URL);

		Log.d("TAG_SECTION_NUMBER","the TAG_SECTION_NUMBER is:  "+MAIN_JSON_URL);
		// Only the exact string "false" selects the ungrouped path, titled with the tab name; any
		// other value, such as "true", takes the grouped path titled with the group name.
		if(TAG_CONGRUPO.equals("false")){
			getSupportActionBar().setTitle(TAG_TAB_NAME);
			requestDataWithOutGroupName(MAIN_JSON_URL);
		}else {
			getSupportActionBar().setTitle(TAG_GROUP_NAME);
			requestData(MAIN_JSON_URL);
		}
	}

	/**
	 * Sends the request as a POST with every parameter in the query string. The parser keeps
	 * entries matching this section number and group name. An empty body or an error shows a toast
	 * and leaves the list unset.
	 */
	private void requestData(String uri) {

		StringRequest stringRequest=new StringRequest(Request.Method.POST, uri,

				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {

						if (response != null && !response.isEmpty()) {

							tab5ContactInnerModels = SectionsRest.parseTab5InnerFeed(response,TAG_SECTION_NUMBER,TAG_GROUP_NAME);
							updateDisplay();
						} else {
							Toast.makeText(Tab5_ContactInnerListActivity.this, "no se ha podido conectar al servidor...", Toast.LENGTH_LONG).show();

						}
					}
				},

				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError ex) {
						Toast.makeText(Tab5_ContactInnerListActivity.this, "no se ha podido conectar al servidor...", Toast.LENGTH_LONG).show();
					}
				}
		) {


		};
		// Built on first use with this activity as context; a later request from either method
		// reuses it.
		if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
		requestQueue.add(stringRequest);

	}

	/**
	 * Builds a fresh adapter over tab5ContactInnerModels on each call and attaches the
	 * detail-opening click handler; when the list is null nothing is bound and only a log line is
	 * written.
	 */
	protected void updateDisplay() {

		if(tab5ContactInnerModels != null){

			lview = (ListView) findViewById(R.id.tab5_inner_list);
			theSize = tab5ContactInnerModels.size();

			type_contact_list_inner_image_adapter = new Type_Contact_List_Inner_Image_Adapter(this, R.layout.tab5_inner_item_layout, tab5ContactInnerModels);
			lview.setAdapter(type_contact_list_inner_image_adapter);

			lview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// position indexes the same list the adapter shows, so tapping the third row
					// reads element 2.
					Tab5ContactInnerModel model = tab5ContactInnerModels.get(position);

					TAG_DETAILED_IMAGE = model.getPictureUrl();
					TAG_CLIENT_NAME = model.getName();
					TAG_CLIENT_PHONE = model.getTelephone();
					TAG_CLIENT_EMAIL = model.getEmail();
					TAG_CLIENT_LATITUDE = model.getLatitude();
					TAG_CLIENT_LONGITUDE = model.getLongitude();
					TAG_CLIENT_ADDRESS = model.getAddress();
					TAG_WEB_URL = model.getWebUrl();

					Intent myIntent=new Intent(Tab5_ContactInnerListActivity.this,Tab5_ContactDetailView.class);

					myIntent.putExtra("sectionNumber",TAG_SECTION_NUMBER);
					myIntent.putExtra("detailedImage",TAG_DETAILED_IMAGE);
					myIntent.putExtra("logoImage",TAG_LOGO_IMAGE);
					myIntent.putExtra("clientName",TAG_CLIENT_NAME);
					myIntent.putExtra("clientPhone",TAG_CLIENT_PHONE);
					myIntent.putExtra("clientEmail",TAG_CLIENT_EMAIL);
					// Coordinates are put as doubles, so the detail screen has to read
					// "clientGeoLatitude" and "clientGeoLongitude" with getDoubleExtra, not as
					// strings.
					myIntent.putExtra("clientGeoLatitude",TAG_CLIENT_LATITUDE);
					myIntent.putExtra("clientGeoLongitude",TAG_CLIENT_LONGITUDE);
					myIntent.putExtra("clientAddress",TAG_CLIENT_ADDRESS);
					myIntent.putExtra("webUrl",TAG_WEB_URL);

					// The store URLs and app name come from this activity's own extras, not from
					// the tapped model, so every row forwards the same values.
					myIntent.putExtra("appleURL",TAG_APPLE_URL);
					myIntent.putExtra("androidURL",TAG_ANDROID_URL);
					myIntent.putExtra("nombreApp",TAG_NAME_APP);

					startActivity(myIntent);

				}
			});


		}
		else{

			Log.d("TESTING", "Error");
		}
	}

	/**
	 * Ungrouped counterpart of requestData: the same POST and the same toast on an empty body or
	 * error, but the response goes to parseTab5NoGroupName with only the section number, and the
	 * result to updateDisplayNoGroup.
	 */
	private void requestDataWithOutGroupName(String uri) {

		StringRequest stringRequest=new StringRequest(Request.Method.POST, uri,

				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {

						if (response != null && !response.isEmpty()) {

							tab5ContactInnerModels = SectionsRest.parseTab5NoGroupName(response,TAG_SECTION_NUMBER);
							updateDisplayNoGroup();
						} else {
							Toast.makeText(Tab5_ContactInnerListActivity.this, "no se ha podido conectar al servidor...", Toast.LENGTH_LONG).show();

						}
					}
				},

				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError ex) {
						Toast.makeText(Tab5_ContactInnerListActivity.this, "no se ha podido conectar al servidor...", Toast.LENGTH_LONG).show();
					}
				}
		) {


		};
		if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
		requestQueue.add(stringRequest);

	}

	/**
	 * Same binding as updateDisplay, except the detail intent carries no "nombreApp" extra, so the
	 * detail screen reads null for that key when launched from this path.
	 */
	protected void updateDisplayNoGroup() {

		if(tab5ContactInnerModels != null){

			lview = (ListView) findViewById(R.id.tab5_inner_list);
			theSize = tab5ContactInnerModels.size();

			type_contact_list_inner_image_adapter = new Type_Contact_List_Inner_Image_Adapter(this, R.layout.tab5_inner_item_layout, tab5ContactInnerModels);
			lview.setAdapter(type_contact_list_inner_image_adapter);

			lview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

					// As in updateDisplay, the row position maps straight to the list index.
					Tab5ContactInnerModel model = tab5ContactInnerModels.get(position);

					TAG_DETAILED_IMAGE = model.getPictureUrl();
					TAG_CLIENT_NAME = model.getName();
					TAG_CLIENT_PHONE = model.getTelephone();
					TAG_CLIENT_EMAIL = model.getEmail();
					TAG_CLIENT_LATITUDE = model.getLatitude();
					TAG_CLIENT_LONGITUDE = model.getLongitude();
					TAG_CLIENT_ADDRESS = model.getAddress();
					TAG_WEB_URL = model.getWebUrl();

					Intent myIntent=new Intent(Tab5_ContactInnerListActivity.this,Tab5_ContactDetailView.class);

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

					startActivity(myIntent);
				}
			});


		}
		else{

			Log.d("TESTING", "Error");
		}
	}



	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Any result carrying RESULT_OK closes this list as well, so the user returns past it;
		// other result codes leave it open.
		if (resultCode == Activity.RESULT_OK) {

			finish();
		}



	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The queue exists only after a request was sent, hence the null check; stopping it halts
		// its dispatch threads when the screen is destroyed.
		if (requestQueue != null) requestQueue.stop();
	}

}
