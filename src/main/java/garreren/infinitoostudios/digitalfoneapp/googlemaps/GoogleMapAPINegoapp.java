/*
 * Shows one place on a Google map, taken from the intent extras "latitude", "longitude", "nombre"
 * and "address". onCreate checks Play services and gets the map from the layout fragment. It asks
 * for location permission if neither fine nor coarse location is granted, then centres the camera
 * at zoom 18 with a red marker. Two buttons first check for an active network: one adds a marker
 * at the user's current position and fits the camera to both markers, and the other hands the
 * coordinates and address to a map app through a geo: intent. Messages are toasts that
 * CountDownTimers show again on each tick; onStop and onDestroy cancel the stored toasts and
 * timers.
 */
package garreren.infinitoostudios.digitalfoneapp.googlemaps;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import garreren.infinitoostudios.digitalfoneapp.R;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ShowToast")
@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class GoogleMapAPINegoapp extends FragmentActivity{

	/**
	 * Request code given to the Play services error dialog in servicesOK.
	 */
	private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000; 
    /**
     * Zoom level used only for the first camera move in onCreate.
     */
    private static final float DEFAULTZOOM = 18;
	
	/**
	 * Toast and timer for the navigation message are kept in fields so onStop and onDestroy can
	 * cancel them.
	 */
	private Toast toastAccediendoServiciosDeNavegacion;
	private CountDownTimer waitTimerServiciosDeNavegacion;
	
	private String nombre;
	private String address;
	
	/**
	 * markerA is the destination and markerB the user's position; each is removed before it is
	 * replaced, so the map holds at most one of each.
	 */
	private Marker markerA;
	private Marker markerB;
	
	List<Marker> markers;
	
	private Button miUbucacionButton;
	private Button miComoLlegar;
	
	/**
	 * Toast and timer for the "calculating your location" message, also cancelled in onStop and
	 * onDestroy.
	 */
	private Toast toastDeMapas;
	private CountDownTimer waitTimer;
	
	private double latitude;
	private double longitud;
	
	GoogleMap mMap;
	
	private LocationManager locationManager;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_map);
	
		Intent incoming = getIntent();
		// Missing coordinate extras default to 0.0, which puts the camera and marker at latitude
		// 0, longitude 0.
		latitude = incoming.getDoubleExtra("latitude", 0.0);
		longitud = incoming.getDoubleExtra("longitude", 0.0);
		nombre = incoming.getStringExtra("nombre");
		address = incoming.getStringExtra("address");
		
		// finish() in the else branch does not leave onCreate; the button setup further down still
		// runs in every case.
		if (servicesOK()) {
			if (initMap()) {
				
				// Either fine or coarse location is enough. Without it the permission is asked for,
				// and onRequestPermissionsResult turns the my-location layer on once it is granted.
				if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
						ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
					// Only fine location is asked for, with request code 1;
					// onRequestPermissionsResult does not look at the code.
					ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, 1);
				} else {
					mMap.setMyLocationEnabled(true);
				}
				
				// Besides moving the camera, gotoLocation places the destination marker.
				gotoLocation(latitude, longitud, DEFAULTZOOM);
					
			} else {
				Toast.makeText(this, "¡El mapa no está disponible!", Toast.LENGTH_SHORT).show();
			} 
		} else {
			Toast.makeText(this, "¡No tienes servicios de Google Map!", Toast.LENGTH_SHORT).show();
			finish();
		}
		
		miUbucacionButton = (Button) findViewById(R.id.miUnicacion);
		miUbucacionButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				
				// With no network, a dialog appears whose only button closes the activity. With a
				// network but no map, the button does nothing.
				if (!isNetworkAvailable()) {
					tellUserThereIsNoNetwork();
				} else if (isNetworkAvailable() && mMap != null) {
					getCurrentLocation();
				}				
			}			
		});
		miComoLlegar = (Button) findViewById(R.id.comoLlegar);
		
		miComoLlegar.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if (!isNetworkAvailable()) {
					tellUserThereIsNoNetwork();
				} else if (isNetworkAvailable()) {
					// With a network, the geo: intent is sent and a delayed toast follows.
					sendToActionIntent();
				}
			}
		});
		
	}//onCreate end...
	
	/**
	 * The lat and lng parameters only move the camera; the marker always uses the latitude and
	 * longitud fields.
	 */
	private void gotoLocation(double lat, double lng, float zoom) {
		LatLng ll = new LatLng(lat, lng);
		CameraUpdate update = CameraUpdateFactory.newLatLngZoom(ll, zoom);
		mMap.moveCamera(update);	
		setMarker(nombre, address, latitude, longitud);
	}
	

	
	/**
	 * Returns true only when Play services report SUCCESS. A resolvable error shows the platform
	 * dialog with request code PLAY_SERVICES_RESOLUTION_REQUEST.
	 */
	public boolean servicesOK() {
		boolean isOk = false;
		
		GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
		int result = googleAPI.isGooglePlayServicesAvailable(this);
		
		// SUCCESS returns true. A user-resolvable error shows the platform dialog, and any other
		// error shows a toast; both of these return false.
		if (result != ConnectionResult.SUCCESS) {
			if (googleAPI.isUserResolvableError(result)) {
				googleAPI.getErrorDialog(this, result, PLAY_SERVICES_RESOLUTION_REQUEST).show();
			} else {
				Toast.makeText(this, "Can't connect to Google Play services",
						Toast.LENGTH_SHORT).show();
			}
		} else {
			isOk = true;
		}
		return isOk;
	}
	
	/**
	 * Looks the map up once and caches it in mMap; later calls only report whether it is set.
	 */
	private boolean initMap() {
		if (mMap == null) {
			SupportMapFragment mapFrag = (SupportMapFragment) getSupportFragmentManager()
					.findFragmentById(R.id.map);
			
					
			// A null map here makes initMap return false, and onCreate then shows the "map not
			// available" toast.
			mMap = mapFrag.getMap();
		}
		
		if (mMap != null ) {
			return true;
		} else {
			return false;
		}
	}
	
	private  void setMarker(String locality, String address, double lat, double lng) {
		if (markerA != null) {
			markerA.remove();
		}		
		
		// The destination marker shows the place name as its title and the address as its snippet,
		// with the default red pin.
		MarkerOptions options = new MarkerOptions()
									.title(locality)
									.snippet(address)
 									.position(new LatLng(lat, lng))
									.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED));							
		
		markerA = mMap.addMarker(options);
	}
	
	void getCurrentLocation() {
		
		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		
		// Only when both the GPS and network providers are off is the user sent to the settings
		// dialog; either one being on is enough to go on.
		if (!locationManager.isProviderEnabled( LocationManager.GPS_PROVIDER ) &&
				!locationManager.isProviderEnabled( LocationManager.NETWORK_PROVIDER )) {
			tellUserItMustTurnUbicacionesON();
		}		
		
		else {
			
			// The old position marker is removed even if no new position is found below, so the
			// map can be left with none.
			if (markerB != null) {
				markerB.remove();
			}			
				    
			// When the map has no position yet, the else branch asks the user to try again instead
			// of moving the camera.
			Location myLocation = mMap.getMyLocation();
			
			  if(myLocation != null) {
				  double dLatitude = myLocation.getLatitude();
				  double dLongitude = myLocation.getLongitude();	
				  Log.i("APPLICATION"," : "+dLatitude);
				  Log.i("APPLICATION"," : "+dLongitude);
					
				  markerB = mMap.addMarker(new MarkerOptions()
						  								.position(new LatLng(dLatitude, dLongitude))
						  								.title("Mi ubicación")
						  								.icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_mapmarker)));
						  
						  // The bounds are built from both markers, and the 120-pixel padding
						  // keeps them off the map edges. A destination and a user a few streets
						  // apart end up framed together.
						  LatLngBounds.Builder builder = new LatLngBounds.Builder(); 
						  markers = new ArrayList<Marker>();
						  // markerA was placed by gotoLocation during onCreate.
						  markers.add(markerA);
						  markers.add(markerB);
						  
						  for (Marker markerX : markers) {				    
							    builder.include(markerX.getPosition());         
							}

							LatLngBounds bounds = builder.build();
							int padding = 120; // offset from edges of the map in pixels
							CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, padding);
							mMap.animateCamera(cu);
						    
				}			
						
			  else {
				  toastDeMapas = Toast.makeText(getBaseContext(), 
						  "¡Calculando tu ubicación, intentalo de nuevo!", Toast.LENGTH_LONG);				  
				  
				  // getView can be null, so the message view is looked up only when a view exists;
				  // without it the font and centring are skipped.
				  TextView v = toastDeMapas.getView() == null ? null : (TextView) toastDeMapas.getView().findViewById(android.R.id.message);	
				  
				  Typeface face = Typeface.createFromAsset(getAssets(), "fonts/Century Gothic.ttf");
				  
				  if (v != null) v.setTypeface(face);								
					
				  toastDeMapas.setGravity(Gravity.CENTER, 0, 0);
					if( v != null) 
						v.setGravity(Gravity.CENTER);
					
					// Cancelling first hides an earlier showing of this toast before the timer
					// starts again.
					toastDeMapas.cancel();					
					// Over 3000 ms with 1000 ms ticks, the toast is shown again on each tick to
					// keep it on screen, then cancelled at the end. Keeping the timer in waitTimer
					// lets onStop and onDestroy stop it.
					waitTimer = new CountDownTimer(3000, 1000) {
					     public void onTick(long millisUntilFinished) {
					     	toastDeMapas.show();
					     }

					     public void onFinish() {
					     	toastDeMapas.cancel();
					     }
					  }.start();			
			}		
		}
	}
	
	public void tellUserItMustTurnUbicacionesON(){
		
		// Both branches build the same dialog; the other one only adds the holo light theme to the
		// builder.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			
			AlertDialog dialog =  new AlertDialog.Builder(this)
						  .setMessage("¡Debes de activar el servicio de ubicación para acceder a esta funcionalidad!")
						  .setPositiveButton(getString(R.string.aceptar_ir_a_setttings_de_ubicacion), new DialogInterface.OnClickListener() {
							  @Override
							public void onClick(DialogInterface dialog, int whichButton) {
								  Intent intent =  new Intent( Settings.ACTION_LOCATION_SOURCE_SETTINGS );
								  startActivity( intent );
							}
						  })
						  .setNegativeButton(getString(R.string.cancelar_ir_a_settings_de_ubicacion), null)
						  .show(); 
						  
						  // The message and buttons are looked up after show(), because the dialog
						  // creates its views only then.
						  TextView textView = (TextView) dialog.findViewById(android.R.id.message);							  
							
							textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
							textView.setGravity(Gravity.CENTER_HORIZONTAL);
							
							Button btn1 = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
							btn1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

							Button btn2 = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
							btn2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);			

		}else {

			// Same message, buttons and text sizes as above, built with the holo light theme
			// constant.
			AlertDialog dialog =  new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT)
			  .setMessage("¡Debes de activar el servicio de ubicación para acceder a esta funcionalidad!")
			  .setPositiveButton(getString(R.string.aceptar_ir_a_setttings_de_ubicacion), new DialogInterface.OnClickListener() {
				  @Override
				public void onClick(DialogInterface dialog, int whichButton) {
					  Intent intent =  new Intent( Settings.ACTION_LOCATION_SOURCE_SETTINGS );
					  startActivity( intent );
				}
			  })
			  .setNegativeButton(getString(R.string.cancelar_ir_a_settings_de_ubicacion), null)
			  .show(); 
			  
			  TextView textView = (TextView) dialog.findViewById(android.R.id.message);							  
				
				textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
				textView.setGravity(Gravity.CENTER_HORIZONTAL);
				
				Button btn1 = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
				btn1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

				Button btn2 = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
				btn2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		}
}
	
	//-----Send to action Intent-----//
	public void sendToActionIntent(){
		
		// The address is appended as it stands after "&q=". For example, lat 1.5, lng 2.5 and
		// address "Main St" give "geo:1.5,2.5?z=10&q=Main St".
		String address = "&q=" + this.address;
		
		Intent i = new Intent(android.content.Intent.ACTION_VIEW, 
                Uri.parse("geo:" 
                        + latitude + "," 
                        + longitud 
                		+ "?z=10"
                        + address));
			
		startActivity(i);
		
		// The navigation toast appears after 3000 ms; the ticks do nothing.
		new CountDownTimer(3000, 1000) {
		     public void onTick(long millisUntilFinished) {
		     }

		     public void onFinish() {
		    	 showToast();
		     }
		  }.start();
		
	}
	
	public void showToast(){
		 
		toastAccediendoServiciosDeNavegacion = Toast.makeText(getBaseContext(), "Accediendo a servicios de navegación", Toast.LENGTH_LONG);
		// Same null guard as in getCurrentLocation: font and centring apply only when the toast
		// has a message view.
		TextView v = toastAccediendoServiciosDeNavegacion.getView() == null ? null : (TextView) toastAccediendoServiciosDeNavegacion.getView().findViewById(android.R.id.message);
		Typeface face = Typeface.createFromAsset(getAssets(), "fonts/Century Gothic.ttf");						
		if (v != null) v.setTypeface(face);
		
		toastAccediendoServiciosDeNavegacion.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER, 0, 0);
		
		if ( v!= null) 
			v.setGravity(Gravity.CENTER);
		
		toastAccediendoServiciosDeNavegacion.cancel();
		
		// Over 2000 ms with 1000 ms ticks, the toast is shown again on each tick and cancelled
		// when the timer ends.
		waitTimerServiciosDeNavegacion = new CountDownTimer(2000, 1000) {
			
		     public void onTick(long millisUntilFinished) {
		    	 toastAccediendoServiciosDeNavegacion.show();
		     }

		     public void onFinish() {
		    	 toastAccediendoServiciosDeNavegacion.cancel();
		     }
		  }.start();

	}
	//-----End Send to action Intent-----//
	
	//-----Lógica para capturar estado de la conexión a internet-----//
	private boolean isNetworkAvailable() {
	    ConnectivityManager manager = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo activeNetwork = manager.getActiveNetworkInfo();
	    
	    boolean isAvailable = false;
	    // Returns true whenever the system reports an active network; a null active network means
	    // none.
	    if (activeNetwork != null) {
	        // network is available for use
	        isAvailable = true;
	    }
	    
	    return isAvailable;
	}
	
	public void tellUserThereIsNoNetwork(){
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// The dialog cannot be cancelled, so its single button, which finishes the activity, is
		// the only way out.
		builder.setInverseBackgroundForced(true);
		builder.setTitle("No tiene conexión a Internet")
		       .setCancelable(false)
		       .setPositiveButton("¡Cerrar!", new DialogInterface.OnClickListener() {
		           public void onClick(DialogInterface dialog, int id) {
		        	   finish();
		           }
		       });
		
		AlertDialog alert = builder.create();
		
    	alert.setIcon(R.mipmap.fail);	    	
    	alert.show();
    	
    	// The title view is found through the platform "alertTitle" id after show(), once the
    	// dialog's views exist.
    	int alertTitleId = getResources().getIdentifier( "alertTitle" , "id" , "android" );						
    	TextView titleTextView = (TextView) alert.findViewById(alertTitleId);
    	titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);					
    	titleTextView.setTypeface(Typeface.DEFAULT_BOLD);					
    	titleTextView.setTextColor(getResources().getColor(R.color.silver));
    	titleTextView.setGravity(Gravity.CENTER);
    	
    	Button btn2 = alert.getButton(DialogInterface.BUTTON_POSITIVE);
		btn2.setTextColor(getResources().getColor(R.color.black));
		btn2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);			
    }
	//-----End Lógica para capturar estado de la conexión a internet-----//
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// The layer is turned on only when exactly one result comes back and it is granted.
		// Otherwise the layer stays off, and getCurrentLocation keeps finding no position.
		if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			mMap.setMyLocationEnabled(true);
		}
	}
	
	@Override
	protected void onStop() {
		// Cancels the stored toasts and timers when the activity leaves the screen. The timers are
		// set to null so later checks skip them.
		if (toastDeMapas != null) {
			toastDeMapas.cancel();
		}
		if (toastAccediendoServiciosDeNavegacion != null) {
			toastAccediendoServiciosDeNavegacion.cancel();
		}
		if (waitTimerServiciosDeNavegacion != null) {
			waitTimerServiciosDeNavegacion.cancel();
			waitTimerServiciosDeNavegacion = null;
		}
		
		if (waitTimer != null) {
			waitTimer.cancel();
			waitTimer = null;
		}	
		
		super.onStop();
	}


	@Override
	protected void onDestroy() {
		// Same cleanup as onStop; any timer that onStop already set to null is skipped here.
		if (toastDeMapas != null) {
			toastDeMapas.cancel();
		}
		if (toastAccediendoServiciosDeNavegacion != null) {
			toastAccediendoServiciosDeNavegacion.cancel();
		}
		if (waitTimerServiciosDeNavegacion != null) {
			waitTimerServiciosDeNavegacion.cancel();
			waitTimerServiciosDeNavegacion = null;
		}
		
		if (waitTimer != null) {
			waitTimer.cancel();
			waitTimer = null;
		}	
		
		super.onDestroy();
	}
}
