/*
 * Scans a QR code with a camera decoder view and posts the decoded text to one of two voucher
 * endpoints. The "TAG_DETERMINE_QR_MODE" intent extra ("ACUMULAR" or "CANJEAR") chooses which
 * endpoint. onCreate reads the stored device id from default shared preferences and the mode,
 * hooks up the decoder listener and starts a moving scan line. Each decode arrives in
 * onQRCodeRead, which counts reads: only the first starts a Volley request, and any later read
 * closes the activity. A non-empty response is parsed into models, and updateDisplay shows the
 * returned total in a toast; network errors and empty bodies show a connection toast instead.
 */
package garreren.infinitoostudios.digitalfoneapp.cupones;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.dlazaro66.qrcodereaderview.QRCodeReaderView;

import garreren.infinitoostudios.digitalfoneapp.R;
import garreren.infinitoostudios.digitalfoneapp.constants.Constants;
import garreren.infinitoostudios.digitalfoneapp.models.CuponesQRReaderModel;
import garreren.infinitoostudios.digitalfoneapp.rest.SectionsRest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GarreRenCuponesQR_Reader extends Activity implements
        QRCodeReaderView.OnQRCodeReadListener {

    private SharedPreferences uuidPreferences;
    /**
     * Preference key for the device id. When the key is absent the id falls back to "missing",
     * which becomes "MISSING" once upper-cased.
     */
    public final String MY_PARAM_UUID = "garreren.infinitoostudios.demonegoapp.PARAM_UUID";

    String upperDeviceId;
    private  String deviceId;

    /**
     * Holds the JSON tag name until a response arrives, then is overwritten with the first parsed
     * model's total as a string.
     */
    public static String TAG_JSON_TOTAL_LECTOR_QR_CUPONES = "total";
    /**
     * Static, so it is shared by every instance of this activity. Set from the launching intent in
     * each onCreate; initializeRQReaderSequence compares it to "ACUMULAR" and "CANJEAR", and any
     * other value sends nothing.
     */
    private static String TAG_DETERMINE_QR_MODE;
    /**
     * Last decoded QR text. It feeds both the encoded query string and the POST body built in
     * getParams.
     */
    private static String TAG_LOG_QR_CODE_TO_SEND_TO_SERVER;
    private static String slugApp;

    private TextView myTextView;
    private ImageView line_image;
    private QRCodeReaderView mydecoderview;
    private RequestQueue requestQueue;

    /**
     * Both endpoints hang off Constants.PANEL_URL; the mode picks which one is passed to
     * requestData.
     */
    private static final String JSON_SEND_REDEEM_QR_VALUE = Constants.PANEL_URL + "/client/vouchers/redeem.ashx";
    private static final String JSON_SEND_ACCUMULATE_QR_VALUE = Constants.PANEL_URL + "/client/vouchers/accumulate.ashx";

    /**
     * Count of QR reads since this activity was created. A value of 1 triggers the request, and 2
     * or more finish the activity.
     */
    int counter = 0;

    int statusCode;

    List<CuponesQRReaderModel> cuponesQRReaderModels;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_decoder);

        String slugStringNegoapps = "digitalfone";
        slugApp = slugStringNegoapps;

        uuidPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        deviceId = uuidPreferences.getString(MY_PARAM_UUID, "missing");
        upperDeviceId = deviceId.toUpperCase();
        Log.d("deviceId", "the device deviceId GarreRenCuponesQR_Reader is: " + upperDeviceId);


        Intent myDetermineWithWhatQRModeToCheckinIntent = getIntent();
        String myDetermineWithWhatQRModeToCheckinValue = myDetermineWithWhatQRModeToCheckinIntent.getStringExtra("TAG_DETERMINE_QR_MODE");
        TAG_DETERMINE_QR_MODE = myDetermineWithWhatQRModeToCheckinValue;

        mydecoderview = (QRCodeReaderView) findViewById(R.id.qrdecoderview);
        mydecoderview.setOnQRCodeReadListener(this);


        Toast.makeText(this, TAG_DETERMINE_QR_MODE, Toast.LENGTH_LONG).show();

        myTextView = (TextView) findViewById(R.id.exampleTextView);

        line_image = (ImageView) findViewById(R.id.red_line_image);

        // The scan line slides from its place down by half the parent's height and back, 1000 ms
        // each way. It repeats forever at constant speed.
        TranslateAnimation mAnimation = new TranslateAnimation(
                TranslateAnimation.ABSOLUTE, 0f,
                TranslateAnimation.ABSOLUTE, 0f,
                TranslateAnimation.RELATIVE_TO_PARENT, 0f,
                TranslateAnimation.RELATIVE_TO_PARENT, 0.5f);
        mAnimation.setDuration(1000);
        mAnimation.setRepeatCount(Animation.INFINITE);
        mAnimation.setRepeatMode(Animation.REVERSE);
        mAnimation.setInterpolator(new LinearInterpolator());
        line_image.setAnimation(mAnimation);


    }

    // Called when a QR is decoded
    // "text" : the text encoded in QR
    // "points" : points where QR control points are placed
    @Override
    public void onQRCodeRead(String text, PointF[] points) {
        myTextView.setText(text);
        // Read back from the text view, so the stored code is the same text that was just decoded.
        TAG_LOG_QR_CODE_TO_SEND_TO_SERVER = myTextView.getText().toString();
        counter++;
        // The decoder can report the same code again on later frames, so the running count, not
        // the text, decides what happens.
        runAsyncOnlyOnce(counter);
    }

    private void runAsyncOnlyOnce(int myCounterFromOncreate){
        // Example: the first decode makes the counter 1 and the request is sent; a second decode
        // makes it 2 and the screen closes without sending again.
        if (myCounterFromOncreate == 1){

            initializeRQReaderSequence();
        }else {
            finish();
        }
    }


    private void initializeRQReaderSequence (){

        // The device id is read from preferences again just before sending, so the request carries
        // the value stored at that moment.
        uuidPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        deviceId = uuidPreferences.getString(MY_PARAM_UUID, "missing");
        upperDeviceId = deviceId.toUpperCase();
        Log.d("deviceId", "the device deviceId GarreRenCuponesQR_Reader is: " + upperDeviceId);
        Log.d("UNIQUEIDtoDev", upperDeviceId);

        // The comparison is exact and case-sensitive; "acumular" would match neither branch, and
        // no request would be made.
        if(TAG_DETERMINE_QR_MODE.equals("ACUMULAR")) {
            // Uri.encode keeps QR text that holds '&' or '=' inside one parameter; for example,
            // "a&b" becomes "a%26b".
            requestData(JSON_SEND_ACCUMULATE_QR_VALUE + "?slug=" + slugApp + "&deviceId=" + deviceId.toUpperCase() +
                    "&code=" + Uri.encode(TAG_LOG_QR_CODE_TO_SEND_TO_SERVER));

            Log.d("QRReaderValues", "values are: " + "\n" +
                    "slug:  " + slugApp + "\n" +
                    "deviceId:  " + deviceId.toUpperCase() + "\n" +
                    "QRCode sent:  " + TAG_LOG_QR_CODE_TO_SEND_TO_SERVER);

        } else if(TAG_DETERMINE_QR_MODE.equals("CANJEAR")){
            // Same query string as the accumulate branch, sent to the redeem endpoint instead.
            requestData(JSON_SEND_REDEEM_QR_VALUE + "?slug=" + slugApp + "&deviceId=" + deviceId.toUpperCase() +
                    "&code=" + Uri.encode(TAG_LOG_QR_CODE_TO_SEND_TO_SERVER));

            Log.d("QRReaderValues", "values are: " + "\n" +
                    "slug:  " + slugApp + "\n" +
                    "deviceId:  " + deviceId.toUpperCase() + "\n" +
                    "QRCode sent:  " + TAG_LOG_QR_CODE_TO_SEND_TO_SERVER);
        }
    }





    // Called when your device have no camera
    @Override
    public void cameraNotFound() {
    }





    // Called when there's no QR codes in the camera preview image
    @Override
    public void QRCodeNotFoundOnCamImage() {

    }




    @Override
    protected void onResume() {
        super.onResume();
        // The camera preview runs only while the activity is in the foreground; onPause stops it
        // again.
        mydecoderview.getCameraManager().startPreview();
    }




    @Override
    protected void onPause() {
        super.onPause();
        mydecoderview.getCameraManager().stopPreview();
    }




    ////////////////////////////////////////////////////////////////////////////////////////////////
    //####################################### REQUEST DATA #######################################
    ////////////////////////////////////////////////////////////////////////////////////////////////

    private void requestData(String uri) {

        // The three values travel twice: once in the URL query string and once as form fields from
        // getParams in the POST body.
        StringRequest request = new StringRequest(Request.Method.POST, uri, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // A non-empty body is parsed. An empty one shows the same connection toast as a
                // network error.
                if (!response.isEmpty() && response != null){
                    // A null parse result reaches updateDisplay, which reports it as an invalid
                    // QR.
                    cuponesQRReaderModels = SectionsRest.parseCuponesQRReadeesFeed(response);
                    updateDisplay();
                }else {
                    Toast.makeText(GarreRenCuponesQR_Reader.this, "no se ha podido conectar al servidor...", Toast.LENGTH_LONG).show();
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(GarreRenCuponesQR_Reader.this, "no se ha podido conectar al servidor...", Toast.LENGTH_LONG).show();
            }
        }){
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("slug", slugApp);
                // The body uses upperDeviceId as set in initializeRQReaderSequence, matching the
                // upper-cased id in the query string.
                params.put("deviceId", upperDeviceId);
                params.put("code", TAG_LOG_QR_CODE_TO_SEND_TO_SERVER);
                Log.d("QRReaderValues", "values from Map are: " + "\n" +
                        "slug:  " + slugApp + "\n" +
                        "deviceId:  " + deviceId.toUpperCase() + "\n" +
                        "QRCode sent:  " + TAG_LOG_QR_CODE_TO_SEND_TO_SERVER);
                return params;
            }
        };

        // The queue is created on the first request and reused afterwards; onDestroy stops it when
        // the screen goes away.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(request);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (requestQueue != null) requestQueue.stop();
    }





    // Se retorna en esta funcion
    protected void updateDisplay(){

        // A null list from the parser means the response could not be used, and the user is told
        // the QR is not valid.
        if (cuponesQRReaderModels != null ) {

            // Only the first model is read. For example, a total of 5 gives the toast "Procesando
            // QR total: 5".
            TAG_JSON_TOTAL_LECTOR_QR_CUPONES = String.valueOf(cuponesQRReaderModels.get(0).getTotal());

            Toast.makeText(this, "Procesando QR" + " total: " + TAG_JSON_TOTAL_LECTOR_QR_CUPONES, Toast.LENGTH_LONG).show();


        } else {
            Log.d("TESTING","GarreRenCuponesInfo Error");
            Toast.makeText(this, "El QR no es válido", Toast.LENGTH_SHORT).show();
        }

    }
}
