/*
 * Shows a coupon information screen. It reads the pending and redeemed card counts and a logo base
 * URL from the Intent extras, shows the logo, and writes singular or plural Spanish messages for
 * both counts. At the same time, onCreate builds a request URL from the constants, the stored
 * device id and the OS and app versions. It sends that URL as a POST through a Volley queue. When
 * a non-empty response arrives, it is parsed into CuponesInfoModel items and the first item's HTML
 * text is rendered. The queue is created with the first request and stopped in onDestroy.
 */
package garreren.infinitoostudios.digitalfoneapp.cupones;

import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.View;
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
import com.bumptech.glide.Glide;

import garreren.infinitoostudios.digitalfoneapp.R;
import garreren.infinitoostudios.digitalfoneapp.constants.Constants;
import garreren.infinitoostudios.digitalfoneapp.models.CuponesInfoModel;
import garreren.infinitoostudios.digitalfoneapp.rest.SectionsRest;

import java.util.List;

public class GarreRenCuponesInfo extends AppCompatActivity {

    @Bind(R.id.novedades_info)
    TextView infoFromJson;
    private String HtmlStringForInfo;
    List<CuponesInfoModel> cuponesInfoModels;
    @Bind(R.id.toolbar) Toolbar toolbar;
    /**
     * Static, so the value is shared by every instance, and each onCreate overwrites it.
     */
    private static String JSON_STRING;
    private SharedPreferences uuidPreferences;
    private RequestQueue requestQueue;
    /**
     * Preference key for the device id; when it is absent, "missing" is sent instead.
     */
    public final String MY_PARAM_UUID = "garreren.infinitoostudios.demonegoapp.PARAM_UUID";
    @Bind(R.id.numberOfTarjetas) TextView textoNumeroDeTarjetas;
    @Bind(R.id.numberOfTarjetasPorCanjear) TextView textoNumeroDeTarjetasPorCanjear;
    private int tarjetasInt = 0;
    private int redemptionsInt = 0;
    @Bind(R.id.imageView1) ImageView logoImage;
    private String TAG_LOGO_IMAGEN;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_distri_com_cupones_info);

        // Must run after setContentView, so that the bound views exist in the inflated layout.
        ButterKnife.bind(this);
        //toolbar-block to replace the default toolbar with our custom one:
        setSupportActionBar(toolbar);
        // getSupportActionBar is only non-null here because setSupportActionBar has already been
        // called.
        getSupportActionBar().setTitle("  Info");
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        if (toolbar != null){
            //to use our toolbar instead of ActionBar:
            setSupportActionBar(toolbar);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
        //Bundle String code that will get Intent extras here:
        Bundle b = getIntent().getExtras();
        //we should expect the following extras inside the Intent data:
        //[redemptions]
        //[tarjetas]
        //[logoImagen]
        redemptionsInt = b.getInt("redemptions");
        // Missing int extras read as 0, and a missing logoImagen leaves the logo base null.
        tarjetasInt = b.getInt("tarjetas");
        TAG_LOGO_IMAGEN = b.getString("logoImagen");

        uuidPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // The id is upper-cased when it goes into the URL, so the default becomes MISSING.
        String uuidInPreference = uuidPreferences.getString(MY_PARAM_UUID, "missing");
        String osVersion = Build.VERSION.RELEASE;
        String appVersion = "";
        // If the package lookup fails, appVersion stays empty and is still sent as an empty
        // parameter.
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            appVersion = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String slugStringNegoapps = Constants.NEGOAPP_JSON_MAIN_URL;
        String slugNegoapps = Constants.NEGOAPP_SLUG;
        // For example, with OS "8.0", app "1.2" and stored id "ab12", the URL ends in
        // dataV2.ashx?platform=Android&osVersion=8.0&appVersion=1.2&slug=digitalfone&deviceId=AB12;
        // the values are not URL-encoded.
        JSON_STRING = slugStringNegoapps+"platform=Android"+"&osVersion="+osVersion+"&appVersion="+appVersion+"&slug="+slugNegoapps+"&deviceId="+uuidInPreference.toUpperCase();
        Log.d("UUID", "the device UUID From Preference in GarreRenCuponesInfo is: " + JSON_STRING);
        // The request runs asynchronously, so the logo and count messages below are set before any
        // response arrives.
        requestData(JSON_STRING);

        //LOGO IMAGE:
        String AWSlogoImageFinalUrl = TAG_LOGO_IMAGEN + ".jpg";
        // The URL is the logo base with ".jpg" added; a null base would give "null.jpg".
        Glide.with(this).load(AWSlogoImageFinalUrl).into(logoImage);

        //CONCATENATION OF NUMBERS AND STRINGS:
        if (tarjetasInt < 1){
            // The three checks below 1, equal to 1 and above 1 cover every int, so exactly one
            // message is set; for example, 3 gives "Tienes 3 tarjetas pendientes de canjear".
            String mensaje = "No tienes tarjetas completas para canjear";
            textoNumeroDeTarjetasPorCanjear.setText(mensaje);
        }
        if (tarjetasInt == 1){
            String cadena1 = String.valueOf(tarjetasInt);
            String mensaje = "Tienes "+cadena1+" tarjeta pendiente de canjear";
            textoNumeroDeTarjetasPorCanjear.setText(mensaje);
        }
        if (tarjetasInt > 1){
            String cadena1 = String.valueOf(tarjetasInt);
            String mensaje = "Tienes "+cadena1+" tarjetas pendientes de canjear";
            textoNumeroDeTarjetasPorCanjear.setText(mensaje);
        }
        // now the texto 2
        if (redemptionsInt < 1){
            // Looks up again the same view that ButterKnife already bound to this field.
            textoNumeroDeTarjetas = (TextView)findViewById(R.id.numberOfTarjetas);
            String mensaje = "has canjeado un total de 0 tarjetas";
            textoNumeroDeTarjetas.setText(mensaje);
        }
        // One redemption uses the singular "tarjeta"; the next branch adds the plural ending for
        // counts above 1.
        if (redemptionsInt == 1){
            String cadena2 = String.valueOf(redemptionsInt);
            String mensaje = "has canjeado un total de "+cadena2+" tarjeta";
            textoNumeroDeTarjetas.setText(mensaje);
        }
        if (redemptionsInt > 1){
            String cadena2 = String.valueOf(redemptionsInt);
            String mensaje = "has canjeado un total de "+cadena2+" tarjetas";
            textoNumeroDeTarjetas.setText(mensaje);
        }


    }

    /**
     * Sends uri as a POST with no body parameters. Volley delivers the listeners on the main
     * thread, so they can update views directly.
     */
    private void requestData(String uri) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST,uri,new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // An empty body shows the same toast as a network error, and the info text keeps
                // its layout default.
                if (!response.isEmpty() && response != null) {
                    cuponesInfoModels = SectionsRest.parseCuponesInfoFeed(response);
                    updateDisplay();
                } else {
                    Toast.makeText(GarreRenCuponesInfo.this, "no se ha podido conectar al servidor...", Toast.LENGTH_LONG).show();
                }

            }
        },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(GarreRenCuponesInfo.this, "no se ha podido conectar al servidor...", Toast.LENGTH_LONG).show();
            }
        }){

        };

        // The queue is created lazily and then reused for later requests from this activity.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping the queue halts its dispatch threads once the screen is gone.
        if (requestQueue != null) requestQueue.stop();
    }

    /**
     * Only the first parsed item is shown, and its info is treated as HTML; a null list is only
     * logged.
     */
    protected void updateDisplay() {
        if (cuponesInfoModels != null) {
            HtmlStringForInfo = cuponesInfoModels.get(0).getInfo();
            infoFromJson.setText(Html.fromHtml(HtmlStringForInfo));
        } else {
            Log.d("TESTING", "GarreRenCuponesInfo Error");
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
