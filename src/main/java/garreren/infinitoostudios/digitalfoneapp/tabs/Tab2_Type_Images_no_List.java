package garreren.infinitoostudios.digitalfoneapp.tabs;

import android.Manifest;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.Html;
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

import garreren.infinitoostudios.digitalfoneapp.Adapters.Type_Images_no_List_Adapter;
import garreren.infinitoostudios.digitalfoneapp.InternetConnectivityCheker;
import garreren.infinitoostudios.digitalfoneapp.R;
import garreren.infinitoostudios.digitalfoneapp.constants.Constants;
import garreren.infinitoostudios.digitalfoneapp.models.Tab2_or_Tab1_TypeImageModel;
import garreren.infinitoostudios.digitalfoneapp.rest.Tab2RestSection;
import garreren.infinitoostudios.digitalfoneapp.utils.RuntimePermissionsActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class Tab2_Type_Images_no_List extends RuntimePermissionsActivity {
    //This is our viewPager
    ViewPager mViewPager;


    //Fetching JSON Variables
    private String MAIN_JSON_URL;
    Tab2RestSection tab2RestSection;
    List<Tab2_or_Tab1_TypeImageModel> tab2ModelList;
    //internet connectivity here
    private static final int REQUEST_PERMISSIONS = 20;
    private final InternetConnectivityCheker internetConnectivityCheker = new InternetConnectivityCheker();
    //variable contenedoras del JSON
    private String TAG_NOMBRE_TAB;
    private String TAG_NOMBRE_CLIENTE;
    private String TAG_PACKAGE_NAME;
    private String TAG_APPLE_URL;
    private String TAG_ANDROID_URL;
    private String TAG_NUMBER_POSITION;
    private String TAG_DONT_SHOW_CANJEAR_BOTON;
    private String TAG_UNIQUECODE;

    //And this is the adapter
    Type_Images_no_List_Adapter mCustomPagerAdapter ;
    // this is the sender
    private Uri pictureUri, pictureUriFinal;

    private int sizeOfArray;
    private   int currentPageIs;

    //sharePreferences variables
    public final String MY_PARAM_UUID = "garreren.infinitoostudios.demonegoapp.PARAM_UUID";
    private SharedPreferences uuidPreferences;
    private SharedPreferences bonosInfo;

    //Bonos variables/////
    private String discountBonusStartDate, todaysDate, endDate, startDate,tradeUrl, uniqueCode, isBonoInMemory;
    private boolean isItBones;

    private Date dateToday,diaDeCaducidad, dateJson;

    // Model
    private Tab2_or_Tab1_TypeImageModel model;


    private String TAG_CREATED = "false";

    //toolbar menu override for sharint activity
    private MenuItem securedConnection;

    private RequestQueue requestQueue;

    //Bonos button Buttonknife
    @Bind(R.id.toolbar) Toolbar toolbar;
    @Bind(R.id.usarBono) Button usarBono;
    @Bind(R.id.bonocanjeado) TextView bonocanjeado;
    @Bind(R.id.bonocaducado) TextView bonocaducado;



    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab2);
        // Must follow setContentView, since binding looks up the four views in that layout.
        ButterKnife.bind(this );

        // The launching intent must carry extras. These values feed the toolbar title, the parser
        // and the share text.
        TAG_NOMBRE_TAB = getIntent().getExtras().getString("tabName");
        TAG_NOMBRE_CLIENTE = getIntent().getExtras().getString("name");
        TAG_NUMBER_POSITION = getIntent().getExtras().getString("numberLocation");
        TAG_APPLE_URL = getIntent().getExtras().getString("appleURL");
        TAG_ANDROID_URL = getIntent().getExtras().getString("androidURL");

        //initializing toolbar
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(TAG_NOMBRE_TAB);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        // TAG_CREATED stays "false" until onCreateOptionsMenu stores securedConnection, so
        // onResume skips re-enabling an item that does not exist yet.
        TAG_CREATED = "false";
        //initializing restSection
        tab2RestSection = new Tab2RestSection(this);

        if (toolbar != null) {
            setSupportActionBar(toolbar);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }




        //Timedate of today
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        // Computed once in onCreate, so every bonus check on this screen uses the same day, even
        // if the screen stays open past midnight.
        todaysDate = df.format(Calendar.getInstance().getTime());
        Log.d("BONOCODES", "dia actual-->: " + todaysDate);





        //getting the uuid from sharedPreferences
        uuidPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        String uuidInPreference = uuidPreferences.getString(MY_PARAM_UUID, "missing" );

        String osVersion =  Build.VERSION.RELEASE;
        String versionName = "";
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String slugStringNegoapps = Constants.NEGOAPP_JSON_MAIN_URL;
        String slugNegoapps = "digitalfone";
        TAG_PACKAGE_NAME = "digitalfone";

        // deviceId becomes "MISSING" when no UUID has been stored under MY_PARAM_UUID, because of
        // the default used in the read above.
        MAIN_JSON_URL = slugStringNegoapps + "platform=Android" + "&osVersion=" + osVersion + "&appVersion=" + versionName + "&slug=" + slugNegoapps + "&deviceId=" + uuidInPreference.toUpperCase();
        //making sure it works
        Log.d("UUID", "the device UUID From Preference in Tab2_Type_Images_no_List is: " + MAIN_JSON_URL);

