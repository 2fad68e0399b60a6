/*
 * Shows a loyalty card of five coupon slots for this device, and lets the user collect or redeem
 * coupons through a QR reader screen. On each resume the device id is read from default shared
 * preferences. After a one-second delay, a POST sends that id and the slug to the vouchers status
 * endpoint, and the reply is parsed into coupon models. updateDisplay then copies the first
 * model's totals into fields, which checkCuponsStatus and testingCoupons turn into slot images, a
 * card number and button visibility. Collect buttons open the reader in ACUMULAR mode and the
 * redeem button, after confirmation, opens it in CANJEAR mode, in each case only when the
 * connectivity check reports online.
 */
package garreren.infinitoostudios.digitalfoneapp.tabs;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import garreren.infinitoostudios.digitalfoneapp.InternetConnectivityCheker;
import garreren.infinitoostudios.digitalfoneapp.R;
import garreren.infinitoostudios.digitalfoneapp.constants.Constants;
import garreren.infinitoostudios.digitalfoneapp.cupones.GarreRenCuponesInfo;
import garreren.infinitoostudios.digitalfoneapp.cupones.GarreRenCuponesQR_Reader;
import garreren.infinitoostudios.digitalfoneapp.models.CuponesModel;
import garreren.infinitoostudios.digitalfoneapp.rest.SectionsRest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lifecycle order matters here: onCreate binds views and reads extras before onStart asks for the
 * camera permission and onResume starts the delayed status request.
 */
public class Tab4_Cupones extends AppCompatActivity {

    /**
     * Filled by each successful response and replaced on the next one; only element 0 is read, by
     * updateDisplay.
     */
    List<CuponesModel> cuponesModels;

    private String TAG_NOMBRE_TAB;
    private String TAG_LOGO_IMAGEN;
    private String TAG_NUMBER_POSITION;

