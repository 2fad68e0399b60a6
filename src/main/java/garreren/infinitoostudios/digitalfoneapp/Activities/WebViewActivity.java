/*
 * Shows a web page inside a WebView under a toolbar, using the URL and titles passed as intent
 * extras. onCreate reads the extras into fields and sets up the toolbar, then calls
 * callingWebView. That method configures the WebView, loads the URL, and hands YouTube links to an
 * outside app or PDF links to the Google Docs viewer. The reload menu item calls callingWebView
 * again when the device is online. The back key and the toolbar's navigation button both end the
 * activity through sendIntentBack with a RESULT_OK reply.
 */
package garreren.infinitoostudios.digitalfoneapp.Activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.wang.avi.AVLoadingIndicatorView;

import garreren.infinitoostudios.digitalfoneapp.InternetConnectivityCheker;
import garreren.infinitoostudios.digitalfoneapp.R;

public class WebViewActivity extends AppCompatActivity {

    /**
     * onCreate fills TAG_WEB_URL, TAG_NAME_APP, TAG_TAB_NAME and TAG_INNER_WEB_VIEW from intent
     * extras, and TAG_WEB_URL is read again on each reload.
     */
    private String TAG_WEB_URL;
    private String TAG_NAME_APP;
    private String TAG_INNER_WEB_VIEW;
    private String TAG_TAB_NAME;
    private String TAG_TYPE;

    /**
     * Prefix of the Google Docs embedded viewer; the PDF's encoded address is appended as its url
     * parameter.
     */
    String GoogleDocs = "http://docs.google.com/gview?embedded=true&url=";

    /**
     * Loading spinner that callingWebView shows when a load starts and onPageFinished hides again.
     */
    private AVLoadingIndicatorView myIndicator;

    private final InternetConnectivityCheker internetConnectivityCheker = new InternetConnectivityCheker();

    @Bind(R.id.toolbar)
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        ButterKnife.bind(this);

        //Retrieving extras from bundle.
        Bundle extras = getIntent().getExtras();

        // These keys must match what the launching code puts in, as Type_Images_no_List_Adapter
        // does. innerWebView must be present because it is compared with equals below.
        TAG_WEB_URL = extras.getString("webURL");
        TAG_NAME_APP = extras.getString("nombreApp");
        TAG_TAB_NAME = extras.getString("tabName");
        TAG_INNER_WEB_VIEW = extras.getString("innerWebView");

        myIndicator = (AVLoadingIndicatorView) findViewById(R.id.avloadingIndicatorView);

        // Set an Toolbar to replace the ActionBar.
        setSupportActionBar(toolbar);
        // Now get the support ActionBar.
        ActionBar ab = getSupportActionBar();
        ab.setDisplayShowHomeEnabled(true);

        // Set Home as up.
        ab.setDisplayHomeAsUpEnabled(true);

        // Set ToolBar title to the app name or the tab name.
        if (TAG_INNER_WEB_VIEW.equals("true")){
            ab.setTitle(TAG_NAME_APP);
        } else{
            ab.setTitle(TAG_TAB_NAME);
        }

        // The navigation arrow is routed to onBackPressed, so both ways out finish through
        // sendIntentBack with the same result.
        if (toolbar != null) {
            setSupportActionBar(toolbar);

            // Overwrite toolbar onClick listener.
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }

        callingWebView();
    }

    /* calling the webview with desired web stuff setting */
    private void callingWebView() {
        // Also called by the reload menu item, so every setting below is applied again to the same
        // WebView from the layout before the URL is reloaded.
        myIndicator.setVisibility(View.VISIBLE);
        WebView myWebView = (WebView) findViewById(R.id.webView);
        WebSettings webviewSettings = myWebView.getSettings();

        String appCachePath = this.getCacheDir().getAbsolutePath();

        // The minimal initial scale, together with overview mode and wide viewport below, opens
        // the page zoomed out to its full width.
        myWebView.setInitialScale(1);

        webviewSettings.setJavaScriptEnabled(true);
        webviewSettings.setLoadWithOverviewMode(true);

        webviewSettings.setDomStorageEnabled(true);
        webviewSettings.setUseWideViewPort(true);
        myWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        myWebView.setScrollbarFadingEnabled(false);

        webviewSettings.setBuiltInZoomControls(true);
        webviewSettings.setDisplayZoomControls(true);
        // Pages are cached in the app's cache directory, and LOAD_DEFAULT uses cached content
        // unless it has expired.
        webviewSettings.setAppCacheEnabled(true);
        webviewSettings.setLoadsImagesAutomatically(true);
        webviewSettings.setAppCachePath(appCachePath);
        webviewSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webviewSettings.setAllowFileAccessFromFileURLs(false);
            webviewSettings.setAllowUniversalAccessFromFileURLs(false);
        }

        myWebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                boolean ret = false;      // Will not override url loading in all cases except .mp3 and .mp4
                // Media links go to an outside player through ACTION_VIEW with an audio or video
                // MIME type, and returning true stops the WebView from loading them itself.
                if (url.endsWith(".mp3")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(Uri.parse(url), "audio/*");
                    startActivity(intent);
                    ret = true;
                }else if (url.endsWith(".mp4")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(Uri.parse(url), "video/*");
                    startActivity(intent);
                    ret = true;
                }
                return ret;
            }

            @Override
            public void onPageFinished(WebView  view, String  url) {
                super.onPageFinished(view, url);
                // Hides the spinner made visible at the start of callingWebView.
                myIndicator.setVisibility(View.GONE);
            }
        });

        Log.d("WEBVIEW","the web is: " + TAG_WEB_URL);

        // The URL is always loaded first; the YouTube and PDF checks below then either leave the
        // activity or replace this load.
        myWebView.loadUrl(TAG_WEB_URL);

        if (TAG_WEB_URL.contains("youtube") && (TAG_WEB_URL.contains("http") || TAG_WEB_URL.contains("https"))){
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(TAG_WEB_URL)));
            finish();
        }

        if (TAG_WEB_URL.contains("youtube") && !TAG_WEB_URL.contains("http") && !TAG_WEB_URL.contains("https")){
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://" + TAG_WEB_URL)));
            finish();
        }

        // Any URL containing ".pdf" is loaded again through the Google Docs viewer, since the
        // WebView does not render PDFs itself, and a centered toast asks the user to wait.
        if (TAG_WEB_URL.contains(".pdf")){

            Toast toast = Toast.makeText(getBaseContext(),"Espera mientras se carga el PDF",Toast.LENGTH_LONG);
            // The null check covers systems where a text toast exposes no view, in which case only
            // the toast's own gravity applies.
            TextView v = toast.getView() == null ? null : (TextView) toast.getView().findViewById(android.R.id.message);
            if( v != null) v.setGravity(Gravity.CENTER);
            toast.setGravity(Gravity.CENTER, 0, 120);
            toast.show();

            // The link is one parameter of the viewer's address, so its own ? & = # are encoded.
            myWebView.loadUrl(GoogleDocs + Uri.encode(TAG_WEB_URL, ":/"));
        }
    }

    /** A call-back for preparing the options menu; colors the reload item title. */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Wraps the whole title of about_action in a span running from 0 to s.length(), so it
        // renders in indigo_900 each time the menu is prepared.
        MenuItem settingsMenuItem = menu.findItem(R.id.about_action);
        SpannableString s = new SpannableString(settingsMenuItem.getTitle());
        s.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.indigo_900)), 0, s.length(), 0);
        settingsMenuItem.setTitle(s);
        return super.onPrepareOptionsMenu(menu);
    }

    /** A call-back for when the user creates the options menu. */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.reload_web, menu);
        return true;
    }

    /** A call-back for when the user selects an item in the options menu */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for the handled reload item; other items go to the superclass.
        boolean result = true;

        int itemId = item.getItemId();
        if (itemId == R.id.about_action) {


            // Reload reruns callingWebView only when the checker reports a connection; otherwise a
            // centered toast says there is none.
            if(internetConnectivityCheker.isOnline(this)){
                callingWebView();
            }else{
                Toast toast = Toast.makeText(this, "¡No tienes conexión a Internet!", Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }


        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    /* sending intent back with data */
    private void sendIntentBack(){
        // A caller that started this screen for a result receives RESULT_OK with REQUEST_RESULT
        // set to 42.
        Intent returnIntent = new Intent();
        returnIntent.putExtra("REQUEST_RESULT",42);
        setResult(android.app.Activity.RESULT_OK,returnIntent);
        finish();
    }

    /* when back is pressed, doing stuffs */
    @Override
    public void onBackPressed() {
        //sending intent back
        sendIntentBack();
    }
}
