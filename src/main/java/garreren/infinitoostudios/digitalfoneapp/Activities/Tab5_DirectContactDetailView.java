package garreren.infinitoostudios.digitalfoneapp.Activities;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.animation.ViewPropertyAnimation;
import com.bumptech.glide.request.target.Target;
import com.wang.avi.AVLoadingIndicatorView;

import garreren.infinitoostudios.digitalfoneapp.InternetConnectivityCheker;
import garreren.infinitoostudios.digitalfoneapp.R;
import garreren.infinitoostudios.digitalfoneapp.constants.Constants;
import garreren.infinitoostudios.digitalfoneapp.googlemaps.GoogleMapAPINegoapp;
import garreren.infinitoostudios.digitalfoneapp.models.Tab5ContactInnerModel;
import garreren.infinitoostudios.digitalfoneapp.rest.SectionsRest;
import garreren.infinitoostudios.digitalfoneapp.utils.RuntimePermissionsActivity;
import garreren.infinitoostudios.digitalfoneapp.utils.TouchImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * Shows one direct contact from the server feed: detail image, logo, name, address, and buttons
 * for directions, call, email and web. The menu action downloads the detail image and shares it.
 */
public class Tab5_DirectContactDetailView extends RuntimePermissionsActivity {

	@Bind(R.id.RadioGroup01)
	RadioGroup RadioGroup01;

	private List<Tab5ContactInnerModel> tab5ContactInnerModels;

	// Indicadores de carga y animaciones
	private AVLoadingIndicatorView myIndicator;

	// Toolbar y elementos destacados
	@Bind(R.id.toolbar)
	Toolbar toolbar;
	private MenuItem securedConnection;

	// Textos de la activity
	@Bind(R.id.address)
	TextView addressText;

	@Bind(R.id.name)
	TextView nameText;

	// Imagenes de la activity
	@Bind(R.id.detailedImage)
	TouchImageView detailedImage;

	@Bind(R.id.logoImage)
	ImageView logoImage;

	// Elementos del bottomCardview
	@Bind(R.id.button1)
	ImageButton directionsButton;

	@Bind(R.id.telefono)
	ImageButton phoneButton;

	@Bind(R.id.correo)
	ImageButton emailButton;

	@Bind(R.id.global)
	ImageButton webButton;

	@Bind(R.id.bottomCardview)
	LinearLayout bottomCardview;

	@Bind(R.id.centralView)
	LinearLayout centralView;

	// Variables para compartir imagen
	private Uri pictureUri;
	private Uri pictureUriFinal;
	public final String MY_PARAM_UUID = "garreren.infinitoostudios.demonegoapp.PARAM_UUID";

	// Verificador de conexion
	final private InternetConnectivityCheker internetConnectivityCheker =
			new InternetConnectivityCheker();

	// Variables para configuraciones y parametros del cliente / uso del JSON
	private String TAG_CREATED = "false";
	final private static int REQUEST_PERMISSIONS = 20;
	private SharedPreferences uuidPreferences;
	private RequestQueue requestQueue;

	private String MAIN_JSON_URL;
	private String TAG_PACKAGE_NAME;
	private String TAG_SECTION_NUMBER;
	private String TAG_GROUP_NAME;
	private String TAG_LOGO_IMAGE;
	private String TAG_NAME_APP;
	private String TAG_TAB_NAME;
	private String TAG_APPLE_URL;
	private String TAG_ANDROID_URL;

	private String TAG_DETAILED_IMAGE;
	private String TAG_CLIENT_NAME;
	private String TAG_CLIENT_PHONE;
	private String TAG_CLIENT_EMAIL;
	private String TAG_WEB_URL;

	private double TAG_CLIENT_LATITUDE;
	private double TAG_CLIENT_LONGITUDE;
	private String TAG_CLIENT_ADDRESS;