// call the 1st api to fill-up the twoview images
        if (internetConnectivityCheker.isOnline(this)) {
            requestData(MAIN_JSON_URL);
        }else {
            internetConnectivityCheker.showNoInternetConnectionAlertDialogStay(this);
        }


    }

    private void requestData(String uri) {

        StringRequest request = new StringRequest(Request.Method.POST,
                uri,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (!response.isEmpty() && response != null) {
                            // The numberLocation extra from the intent is passed to the parser
                            // unchanged.
                            tab2ModelList = tab2RestSection.parseTab2Feed(response, TAG_NUMBER_POSITION);
                            updateDisplay(); // Se llama al updateDisplay cuando acaba de cargar el response.
                        } else {
                            Toast.makeText(Tab2_Type_Images_no_List.this, "no se ha podido conectar al servidor...", Toast.LENGTH_LONG).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(Tab2_Type_Images_no_List.this, "no se ha podido conectar al servidor...", Toast.LENGTH_LONG).show();
                    }
                }) {
        };

        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this); // this = context
        requestQueue.add(request);
    }

//-----------------------------------------///

    //chain of functions that depends on each other, con la interface del tab2 PageBox
    protected void updateDisplay() {
        if (tab2ModelList != null){ // El viewPager solo se despliega al haber un tab2ModelList que no sea null.
            // Holds the last valid index, not the count: 3 items give 2, and an empty list gives
            // -1 and closes the screen.
            sizeOfArray = tab2ModelList.size()-1;// le quito 1 al tamano para que se acople con el index del recycleView que empieza en 0
            //esto controla que el viewPager no se despliegue en dado caso que el sizeOfArray sea -1.
            if(sizeOfArray >= 0){
                mCustomPagerAdapter = new Type_Images_no_List_Adapter(this, tab2ModelList);
                mViewPager = (ViewPager) findViewById(R.id.pager);
                mViewPager.setAdapter(mCustomPagerAdapter);
                final ImageView imageView1 = (ImageView) findViewById(R.id.imageView1);
                final ImageView imageView2 = (ImageView) findViewById(R.id.imageView2);
                // A freshly attached pager reports page 0, and onPageSelected is not called for
                // that initial page, so its arrows and bonus state are set here directly.
                currentPageIs=mViewPager.getCurrentItem();
                //logic for the right and left arrow
                directonArrows(imageView1, imageView2, sizeOfArray);
                // dealing with bND usarBono logic
                controlingBonos(currentPageIs);

                //ViewPager Listener , if you want to fetch an item position while scrolling
                mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                        // aqui come's image position ex:position 1 out of 10
                    }

                    @Override
                    public void onPageSelected(int position) {
                        currentPageIs=position;
                        directonArrows(imageView1, imageView2, sizeOfArray);
                        // dealing with bND usarBono logic
                        controlingBonos(currentPageIs);
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {}
                });
            }else{
                //create toast that says the list is empty and goes back to previous activity
                finish();
                Toast.makeText(this,"¡no hay contenido en esta lista!",Toast.LENGTH_LONG).show();
            }
        }else{
            Log.d("TESTING", "Error");
        }
    }

    private void controlingBonos(int currentPage){
        //getting the bonos date conditions + usarBonoButton functionality
        //actual getting, the actual Model pagerPosition
        model = tab2ModelList.get(currentPage);
        discountBonusStartDate = model.getDiscountBonusStartDate();
        isItBones = model.isDiscountBonus();

        //start of the date calculation + bonos logic
        if(isItBones){
            //Date Deatiles for canjearDate
            SimpleDateFormat canjearBotonDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            SimpleDateFormat outputCanjearBotonDate = new SimpleDateFormat( "yyyy-MM-dd");
            Date dcanjearBotonDate = null;
            try {
                dcanjearBotonDate = canjearBotonDate.parse(discountBonusStartDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            String jsonCANJEARBOTONDate = outputCanjearBotonDate.format(dcanjearBotonDate);
            SimpleDateFormat comparingjsonCANJEARBOTONDate = new SimpleDateFormat("yyyy-MM-dd"); // Set your date format
            try {
                // Both sides are cut to yyyy-MM-dd before comparing, so only the calendar day
                // counts: a start time of 18:00 is treated as the start of that day.
                dateToday= comparingjsonCANJEARBOTONDate.parse(todaysDate);
                dateJson= comparingjsonCANJEARBOTONDate.parse(jsonCANJEARBOTONDate);
                // The flag becomes "true" on the start day or later and "false" before it. Pages
                // that are not bonuses leave it untouched, and it is only read after isItBones is
                // checked.
                if(dateToday.after(dateJson)) {
                    Log.d("CANJEARBOTON", "Date1 is after Date2ha caducado el bono");
                    TAG_DONT_SHOW_CANJEAR_BOTON = "true";
                }
                if(dateToday.before(dateJson)) {
                    Log.d("CANJEARBOTON", "Date1 is before Date2");
                    TAG_DONT_SHOW_CANJEAR_BOTON = "false";
                }
                if(dateToday.equals(dateJson)) {
                    Log.d("CANJEARBOTON", "Date1 is equal Date2");
                    TAG_DONT_SHOW_CANJEAR_BOTON = "true";
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }

        }

        dealingWithBonosLogic(model);
    } // bracket to dateillingWithBonos
    private void dealingWithBonosLogic(Tab2_or_Tab1_TypeImageModel model){
        //getting model bools
        isItBones = model.isDiscountBonus();
        uniqueCode = model.getDiscountBonusUniqueCode();
        bonosInfo = PreferenceManager.getDefaultSharedPreferences(this);
        // Redeemed codes are stored with the code itself as key and value, so "missing" means this
        // device has not redeemed it. The button shows only for a bonus page whose code is missing
        // here and whose start day has been reached.
        isBonoInMemory = bonosInfo.getString(uniqueCode, "missing");

        //manipulating bone object as main 1st layer
        if (isItBones && isBonoInMemory.equals("missing") && TAG_DONT_SHOW_CANJEAR_BOTON.equals("true")) {

            //makes the "canjeado" Text invisbile in case it does't have one.
            usarBono.setVisibility(View.VISIBLE);
            bonocanjeado.setVisibility(View.GONE);

            //getting model bools
            isItBones = model.isDiscountBonus();
            tradeUrl = model.getDiscountBonusTradeUrl();
            startDate = model.getDiscountBonusStartDate();
            endDate = model.getDiscountBonusEndDate();
            //bonos near EndDate
            //Date Deatiles for endDate, cuando caduca
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            SimpleDateFormat output = new SimpleDateFormat( "yyyy-MM-dd");
            Date d = null;
            try {
                d = sdf.parse(endDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            String jsonDate = output.format(d);
            SimpleDateFormat comparing = new SimpleDateFormat("yyyy-MM-dd"); // Set your date format
            try {
                // bonocaducado shows only when today is after the end day. On the end day itself
                // the bonus still counts as valid.
                dateToday= comparing.parse(todaysDate);
                dateJson= comparing.parse(jsonDate);
                if(dateToday.after(dateJson)) {
                    Log.d("BONOCODES", "Date1 is after Date2ha caducado el bono");
                    bonocaducado.setVisibility(View.VISIBLE);
                }
                if(dateToday.before(dateJson)) {
                    Log.d("BONOCODES", "Date1 is before Date2");
                    bonocaducado.setVisibility(View.GONE);
                }
                if(dateToday.equals(dateJson)) {
                    Log.d("BONOCODES", "Date1 is equal Date2");
                    bonocaducado.setVisibility(View.GONE);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
            //end of bonos logic
            usarBono.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // tradeUrl, uniqueCode and bonosInfo are fields read when the dialog is
                    // confirmed, so they hold the values of the last page processed, the one on
                    // screen.
                    AlertDialog.Builder completeDialog = new AlertDialog.Builder(Tab2_Type_Images_no_List.this);
                    TextView resultMessage = new TextView(Tab2_Type_Images_no_List.this);
                    resultMessage.setTextSize(20);
                    resultMessage.setTextColor(Color.parseColor("#000000"));
                    resultMessage.setText("\n" + "¿Confirmas que quieres canjear este bono?" + "\n");
                    resultMessage.setGravity(Gravity.CENTER);
                    completeDialog.setView(resultMessage);
                    completeDialog.setPositiveButton("Usar bono", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {

                            if (internetConnectivityCheker.isOnline(Tab2_Type_Images_no_List.this)) {
                                // The code is stored as redeemed right after the request is
                                // queued, before any server reply; a failed request takes it back
                                // (see sendBonosData). From then on this page takes the else
                                // branch and shows only the "canjeado" text.
                                sendBonosData(tradeUrl);
                                Toast.makeText(Tab2_Type_Images_no_List.this,"Canjeando Bono",Toast.LENGTH_LONG).show();
                                SharedPreferences.Editor userInfoEdit = bonosInfo.edit();
                                userInfoEdit.putString(uniqueCode, uniqueCode);
                                // commit writes synchronously, so the redemption is on disk before
                                // this click handler returns.
                                userInfoEdit.commit();

                                // After 1000 ms the button is swapped for the "canjeado" text,
                                // unless the bonus has been taken back by then.
                                final Handler handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        //Do something after 1000ms
                                        if (bonosInfo.getString(uniqueCode, "missing").equals("missing")) return;
                                        usarBono.setVisibility(View.GONE);
                                        bonocanjeado.setVisibility(View.VISIBLE);
                                    }
                                }, 1000);
                            } else {
                                internetConnectivityCheker.showNoInternetConnectionAlertDialogStay(Tab2_Type_Images_no_List.this);
                            }
                        }
                    }).setNegativeButton(getString(R.string.cancelarllamada), null).show();
                }
            });




        } else {
            usarBono.setVisibility(View.GONE);
            bonocanjeado.setVisibility(View.GONE);

            // already redeemed bonus: show the "canjeado" text after a short delay
            final Handler handler = new Handler();
            // Only already-redeemed bonus pages show the "canjeado" text, and other pages keep
            // both views hidden. Because both are hidden just above, moving between redeemed pages
            // hides the text for 300 ms first.
            if (isItBones && !isBonoInMemory.equals("missing")) {

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //Do something after 300ms
                        bonocanjeado.setVisibility(View.VISIBLE);
                    }
                }, 300);
            }
        }

    }



    /**
     * imageView1 is shown when a page exists before the current one, and imageView2 when one
     * exists after it. With 3 pages (last index 2), page 0 shows only imageView2, page 1 shows
     * both, and page 2 shows only imageView1. A single page hides both.
     */
    private void directonArrows(ImageView imageView1, ImageView imageView2, int sizeOfArray){
        // Both operands are plain comparisons, so & gives the same result as && here.
        if (currentPageIs < sizeOfArray & currentPageIs!= 0){
            imageView1.setVisibility(View.VISIBLE);
            imageView2.setVisibility(View.VISIBLE);
        }else if(sizeOfArray == 0){
            imageView1.setVisibility(View.GONE);
            imageView2.setVisibility(View.GONE);
        }else if(sizeOfArray > 0 & currentPageIs == 0){
            imageView1.setVisibility(View.GONE);
            imageView2.setVisibility(View.VISIBLE);
        } else{
            imageView2.setVisibility(View.GONE);
            imageView1.setVisibility(View.VISIBLE);
        }
    }

    //function to send the redeemed bonus to its trade URL
    private void sendBonosData(String tradeURL) {
        final String code = uniqueCode;

        StringRequest request = new StringRequest(Request.Method.POST,
                tradeURL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Not redeemed: the bonus is taken back and the page's bonus views set again.
                        Toast.makeText(Tab2_Type_Images_no_List.this, "no se ha podido conectar al servidor...", Toast.LENGTH_LONG).show();
                        bonosInfo.edit().remove(code).commit();
                        controlingBonos(currentPageIs);
                    }
                }) {

        };

        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(request);
    }



    /////////////////////==== sharing the current image
    //opens the share chooser with the given image uri and the client's message
    public void onShareClick(Uri uriToImage) {
        String shareMessage = "¡Mira qué me ha llegado de " + TAG_NOMBRE_CLIENTE + "!";
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        shareIntent.setType("image/jpeg");
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, "title");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
        shareIntent.putExtra(Intent.EXTRA_STREAM, uriToImage);
        shareIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{""});
        // Putting EXTRA_TEXT again replaces the plain message with one that also carries both
        // store links. This happens only when an iOS URL is present.
        if (!TAG_APPLE_URL.isEmpty()) {
            shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage + "\n\n" + "¡Descárgate nuestra App!" + "\n\n" + "Descargate iOS: " + Html.fromHtml(TAG_APPLE_URL) + "\n\n" + "Descargate Android: " + Html.fromHtml(TAG_ANDROID_URL));
        }
        startActivity(Intent.createChooser(shareIntent, "Share Image"));
    }

    //downloads the image at the given url into external storage and returns the saved file
    public File getMyImageURLString(String strCurrentImageIs) {
        File f = null;
        try {
            File direct = new File(Environment.getExternalStorageDirectory() + "/InfinitooFolder");

            if (!direct.exists()) {
                File wallpaperDirectory = new File(Environment.getExternalStorageDirectory() + "/InfinitooFolder/");
                wallpaperDirectory.mkdirs();
            }

            // The millisecond timestamp gives each share its own file name, so earlier downloads
            // are not overwritten.
            f = new File(Environment.getExternalStorageDirectory() + "/InfinitooFolder/" + "Infinitoo" + System.currentTimeMillis() + ".jpg");
            f.createNewFile();


            FileOutputStream fos = new FileOutputStream(f);
            URL u = new URL(strCurrentImageIs);
            HttpURLConnection c = (HttpURLConnection) u.openConnection();
            c.setRequestMethod("GET");
            c.setDoOutput(false);
            c.connect();
            InputStream in = c.getInputStream();
            final byte[] buffer = new byte[1024];
            int size = 0;
            while ((size = in.read(buffer)) > 0) {
                fos.write(buffer, 0, size);
            }

            fos.close();
            in.close();
            c.disconnect();

        } catch (Exception e) {
            e.printStackTrace();
            f = null;
        }

        // A failure is logged and gives null, so that no empty or partial file is shared.
        return f;
    }


    //toolbar menu override for sharint activity
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem settingsMenuItem = menu.findItem(R.id.about_action);
        SpannableString s = new SpannableString(settingsMenuItem.getTitle());
        // Colours the whole title, from 0 to its length, each time the menu is prepared.
        s.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.indigo_900)), 0, s.length(), 0);
        settingsMenuItem.setTitle(s);
        return super.onPrepareOptionsMenu(menu);
    }

    //inflates the menu and keeps its first item to toggle the share action
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // The item at index 0 of menu_main is the one disabled while a share is prepared and
        // re-enabled in onResume.
        securedConnection=menu.getItem(0);
        TAG_CREATED = "true";
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.about_action) {
            // Nothing to share before the feed has arrived, or after it failed.
            if (model == null) {
                return true;
            }
            // While disabled, another tap cannot start a second download. It is re-enabled in
            // onResume, for example on returning from the share chooser, or after a failed download.
            securedConnection.setEnabled(false);
            if (internetConnectivityCheker.isOnline(Tab2_Type_Images_no_List.this)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // From M on, WRITE_EXTERNAL_STORAGE is a runtime permission, and the download
                    // starts from onPermissionsGranted instead of here. Below M it is granted at
                    // install, so the task starts directly.
                    super.requestAppPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, R.string.runtime_permissions_txt, REQUEST_PERMISSIONS);
                } else {
                    new DownloadImageForSharingTask().execute();
                }
            } else {
                internetConnectivityCheker.showNoInternetConnectionAlertDialogStay(Tab2_Type_Images_no_List.this);
            }
            return true;

        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onPermissionsGranted(final int requestCode) {
        // Reached after the permission request above, this is the only download path on M and
        // later.
        new DownloadImageForSharingTask().execute();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (TAG_CREATED.equals("true")){
            securedConnection.setEnabled(true);
        }
    }

    /////////////////////=====
    //to share the images/videos
    private class DownloadImageForSharingTask extends AsyncTask<Void, File, File> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected File doInBackground(Void... params) {


            File image = getMyImageURLString(model.getPictureUrl());
            if (image == null) {
                pictureUri = null;
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                pictureUri = FileProvider.getUriForFile(Tab2_Type_Images_no_List.this , "negoapp.infinitoostudios." + TAG_PACKAGE_NAME + ".fileprovider", image);
            } else {
                pictureUri = Uri.fromFile(image);
            }
            // The result travels through pictureUri rather than the return value, and
            // onPostExecute ignores its parameter.
            return null;
        }

        @Override
        protected void onPostExecute(File CurrentURLImage) {
            // Runs on the main thread, so starting the chooser activity from here is allowed.
            pictureUriFinal = pictureUri;
            // A failed download shares nothing; the share item can be tapped again.
            if (pictureUriFinal == null) {
                securedConnection.setEnabled(true);
                return;
            }
            onShareClick(pictureUriFinal);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (requestQueue != null) requestQueue.stop();
    }


}// bracket end to the whole thing
