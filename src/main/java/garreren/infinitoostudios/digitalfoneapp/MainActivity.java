/*
 * Runs the app's home screen, built entirely from a remote feed. onCreate binds the views, opens a
 * notification's web page if one came with the intent, and builds MAIN_JSON_URL from the platform,
 * OS and app versions, a slug and a device id. When online, it POSTs for the main feed. The reply
 * drives the logo, main or full-screen picture and an optional promotion overlay, and starts a
 * second POST to the same URL for the sections that label and wire up to five buttons. A button
 * click records its section in shared fields (number, numberIntegerPosition, tabConfirmation),
 * then either opens a screen at once or sends one more POST whose parsed reply picks the screen to
 * open. Clicked buttons are disabled until onResume or a request error re-enables them.
 */
package garreren.infinitoostudios.digitalfoneapp;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.wang.avi.AVLoadingIndicatorView;

import garreren.infinitoostudios.digitalfoneapp.Activities.StreamingRadio;
import garreren.infinitoostudios.digitalfoneapp.Activities.Tab3_UrlsInnerListActivity;
import garreren.infinitoostudios.digitalfoneapp.Activities.Tab5_ContactInnerListActivity;
import garreren.infinitoostudios.digitalfoneapp.Activities.Tab5_ContactLocationsInnerListActivity;
import garreren.infinitoostudios.digitalfoneapp.Activities.Tab5_DirectContactDetailView;
import garreren.infinitoostudios.digitalfoneapp.Activities.WebViewActivity;
import garreren.infinitoostudios.digitalfoneapp.constants.Constants;
import garreren.infinitoostudios.digitalfoneapp.models.HasGroupModel;
import garreren.infinitoostudios.digitalfoneapp.models.NegoappMainModel;
import garreren.infinitoostudios.digitalfoneapp.models.SectionsModel;
import garreren.infinitoostudios.digitalfoneapp.rest.SectionsRest;
import garreren.infinitoostudios.digitalfoneapp.tabs.Tab1_Type_Images_with_List;
import garreren.infinitoostudios.digitalfoneapp.tabs.Tab2_Type_Images_no_List;
import garreren.infinitoostudios.digitalfoneapp.tabs.Tab3_Type_urls;
import garreren.infinitoostudios.digitalfoneapp.tabs.Tab4_Cupones;
import garreren.infinitoostudios.digitalfoneapp.tabs.Tab5_Type_Contacts;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MainActivity extends AppCompatActivity {

    /**
     * Full-screen loading layer. It is shown while the first request runs and when offline at
     * start. tabsFormatting hides it once sections arrive, and the picture callbacks hide it too.
     */
    @Bind(R.id.loadingSplash)
    RelativeLayout loadingSplash;

    /**
     * Consulted before the first request, before each tab's work and before opening a radio
     * stream.
     */
    private final InternetConnectivityCheker internetConnectivityCheker = new InternetConnectivityCheker();
    /**
     * Preference key for the stored device id; when it is absent, onCreate reads the default
     * "missing" and asks ReadUuid instead.
     */
    public final String MY_PARAM_UUID = "garreren.infinitoostudios.demonegoapp.PARAM_UUID";
    private SharedPreferences uuidPreferences;
    /**
     * Only set when the preference holds no id; the upper-cased value becomes the deviceId query
     * value.
     */
    private String TAG_GET_MY_UUID;

    /**
     * Progress dialog shown while the promotional picture loads. It is created in the main or
     * full-screen picture callback and cancelled by both outcomes of the promotional picture load.
     */
    private SweetAlertDialog promocionDialog;

    @Bind(R.id.buttonArray)
    LinearLayout buttonArray;
    @Bind(R.id.mainViewAll)
    LinearLayout mainViewAll;
    @Bind(R.id.promocionesLayout)
    RelativeLayout promocionesLayout;
    @Bind(R.id.closePromociones)
    Button closePromociones;
    @Bind(R.id.boton_ofertas)
    Button b1;
    @Bind(R.id.boton_eventos)
    Button b2;
    @Bind(R.id.boton_lector_qr)
    Button b3;
    @Bind(R.id.boton_tiendas)
    Button b4;
    @Bind(R.id.boton_rss)
    Button b5;
    @Bind(R.id.milineagrisinitialview)
    ImageView lowerSeparationImage;
    @Bind(R.id.ofertas_click_image)
    ImageView logo_image;
    @Bind(R.id.my_image_url)
    ImageView image_central;
    @Bind(R.id.splashimage)
    ImageView splash_image;
    @Bind(R.id.promocionesPicture)
    ImageView promocionesPicture;
    @Bind(R.id.homeFullScreenPicture)
    ImageView homeFullScreenPicture;



    /**
     * Request code for the location permission prompt; it only has to match the check in
     * onRequestPermissionsResult.
     */
    private int REQUEST_LOCATION = 2;
    /**
     * Set by the permission flow and read on API 23 and later to choose between the location
     * contact list and the plain contact list. It starts false, so a contacts tab on an older API
     * never changes it.
     */
    private boolean HASLOCATION = false;

    /**
     * Holds the "webURL" extra of the launching intent, which may be null when the intent carries
     * other extras.
     */
    private String NOTIFICATION_WER_URL;
    private String logoImage;
    /**
     * Index into sectionsModel of the last clicked tab. It is 0 until a click and differs from
     * number, which is the section's own label. Example: sections returned in the order "2", "1"
     * make a click on b1 set number "1" and this field 1.
     */
    private int numberIntegerPosition;

    private String TAG_NAME_OF_CLIENT;
    /**
     * Share links from the main feed, set to an empty string when the feed's flag is false, then
     * passed as extras to the tab screens.
     */
    private String TAG_APPLE_URL;
    private String TAG_ANDROID_URL;

    /**
     * Compared against "phone", "normal" and "email" when the promotional picture is tapped; any
     * other value does nothing.
     */
    private String promotionalLinkType;
    private String promotionalLink;
    /**
     * Whether the first main model asks for the full-screen home picture instead of the logo and
     * central picture.
     */
    private boolean TAG_HAS_homeFullScreenPicture;

    private AVLoadingIndicatorView myIndicator;

    /**
     * Every POST in this class goes to this same URL; only the SectionsRest parser applied to the
     * reply differs between requests.
     */
    private String MAIN_JSON_URL;


    private Context context;

    /**
     * Section label ("1" to "5") of the last clicked tab. The request callbacks receive it as a
     * parameter, and the contacts permission flow reads this field later.
     */
    private String number;
    private String tabName;
    /**
     * Set by each group request before it is sent. Each update method acts only when it matches
     * its own kind. Example: click an images tab, then a urls tab, before the first reply; the
     * images reply then finds "urls" here and opens nothing.
     */
    private String tabConfirmation;
    private String slugApp;

    /**
     * Filled from the first reply; only element 0 is ever read.
     */
    List<NegoappMainModel> negoappMainModels;
    List<SectionsModel> sectionsModel;
    /**
     * Filled by whichever group request replied last. In the urls and contacts replies, element 0
     * carries the hasGroup flag and the entries start at index 1.
     */
    List<HasGroupModel> hasGroupModels;

    /**
     * First-install time in milliseconds, only used for a log line; it stays 0 if the package
     * lookup fails.
     */
    private long installed;

    /**
     * Created on the first request and shared by all later ones; it stays null if no request was
     * ever made, which onDestroy allows for.
     */
    private RequestQueue requestQueue;

    /**
     * The order of steps matters. Views must be bound before the splash visibility check and the
     * button layout calls read them. slugApp must be set before findInstalationDate builds a
     * package name from it. MAIN_JSON_URL must be complete before the first request uses it.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        ButterKnife.bind(this);


        // Opened from a notification: show its web page
        final Bundle extras = getIntent().getExtras();

        // getExtras returns null when the intent carries no extras at all, such as a normal
        // launcher start.
        if (extras != null) {
            NOTIFICATION_WER_URL = extras.getString("webURL");

            // The null check must come first: isWebUrl calls trim() and would throw on null. A
            // missing "webURL" extra opens no page, and neither does a URL with a scheme other
            // than http or https.
            if (NOTIFICATION_WER_URL != null && isWebUrl(NOTIFICATION_WER_URL)) {
                // The web page opens on top while onCreate goes on, so the home screen still loads
                // underneath it.
                Intent intent = new Intent(this, NotificationsWebView.class);
                intent.putExtra("webURL", NOTIFICATION_WER_URL);
                startActivity(intent);
            }
        }


        // On Lollipop and later, when the splash image is not visible, content is laid out behind
        // a transparent status bar. The translucent flag is added and then cleared again, which
        // leaves the transparent colour and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS in effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            if (splash_image.getVisibility() != View.VISIBLE) {
                getWindow().setStatusBarColor(Color.TRANSPARENT);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
        }

        // Looked up by hand because it has no @Bind field; every request and picture callback that
        // ends the loading phase hides it.
        myIndicator = (AVLoadingIndicatorView) findViewById(R.id.avloadingIndicatorView);


        /*************************************        Conexion al API            *************************************/
        String appSlug = "digitalfone";
        slugApp = appSlug;
        Log.d("SLUG", "the app slug is: negoapp.infinitoostudios."+ slugApp);
        // Must come after slugApp is assigned; the installation date it reads is only logged.
        findInstalationDate();

        uuidPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // The "missing" default is the marker the next branch tests for; a stored id is used as it
        // is.
        String uuidInPreference = uuidPreferences.getString(MY_PARAM_UUID, "missing");

        String osVersion = Build.VERSION.RELEASE;
        // Left empty when the package lookup fails, so the URL then carries an empty appVersion
        // value.
        String versionName = "";

        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // The two branches build the same URL and differ only in where the device id comes from.
        if (uuidInPreference.equals("missing")) {
            ReadUuid readUuid = new ReadUuid();
            TAG_GET_MY_UUID = readUuid.readMyUuid(this);

            String slugStringNegoapps = Constants.NEGOAPP_JSON_MAIN_URL;
            String slugNegoapps = "digitalfone";
            // The query text is appended straight onto the base constant, so that constant must
            // supply the separator before "platform=". Example: OS 7.0, app 1.2 and id abc give
            // "...platform=Android&osVersion=7.0&appVersion=1.2&slug=...&deviceId=ABC".
            MAIN_JSON_URL = slugStringNegoapps + "platform=Android&osVersion=" + osVersion + "&appVersion=" + versionName + "&slug=" + slugNegoapps + "&deviceId=" + TAG_GET_MY_UUID.toUpperCase();
            Log.d("UUID", "the device UUID From ReadUuid Class is: " + MAIN_JSON_URL);

        } else {

            String slugStringNegoapps = Constants.NEGOAPP_JSON_MAIN_URL;
            String slugNegoapps = "digitalfone";
            MAIN_JSON_URL = slugStringNegoapps + "platform=Android&osVersion=" + osVersion + "&appVersion=" + versionName + "&slug=" + slugNegoapps + "&deviceId=" + uuidInPreference.toUpperCase();
            Log.d("UUID", "the device UUID From Preference is: " + MAIN_JSON_URL);
        }


        // Offline at start, no request is made: the splash is scaled to the screen and the closing
        // alert is shown instead.
        if (internetConnectivityCheker.isOnline(this)) {
            loadingSplash.setVisibility(View.VISIBLE);
            myIndicator.setVisibility(View.VISIBLE);
            // One params object with weight 1 is shared by all five buttons, so each takes an
            // equal weight in its row.
            final TableRow.LayoutParams buttonParams = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT, 1);
            b1.setLayoutParams(buttonParams);
            b2.setLayoutParams(buttonParams);
            b3.setLayoutParams(buttonParams);
            b4.setLayoutParams(buttonParams);
            b5.setLayoutParams(buttonParams);
            requestNegoaAppMainData(MAIN_JSON_URL);
        } else {
            showNoConnectionDialog();
        }


    }

    private static boolean isWebUrl(String url) {
        String scheme = Uri.parse(url.trim()).getScheme();
        return scheme == null || scheme.equalsIgnoreCase("http") || scheme.equalsIgnoreCase("https");
    }

    /**
     * Stretches the splash image to the display size before the alert appears. Example: a 1080 by
     * 1920 display sets the image's layout width to 1080 and height to 1920 pixels.
     */
    private void showNoConnectionDialog() {


        loadingSplash.setVisibility(View.VISIBLE);

        //Escalar Splash on error
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        int width = size.x;
        int height = size.y;

        splash_image.getLayoutParams().width = width;
        splash_image.getLayoutParams().height = height;

        splash_image.setAdjustViewBounds(true);


        showNoInternetConnectionAlertDialog();
    }

    /**
     * Confirming dismisses the alert and calls onBackPressed, which deletes the storage folder and
     * finishes the activity, so being offline at start ends the screen.
     */
    private void showNoInternetConnectionAlertDialog() {

        new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                .setTitleText("¡Error de conexión!")
                .setContentText("No tienes conexión a internet")
                .setConfirmText("Cerrar")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismissWithAnimation();
                        onBackPressed();
                    }
                })
                .show();

    }

    /**
     * Informational only; dismissing it leaves the home screen as it is.
     */
    private void showNoHayDatosAlertDialog() {

        new SweetAlertDialog(this, SweetAlertDialog.NORMAL_TYPE)
                .setTitleText("¡No hay datos!")
                .setConfirmText("OK")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismissWithAnimation();
                    }
                })
                .show();

    }

    /**
     * Looks up the package named by the fixed prefix plus slugApp. If it is not found, installed
     * keeps its earlier value, 0 on the first call, and the logged date is the epoch's date.
     */
    public void findInstalationDate() {

        try {
            installed = this.getPackageManager().getPackageInfo("negoapp.infinitoostudios." + slugApp, 0).firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }


        // The pattern gives day/month/year, formatted in the default time zone.
        SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
        String dateString = formatter.format(new Date(installed));
        Log.d("DATE_OF_INSTALLATION", "The date is: " + dateString);

    }

    /**
     * Posts to the given URL. A non-empty reply is parsed into negoappMainModels and shown. An
     * empty reply or a failed request shows a toast and stops the loading indicator.
     */
    private void requestNegoaAppMainData(String uri) {
        // The anonymous subclass adds nothing, so the POST has no body parameters; everything the
        // server receives travels in the URL query.
        StringRequest request = new StringRequest(Request.Method.POST, uri,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        if(!response.isEmpty() && response != null) {
                            // The parsed list replaces any earlier one. If it is null or empty,
                            // updateNegoappMainDisplay only logs, so the splash and indicator stay
                            // on screen.
                            negoappMainModels = SectionsRest.parseNegoappFeed(response);
                            updateNegoappMainDisplay();
                        }
                        else {
                            Toast.makeText(MainActivity.this, "no se ha podido conectar al servidor...", Toast.LENGTH_LONG).show();
                            myIndicator.setVisibility(View.GONE);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(MainActivity.this, "no se ha podido conectar al servidor...", Toast.LENGTH_LONG).show();
                        myIndicator.setVisibility(View.GONE);
                    }
                }) {

        };

        // The queue is made lazily and then reused by every request in this class.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(request);
    }

    /**
     * Reads only the first main model. The sections request is started before any picture is set
     * up, so the sections reply and the picture loads finish independently and in either order.
     */
    protected void updateNegoappMainDisplay() {

        if (negoappMainModels != null && negoappMainModels.size() > 0) {

            requestData(MAIN_JSON_URL);




            // Captured as final values so the picture listeners below can read them when they fire
            // later.
            final String promotionalImage =  negoappMainModels.get(0).getPromotionalPicture();
            final Boolean isTherepromotionalImage = negoappMainModels.get(0).isHasPromotionalPicture();



            final Boolean isThereLogoImage = negoappMainModels.get(0).isHasLogoPicture();
            logoImage = negoappMainModels.get(0).getLogoPicture();
            // The feed value is a path without an extension; ".jpg" is appended, so "…/logo" loads
            // "…/logo.jpg".
            if (isThereLogoImage) {
                Glide.with(this)
                        .load( logoImage   + ".jpg")
                        .into(logo_image);
            }

            final Boolean isThereMainImage = negoappMainModels.get(0).isHasMainPicture();
            final String mainImage =  negoappMainModels.get(0).getMainPicture();
            // The main-picture layout shows the central picture and logo and hides the full-screen
            // picture.
            if (isThereMainImage) {
                lowerSeparationImage.setVisibility(View.VISIBLE);
                image_central.setVisibility(View.VISIBLE);
                logo_image.setVisibility(View.VISIBLE);
                homeFullScreenPicture.setVisibility(View.GONE);

                Glide.with(this)
                        .load( mainImage + ".jpg")
                        .listener(new RequestListener<String, GlideDrawable>() {
                            @Override
                            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                                // Returning false lets Glide go on with its usual error handling;
                                // nothing here hides the splash, though tabsFormatting still does
                                // once sections arrive.
                                return false;
                            }
                            @Override
                            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {

                                // With a promotion, the overlay and its progress dialog take over
                                // and the buttons stay hidden until the overlay is closed. Without
                                // one, the splash is hidden and the buttons are shown at once.
                                if (isTherepromotionalImage) {
                                    isTherePromotionalPicture(promotionalImage);
                                    myIndicator.setVisibility(View.GONE);

                                    promocionDialog = new SweetAlertDialog(MainActivity.this, SweetAlertDialog.PROGRESS_TYPE);

                                    promocionDialog.getProgressHelper().setBarColor(Color.parseColor("#424242"));
                                    promocionDialog.setTitleText("Cargando Promoción");

                                    promocionDialog.setCancelable(false);
                                    promocionDialog.show();

                                }
                                else {
                                    loadingSplash.setVisibility(View.GONE);
                                    buttonArray.setVisibility(View.VISIBLE);
                                    myIndicator.setVisibility(View.GONE);
                                }
                                // Returning false lets Glide put the loaded picture into the view
                                // as usual.
                                return false;
                            }
                        })
                        .into(image_central);
            }
            TAG_HAS_homeFullScreenPicture = negoappMainModels.get(0).isHashomeFullScreenPicture();
            final String stringHomeFullScreenPicture = negoappMainModels.get(0).getHomeFullScreenPicture();
            // If both picture flags are true, both loads run. The visibility set here comes last,
            // so the full-screen picture is shown and the central picture and logo are hidden.
            // With a promotion, each listener opens its own overlay load and dialog.
            if (TAG_HAS_homeFullScreenPicture) {
                lowerSeparationImage.setVisibility(View.VISIBLE);
                image_central.setVisibility(View.GONE);
                logo_image.setVisibility(View.GONE);
                homeFullScreenPicture.setVisibility(View.VISIBLE);

                Glide.with(this)
                        .load( stringHomeFullScreenPicture +  ".jpg")
                        .listener(new RequestListener<String, GlideDrawable>() {
                            @Override
                            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                                return false;
                            }
                            @Override
                            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {

                                if (isTherepromotionalImage) {
                                    isTherePromotionalPicture(promotionalImage);
                                    myIndicator.setVisibility(View.GONE);
                                    // Unlike the main-picture branch, the close button is hidden
                                    // until the promotional picture's listener shows it again.
                                    closePromociones.setVisibility(View.GONE);

                                    promocionDialog = new SweetAlertDialog(MainActivity.this, SweetAlertDialog.PROGRESS_TYPE);

                                    promocionDialog.getProgressHelper().setBarColor(Color.parseColor("#424242"));
                                    promocionDialog.setTitleText("Cargando Promoción");

                                    promocionDialog.setCancelable(false);
                                    promocionDialog.show();

                                }
                                else {
                                    loadingSplash.setVisibility(View.GONE);
                                    buttonArray.setVisibility(View.VISIBLE);
                                    myIndicator.setVisibility(View.GONE);
                                }
                                return false;
                            }
                        })
                        .into(homeFullScreenPicture);
            }

            // Both share links fall back to an empty string, so the extras passed on later are
            // never null for that reason.
            Boolean isThereiOSLink = negoappMainModels.get(0).isHasAppleUrl();
            if (isThereiOSLink) {
                String iOSSharedLink = negoappMainModels.get(0).getUrlApple();
                TAG_APPLE_URL = iOSSharedLink;
            } else {
                TAG_APPLE_URL = "";
            }

            Boolean isThereAndroidLink = negoappMainModels.get(0).isHasAndroidUrl();
            if (isThereAndroidLink) {
                String androidSharedLink = negoappMainModels.get(0).getUrlAndroid();
                TAG_ANDROID_URL = androidSharedLink;
            } else {
                TAG_ANDROID_URL = "";
            }

        } else {
            Log.d("TESTING", "Error");
        }
    }

    /**
     * Shows the promotion overlay, loads its picture and wires the close button. When the feed
     * flags a link, the picture is made tappable as well.
     */
    private void isTherePromotionalPicture(final String promotionalImage) {

        promocionesLayout.setVisibility(View.VISIBLE);
        Glide.with(this)
                .load(promotionalImage + ".jpg")
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        // A picture that fails still lets the user close the promotion.
                        closePromociones.setVisibility(View.VISIBLE);
                        loadingSplash.setVisibility(View.GONE);
                        // Cancels the dialog made by the picture callback that started this load.
                        promocionDialog.cancel();
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {

                        // Only after the promotional picture is ready or has failed do the close
                        // button appear, the splash go away and the loading dialog close.
                        closePromociones.setVisibility(View.VISIBLE);
                         loadingSplash.setVisibility(View.GONE);
                        promocionDialog.cancel();
                        return false;
                    }
                })
                .crossFade()
                .into(promocionesPicture);

        // Closing hides the overlay and reveals the buttons; with a promotion, this is the only
        // place that shows buttonArray.
        closePromociones.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                promocionesLayout.setVisibility(View.GONE);
                buttonArray.setVisibility(View.VISIBLE);
            }
        });

        // The link fields are read from the feed now, but the tap handler reads them again when
        // tapped.
        Boolean isTherePromotionalLink = negoappMainModels.get(0).isHaslinkPromotionalPicture();
        if (isTherePromotionalLink) {
            promotionalLinkType = negoappMainModels.get(0).getPromotionalPictureLinkType();
            promotionalLink = negoappMainModels.get(0).getPromotionalPictureLink();
            /************************************         Click Action for Promociones image         *********************/
            promocionesPicture.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // A phone link first asks for confirmation. ACTION_DIAL only opens the dialer
                    // with the number filled in, so no call permission is needed. Example:
                    // "5551234" becomes "tel:5551234".
                    if (promotionalLinkType.equals("phone")) {

                        final android.support.v7.app.AlertDialog.Builder completeDialog = new android.support.v7.app.AlertDialog.Builder(MainActivity.this);
                        completeDialog.setTitle(" Advertencia");
                        completeDialog.setIcon(R.mipmap.warning4);
                        final TextView resultMessage = new TextView(MainActivity.this);
                        resultMessage.setTextSize(20);
                        resultMessage.setTextColor(Color.parseColor("#000000"));
                        resultMessage.setText("\n¿Quieres llamar al teléfono" + "\n" + promotionalLink.toString() + "?" + "\n");
                        resultMessage.setGravity(Gravity.CENTER);
                        completeDialog.setView(resultMessage);
                        completeDialog.setPositiveButton("Llamar", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {
                                Intent myIntent = new Intent(Intent.ACTION_DIAL);
                                String phNum = "tel:" + promotionalLink.toString();
                                myIntent.setData(Uri.parse(phNum));
                                startActivity(myIntent);
                            }
                        }).setNegativeButton(getString(R.string.cancelarllamada), null).show();
                    }
                    // This starts a new if rather than an else-if; since the three values differ,
                    // at most one action runs per tap.
                    if (promotionalLinkType.equals("normal")) {
                        Intent i = new Intent(MainActivity.this, WebViewActivity.class);
                        i.putExtra("webURL", promotionalLink);
                        i.putExtra("nombreApp", TAG_NAME_OF_CLIENT);
                        // The tab name comes from the section at numberIntegerPosition, which is 0
                        // until a tab has been clicked.
                        i.putExtra("tabName", sectionsModel.get(numberIntegerPosition).getName());
                        i.putExtra("innerWebView", "false");
                        startActivity(i);

                    } else if (promotionalLinkType.equals("email")) {
                        Intent emailIntent = new Intent(Intent.ACTION_SEND);
                        emailIntent.setType("text/plain");
                        // EXTRA_EMAIL takes an array of addresses; the chooser lets the user pick
                        // the mail app.
                        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{promotionalLink});
                        startActivity(Intent.createChooser(emailIntent, "Enviar mail..."));
                    }
                }
            });
        }
    }

    /**
     * Sent from updateNegoappMainDisplay to the same URL; its reply is parsed as the section list
     * that builds the buttons.
     */
    private void requestData(String uri) {
        StringRequest request = new StringRequest(Request.Method.POST, uri,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        if (!response.isEmpty() && response != null) {
                            sectionsModel = SectionsRest.parseSectionsFeed(response);
                            updateDisplay();
                        } else {
                            Toast.makeText(MainActivity.this, "no se ha podido conectar al servidor...", Toast.LENGTH_LONG).show();
                            myIndicator.setVisibility(View.GONE);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(MainActivity.this, "no se ha podido conectar al servidor...", Toast.LENGTH_LONG).show();
                        myIndicator.setVisibility(View.GONE);
                    }
                }) {

        };

        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(request);
    }

    /**
     * get(0) relies on requestData being started only after updateNegoappMainDisplay has checked
     * that negoappMainModels is non-empty.
     */
    protected void updateDisplay() {

        if (sectionsModel != null && sectionsModel.size() > 0) {
            NegoappMainModel model = negoappMainModels.get(0);
            TAG_NAME_OF_CLIENT = model.getName();

            tabsFormatting();

        } else {
            Log.d("TESTING", "Error");
        }
    }

    //*******************************************Image Models***************************************************************/
    private void requestImagesGroupData(String uri, final String number, String tabConfirmation) {

        // Stored before the request is sent so updateImagesHasGroupDisplay can tell whether the
        // reply still matches the latest click.
        this.tabConfirmation = tabConfirmation;

        StringRequest request = new StringRequest(Request.Method.POST, uri,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        if (!response.isEmpty() && response != null) {

                            hasGroupModels = SectionsRest.parseSectionsImagessHasGroupFeed(response, number);

                            updateImagesHasGroupDisplay();
                        } else {
                            Toast.makeText(MainActivity.this, "no se ha podido conectar al servidor...", Toast.LENGTH_LONG).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(MainActivity.this, "no se ha podido conectar al servidor...", Toast.LENGTH_LONG).show();
                        for (Button b : new Button[]{b1, b2, b3, b4, b5}) b.setEnabled(true);
                    }
                }) {

        };

        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(request);

    }

    /**
     * For images, the first model's hasGroup flag alone picks the album screen or the direct image
     * screen; the number of entries is not consulted.
     */
    protected void updateImagesHasGroupDisplay() {

        if (hasGroupModels != null && hasGroupModels.size() > 0) {

            if (tabConfirmation.equals("images")) {

                if (hasGroupModels.get(0).isHasGroup()) {
                    //Go directo To AlbumImages
                    Intent myIntent = new Intent(MainActivity.this, Tab1_Type_Images_with_List.class);
                    myIntent.putExtra("tabName", sectionsModel.get(numberIntegerPosition).getName());
                    myIntent.putExtra("numberLocation", number);
                    myIntent.putExtra("appleURL", TAG_APPLE_URL);
                    myIntent.putExtra("androidURL", TAG_ANDROID_URL);
                    myIntent.putExtra("nombreApp", TAG_NAME_OF_CLIENT);
                    startActivity(myIntent);
                } else {
                    //go directo to the innerImagesList Activity
                    Intent myIntent = new Intent(MainActivity.this, Tab2_Type_Images_no_List.class);
                    myIntent.putExtra("name", TAG_NAME_OF_CLIENT);
                    myIntent.putExtra("tabName", sectionsModel.get(numberIntegerPosition).getName());
                    myIntent.putExtra("numberLocation", number);
                    myIntent.putExtra("appleURL", TAG_APPLE_URL);
                    myIntent.putExtra("androidURL", TAG_ANDROID_URL);
                    startActivity(myIntent);

                }
            }
        } else {
            Log.d("TESTING", "Group data Error");
        }
    }
    //******************************************Url Models****************************************************************/
    private void requestUrlsGroupData(String uri, final String number, String tabConfirmation, final String tabName) {

        this.tabConfirmation = tabConfirmation;
        this.tabName = tabName;

        StringRequest request = new StringRequest(Request.Method.POST, uri,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        if (!response.isEmpty() && response != null) {

                            hasGroupModels = SectionsRest.parseSectionsURlssHasGroupFeed(response, number);

                            updateUrlsHasGroupDisplay();
                        } else {
                            Toast.makeText(MainActivity.this, "no se ha podido conectar al servidor...", Toast.LENGTH_LONG).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(MainActivity.this, "no se ha podido conectar al servidor...", Toast.LENGTH_LONG).show();
                        for (Button b : new Button[]{b1, b2, b3, b4, b5}) b.setEnabled(true);
                    }
                }) {

        };

        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(request);

    }

    /**
     * giveMeSize counts the entries after element 0. A single element gives 0 and the no-data
     * alert. With two elements, a set hasGroup flag opens the album screen, otherwise the one link
     * at index 1 is acted on directly. With three or more, the flag picks the album screen or the
     * link list.
     */
    protected void updateUrlsHasGroupDisplay() {

        if (hasGroupModels != null && hasGroupModels.size() > 0) {


            if (tabConfirmation.equals("urls")) {

                int giveMeSize = hasGroupModels.size() - 1;

                if (giveMeSize > 0) {

                    if (hasGroupModels.get(0).isHasGroup()) {
                        //go directo to Urls Album
                        Intent myIntent = new Intent(MainActivity.this, Tab3_Type_urls.class);
                        myIntent.putExtra("tabName", sectionsModel.get(numberIntegerPosition).getName());
                        myIntent.putExtra("numberLocation", number);
                        myIntent.putExtra("nombreApp", TAG_NAME_OF_CLIENT);
                        startActivity(myIntent);
                    } else if (giveMeSize > 1) {
                        //go directo to the List of Urls

                        Intent myIntent = new Intent(this, Tab3_UrlsInnerListActivity.class);
                        myIntent.putExtra("sectionNumber", number);
                        myIntent.putExtra("GroupName", "missing");
                        myIntent.putExtra("nombreApp", TAG_NAME_OF_CLIENT);
                        myIntent.putExtra("tabName", sectionsModel.get(numberIntegerPosition).getName());
                        startActivity(myIntent);


                    } else {

                        // Only reached when exactly one link follows element 0 and the group flag
                        // is unset.
                        final HasGroupModel model = hasGroupModels.get(1);

                        final String navegationLink = hasGroupModels.get(1).getNavigationLink();
                        final String linkType = hasGroupModels.get(1).getNavigationLinkType();

                        if (linkType.equals("normal")) {

                            if (navegationLink.contains("com:80")) {
                                //go to streaming web_view

                                if (internetConnectivityCheker.isOnline(MainActivity.this)) {
                                    Log.d("WHATDOWEHAVE", "que es? :Others Normal with Radio");
                                    Intent myIntent = new Intent(this, StreamingRadio.class);
                                    myIntent.putExtra("URL", navegationLink);
                                    startActivity(myIntent);
                                } else {
                                    showNoInternetConnectionAlertDialog();
                                }
                            } else {
                                //no hay mas urls, por lo cual vamos directo a http
                                Intent myIntent = new Intent(this, WebViewActivity.class);
                                myIntent.putExtra("webURL", navegationLink);
                                myIntent.putExtra("nombreApp", TAG_NAME_OF_CLIENT);
                                myIntent.putExtra("tabName", sectionsModel.get(numberIntegerPosition).getName());
                                myIntent.putExtra("innerWebView", "false");
                                startActivity(myIntent);
                            }
                        } else if (linkType.equals("phone")) {

                            // Same confirm-then-dial flow as the promotional phone link, using
                            // this entry's link.
                            final android.support.v7.app.AlertDialog.Builder completeDialog = new android.support.v7.app.AlertDialog.Builder(this);
                            completeDialog.setTitle(" Advertencia");
                            completeDialog.setIcon(R.mipmap.warning4);
                            final TextView resultMessage = new TextView(this);
                            resultMessage.setTextSize(20);
                            resultMessage.setTextColor(Color.parseColor("#000000"));
                            resultMessage.setText("\n¿Quieres llamar al teléfono" + "\n" + navegationLink.toString() + "?" + "\n");
                            resultMessage.setGravity(Gravity.CENTER);
                            completeDialog.setView(resultMessage);
                            completeDialog.setPositiveButton("Llamar", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    Intent myIntent = new Intent(Intent.ACTION_DIAL);
                                    String phNum = "tel:" + navegationLink.toString();
                                    myIntent.setData(Uri.parse(phNum));
                                    startActivity(myIntent);
                                }
                            }).setNegativeButton(getString(R.string.cancelarllamada), null).show();
                        } else if (model.getNavigationLinkType().equals("email")) {
                            Intent emailIntent = new Intent(Intent.ACTION_SEND);
                            emailIntent.setType("text/plain");
                            emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{navegationLink});
                            startActivity(Intent.createChooser(emailIntent, "Enviar mail..."));
                        }


                    }
                } else {
                    showNoHayDatosAlertDialog();
                }


            } else {
                Log.d("TESTING", "Group data Error");
            }
        }
    }


    //******************************************Contacts****************************************************************/
    private void requestContactsGroupData(String uri, final String number, String tabConfirmation) {

        this.tabConfirmation = tabConfirmation;

        StringRequest request = new StringRequest(Request.Method.POST, uri,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        if (!response.isEmpty() && response != null) {

                            hasGroupModels = SectionsRest.parseSectionsContactsHasGroupFeed(response, number);

                            updateContactsHasGroupDisplay();
                        } else {
                            Toast.makeText(MainActivity.this, "no se ha podido conectar al servidor...", Toast.LENGTH_LONG).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(MainActivity.this, "no se ha podido conectar al servidor...", Toast.LENGTH_LONG).show();
                        for (Button b : new Button[]{b1, b2, b3, b4, b5}) b.setEnabled(true);
                    }
                }) {

        };

        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(request);

    }

    /**
     * Unlike urls, no minimum count is checked. A set group flag opens the contact groups screen.
     * Otherwise more than one contact opens a list, and one contact, or none at all, opens the
     * direct detail view. Example: three elements give giveMeSize 2 and a list; one element gives
     * 0 and the detail view.
     */
    protected void updateContactsHasGroupDisplay() {

        if (hasGroupModels != null && hasGroupModels.size() > 0) {

            if (tabConfirmation.equals("contacts")) {

                int giveMeSize = hasGroupModels.size() - 1;

                if (hasGroupModels.get(0).isHasGroup()) {
                    //Go directo To the contact groups
                    Intent myIntent = new Intent(MainActivity.this, Tab5_Type_Contacts.class);
                    myIntent.putExtra("logoImage", logoImage);
                    myIntent.putExtra("GroupName", sectionsModel.get(numberIntegerPosition).getName());
                    myIntent.putExtra("tabName", sectionsModel.get(numberIntegerPosition).getName());
                    myIntent.putExtra("numberLocation", number);
                    myIntent.putExtra("appleURL", TAG_APPLE_URL);
                    myIntent.putExtra("androidURL", TAG_ANDROID_URL);
                    myIntent.putExtra("nombreApp", TAG_NAME_OF_CLIENT);
                    startActivity(myIntent);
                } else {

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                        // On API 23 and later, HASLOCATION reflects the runtime permission result,
                        // so a granted permission picks the location list and a denied one the
                        // plain list.
                        if (giveMeSize > 1 && HASLOCATION == true) {
                            //go directo to List of ContactsName for the InnerList

                            Intent myIntent = new Intent(this, Tab5_ContactLocationsInnerListActivity.class);
                            myIntent.putExtra("sectionNumber", number);
                            myIntent.putExtra("conGrupo", "false");
                            myIntent.putExtra("tabName", sectionsModel.get(numberIntegerPosition).getName());
                            myIntent.putExtra("GroupName", sectionsModel.get(numberIntegerPosition).getName());
                            myIntent.putExtra("logoImage", logoImage);
                            myIntent.putExtra("appleURL", TAG_APPLE_URL);
                            myIntent.putExtra("androidURL", TAG_ANDROID_URL);
                            myIntent.putExtra("nombreApp", TAG_NAME_OF_CLIENT);
                            startActivity(myIntent);
                        }else if (giveMeSize > 1 && HASLOCATION == false){
                            Intent myIntent = new Intent(this, Tab5_ContactInnerListActivity.class);
                            myIntent.putExtra("sectionNumber", number);
                            myIntent.putExtra("conGrupo", "false");
                            myIntent.putExtra("tabName", sectionsModel.get(numberIntegerPosition).getName());
                            myIntent.putExtra("GroupName", sectionsModel.get(numberIntegerPosition).getName());
                            myIntent.putExtra("logoImage", logoImage);
                            myIntent.putExtra("appleURL", TAG_APPLE_URL);
                            myIntent.putExtra("androidURL", TAG_ANDROID_URL);
                            myIntent.putExtra("nombreApp", TAG_NAME_OF_CLIENT);
                            startActivity(myIntent);
                        }
                        else {

                            //go directo to the contact detail
                            Intent myIntent = new Intent(this, Tab5_DirectContactDetailView.class);
                            myIntent.putExtra("logoImage", logoImage);
                            myIntent.putExtra("sectionNumber", number);
                            myIntent.putExtra("nombreApp", TAG_NAME_OF_CLIENT);
                            myIntent.putExtra("tabName", sectionsModel.get(numberIntegerPosition).getName());
                            myIntent.putExtra("appleURL", TAG_APPLE_URL);
                            myIntent.putExtra("androidURL", TAG_ANDROID_URL);
                            startActivity(myIntent);
                        }

                    } else {

                        // Below API 23 there is no runtime prompt, so several contacts always open
                        // the location list.
                        if (giveMeSize  > 1) {
                            //go directo to List of ContactsName for the list

                            Intent myIntent = new Intent(this, Tab5_ContactLocationsInnerListActivity.class);
                            myIntent.putExtra("sectionNumber", number);
                            myIntent.putExtra("conGrupo", "false");
                            myIntent.putExtra("tabName", sectionsModel.get(numberIntegerPosition).getName());
                            myIntent.putExtra("GroupName", sectionsModel.get(numberIntegerPosition).getName());
                            myIntent.putExtra("logoImage", logoImage);
                            myIntent.putExtra("appleURL", TAG_APPLE_URL);
                            myIntent.putExtra("androidURL", TAG_ANDROID_URL);
                            myIntent.putExtra("nombreApp", TAG_NAME_OF_CLIENT);
                            startActivity(myIntent);
                        } else {

                            //go directo to the contact detail
                            Intent myIntent = new Intent(this, Tab5_DirectContactDetailView.class);
                            myIntent.putExtra("logoImage", logoImage);
                            myIntent.putExtra("sectionNumber", number);
                            myIntent.putExtra("nombreApp", TAG_NAME_OF_CLIENT);
                            myIntent.putExtra("tabName", sectionsModel.get(numberIntegerPosition).getName());
                            myIntent.putExtra("appleURL", TAG_APPLE_URL);
                            myIntent.putExtra("androidURL", TAG_ANDROID_URL);
                            startActivity(myIntent);
                        }
                    }
                }

            } else {
                Log.d("TESTING", "Group data Error");
            }
        }
    }


    /**
     * Walks every section and configures the button whose label matches the section's number, "1"
     * to "5". Sections with any other number are skipped, and buttons without a section keep their
     * layout visibility. If two sections share a number, the later one sets the text, icon and
     * listener.
     */
    private void tabsFormatting() {

        // Runs whatever happened with the pictures, so the splash is hidden here even when no
        // picture callback hid it.
        mainViewAll.setVisibility(View.VISIBLE);
        loadingSplash.setVisibility(View.GONE);

        int numberOfTabs = sectionsModel.size();
        for (int n = 0; n < numberOfTabs; n++) {

            SectionsModel model = sectionsModel.get(n);
            Log.d("NUMBER", "the numbers are: " + model.getNumber());

            if (model.getNumber().equals("1")) {

                Log.d("NUMBER", "the numbers are: ONE: " + n);

                // Captures the loop index for the click handler, which runs long after the loop
                // has ended.
                final int tab1 = n;
                b1.setVisibility(View.VISIBLE);

                final String tabOneIcon = sectionsModel.get(tab1).getIcon();
                String tabOneIconExtraValue;

                // "new" is a Java keyword and cannot be a resource name, so that icon is mapped to
                // "new_new".
                if(tabOneIcon.equals("new")){
                    tabOneIconExtraValue = "new_new";
                }else {
                    tabOneIconExtraValue = tabOneIcon;
                }

                // Resource names cannot hold hyphens, so "shopping-cart" is looked up as
                // "shopping_cart".
                String newTabOneIcon = tabOneIconExtraValue.replace('-', '_');

                // getIdentifier returns 0 when no mipmap has that name, and the launcher icon is
                // used instead.
                int tabIdOne = getResources().getIdentifier(newTabOneIcon, "mipmap", this.getPackageName());

                if (tabIdOne == 0) {
                    Drawable tabOneImageName = ResourcesCompat.getDrawable(this.getResources(), R.mipmap.ic_launcher, null);
                    // setCompoundDrawables uses the drawable's bounds as set, so the 50 by 50
                    // pixel bounds fix the icon's size above the text.
                    tabOneImageName.setBounds(0, 0, 50, 50);
                    b1.setCompoundDrawables(null, tabOneImageName, null, null);
                } else {
                    Drawable tabOneImageName = ResourcesCompat.getDrawable(this.getResources(), tabIdOne, null);
                    tabOneImageName.setBounds(0, 0, 50, 50);
                    b1.setCompoundDrawables(null, tabOneImageName, null, null);
                }

                b1.setText(sectionsModel.get(tab1).getName());
                b1.setSingleLine(true);
                b1.setEllipsize(TextUtils.TruncateAt.END);
                // Tapping while online disables the button against repeat taps; onResume or a
                // failed group request turns it back on.
                b1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {

                        if (internetConnectivityCheker.isOnline(MainActivity.this)) {
                            b1.setEnabled(false);

                            // Both fields are set before any request is sent, because the request
                            // callbacks, the update methods and the permission flow read them.
                            number = "1";
                            numberIntegerPosition = tab1;

                            // The four type checks are separate ifs; a section has one type, so
                            // only one branch runs.
                            if (sectionsModel.get(tab1).getType().equals("images")) {
                                requestImagesGroupData(MAIN_JSON_URL, number, "images");
                            }

                            if (sectionsModel.get(tab1).getType().equals("urls")) {
                                requestUrlsGroupData(MAIN_JSON_URL, number, "urls", sectionsModel.get(0).getName());
                            }

                            if (sectionsModel.get(tab1).getType().equals("vouchers")) {
                                // Vouchers need no further request and open straight away; the
                                // button stays disabled until onResume runs on return.
                                Intent myIntent = new Intent(MainActivity.this, Tab4_Cupones.class);
                                myIntent.putExtra("tabName", sectionsModel.get(tab1).getName());
                                myIntent.putExtra("logoImage", logoImage);
                                myIntent.putExtra("numberLocation", number);
                                startActivity(myIntent);
                            }

                            if (sectionsModel.get(tab1).getType().equals("contacts")) {
                                // On API 23 and later, the request waits for the permission check.
                                // Older versions request at once, with HASLOCATION at whatever it
                                // was last set to.
                                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                                    checkForPermissions();
                                }else {
                                    requestContactsGroupData(MAIN_JSON_URL, number, "contacts");
                                }
                            }
                        } else {
                            internetConnectivityCheker.showNoInternetConnectionAlertDialogStay(MainActivity.this);
                        }
                    }
                });
            }

            // Same set-up as section "1", applied to b2 with its own captured index.
            if (model.getNumber().equals("2")) {

                Log.d("NUMBER", "the numbers are: TWO: " + n);

                final int tab2 = n;
                b2.setVisibility(View.VISIBLE);

                final String tabTwoIcon = sectionsModel.get(tab2).getIcon();
                String tabTwoIconExtraValue;

                if(tabTwoIcon.equals("new")){
                    tabTwoIconExtraValue = "new_new";
                }else {
                    tabTwoIconExtraValue = tabTwoIcon;
                }

                String newTabTwoIcon = tabTwoIconExtraValue.replace('-', '_');

                int tabIdTwo = getResources().getIdentifier(newTabTwoIcon, "mipmap", this.getPackageName());

                if (tabIdTwo == 0) {
                    Drawable tabOneImageName = ResourcesCompat.getDrawable(this.getResources(), R.mipmap.ic_launcher, null);
                    tabOneImageName.setBounds(0, 0, 50, 50);
                    b2.setCompoundDrawables(null, tabOneImageName, null, null);
                } else {
                    Drawable tabOneImageName = ResourcesCompat.getDrawable(this.getResources(), tabIdTwo, null);
                    tabOneImageName.setBounds(0, 0, 50, 50);
                    b2.setCompoundDrawables(null, tabOneImageName, null, null);
                }

                b2.setText(sectionsModel.get(tab2).getName());
                b2.setSingleLine(true);
                b2.setEllipsize(TextUtils.TruncateAt.END);
                b2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {

                        if (internetConnectivityCheker.isOnline(MainActivity.this)) {
                            b2.setEnabled(false);

                            number = "2";
                            numberIntegerPosition = tab2;

                            if (sectionsModel.get(tab2).getType().equals("images")) {
                                requestImagesGroupData(MAIN_JSON_URL, number, "images");
                            }

                            if (sectionsModel.get(tab2).getType().equals("urls")) {
                                requestUrlsGroupData(MAIN_JSON_URL, number, "urls", sectionsModel.get(0).getName());
                            }

                            if (sectionsModel.get(tab2).getType().equals("vouchers")) {
                                Intent myIntent = new Intent(MainActivity.this, Tab4_Cupones.class);
                                myIntent.putExtra("tabName", sectionsModel.get(tab2).getName());
                                myIntent.putExtra("logoImage", logoImage);
                                myIntent.putExtra("numberLocation", number);
                                startActivity(myIntent);
                            }

                            if (sectionsModel.get(tab2).getType().equals("contacts")) {
                                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                                    checkForPermissions();
                                }else {
                                    requestContactsGroupData(MAIN_JSON_URL, number, "contacts");
                                }
                            }
                        } else {
                            internetConnectivityCheker.showNoInternetConnectionAlertDialogStay(MainActivity.this);
                        }
                    }
                });

            }

            // Same set-up as section "1", applied to b3; only the order of the voucher extras
            // differs.
            if (model.getNumber().equals("3")) {

                Log.d("NUMBER", "the numbers are: THREE: " + n);

                final int tab3 = n;
                b3.setVisibility(View.VISIBLE);

                final String tabThreeIcon = sectionsModel.get(tab3).getIcon();
                String tabThreeIconExtraValue;

                if(tabThreeIcon.equals("new")){
                    tabThreeIconExtraValue = "new_new";
                }else {
                    tabThreeIconExtraValue = tabThreeIcon;
                }

                String newTabThreeIcon = tabThreeIconExtraValue.replace('-', '_');

                int tabIdThree = getResources().getIdentifier(newTabThreeIcon, "mipmap", this.getPackageName());

                if (tabIdThree == 0) {
                    Drawable tabOneImageName = ResourcesCompat.getDrawable(this.getResources(), R.mipmap.ic_launcher, null);
                    tabOneImageName.setBounds(0, 0, 50, 50);
                    b3.setCompoundDrawables(null, tabOneImageName, null, null);
                } else {
                    Drawable tabOneImageName = ResourcesCompat.getDrawable(this.getResources(), tabIdThree, null);
                    tabOneImageName.setBounds(0, 0, 50, 50);
                    b3.setCompoundDrawables(null, tabOneImageName, null, null);
                }

                b3.setText(sectionsModel.get(tab3).getName());
                b3.setSingleLine(true);
                b3.setEllipsize(TextUtils.TruncateAt.END);
                b3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {

                        if (internetConnectivityCheker.isOnline(MainActivity.this)) {

                            b3.setEnabled(false);

                            number = "3";
                            numberIntegerPosition = tab3;

                            if (sectionsModel.get(tab3).getType().equals("images")) {
                                requestImagesGroupData(MAIN_JSON_URL, number, "images");
                            }

                            if (sectionsModel.get(tab3).getType().equals("urls")) {
                                requestUrlsGroupData(MAIN_JSON_URL, number, "urls", sectionsModel.get(0).getName());
                            }

                            if (sectionsModel.get(tab3).getType().equals("vouchers")) {
                                Intent myIntent = new Intent(MainActivity.this, Tab4_Cupones.class);
                                myIntent.putExtra("tabName", sectionsModel.get(tab3).getName());
                                myIntent.putExtra("numberLocation", number);
                                myIntent.putExtra("logoImage", logoImage);
                                startActivity(myIntent);
                            }

                            if (sectionsModel.get(tab3).getType().equals("contacts")) {
                                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                                    checkForPermissions();
                                }else {
                                    requestContactsGroupData(MAIN_JSON_URL, number, "contacts");
                                }
                            }
                        } else {
                            internetConnectivityCheker.showNoInternetConnectionAlertDialogStay(MainActivity.this);
                        }
                    }
                });

            }

            // Same set-up as section "1", applied to b4.
            if (model.getNumber().equals("4")) {

                Log.d("NUMBER", "the numbers are: FOUR: " + n);

                final int tab4 = n;
                b4.setVisibility(View.VISIBLE);

                final String tabFourIcon = sectionsModel.get(tab4).getIcon();
                String tabFourIconExtraValue;

                if(tabFourIcon.equals("new")){
                    tabFourIconExtraValue = "new_new";
                }else {
                    tabFourIconExtraValue = tabFourIcon;
                }

                String newTabFourIcon = tabFourIconExtraValue.replace('-', '_');

                int tabIdFour = getResources().getIdentifier(newTabFourIcon, "mipmap", this.getPackageName());
                if (tabIdFour == 0) {
                    Drawable tabOneImageName = ResourcesCompat.getDrawable(this.getResources(), R.mipmap.ic_launcher, null);
                    tabOneImageName.setBounds(0, 0, 50, 50);
                    b4.setCompoundDrawables(null, tabOneImageName, null, null);
                } else {
                    Drawable tabOneImageName = ResourcesCompat.getDrawable(this.getResources(), tabIdFour, null);
                    tabOneImageName.setBounds(0, 0, 50, 50);
                    b4.setCompoundDrawables(null, tabOneImageName, null, null);
                }

                b4.setText(sectionsModel.get(tab4).getName());
                b4.setSingleLine(true);
                b4.setEllipsize(TextUtils.TruncateAt.END);
                b4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {

                        if (internetConnectivityCheker.isOnline(MainActivity.this)) {
                            b4.setEnabled(false);

                            number = "4";
                            numberIntegerPosition = tab4;

                            if (sectionsModel.get(tab4).getType().equals("images")) {
                                requestImagesGroupData(MAIN_JSON_URL, number, "images");
                            }

                            if (sectionsModel.get(tab4).getType().equals("urls")) {
                                requestUrlsGroupData(MAIN_JSON_URL, number, "urls", sectionsModel.get(0).getName());
                            }

                            if (sectionsModel.get(tab4).getType().equals("vouchers")) {
                                Intent myIntent = new Intent(MainActivity.this, Tab4_Cupones.class);
                                myIntent.putExtra("tabName", sectionsModel.get(tab4).getName());
                                myIntent.putExtra("numberLocation", number);
                                myIntent.putExtra("logoImage", logoImage);
                                startActivity(myIntent);
                            }

                            if (sectionsModel.get(tab4).getType().equals("contacts")) {

                                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                                    checkForPermissions();
                                }else {
                                    requestContactsGroupData(MAIN_JSON_URL, number, "contacts");
                                }
                            }
                        } else {
                            internetConnectivityCheker.showNoInternetConnectionAlertDialogStay(MainActivity.this);
                        }
                    }
                });
            }

            // Same set-up as section "1", applied to b5; the log line reports the captured index.
            if (model.getNumber().equals("5")) {

                final int tab5 = n;

                Log.d("NUMBER", "the numbers are: FIVE: " + tab5);

                b5.setVisibility(View.VISIBLE);

                final String tabFiveIcon = sectionsModel.get(tab5).getIcon();
                String tabFiveIconExtraValue;

                if(tabFiveIcon.equals("new")){
                    tabFiveIconExtraValue = "new_new";
                }else {
                    tabFiveIconExtraValue = tabFiveIcon;
                }

                String newTabFiveIcon = tabFiveIconExtraValue.replace('-', '_');

                int tabIdFive = getResources().getIdentifier(newTabFiveIcon, "mipmap", this.getPackageName());
                if (tabIdFive == 0) {
                    Drawable tabOneImageName = ResourcesCompat.getDrawable(this.getResources(), R.mipmap.ic_launcher, null);
                    tabOneImageName.setBounds(0, 0, 50, 50);
                    b5.setCompoundDrawables(null, tabOneImageName, null, null);
                } else {
                    Drawable tabOneImageName = ResourcesCompat.getDrawable(this.getResources(), tabIdFive, null);
                    tabOneImageName.setBounds(0, 0, 50, 50);
                    b5.setCompoundDrawables(null, tabOneImageName, null, null);
                }

                b5.setText(sectionsModel.get(tab5).getName());
                b5.setSingleLine(true);
                b5.setEllipsize(TextUtils.TruncateAt.END);
                b5.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {

                        if (internetConnectivityCheker.isOnline(MainActivity.this)) {

                            b5.setEnabled(false);

                            number = "5";
                            numberIntegerPosition = tab5;

                            if (sectionsModel.get(tab5).getType().equals("images")) {
                                requestImagesGroupData(MAIN_JSON_URL, number, "images");
                            }

                            if (sectionsModel.get(tab5).getType().equals("urls")) {
                                requestUrlsGroupData(MAIN_JSON_URL, number, "urls", sectionsModel.get(0).getName());
                            }

                            if (sectionsModel.get(tab5).getType().equals("vouchers")) {
                                Intent myIntent = new Intent(MainActivity.this, Tab4_Cupones.class);
                                myIntent.putExtra("tabName", sectionsModel.get(tab5).getName());
                                myIntent.putExtra("numberLocation", number);
                                myIntent.putExtra("logoImage", logoImage);
                                startActivity(myIntent);
                            }

                            if (sectionsModel.get(tab5).getType().equals("contacts")) {
                                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                                    checkForPermissions();
                                }else {
                                    requestContactsGroupData(MAIN_JSON_URL, number, "contacts");
                                }
                            }
                        } else {
                            internetConnectivityCheker.showNoInternetConnectionAlertDialogStay(MainActivity.this);
                        }
                    }
                });
            }

        }
    }

    //***************************** Check for Permissions ***********************//
    //********************* For Direct Contacts *********************************//
    private void checkForPermissions() {

        // Without fine location, the system prompt is shown and onRequestPermissionsResult sends
        // the request later. With it already granted, the request goes out at once, using the
        // number field set by the last tap.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_LOCATION);
        } else {
            HASLOCATION = true;
            requestContactsGroupData(MAIN_JSON_URL, number, "contacts");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Both outcomes send the contacts request; only HASLOCATION differs. An empty grantResults
        // from a cancelled prompt counts as a denial.
        if (requestCode == REQUEST_LOCATION) {
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                HASLOCATION = true;
                requestContactsGroupData(MAIN_JSON_URL, number, "contacts");
            } else {
                Log.d("DISTANCE", "onRequestPermissionsResult:   Permission was denied or request was cancelled ");
                HASLOCATION = false;
                requestContactsGroupData(MAIN_JSON_URL, number, "contacts");
            }
        }
    }


    // Deletes a directory and everything inside it
    public static boolean deleteDirectory(File path) {
        if (path.exists()) {
            File[] files = path.listFiles();
            for (int i = 0; i < files.length; i++) {
                if (files[i].isDirectory()) {
                    deleteDirectory(files[i]);
                } else {
                    files[i].delete();
                }
            }
        }
        return (path.delete());
    }

    @Override
    public void onBackPressed() {
        // Back does not call the superclass; it removes this folder under external storage and
        // then finishes the activity. The offline alert also goes through here.
        File direct = new File(Environment.getExternalStorageDirectory() + "/InfinitooFolder");

        if (direct.exists()) deleteDirectory(direct);

        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Returning from any tab screen re-enables all five buttons that a tap had disabled.
        b1.setEnabled(true);
        b2.setEnabled(true);
        b3.setEnabled(true);
        b4.setEnabled(true);
        b5.setEnabled(true);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the shared queue when the activity is destroyed; the queue is null if the screen
        // never went online.
        if (requestQueue != null) requestQueue.stop();
    }
}