	// Method launched at activity creation
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tab5__direct_contact_detail_view);
		ButterKnife.bind(this);

		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		final Display display = wm.getDefaultDisplay();

		// Initializing toolbar
		setSupportActionBar(toolbar);

		// Getting data passed through the intent
		final Bundle extras = getIntent().getExtras();
		// getString returns null for absent keys. onShareClick calls isEmpty on appleURL, so
		// callers must pass it. sectionNumber selects the entry parsed from the feed.
		TAG_SECTION_NUMBER = extras.getString("sectionNumber");
		TAG_LOGO_IMAGE = extras.getString("logoImage");
		TAG_NAME_APP = extras.getString("nombreApp");
		TAG_TAB_NAME = extras.getString("tabName");
		TAG_APPLE_URL = extras.getString("appleURL");
		TAG_ANDROID_URL = extras.getString("androidURL");

		TAG_CREATED = "false";

		// Initializing and getting parameters from Preferences
		uuidPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		// "missing" is used when no UUID has been stored yet; it is upper-cased to MISSING in the
		// URL.
		String uuidInPreference = uuidPreferences.getString(MY_PARAM_UUID, "missing");

		// Getting current OS version for JSON url
		String osVersion = android.os.Build.VERSION.RELEASE;

		// Getting current version name for JSON url
		String currentVersionName = "";

		try {
			// Getting the package info of current app
			PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			// Getting the Version Name
			currentVersionName = pInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		// Defining the URL for the JSON to parse using parameters from our server provider
		String slugStringNegoapps = Constants.NEGOAPP_JSON_MAIN_URL;
		String slugNegoapps = "digitalfone";
        // TAG_PACKAGE_NAME is reused to build the FileProvider authority in
        // DownloadImageForSharingTask, so changing the slug also changes that authority.
        TAG_PACKAGE_NAME = slugNegoapps;

		// Example: with osVersion "8.0", versionName "1.2" and a stored UUID "ab12", the URL ends
		// "&osVersion=8.0&appVersion=1.2&slug=digitalfone&deviceId=AB12". With no stored UUID,
		// deviceId is "MISSING".
		MAIN_JSON_URL = slugStringNegoapps + "platform=Android" + "&osVersion=" +
                osVersion + "&appVersion=" + currentVersionName + "&slug=" + slugNegoapps +
				"&deviceId=" + uuidInPreference.toUpperCase();

		Log.d("UUID", "the device UUID From Preference in Tab5_DirectContactDetailView is: "+
		MAIN_JSON_URL);

		// Setting title on action_mode_bar to the name of the tab that has been clicked
		getSupportActionBar().setTitle(TAG_TAB_NAME);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		// Enabling fancy loading effect
		myIndicator = (AVLoadingIndicatorView) findViewById(R.id.avloadingIndicatorView);
		myIndicator.setVisibility(View.VISIBLE);

		// Defining a click listener on the navigation "back arrow" navigation button
		if (toolbar != null) {
			setSupportActionBar(toolbar);
			toolbar.setNavigationOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onBackPressed();
				}
			});
		}

		// Getting height and width of user's phone screen
		final Point size = new Point();
		display.getSize(size);
		final int width = size.x;
		final int height = size.y;

		Log.d("sizes", "h: " + height + " w: " + width);

		// Adjusting layout size (weight) based on screen height
		if (height < 820) {
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT, (float) 1.9);
			bottomCardview.setLayoutParams(param);
		}

		// Requesting JSON data
		requestData(MAIN_JSON_URL);

	}

	/**
	 * Sends a body-less POST through the screen's Volley queue. Volley delivers onResponse on the
	 * main thread, so updateDisplay can touch views directly.
	 */
	private void requestData(String uri) {

		StringRequest request = new StringRequest(
				Request.Method.POST,
				uri,
				new com.android.volley.Response.Listener<String>() { // Response from request

					@Override
					public void onResponse(String response) {

						if (response.isEmpty() || response == null) { // if no response received

							// Show message and close
							Toast.makeText(Tab5_DirectContactDetailView.this,
									"no se ha podido conectar al servidor...", Toast.LENGTH_LONG)
									.show();
							myIndicator.setVisibility(View.GONE);

						} else {

							// Getting tags and values from JSON feed
							tab5ContactInnerModels =
									SectionsRest.parseTab5DirectDetailViewFeed(response, TAG_SECTION_NUMBER);

							// Updated the displayed data of our activity based on the data received
							// from the JSON server.
							updateDisplay();

						}
					}
				},
				new com.android.volley.Response.ErrorListener() { // Handle error response for request
					@Override
					public void onErrorResponse(VolleyError error) {
						Toast.makeText(Tab5_DirectContactDetailView.this,
								"no se ha podido conectar al servidor...", Toast.LENGTH_LONG)
								.show();
						myIndicator.setVisibility(View.GONE);
					}
				}) {
		};

		if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
		requestQueue.add(request);
	}

	// Method used to update the interface screen. All events will be here (click listeners)
	protected void updateDisplay() {

		// Only the first parsed model is shown, and get(0) needs the list to hold at least one
		// element. A null list only logs and leaves the screen in its loading state.
		if (tab5ContactInnerModels != null) {

			Tab5ContactInnerModel tab5ContactInnerModel =
					tab5ContactInnerModels.get(0);

			// Values are kept in fields because the click listeners and the share task read them
			// later.
			TAG_DETAILED_IMAGE = tab5ContactInnerModel.getPictureUrl();
			TAG_CLIENT_NAME = tab5ContactInnerModel.getName();
			TAG_CLIENT_PHONE = tab5ContactInnerModel.getTelephone();
			TAG_CLIENT_EMAIL = tab5ContactInnerModel.getEmail();
			TAG_CLIENT_LATITUDE = tab5ContactInnerModel.getLatitude();
			TAG_CLIENT_LONGITUDE = tab5ContactInnerModel.getLongitude();
			TAG_CLIENT_ADDRESS = tab5ContactInnerModel.getAddress();
			TAG_WEB_URL = tab5ContactInnerModel.getWebUrl();

			// Ponemos visible el centralView para que se pueda apreciar el contenido
			centralView.setVisibility(View.VISIBLE);

			// Ocultamos botones que no tienen contenido
			if(TAG_CLIENT_EMAIL.isEmpty() || TAG_CLIENT_EMAIL == null){
				emailButton.setVisibility(View.GONE);
			}

			if(TAG_WEB_URL.isEmpty() || TAG_WEB_URL == null){
				webButton.setVisibility(View.GONE);
			}

			// Animacion para aparicion de imagenes de detalle
			ViewPropertyAnimation.Animator animationObject = new ViewPropertyAnimation.Animator() {
				@Override
				public void animate(View view) {
					// Starts fully transparent and fades to opaque over 2000 ms.
					view.setAlpha(0f);
					ObjectAnimator fadeAnim = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
					fadeAnim.setDuration(2000);
					fadeAnim.start();
				}
			};

			// Using Glide decodification and caching technique to load, animate and set image
			Glide
					.with(this)
					.load(TAG_DETAILED_IMAGE)
					.placeholder(R.drawable.placeholder)
					.override(700,700)
					.animate(animationObject)
					.listener(new RequestListener<String, GlideDrawable>() {
						// Returning false keeps Glide's default failure handling. The loading
						// indicator stays visible when the detail image fails.
						@Override
						public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
							return false;
						}

						@Override
						public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
							// The spinner is hidden and RadioGroup01 shown only once the detail
							// image is ready. Returning false lets Glide set the drawable and run
							// the fade itself.
							myIndicator.setVisibility(View.GONE);
							RadioGroup01.setVisibility(View.VISIBLE);
							return false;
						}
					})
					.into(detailedImage);

			// ".jpg" is appended to the logo value from the intent, so "logo" loads "logo.jpg".
			Glide
					.with(this)
					.load(TAG_LOGO_IMAGE + ".jpg")
					.crossFade()
					.into(logoImage);

			// Setting additional information
			addressText.setVisibility(View.VISIBLE);
			addressText.setText(TAG_CLIENT_ADDRESS);
			nameText.setVisibility(View.VISIBLE);
			nameText.setText(TAG_CLIENT_NAME);

			// Defining functions for each of the contact buttons
			// using the onclick listener

			// -------------------------- BOTON DE DIRECCIONES
			directionsButton
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {

							// If device is connected to the internet proceed
							if (internetConnectivityCheker.isOnline(Tab5_DirectContactDetailView.this)) {

								// Disable button when clicked to avoid duplicate clicks
								directionsButton.setEnabled(false);

								// Defines a new thread separeted from the UI thread
								Thread thread = new Thread(new Runnable() {
									@Override
									public void run() {
										// Launches the map activity
										Intent i = new Intent(Tab5_DirectContactDetailView.this,
												GoogleMapAPINegoapp.class);

										// Adding parameters to the intent
										i.putExtra("latitude", TAG_CLIENT_LATITUDE);
										i.putExtra("longitude", TAG_CLIENT_LONGITUDE);
										i.putExtra("nombre", TAG_CLIENT_NAME);
										i.putExtra("address", TAG_CLIENT_ADDRESS);

										// Starting activity
										startActivity(i);

									}
								});
								// Starting thread
								thread.start();

							} else { // if device is NOT connected to the internet

								internetConnectivityCheker.showNoInternetConnectionAlertDialogStay(
										Tab5_DirectContactDetailView.this);

								directionsButton.setEnabled(true);

							}

						}

					});

			// -------------------------- BOTON DE LLAMAR TELEFONO
			phoneButton
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {

							// The button stays disabled while the dialog is up. Both dialog
							// buttons re-enable it, and otherwise onResume does.
							phoneButton.setEnabled(false);

							// Opens an alertDialog to get confirmation of the phone to call
							// Setting alertDialog
							AlertDialog.Builder completeDialog = new AlertDialog.Builder(
									Tab5_DirectContactDetailView.this);

							// Building the alertDialog and setting icon
							completeDialog.setTitle(" Advertencia");
							completeDialog.setIcon(R.mipmap.warning4);

							// Defining textView to show in alertDialog
							TextView resultMessage = new TextView(Tab5_DirectContactDetailView.this);
							resultMessage.setTextSize(20);
							resultMessage.setTextColor(Color.parseColor("#000000"));

							// Defining text to show in textView
							resultMessage.setText("\n¿Quieres llamar al teléfono\n"
									+ TAG_CLIENT_PHONE.toString() + "?\n");

							// Adding textView to the alertDialog
							resultMessage.setGravity(Gravity.CENTER);
							completeDialog.setView(resultMessage);

							// Setting Positive button (Llamar)
							completeDialog.setPositiveButton("Llamar",
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(DialogInterface dialog, int whichButton) {

											phoneButton.setEnabled(true);

											// ACTION_DIAL only opens the dialer with the number
											// filled in, so no call permission is needed.
											Intent myIntent = new Intent(Intent.ACTION_DIAL);
											String phNum = "tel:"+ TAG_CLIENT_PHONE.toString();
											myIntent.setData(Uri.parse(phNum));
											startActivity(myIntent);

										}
									});

							// Setting negative button (Cancelar)
							completeDialog.setNegativeButton(getString(R.string.cancelarllamada),
									new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int whichButton) {

											phoneButton.setEnabled(true);

										}
									}).show();

						}

					});

			// -------------------------- BOTON DE CONTACTO CORREO ELECTRONICO
			emailButton
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {

							// If device is connected to the internet proceed
							if (internetConnectivityCheker.isOnline(Tab5_DirectContactDetailView.this)) {

								emailButton.setEnabled(false);

								// Defines new thread separeted from the UI thread
								Thread thread = new Thread(new Runnable() {
									@Override
									public void run() {
										// Builds the intent to send an e-mail to the client
										Intent emailIntent = new Intent(Intent.ACTION_SEND);
										emailIntent.setType("text/plain");
										emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,
												new String[]{TAG_CLIENT_EMAIL});
										// Send intent and start activity
										startActivity(Intent.createChooser(
												emailIntent, "Enviar mail..."));
									}
								});
								// Launch thread
								thread.start();

							} else { // if device is NOT connected to the internet

								internetConnectivityCheker.showNoInternetConnectionAlertDialogStay(
										Tab5_DirectContactDetailView.this);

								emailButton.setEnabled(true);

							}

						}
					});

			// Boton de visitar web
			if(!TAG_WEB_URL.isEmpty() && TAG_WEB_URL != null){

				// Setting button function
				if(!TAG_WEB_URL.isEmpty()){

					// Setting visible
					webButton.setVisibility(View.VISIBLE);

					webButton
							.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View arg0) {

									// If device is connected to the internet proceed
									if (internetConnectivityCheker.isOnline(Tab5_DirectContactDetailView.this)) {

										webButton.setEnabled(false);

										// Defines new thread separeted from the UI thread
										Thread thread = new Thread(new Runnable() {
											@Override
											public void run() {
												// Launches the web view with the client's web page
												Intent i = new Intent(Tab5_DirectContactDetailView.this,
														WebViewActivity.class);

												// Adding values to the intent parameters
												i.putExtra("webURL", TAG_WEB_URL);
												i.putExtra("nombreApp", TAG_NAME_APP);
												// innerWebView is passed as the string "false", not
												// a boolean.
												i.putExtra("innerWebView", "false");

												// Send intent and start activity
												startActivity(i);
											}
										});
										// Launch thread
										thread.start();

									} else { // if device is NOT connected to the internet

										internetConnectivityCheker.showNoInternetConnectionAlertDialogStay(
												Tab5_DirectContactDetailView.this);

										webButton.setEnabled(true);

									}

								}
							});

				}

			}else{
				// Setting button gone because there's no link to show.
				webButton.setVisibility(View.GONE);
			}

		} else {
			// No data received
			Log.d("TESTING", "Error");
		}
	}

	// ---------------- Share Image method -------------
	public void onShareClick(Uri pictureUriFinal) {

		// Texto para compartir con el nombre del cliente
		String customMessageBottomText = "¡Mira qué me ha llegado de " + TAG_CLIENT_NAME + "!";

		Intent share = new Intent(Intent.ACTION_SEND);

		// Set flag to give temporary permission to external app to use your FileProvider
		share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

		// Pictures in general
		share.setType("image/jpeg");

		// Adding general parameters to placed inside intent
		final ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.TITLE, "title");
		values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");

		// Putting extra data with image on the intent
		share.putExtra(Intent.EXTRA_TEXT, customMessageBottomText);
		share.putExtra(Intent.EXTRA_STREAM, pictureUriFinal);
		share.putExtra(Intent.EXTRA_EMAIL,new String[]{""});

		// Putting text data based on URLs if apple URL is available
		if(!TAG_APPLE_URL.isEmpty()){
			share.putExtra(Intent.EXTRA_TEXT, customMessageBottomText +
					"\n\n¡Descárgate nuestra App!\n\nDescargate iOS: " +
					Html.fromHtml(TAG_APPLE_URL) +
					"\n\nDescargate Android: " +
					Html.fromHtml(TAG_ANDROID_URL));
		}

		// Starting intent to share image
		startActivity(Intent.createChooser(share, "Share Image"));
	}

	/**
	 * Downloads currentPicture into a new file named like InfinitooFolder/Infinitoo<millis>.jpg on
	 * external storage. This does network I/O, so it is called only from doInBackground. On any
	 * exception it returns null.
	 */
	public File getMyImageURLString(String currentPicture){

		File pictureFile = null;

		try {
			// Creating path and file to access memory of device
			File direct = new File(Environment.getExternalStorageDirectory() +
					"/InfinitooFolder");

			if (!direct.exists()) {
				direct.mkdirs();
			}

			pictureFile = new File(Environment.getExternalStorageDirectory() +
					"/InfinitooFolder/Infinitoo"+ System.currentTimeMillis() +".jpg");

			pictureFile.createNewFile();

			// Creating file output stream
			FileOutputStream fos = new FileOutputStream(pictureFile);

			// Opening connection to the picture URL
			URL url = new URL(currentPicture);
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			connection.setRequestMethod("GET");
			connection.setDoOutput(false);

			// Connecting using internetConnection.
			connection.connect();
			InputStream in = connection.getInputStream();

			// Working with image using buffer length
			byte[] buffer = new byte[1024];
			int size;

			// While there is data, write it to file
			while ((size = in.read(buffer)) > 0) {
				fos.write(buffer, 0, size);
			}

			// Closing File output Stream
			fos.close();
			in.close();
			connection.disconnect();
			return pictureFile;
			// Interceptamos el error
		} catch (Exception e) {
			e.printStackTrace();
			pictureFile = null;
		}
		return pictureFile;

	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {

		MenuItem settingsMenuItem = menu.findItem(R.id.about_action);
		SpannableString s = new SpannableString(settingsMenuItem.getTitle());
		s.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this , R.color.indigo_900)), 0 , s.length(), 0);
		settingsMenuItem.setTitle(s);

		return super.onPrepareOptionsMenu(menu);
	}

	// Method launched when the items are created in action mode bar
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_main, menu);

		// Holds the first item of menu_main; onOptionsItemSelected disables it and onResume
		// re-enables it.
		securedConnection = menu.getItem(0);

		TAG_CREATED = "true";
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		boolean resultBoo = true;

		int id = item.getItemId();

		if (id == R.id.about_action) {

			// The share item stays disabled until onResume re-enables it, which blocks repeated
			// downloads while the chooser or permission dialog is open. This also holds on the
			// offline path.
			securedConnection.setEnabled(false);

			if (internetConnectivityCheker.isOnline(this)) {

				// Check if Android API 23 or above
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

					// Call runtime permission method to get direct permission to share image
					super.requestAppPermissions(new
									String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
							R.string.runtime_permissions_txt, REQUEST_PERMISSIONS);

				} else { // Android API < 23 DO NOT ask for user interaction (permissions)

					// Download and share image
					new DownloadImageForSharingTask().execute();

				}

			} else { // Not connected to the internet in any way

				/// Show no internet connection alertDialog
				internetConnectivityCheker.showNoInternetConnectionAlertDialogStay(this);
			}

		} else {
			resultBoo = super.onOptionsItemSelected(item);
		}
		return resultBoo;
	}

	// Method launched when resuming app after switching to another app
	@Override
	protected void onResume() {
		super.onResume();

		// TAG_CREATED becomes "true" only in onCreateOptionsMenu, which is also where
		// securedConnection is assigned. onResume can run before the menu is created, so this
		// check keeps the null item from being touched.
		if (TAG_CREATED.equals("true")) {
			securedConnection.setEnabled(true);
		}

		// Buttons disabled in their click handlers are re-enabled here when the user comes back
		// from the launched activity or dialer.
		directionsButton.setEnabled(true);
		phoneButton.setEnabled(true);
		emailButton.setEnabled(true);
		webButton.setEnabled(true);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (requestQueue != null) requestQueue.stop();
	}

	// ------------------- Function for runtime permissions for API 23 or above -----------

	@Override
	public void onPermissionsGranted(final int requestCode) {
		// The base class calls this after WRITE_EXTERNAL_STORAGE is granted. requestCode is not
		// checked, so any granted request starts the download.
		new DownloadImageForSharingTask().execute();
	}

	// ---------------------------- ASYNC TASK CLASS TO DOWNLOAD IMAGE FOR SHARING -----------------
	private class DownloadImageForSharingTask extends AsyncTask<Void, File, File> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected File doInBackground(Void... params) {

			// A failed download leaves no share uri
			File pictureFile = getMyImageURLString(TAG_DETAILED_IMAGE);
			if (pictureFile == null) {
				pictureUri = null;
			} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { // Check if Android API 23 or above

				// Creating pictureuri that we're going to share knowing the API (SDK) version
				pictureUri = FileProvider.getUriForFile(
						Tab5_DirectContactDetailView.this, "negoapp.infinitoostudios."
								+ TAG_PACKAGE_NAME + ".fileprovider",
						pictureFile);

			} else { // Android API < 23 DO NOT ask for user interaction (permissions)

				// Containing our share uri
				pictureUri = Uri.fromFile(pictureFile);

			}

			// The share uri travels through the pictureUri field, not the return value, so
			// onPostExecute always receives null as its parameter.
			return null;
		}

		@Override
		protected void onPostExecute(File CurrentURLImage) {
			// Runs on the main thread after the download, so the chooser is started from there.
			// Nothing is shared after a failed download; the share item is enabled again.
			pictureUriFinal = pictureUri;
			if (pictureUriFinal == null) {
				securedConnection.setEnabled(true);
				return;
			}
			onShareClick(pictureUriFinal);
		}
	}

}
