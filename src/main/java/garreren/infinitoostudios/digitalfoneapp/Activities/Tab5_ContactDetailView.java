/*
 * Shows one contact's detail screen from values passed in the launching intent: a zoomable main
 * image, a logo, name and address, and buttons that open a map, the dialer, an email chooser or an
 * in-app web page. onCreate copies the extras into fields, loads both images with Glide and wires
 * the buttons; each button disables itself on click, and onResume enables them again. The first
 * menu item downloads the main image to external storage, after a runtime permission request on
 * Android M and later, then DownloadImageForSharingTask turns the file into a Uri and onShareClick
 * opens a share chooser. TAG_CREATED keeps onResume from touching the menu item before
 * onCreateOptionsMenu has stored it.
 */
package garreren.infinitoostudios.digitalfoneapp.Activities;

import android.animation.ObjectAnimator;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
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
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.animation.ViewPropertyAnimation;
import com.bumptech.glide.request.target.Target;
import com.wang.avi.AVLoadingIndicatorView;

import garreren.infinitoostudios.digitalfoneapp.InternetConnectivityCheker;
import garreren.infinitoostudios.digitalfoneapp.R;
import garreren.infinitoostudios.digitalfoneapp.googlemaps.GoogleMapAPINegoapp;
import garreren.infinitoostudios.digitalfoneapp.utils.RuntimePermissionsActivity;
import garreren.infinitoostudios.digitalfoneapp.utils.TouchImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class Tab5_ContactDetailView extends RuntimePermissionsActivity {

    /**
     * One checker instance guards the map, email, web and share actions against running while
     * offline.
     */
    private final InternetConnectivityCheker internetConnectivityCheker = new InternetConnectivityCheker();
    //tags
    private String TAG_DETAILED_IMAGE;
    private String TAG_LOGO_IMAGE;
    private String TAG_CLIENT_NAME;
    private String TAG_CLIENT_PHONE;
    private String TAG_CLIENT_EMAIL;
    /**
     * Read with getDouble, so a missing coordinate arrives as 0.0 rather than null.
     */
    private double TAG_CLIENT_LATITUDE, TAG_CLIENT_LONGITUDE;
    private String TAG_CLIENT_ADDRESS;
    private String TAG_WEB_URL;
    private String TAG_APPLE_URL;
    private String TAG_ANDROID_URL;
    private String TAG_NAME_APP;
    private String TAG_TAB_NAME;
    private String TAG_PACKAGE_NAME;

    /**
     * pictureUri is written by the background task and copied into pictureUriFinal on the UI
     * thread in onPostExecute.
     */
    private Uri pictureUri, pictureUriFinal;

    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.detailedImage)
    TouchImageView detailedImage;
    @Bind(R.id.logoImage)
    ImageView logoImage;
    @Bind(R.id.address)
    TextView addressText;
    @Bind(R.id.name)
    TextView nameText;

    @Bind(R.id.button1)
    ImageButton mapButton;
    @Bind(R.id.telefono)
    ImageButton phoneButton;
    @Bind(R.id.correo)
    ImageButton emailButton;
    @Bind(R.id.global)
    ImageButton webButton;
    @Bind(R.id.RadioGroup01)
    RadioGroup RadioGroup01;
    @Bind(R.id.bottomCardview)
    LinearLayout bottomCardview;
    @Bind(R.id.centralView)
    LinearLayout centralView;
    private AVLoadingIndicatorView myIndicator;
    /**
     * Holds the text "true" only after onCreateOptionsMenu has run; before that securedConnection
     * is still unset, so onResume must check this flag first.
     */
    private String TAG_CREATED="false";
    /**
     * The first menu item, stored so it can be disabled while an image download and share is in
     * progress.
     */
    private MenuItem securedConnection;


    /**
     * Request code passed to requestAppPermissions; onPermissionsGranted does not check it, since
     * this is the only request made.
     */
    private static final int REQUEST_PERMISSIONS = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab5__contact_detail_view);
        ButterKnife.bind(this);
        // Every value shown on this screen comes from these extras; a missing string key yields
        // null.
        Bundle extras = getIntent().getExtras();
        TAG_DETAILED_IMAGE = extras.getString("detailedImage");
        TAG_LOGO_IMAGE = extras.getString("logoImage");
        TAG_CLIENT_NAME = extras.getString("clientName");
        TAG_CLIENT_PHONE = extras.getString("clientPhone");
        TAG_CLIENT_EMAIL = extras.getString("clientEmail");
        TAG_CLIENT_LATITUDE = extras.getDouble("clientGeoLatitude");
        TAG_CLIENT_LONGITUDE = extras.getDouble("clientGeoLongitude");
        TAG_CLIENT_ADDRESS = extras.getString("clientAddress");
        TAG_WEB_URL = extras.getString("webUrl");
        TAG_APPLE_URL = extras.getString("appleURL");
        TAG_ANDROID_URL = extras.getString("androidURL");
        TAG_NAME_APP = extras.getString("nombreApp");
        TAG_TAB_NAME = extras.getString("tabName");
        // A fixed value used to build the FileProvider authority
        // "negoapp.infinitoostudios.digitalfone.fileprovider" in the download task.
        TAG_PACKAGE_NAME ="digitalfone";

        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(TAG_CLIENT_NAME);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        TAG_CREATED="false";

        myIndicator = (AVLoadingIndicatorView) findViewById(R.id.avloadingIndicatorView);
        // The indicator stays visible until Glide reports the main image ready.
        myIndicator.setVisibility(View.VISIBLE);

        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        // getSize fills size with the display's width and height in pixels.
        display.getSize(size);
        int width = size.x;
        int height = size.y;
        Log.d("sizes", "h: " + height + " w: " + width);
        centralView.setVisibility(View.VISIBLE);
        // On displays shorter than 820 pixels the bottom card gets layout weight 1.9 with full
        // width and height; taller displays keep the layout's own parameters.
        if (height < 820) {

            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,
                    1.9f);
            bottomCardview.setLayoutParams(param);
        }

        // fades the loaded image in over two seconds
        ViewPropertyAnimation.Animator animationObject = new ViewPropertyAnimation.Animator() {
            @Override
            public void animate(View view) {
                view.setAlpha(0f);
                ObjectAnimator fadeAnim = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
                fadeAnim.setDuration(2000);
                fadeAnim.start();
            }
        };
        // The main image is capped at 700 by 700 pixels, shows the placeholder while loading and
        // fades in through animationObject.
        Glide.with(this)
                .load(TAG_DETAILED_IMAGE)
                .placeholder(R.drawable.placeholder)
                .override(700, 700)
                .animate(animationObject)
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        // Success hides the indicator and reveals RadioGroup01; returning false
                        // still lets Glide set the image and run the fade.
                        myIndicator.setVisibility(View.GONE);
                        RadioGroup01.setVisibility(View.VISIBLE);

                        return false;
                    }
                })
                .into(detailedImage);

        // The logo address gets ".jpg" appended, so an extra of ".../logo" loads ".../logo.jpg".
        Glide.with(this).load(TAG_LOGO_IMAGE+".jpg").crossFade().into(logoImage);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            // The toolbar's navigation icon behaves like the back key.
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }

        addressText.setVisibility(View.VISIBLE);
        addressText.setText(TAG_CLIENT_ADDRESS);

        nameText.setVisibility(View.VISIBLE);
        nameText.setText(TAG_CLIENT_NAME);


        mapButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When online, the button is disabled until onResume; when offline, a dialog is
                // shown and the button stays usable.
                if (internetConnectivityCheker.isOnline(Tab5_ContactDetailView.this)) {
                    mapButton.setEnabled(false);
                    Thread thread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // The map screen gets the coordinates, name and address it needs to
                            // place the marker.
                            Intent i = new Intent(Tab5_ContactDetailView.this, GoogleMapAPINegoapp.class);
                            i.putExtra("latitude", TAG_CLIENT_LATITUDE);
                            i.putExtra("longitude", TAG_CLIENT_LONGITUDE);
                            i.putExtra("nombre", TAG_CLIENT_NAME);
                            i.putExtra("address", TAG_CLIENT_ADDRESS);
                            startActivity(i);
                        }
                    });
                    thread.start();
                } else {
                    internetConnectivityCheker.showNoInternetConnectionAlertDialogStay(Tab5_ContactDetailView.this);
                    mapButton.setEnabled(true);
                }
            }
        });


        phoneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button is disabled while the dialog is open, and both dialog buttons enable
                // it again.
                phoneButton.setEnabled(false);
                AlertDialog.Builder completeDialog = new AlertDialog.Builder(Tab5_ContactDetailView.this);
                completeDialog.setTitle(" Advertencia");
                completeDialog.setIcon(R.mipmap.warning4);

                final TextView resultMessage = new TextView(Tab5_ContactDetailView.this);
                resultMessage.setTextSize(20);
                resultMessage.setTextColor(Color.parseColor("#000000"));
                resultMessage.setText("\n¿Quieres llamar al teléfono\n" + TAG_CLIENT_PHONE.toString() + "?\n");
                resultMessage.setGravity(Gravity.CENTER);
                completeDialog.setView(resultMessage);
                completeDialog.setPositiveButton("Llamar", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        phoneButton.setEnabled(true);
                        // ACTION_DIAL only opens the dialer with the number filled in, so no call
                        // is placed without the user confirming there.
                        Intent myIntent = new Intent(Intent.ACTION_DIAL);
                        // A phone of "912345678" becomes "tel:912345678".
                        String phNum = "tel:" + TAG_CLIENT_PHONE.toString();
                        myIntent.setData(Uri.parse(phNum));
                        startActivity(myIntent);
                    }
                });
                completeDialog.setNegativeButton(getString(R.string.cancelarllamada), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                phoneButton.setEnabled(true);
                            }
                        }
                ).show();
            }
        });
        emailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (internetConnectivityCheker.isOnline(Tab5_ContactDetailView.this)) {
                    emailButton.setEnabled(false);
                    Thread thread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Intent emailIntent = new Intent(Intent.ACTION_SEND);
                            emailIntent.setType("text/plain");
                            // EXTRA_EMAIL expects an array of recipient addresses, so the single
                            // address is wrapped in one.
                            emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{TAG_CLIENT_EMAIL});
                            startActivity(Intent.createChooser(emailIntent, "Enviar mail..."));
                        }
                    });
                    thread.start();
                } else {
                    internetConnectivityCheker.showNoInternetConnectionAlertDialogStay(Tab5_ContactDetailView.this);
                    emailButton.setEnabled(true);
                }
            }
        });

        // The web button is hidden when no URL was passed or it is empty; otherwise it opens
        // WebViewActivity with the URL and tab name.
        if (TAG_WEB_URL==null || TAG_WEB_URL.isEmpty()){
            webButton.setVisibility(View.GONE);
        }else if(!TAG_WEB_URL.isEmpty()) {
            webButton.setVisibility(View.VISIBLE);
            webButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (internetConnectivityCheker.isOnline(Tab5_ContactDetailView.this)) {
                        webButton.setEnabled(false);
                        Thread thread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                Intent i = new Intent(Tab5_ContactDetailView.this, WebViewActivity.class);
                                i.putExtra("nombreApp", TAG_CLIENT_NAME);
                                i.putExtra("webURL", TAG_WEB_URL);
                                // The flag is passed as the text "true", not a boolean.
                                i.putExtra("innerWebView", "true");
                                i.putExtra("tabName", TAG_TAB_NAME);
                                startActivity(i);
                            }
                        });
                        thread.start();
                    } else {
                        internetConnectivityCheker.showNoInternetConnectionAlertDialogStay(Tab5_ContactDetailView.this);
                        webButton.setEnabled(true);
                    }
                }
            });
        }
    }

    /**
     * Shares the downloaded image as image/jpeg with a message naming the client; the
     * read-permission flag lets the chosen app open a FileProvider content Uri.
     */
    public void onShareClick(Uri pictureUriFinal) {
        String text = "¡Mira qué me ha llegado de " + TAG_CLIENT_NAME + "!";
        Intent share = new Intent(Intent.ACTION_SEND);
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        share.setType("image/jpeg");
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, "title");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        share.putExtra(Intent.EXTRA_TEXT, text);
        share.putExtra(Intent.EXTRA_STREAM, pictureUriFinal);
        share.putExtra(Intent.EXTRA_EMAIL, new String[]{""});
        // When an iOS link exists, this second EXTRA_TEXT replaces the first with the message plus
        // both store links, with Html.fromHtml turning any HTML markup in those links into plain
        // text.
        if (!TAG_APPLE_URL.isEmpty()) {
            share.putExtra(Intent.EXTRA_TEXT, text
                    + "\n\n¡Descárgate nuestra App!\n\nDescargate iOS: "
                    + Html.fromHtml(TAG_APPLE_URL) + "\n\nDescargate Android: "
                    + Html.fromHtml(TAG_ANDROID_URL));
        }
        startActivity(Intent.createChooser(share, "Share Image"));
    }


    /**
     * Downloads currentPicture into a new file under InfinitooFolder on external storage and
     * returns that file, or null on any exception. The name carries System.currentTimeMillis(), so
     * every call creates a separate file.
     */
    public File getMyImageURLString(String currentPicture) {


        File pictureFile = null;

        try {
            // The folder is created on first use, including missing parent folders.
            File direct = new File(Environment.getExternalStorageDirectory() + "/InfinitooFolder");

            if (!direct.exists()) {
                direct.mkdirs();
            }
            pictureFile = new File(Environment.getExternalStorageDirectory() + "/InfinitooFolder/Infinitoo"
                    + System.currentTimeMillis() + ".jpg");
            pictureFile.createNewFile();

            FileOutputStream fos = new FileOutputStream(pictureFile);

            URL url = new URL(currentPicture);
            HttpURLConnection connection = (HttpURLConnection) url
                    .openConnection();
            connection.setRequestMethod("GET");
            connection.setDoOutput(false);
            connection.connect();
            InputStream in = connection.getInputStream();
            // Copies the HTTP response into the file in 1024-byte chunks until read signals the
            // end of the stream.
            byte[] buffer = new byte[1024];
            int size = 0;
            while ((size = in.read(buffer)) > 0) {
                fos.write(buffer, 0, size);
            }
            fos.close();
            in.close();
            connection.disconnect();

            return pictureFile;

        } catch (Exception exception) {
            // Any failure while creating the file, connecting or copying ends in a null result,
            // which the task treats as "nothing to share".
            exception.printStackTrace();
            pictureFile = null;

        }
        return pictureFile;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Colours the about_action title indigo_900 across its whole length each time the menu is
        // prepared.
        MenuItem settingsMenuItem = menu.findItem(R.id.about_action);
        SpannableString s = new SpannableString(settingsMenuItem.getTitle());
        s.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.indigo_900)), 0, s.length(), 0);
        settingsMenuItem.setTitle(s);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Keeps the first item of menu_main so it can be disabled during a share and enabled again
        // later; setting TAG_CREATED lets onResume use it from now on.
        securedConnection = menu.getItem(0);
        TAG_CREATED="true";
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean value = true;
        int id = item.getItemId();
        if (id == R.id.about_action) {
            // Disabled for the whole download; it is enabled again by onResume or after a failed
            // download.
            securedConnection.setEnabled(false);
            if (internetConnectivityCheker.isOnline(Tab5_ContactDetailView.this)) {
                // On M and later, writing to external storage needs a runtime grant, and
                // onPermissionsGranted starts the download; earlier versions grant it at install,
                // so the task starts at once.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    super.requestAppPermissions(new String[]{
                                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            R.string.runtime_permissions_txt, REQUEST_PERMISSIONS);
                } else {
                    new DownloadImageForSharingTask().execute();
                }

            } else {
                // Offline, the item stays disabled until onResume enables it again.
                internetConnectivityCheker.showNoInternetConnectionAlertDialogStay(Tab5_ContactDetailView.this);
            }
        } else {
            value = super.onOptionsItemSelected(item);
        }
        return value;

    }


    @Override
    protected void onResume() {
        super.onResume();
        // The flag is compared as text, and securedConnection exists only once it reads "true".
        if(TAG_CREATED.equals("true")) {
            securedConnection.setEnabled(true);
        }
        // Re-enables every button disabled by a click, for when the user returns from the map,
        // dialer, email or web screen.
        mapButton.setEnabled(true);
        phoneButton.setEnabled(true);
        emailButton.setEnabled(true);
        webButton.setEnabled(true);
    }


    @Override
    public void onPermissionsGranted(final int requestCode) {
        new DownloadImageForSharingTask().execute();
    }

    /**
     * doInBackground always returns null; the result travels through the pictureUri field instead
     * of the task's result parameter.
     */
    private class DownloadImageForSharingTask extends AsyncTask<Void, File, File> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }


        @Override
        protected File doInBackground(Void... params) {
            // A failed download leaves no uri.
            File pictureFile = getMyImageURLString(TAG_DETAILED_IMAGE);

            if (pictureFile == null) {
                pictureUri = null;
            } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {

                // On M and later the file is exposed as a content Uri through the FileProvider
                // authority; below M a plain file Uri is used.
                pictureUri = FileProvider.getUriForFile(Tab5_ContactDetailView.this,
                        "negoapp.infinitoostudios." + TAG_PACKAGE_NAME + ".fileprovider", pictureFile);
            } else {
                pictureUri = Uri
                        .fromFile(pictureFile);
            }
            return null;
        }

        @Override
        protected void onPostExecute(File CurrentURLImage) {
            // Runs on the UI thread after doInBackground, so the Uri it set is visible here.
            pictureUriFinal = pictureUri;
            // Nothing is shared after a failed download; the share item is enabled again.
            if (pictureUriFinal == null) {
                securedConnection.setEnabled(true);
                return;
            }
            // After a successful share the item stays disabled until onResume.
            onShareClick(pictureUriFinal);
        }
    }
}
