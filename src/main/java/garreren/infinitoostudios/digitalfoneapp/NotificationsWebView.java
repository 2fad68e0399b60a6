/*
 * Shows a notification's linked page in a WebView under a toolbar with a back arrow. onCreate
 * reads the URL from the "webURL" extra, or uses a fixed site and a toast when the intent has no
 * extras. It binds the toolbar through ButterKnife and then calls callingWebView, which sets up
 * the WebView, attaches a client and loads the URL. The client hands .mp3 and .mp4 links to
 * outside players, hides the loading indicator when a page finishes, and reports main-frame errors
 * in a toast and a dialog. YouTube links leave for an outside app, and PDF links are reloaded
 * through the Google Docs viewer.
 */
package garreren.infinitoostudios.digitalfoneapp;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.wang.avi.AVLoadingIndicatorView;

public class NotificationsWebView extends AppCompatActivity {

    /**
     * Set in onCreate before callingWebView, which reads it both to load the page and to pick the
     * YouTube and PDF handling.
     */
    private String TAG_WEB_URL;

    @Bind(R.id.toolbar)
    Toolbar toolbar;

    private AVLoadingIndicatorView myIndicator;
    /**
     * Viewer prefix. callingWebView appends the PDF address, encoded, so that the whole address
     * travels as the value of the url parameter.
     */
    String GoogleDocs = "http://docs.google.com/gview?embedded=true&url=";
    private final InternetConnectivityCheker internetConnectivityCheker = new InternetConnectivityCheker();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notifications_web_view);

        // Must follow setContentView so that the toolbar is already in the view tree. This fills
        // the toolbar field through NotificationsWebView$$ViewBinder.
        ButterKnife.bind(this);

        Bundle extras = getIntent().getExtras();
        if (extras!= null) {
            TAG_WEB_URL = extras.getString("webURL");
        } else {
            Toast.makeText(this, "Nothing to show", Toast.LENGTH_SHORT).show();
            TAG_WEB_URL = "http://www.studio.example/";
        }

        // Made visible in callingWebView and hidden again in the client's onPageFinished.
        myIndicator = (AVLoadingIndicatorView) findViewById(R.id.avloadingIndicatorView);

        setSupportActionBar(toolbar);
        // The back arrow turned on here is wired to onBackPressed by the navigation listener
        // below.
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Notificaciones");

        if (toolbar != null) {
            setSupportActionBar(toolbar);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }

        // Runs last because it needs both TAG_WEB_URL and myIndicator already set.
        callingWebView();
    }

    @SuppressWarnings("deprecation")
    private void callingWebView() {
        // Stays visible until onPageFinished hides it.
        myIndicator.setVisibility(View.VISIBLE);

        WebView myWebView;
        myWebView = (WebView) findViewById(R.id.webView);

        WebSettings webviewSettings = myWebView.getSettings();
        String appCachePath = getCacheDir().getAbsolutePath();

        // A 1 percent starting scale, with overview mode and the wide viewport set below, opens
        // the page zoomed out to fit the screen width.
        myWebView.setInitialScale(1);

        //enable javascript support in the webview
        webviewSettings.setJavaScriptEnabled(true);
        webviewSettings.setLoadWithOverviewMode(true);
        // Lets pages that use localStorage or sessionStorage work.
        webviewSettings.setDomStorageEnabled(true);
        webviewSettings.setUseWideViewPort(true);

        myWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        myWebView.setScrollbarFadingEnabled(false);

        //pinch to zoom
        webviewSettings.setBuiltInZoomControls(true);
        // Shows on-screen zoom buttons as well as pinch zoom.
        webviewSettings.setDisplayZoomControls(true);

        //app cache settings
        webviewSettings.setAppCacheEnabled(true);
        webviewSettings.setLoadsImagesAutomatically(true);
        // The app cache is kept in this app's private cache folder.
        webviewSettings.setAppCachePath(appCachePath);
        // Uses cached copies while they are still valid under their HTTP headers, and the network
        // otherwise.
        webviewSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webviewSettings.setAllowFileAccessFromFileURLs(false);
            webviewSettings.setAllowUniversalAccessFromFileURLs(false);
        }


        //dialog shown when a page fails to load
        final android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(
                NotificationsWebView.this).create();

        myWebView.setWebViewClient(new WebViewClient() {

            //audio and video links are handed to an external player
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.endsWith(".mp3")) {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setDataAndType(Uri.parse(url), "audio/*");
                    startActivity(i);

                } else if (url.endsWith(".mp4")) {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setDataAndType(Uri.parse(url), "video/*");
                    startActivity(i);

                }
                else {
                    return false;
                }
                return true;
            }

            @Override
            public void onLoadResource(WebView view, String url) {
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Hidden after any page finishes, including pages that end in an error.
                myIndicator.setVisibility(View.GONE);
            }

            //Handle the error, show it in a toast and a dialog
            @SuppressWarnings("deprecation")
            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                Toast.makeText(NotificationsWebView.this, "Application Error" + description,
                        Toast.LENGTH_SHORT).show();

                // The single dialog built before the client is reused, and each error resets its
                // title, message and OK button.
                alertDialog.setTitle("Error");
                alertDialog.setMessage(description);
                alertDialog.setButton("OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                // An AlertDialog button dismisses its dialog by itself, so the
                                // listener has nothing to do.
                                return;
                            }
                        });
                alertDialog.show();
            }

            @TargetApi(Build.VERSION_CODES.M)
            @Override
            public void onReceivedError(WebView view,
                                        WebResourceRequest req,
                                        WebResourceError rerr) {
                // Redirect to deprecated method, so you can use it in all SDK versions; as that
                // one, only for the page itself and while the activity is open
                if (req.isForMainFrame() && !isFinishing())
                    onReceivedError(view, rerr.getErrorCode(), rerr.getDescription().
                                    toString(),
                            req.getUrl().toString());
            }

        });
        // The first load always starts. The checks below then either leave this screen or load a
        // replacement address.
        myWebView.loadUrl(TAG_WEB_URL);

        //open youtube links in an external app
        if (TAG_WEB_URL.contains("youtube") && (TAG_WEB_URL.contains("http") ||
                TAG_WEB_URL.contains("https"))) {
            startActivity(new Intent(android.content.Intent.ACTION_VIEW, Uri
                    .parse(TAG_WEB_URL)));
            finish();
        }
        //youtube link without a scheme: prefix http://
        if (TAG_WEB_URL.contains("youtube") && !(TAG_WEB_URL.contains("http") ||
                TAG_WEB_URL.contains("https"))) {
            startActivity(new Intent(android.content.Intent.ACTION_VIEW, Uri
                    .parse("http://" + TAG_WEB_URL)));
            finish();
        }
        // Matches ".pdf" anywhere in the address, not only at the end.
        if (TAG_WEB_URL.contains(".pdf")) {
            Toast toast=Toast.makeText(getBaseContext(), "Espera mientras se carga el PDF", Toast.LENGTH_LONG);
            // getView can return null, as it does for text toasts on newer Android versions, so
            // the text is centred only when its view exists.
            TextView toastMessage = toast.getView() == null ? null : (TextView) toast.getView().findViewById(android.R.id.message);
            if( toastMessage != null) toastMessage.setGravity(Gravity.CENTER);
            toast.setGravity(Gravity.CENTER, 0, 120);
            toast.show();
            myWebView.loadUrl(GoogleDocs + Uri.encode(TAG_WEB_URL, ":/"));
        }

    }

    /**
     * Also reached from the toolbar's navigation arrow.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