    /**
     * Mode values sent to the QR reader under the key TAG_DETERMINE_QR_MODE: ACUMULAR from both
     * collect buttons, CANJEAR from the redeem dialog.
     */
    private static String TAG_ACUMULAR = "ACUMULAR";
    private static String TAG_CANJEAR = "CANJEAR";


    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.myAnadirCupones)
    Button myAnadirCuponesButton;
    @Bind(R.id.canjearTarjetaSmall)
    Button canjearTarjetaButtonSmall;
    @Bind(R.id.myAnadirCuponesSmall)
    Button myAnadirCuponesButtonSmall;
    @Bind(R.id.textViewNumeroTarjeta)
    TextView textoTarjetaCupones;
    @Bind(R.id.numerodecupones)
    TextView textoNumeroDeCupones;
    @Bind(R.id.imageView1)
    ImageView cupon1;
    @Bind(R.id.imageView2)
    ImageView cupon2;
    @Bind(R.id.imageView3)
    ImageView cupon3;
    @Bind(R.id.imageView4)
    ImageView cupon4;
    @Bind(R.id.imageView5)
    ImageView cupon5;

    private SharedPreferences uuidPreferences;
    private String deviceId;
    /**
     * Static, and set to a fixed slug in onCreate; it goes into both the URL query and the POST
     * form parameters.
     */
    private static String slugApp;
    private String TAG_COMPOSITE_COUPONS_URL;

    private final InternetConnectivityCheker internetConnectivityCheker = new InternetConnectivityCheker();
    private RequestQueue requestQueue;

    /**
     * Preference key for the device id. Every read of it falls back to "missing" when nothing is
     * stored.
     */
    public final String MY_PARAM_UUID = "garreren.infinitoostudios.demonegoapp.PARAM_UUID";

    /**
     * Status endpoint; loadButWaitJusASecond appends slug and deviceId as query parameters to
     * build TAG_COMPOSITE_COUPONS_URL.
     */
    final String COUPONS_URL_FOR_UUDI = Constants.PANEL_URL + "/negoapp/vouchers/status.ashx";
    String upperDeviceId = "movile_id";

    /**
     * Last total and redemption count taken from a server reply. Both stay 0 until a reply is
     * parsed, so the info screen opened before that gets 0 redemptions.
     */
    private int TAG_MYTOTAL_INT = 0;
    private int TAG_MYREDEMPTIONSTOTAL_INT = 0;

    /**
     * NumberOfCardsPRe is 0 for totals 0 to 4, 1 for a total of 5 and total / 5 above that, and it
     * is sent to the info screen as tarjetas. NumberOfCardsPOst is the card number shown for
     * totals above 5.
     */
    private int NumberOfCardsPRe = 0;
    private int NumberOfCardsPOst = 0;



    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab4__cupones);

        ButterKnife.bind(this);

        // Extras are read without a null check, so the launching intent must carry tabName,
        // logoImage and numberLocation.
        Bundle extras = getIntent().getExtras();

        TAG_NOMBRE_TAB = extras.getString("tabName");
        TAG_LOGO_IMAGEN = extras.getString("logoImage");
        TAG_NUMBER_POSITION = extras.getString("numberLocation");

        setSupportActionBar(toolbar);

        // getSupportActionBar returns the bar installed by setSupportActionBar just above, from
        // the bound toolbar.
        getSupportActionBar().setTitle(TAG_NOMBRE_TAB);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        String slugStringNegoapps = "digitalfone";
        slugApp = slugStringNegoapps;

        this.uuidPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        this.deviceId = uuidPreferences.getString(MY_PARAM_UUID, "missing");
        // The id is upper-cased before use, so a stored "abc" is sent as "ABC". The same read
        // repeats in onResume and in the one-second timer.
        upperDeviceId = deviceId.toUpperCase();

        Log.d("deviceId", "the device deviceId GarreRenCuponesQR_Reader is: " + upperDeviceId);

        // Makes the toolbar's navigation arrow behave like the back key, which finishes this
        // screen.
        if (toolbar != null)
        {
            setSupportActionBar(toolbar);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }

        // All three action buttons start hidden. checkCuponsStatus shows the right ones only after
        // a server reply arrives, so with no reply the user cannot collect or redeem.
        myAnadirCuponesButton.setVisibility(View.GONE);
        myAnadirCuponesButtonSmall.setVisibility(View.GONE);
        canjearTarjetaButtonSmall.setVisibility(View.GONE);

        myAnadirCuponesButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // An offline tap does nothing and shows no message.
                boolean isOnline = internetConnectivityCheker.isOnline(Tab4_Cupones.this);
                if (isOnline)
                {
                    // Starts the reader from a new thread, passing the ACUMULAR mode value.
                    Thread thread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Intent myIntent = new Intent(Tab4_Cupones.this, GarreRenCuponesQR_Reader.class);
                            myIntent.putExtra("TAG_DETERMINE_QR_MODE", TAG_ACUMULAR);
                            startActivity(myIntent);
                        }
                    });
                    thread.start();
                }
            }
        });

        // The small collect button is shown from a total of 5 upward, and it opens the reader the
        // same way as the large one.
        myAnadirCuponesButtonSmall.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                boolean isOnline = internetConnectivityCheker.isOnline(Tab4_Cupones.this);
                if (isOnline)
                {
                    Thread progress_thread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Intent myIntent = new Intent(Tab4_Cupones.this, GarreRenCuponesQR_Reader.class);
                            myIntent.putExtra("TAG_DETERMINE_QR_MODE", TAG_ACUMULAR);
                            startActivity(myIntent);
                        }
                    });
                    progress_thread.start();
                }
            }
        });

        canjearTarjetaButtonSmall.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                final boolean isOnline = internetConnectivityCheker.isOnline(Tab4_Cupones.this);
                if (isOnline)
                {
                    // Asks for confirmation first. The negative button has a null listener, so it
                    // only closes the dialog.
                    AlertDialog.Builder completeDialog = new AlertDialog.Builder(Tab4_Cupones.this);
                    completeDialog.setTitle(" Advertencia");
                    completeDialog.setIcon(R.mipmap.warning3);

                    final TextView resultMessage = new TextView(Tab4_Cupones.this);
                    resultMessage.setTextSize(18f);
                    resultMessage.setTextColor(Color.parseColor("#000000"));
                    resultMessage.setText("\n¿Seguro que deseas canjear tu tarjeta?\n");
                    resultMessage.setGravity(Gravity.CENTER);
                    completeDialog.setView(resultMessage);

                    completeDialog.setPositiveButton("Canjear", new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int whichButton)
                        {
                            // On confirm the reader opens in CANJEAR mode, and a short toast shows
                            // a fixed label.
                            Intent myIntent = new Intent(Tab4_Cupones.this, GarreRenCuponesQR_Reader.class);
                            myIntent.putExtra("TAG_DETERMINE_QR_MODE", TAG_CANJEAR);
                            startActivity(myIntent);
                            Context context = getApplicationContext();
                            CharSequence text = "canjearTarjetaButtonSmall";
                            int duration = Toast.LENGTH_SHORT;

                            Toast toast = Toast.makeText(context, text, duration);
                            toast.show();
                        }
                    }).setNegativeButton(getString(R.string.nocanjear), null).show();
                }
            }
        });
    }


    @Override
    protected void onStart()
    {
        super.onStart();
        // Check SDK: if SDK is 23 or greater then we must get permissions in real time to access Camera
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            // Runs on every start on API 23 and above, so the camera permission is requested again
            // on each start while it is not granted.
            int cameraPermission   = this.checkSelfPermission(Manifest.permission.CAMERA);

            final List<String> permissionsList = new ArrayList<String>();

            if (cameraPermission != PackageManager.PERMISSION_GRANTED)
                permissionsList.add(Manifest.permission.CAMERA);

            // Request code 111 ties this request to the matching case in
            // onRequestPermissionsResult.
            if (!permissionsList.isEmpty())
                requestPermissions(permissionsList.toArray(new String[permissionsList.size()]), 111);
        }
    }

    @Override
    public void onRequestPermissionsResult(int permsRequestCode, String[] permissions, int[] grantResults)
    {
        // Results for code 111 are only printed, one line per permission, and nothing else changes
        // on denial. Any other code goes to the superclass.
        switch (permsRequestCode)
        {
            case 111:
                // permissions and grantResults are parallel arrays, so index i pairs a name with
                // its result. An empty array, as on a cancelled request, skips the loop.
                for (int i=0;i<permissions.length;i++)
                {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED)
                    {
                        System.out.println("Permissions --> Permission Granted: " + permissions[i]);
                    }
                    else if (grantResults[i] == PackageManager.PERMISSION_DENIED)
                    {
                        System.out.println("Permissions --> Permission Denied: " + permissions[i]);
                    }
                }
                break;

            default:
                super.onRequestPermissionsResult(permsRequestCode, permissions, grantResults);
        }
    }

    /**
     * POSTs deviceId and slug as form parameters, in addition to any already in the uri. Volley
     * delivers both callbacks on the main thread, so the listener may touch views. One queue
     * serves every call of this screen.
     */
    private void requestData(String uri)
    {
        StringRequest myStringRequest = new StringRequest(Request.Method.POST, uri,
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String stringResponse)
                    {
                        // A non-empty reply is parsed and shown. An empty body gets the same toast
                        // as a network error.
                        if ((!stringResponse.isEmpty()) && (stringResponse != null))
                        {
                            // Replaces the previous model list, then redraws the card from it.
                            cuponesModels = SectionsRest.parseCuponesFeed(stringResponse);
                            updateDisplay();
                        }
                        else
                        {
                            Toast.makeText(Tab4_Cupones.this, "no se ha podido conectar al servidor...", Toast.LENGTH_LONG).show();
                        }
                    }
                },
                new Response.ErrorListener()
                {
                    // Network and HTTP errors show the same toast, and the display keeps whatever
                    // it showed before.
                    @Override
                    public void onErrorResponse(VolleyError volleyError)
                    {
                        Toast.makeText(Tab4_Cupones.this, "no se ha podido conectar al servidor...", Toast.LENGTH_LONG).show();
                    }
                })
        {
            @Override
            protected Map<String, String> getParams()
            {
                // Volley reads these params when it builds the request body, so the send uses
                // whatever upperDeviceId holds at that moment.
                Map<String, String> params = new HashMap<String, String>();
                params.put("deviceId", upperDeviceId);
                params.put("slug", slugApp);
                return params;
            }
        };
        // Created on the first request; onDestroy stops it.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(Tab4_Cupones.this);
        requestQueue.add(myStringRequest);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Stops the queue's dispatchers when the screen is destroyed. The null check covers a
        // screen closed before any request was made.
        if (requestQueue != null) requestQueue.stop();
    }


    protected void updateDisplay()
    {
        // Null until the first reply. A non-null list must hold at least one model, because get(0)
        // throws on an empty list.
        if (cuponesModels != null)
        {
            int total = cuponesModels.get(0).getTotal();
            int accumulations = cuponesModels.get(0).getAccumulations();
            int redemptions = cuponesModels.get(0).getRedemptions();


            Log.d("TESTING", "total: " + total + " accumulations: " + accumulations + " redemptions: " + redemptions);

            // accumulations is only logged. The display is driven by total, and redemptions is
            // kept for the info screen.
            TAG_MYTOTAL_INT = total;
            TAG_MYREDEMPTIONSTOTAL_INT = redemptions;

            checkCuponsStatus();
        }
        else
        {
            Log.d("TESTING", "Error");
        }
    }


    public void checkCuponsStatus()
    {
        // Sets the total text, then picks one branch by total: each total from 0 to 5 sets the
        // slots directly, and anything above 5 goes to testingCoupons.
        String NumDeCupones = String.valueOf(TAG_MYTOTAL_INT);
        textoNumeroDeCupones.setText("Número total de CUPONES:  " + NumDeCupones);

        // For totals from 0 to 5, the card label stays at Tarjeta 1.
        if (TAG_MYTOTAL_INT == 0) {
            textoTarjetaCupones.setText("Tarjeta 1");
        } else if (TAG_MYTOTAL_INT < 6) {
            textoTarjetaCupones.setText("Tarjeta 1");
        }

        // Totals 0 to 4 light that many slots from the first, keep the large collect button and
        // hide the redeem button, and set NumberOfCardsPRe to 0. For example, 3 lights slots 1 to
        // 3 and leaves 4 and 5 inactive.
        if (TAG_MYTOTAL_INT == 0)
        {
            cupon1.setImageResource(R.mipmap.cuponnotactiveimage);
            cupon2.setImageResource(R.mipmap.cuponnotactiveimage);
            cupon3.setImageResource(R.mipmap.cuponnotactiveimage);
            cupon4.setImageResource(R.mipmap.cuponnotactiveimage);
            cupon5.setImageResource(R.mipmap.cuponnotactiveimage);

            myAnadirCuponesButton.setVisibility(View.VISIBLE);
            myAnadirCuponesButtonSmall.setVisibility(View.GONE);
            canjearTarjetaButtonSmall.setVisibility(View.GONE);
            NumberOfCardsPRe = 0;

        }

        if (TAG_MYTOTAL_INT == 1)
        {
            cupon1.setImageResource(R.mipmap.cuponactiveimage);
            cupon2.setImageResource(R.mipmap.cuponnotactiveimage);
            cupon3.setImageResource(R.mipmap.cuponnotactiveimage);
            cupon4.setImageResource(R.mipmap.cuponnotactiveimage);
            cupon5.setImageResource(R.mipmap.cuponnotactiveimage);

            myAnadirCuponesButton.setVisibility(View.VISIBLE);
            myAnadirCuponesButtonSmall.setVisibility(View.GONE);
            canjearTarjetaButtonSmall.setVisibility(View.GONE);
            NumberOfCardsPRe = 0;
        }

        if (TAG_MYTOTAL_INT == 2)
        {
            cupon1.setImageResource(R.mipmap.cuponactiveimage);
            cupon2.setImageResource(R.mipmap.cuponactiveimage);
            cupon3.setImageResource(R.mipmap.cuponnotactiveimage);
            cupon4.setImageResource(R.mipmap.cuponnotactiveimage);
            cupon5.setImageResource(R.mipmap.cuponnotactiveimage);

            myAnadirCuponesButton.setVisibility(View.VISIBLE);
            myAnadirCuponesButtonSmall.setVisibility(View.GONE);
            canjearTarjetaButtonSmall.setVisibility(View.GONE);
            NumberOfCardsPRe = 0;
        }

        if (TAG_MYTOTAL_INT == 3)
        {
            cupon1.setImageResource(R.mipmap.cuponactiveimage);
            cupon2.setImageResource(R.mipmap.cuponactiveimage);
            cupon3.setImageResource(R.mipmap.cuponactiveimage);
            cupon4.setImageResource(R.mipmap.cuponnotactiveimage);
            cupon5.setImageResource(R.mipmap.cuponnotactiveimage);

            myAnadirCuponesButton.setVisibility(View.VISIBLE);
            myAnadirCuponesButtonSmall.setVisibility(View.GONE);
            canjearTarjetaButtonSmall.setVisibility(View.GONE);
            NumberOfCardsPRe = 0;
        }

        if (TAG_MYTOTAL_INT == 4)
        {
            cupon1.setImageResource(R.mipmap.cuponactiveimage);
            cupon2.setImageResource(R.mipmap.cuponactiveimage);
            cupon3.setImageResource(R.mipmap.cuponactiveimage);
            cupon4.setImageResource(R.mipmap.cuponactiveimage);
            cupon5.setImageResource(R.mipmap.cuponnotactiveimage);

            myAnadirCuponesButton.setVisibility(View.VISIBLE);
            myAnadirCuponesButtonSmall.setVisibility(View.GONE);
            canjearTarjetaButtonSmall.setVisibility(View.GONE);
            NumberOfCardsPRe = 0;
        }

        // A total of 5 fills the card. Every slot is active, the large collect button hides, small
        // collect and redeem show, and NumberOfCardsPRe becomes 1.
        if (TAG_MYTOTAL_INT == 5)
        {
            cupon1.setImageResource(R.mipmap.cuponactiveimage);
            cupon2.setImageResource(R.mipmap.cuponactiveimage);
            cupon3.setImageResource(R.mipmap.cuponactiveimage);
            cupon4.setImageResource(R.mipmap.cuponactiveimage);
            cupon5.setImageResource(R.mipmap.cuponactiveimage);

            myAnadirCuponesButton.setVisibility(View.GONE);
            myAnadirCuponesButtonSmall.setVisibility(View.VISIBLE);
            canjearTarjetaButtonSmall.setVisibility(View.VISIBLE);
            NumberOfCardsPRe = 1;

        }
        else if (TAG_MYTOTAL_INT > 5)
        {
            // Above 5, the slots show progress on the current card, and the same button set as at
            // 5 is visible.
            testingCoupons();

            myAnadirCuponesButton.setVisibility(View.GONE);
            myAnadirCuponesButtonSmall.setVisibility(View.VISIBLE);
            canjearTarjetaButtonSmall.setVisibility(View.VISIBLE);

        }
    }

    public void testingCoupons()
    {
        // Integer division: for a total of 12, 12 / 5 gives 2, and the remainder is 2.
        NumberOfCardsPRe = (int) Math.ceil(TAG_MYTOTAL_INT/5);
        double cuponesReminder = TAG_MYTOTAL_INT % 5;

        // *****************NUMBER OF CARDS **************************
        if (cuponesReminder == 0) {
            // An exact multiple means the last card is full. A total of 10 shows Tarjeta 2 with
            // all five slots active.
            NumberOfCardsPOst = (NumberOfCardsPRe);
            String myCountCardsInt = String.valueOf(NumberOfCardsPOst);
            textoTarjetaCupones.setText("Tarjeta " + myCountCardsInt);
        } else {
            // A remainder starts a new card. A total of 12 gives 2 + 1, which shows Tarjeta 3 with
            // two active slots.
            NumberOfCardsPOst = NumberOfCardsPRe + 1;
            String myCountCardsInt = String.valueOf(NumberOfCardsPOst);
            textoTarjetaCupones.setText("Tarjeta " + myCountCardsInt);
        }


        // Lights as many slots as the remainder, starting from the first. A remainder of 0 lights
        // all five because the current card is full.
        if (cuponesReminder == 0)
        {
            cupon1.setImageResource(R.mipmap.cuponactiveimage);
            cupon2.setImageResource(R.mipmap.cuponactiveimage);
            cupon3.setImageResource(R.mipmap.cuponactiveimage);
            cupon4.setImageResource(R.mipmap.cuponactiveimage);
            cupon5.setImageResource(R.mipmap.cuponactiveimage);
        }

        if (cuponesReminder == 1)
        {
            cupon1.setImageResource(R.mipmap.cuponactiveimage);
            cupon2.setImageResource(R.mipmap.cuponnotactiveimage);
            cupon3.setImageResource(R.mipmap.cuponnotactiveimage);
            cupon4.setImageResource(R.mipmap.cuponnotactiveimage);
            cupon5.setImageResource(R.mipmap.cuponnotactiveimage);
        }

        if (cuponesReminder == 2)
        {
            cupon1.setImageResource(R.mipmap.cuponactiveimage);
            cupon2.setImageResource(R.mipmap.cuponactiveimage);
            cupon3.setImageResource(R.mipmap.cuponnotactiveimage);
            cupon4.setImageResource(R.mipmap.cuponnotactiveimage);
            cupon5.setImageResource(R.mipmap.cuponnotactiveimage);
        }

        if (cuponesReminder == 3)
        {
            cupon1.setImageResource(R.mipmap.cuponactiveimage);
            cupon2.setImageResource(R.mipmap.cuponactiveimage);
            cupon3.setImageResource(R.mipmap.cuponactiveimage);
            cupon4.setImageResource(R.mipmap.cuponnotactiveimage);
            cupon5.setImageResource(R.mipmap.cuponnotactiveimage);
        }

        if (cuponesReminder == 4)
        {
            cupon1.setImageResource(R.mipmap.cuponactiveimage);
            cupon2.setImageResource(R.mipmap.cuponactiveimage);
            cupon3.setImageResource(R.mipmap.cuponactiveimage);
            cupon4.setImageResource(R.mipmap.cuponactiveimage);
            cupon5.setImageResource(R.mipmap.cuponnotactiveimage);
        }

        if (cuponesReminder == 5)
        {
            cupon1.setImageResource(R.mipmap.cuponactiveimage);
            cupon2.setImageResource(R.mipmap.cuponactiveimage);
            cupon3.setImageResource(R.mipmap.cuponactiveimage);
            cupon4.setImageResource(R.mipmap.cuponactiveimage);
            cupon5.setImageResource(R.mipmap.cuponactiveimage);
        }
    }


    @Override
    public void onResume()
    {
        super.onResume();

        // Re-reads the id on every resume, so an id stored while another screen was on top is
        // picked up here.
        this.uuidPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        this.deviceId = uuidPreferences.getString(MY_PARAM_UUID, "missing");
        upperDeviceId = deviceId.toUpperCase();
        Log.d("deviceId", "the device deviceId GarreRenCuponesQR_Reader is: " + upperDeviceId);

        // A non-empty id starts the delayed request; an empty stored id schedules a retry of this
        // method instead.
        if (!upperDeviceId.isEmpty())
        {
            loadButWaitJusASecond();
        }
        else
        {
            reLoadMyStuff();
        }
    }

    private void loadButWaitJusASecond()
    {
        // One-second single-shot timer. onTick does nothing, and onFinish reads the id again
        // before building the request.
        new CountDownTimer(1000, 1000)
        {
            public void onTick(long millisUntilFinished){
            }

            public void onFinish()
            {
                uuidPreferences = PreferenceManager.getDefaultSharedPreferences(Tab4_Cupones.this);
                deviceId = uuidPreferences.getString(MY_PARAM_UUID, "missing");
                upperDeviceId = deviceId.toUpperCase();
                Log.d("deviceId", "the device deviceId GarreRenCuponesQR_Reader is: " + upperDeviceId);

                // For slug s and id ABC the URL ends with ?slug=s&deviceId=ABC, and requestData
                // also posts the same pair as form fields.
                TAG_COMPOSITE_COUPONS_URL = COUPONS_URL_FOR_UUDI + "?slug=" + slugApp + "&deviceId=" + upperDeviceId;

                Log.d("MyTagTOAlex", slugApp + "   " + upperDeviceId);
                requestData(TAG_COMPOSITE_COUPONS_URL);
            }
        }.start();
    }

    // Retries onResume after a short delay while no device id is available
    private void reLoadMyStuff()
    {
        // Two seconds between retries. Each retry re-reads the preferences in onResume, until the
        // screen is closed.
        new CountDownTimer(2000, 1000)
        {
            public void onTick(long millisUntilFinished){
            }

            public void onFinish()
            {
                // Calling onResume directly repeats the id read and the choice between requesting
                // and retrying.
                if (!isFinishing()) onResume();
            }
        }.start();
    }

    @Override
    public void onBackPressed()
    {
        // Both back and the toolbar arrow end up here, and both simply finish this screen.
        finish();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu)
    {

        // Expects the inflated menu to contain about_action. Its whole title is recolored indigo
        // each time the menu is prepared.
        MenuItem settingsMenuItem = menu.findItem(R.id.about_action);
        SpannableString s = new SpannableString(settingsMenuItem.getTitle());
        s.setSpan(new ForegroundColorSpan(ContextCompat.getColor(Tab4_Cupones.this, R.color.indigo_900)), 0, s.length(), 0);
        settingsMenuItem.setTitle(s);

        return super.onPrepareOptionsMenu(menu);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true shows the menu built from info_cupones.
        getMenuInflater().inflate(R.menu.info_cupones, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        int id = item.getItemId();

        // The info screen gets the values from the last reply; before any reply, redemptions and
        // tarjetas are both 0.
        if (id == R.id.about_action) {

            Intent myIntent = new Intent(Tab4_Cupones.this, GarreRenCuponesInfo.class);

            myIntent.putExtra("redemptions", TAG_MYREDEMPTIONSTOTAL_INT);
            myIntent.putExtra("tarjetas", NumberOfCardsPRe);
            myIntent.putExtra("logoImagen", TAG_LOGO_IMAGEN);

            startActivity(myIntent);
            result = true;

        } else {
            result = super.onOptionsItemSelected(item);
        }

        return result;
    }
}
