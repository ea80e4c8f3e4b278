/*
 * Runs the augmented-reality screen: onCreate loads the markers passed in the starting intent,
 * gives each the shared point icon, adds them to ARData and shows a toast saying whether any lie
 * within 15 km. Each start, location change or view refresh hands the current coordinates to
 * updateData, which queues a background task that asks every registered network source for markers
 * near that point and adds the parsed results to ARData. Tapping a marker opens MarkerActivity
 * with its name and description. The executor, source map and icon are static, so every instance
 * of the activity shares them.
 */
package com.zenbetra.augmented_reality.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import com.zenbetra.augmented_reality.R;
import com.zenbetra.augmented_reality.data.ARData;
import com.zenbetra.augmented_reality.data.NetworkDataSource;
import com.zenbetra.augmented_reality.data.UnescoDataSource2;
import com.zenbetra.augmented_reality.ui.IconMarker;
import com.zenbetra.augmented_reality.ui.Marker;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class Demo extends AugmentedReality {
	View markerView;
	Context context;
	
	private static final String TAG = "AR";

	boolean ready=false;
	boolean lastMarkerReached=false;

	/**
	 * Capacity one: while the single worker is busy and one task is waiting, any further
	 * updateData submission is rejected instead of piling up requests.
	 */
	private static final BlockingQueue<Runnable> queue = new ArrayBlockingQueue<Runnable>(1);
	/**
	 * One worker thread, so downloads run one at a time and off the UI thread.
	 */
	private static final ThreadPoolExecutor exeService = new ThreadPoolExecutor(1, 1, 20, TimeUnit.SECONDS, queue);
	/**
	 * Keyed by source name, so putting "unesco" again on a later onCreate replaces the entry
	 * rather than adding a second source.
	 */
	private static final Map<String, NetworkDataSource> sources = new ConcurrentHashMap<String, NetworkDataSource>();
	private static Bitmap poi_icon=null;

	/**
	 * Builds the request URL, parses it into markers and adds them to ARData; returns false for a
	 * null source or when either step throws NullPointerException, true otherwise.
	 */
	private static boolean download( NetworkDataSource source, double latitude, double longitude, double altitude )
	{
		if ( source == null ) 
			return false;

		String url = null;
		List<Marker> markers = null;

		try {
			url = source.createRequestURL(latitude, longitude, altitude, ARData.getRadius(), "IT");
			markers = source.parse(url);
		}
		catch ( NullPointerException e ) 
		{
			return false;
		}

		ARData.addMarkers(markers);
		return true;
	}

	/**
	 * Reads the URL content as a stream and decodes it with sample size 5, giving a
	 * reduced-resolution bitmap; an IOException is printed and null is returned.
	 */
	public static final Bitmap myDecodeStream(String urlString) {
		BitmapFactory.Options options;
		Bitmap image = null;

		options = new BitmapFactory.Options();
		options.inSampleSize=5;
		try {
			InputStream in = (InputStream)new URL(urlString).getContent();
			image = BitmapFactory.decodeStream(in, null, options);
			in.close();
		} 
		catch (IOException e) {
			e.printStackTrace();
		}

		return image;
	}

	/**
	 * Only the submission runs on the caller's thread; the loop over all sources runs on the
	 * executor thread, using the coordinates captured as final parameters.
	 */
	private void updateData(final double latitude, final double longitude, final double altitude) {
		try {
			exeService.execute(new Runnable() {
				public void run() {
					for (NetworkDataSource source : sources.values()) 
						download(source, latitude, longitude, altitude);
				}
			});
		} 
		catch (RejectedExecutionException rej) 
		{
			Log.w(TAG, "Not running new download Runnable, queue is full.");
		}
		catch (Exception e) 
		{
			Log.e(TAG, "Exception running download Runnable.",e);
		}
	}

	@Override
	protected void refreshView()
	{
		super.refreshView();
		Location curloc = ARData.getCurrentLocation();
		// Each refresh also submits a download, so frequent refreshes are mostly dropped by the
		// executor's one-waiting limit.
		updateData(curloc.getLatitude(), curloc.getLongitude(), curloc.getAltitude() + 1);
		augmentedView.invalidate();
	}
	@Override
	protected void openMarkerInfo(Marker marker) 
	{
		// Assumes every tapped marker is an IconMarker; any other Marker type throws
		// ClassCastException here.
		IconMarker current = (IconMarker) marker;
		Intent intent = new Intent(this, MarkerActivity.class);
		// These extra keys must match the ones MarkerActivity reads.
		intent.putExtra("nome",marker.getName());
		intent.putExtra("descrizione",current.getDescrizione());
		startActivity(intent);
	}
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		try {
			freeMemory();
			markerView = ((LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.custom_marker, null);

			Intent intent = getIntent(); // gets the previously created intent
			context = getBaseContext();
			poi_icon =  BitmapFactory.decodeResource(context.getResources(), R.drawable.marker);
			sources.put("unesco", new UnescoDataSource2(getResources()));

			// Without a "data" extra this is null and the loop below throws; the catch only logs
			// it, so no toast appears.
			ArrayList<IconMarker> markers = intent.getParcelableArrayListExtra("data");

			// Set here because onStart, which runs after onCreate, reads this location to request
			// its first download.
			ARData.setCurrentLocation(findMyLocation());
			lastMarkerReached=false;
			String msg1="Usa la fotocamera del tuo smartphone \nper guardarti intorno e trovare i professionisti più vicini a te.";
			String msg2="Non ci sono risultati nel raggio di 15.0 km dalla tua posizione";
			Boolean risultati=false;
			// A marker counts as nearby when its distance divided by 1000 is under 15, so 12000
			// gives 12.0 and sets risultati, while 20000 gives 20.0 and does not.
			for (int i=0; i<markers.size(); i++)
			{
				if(i==markers.size()-1)
					lastMarkerReached=true;
				IconMarker aux=markers.get(i);

				aux.setIcon(poi_icon);
				ARData.addMarkerParcelableToList(aux,poi_icon);

				// at least one marker within 15 km
				if((float)(aux.getDistance()/1000.0) < 15.0)
					risultati=true;
			}
			// The empty-list check comes last so it overrides msg2, which an empty list would also
			// select because risultati stays false.
			if(risultati==false)
				msg1=msg2;
			if(markers.size()==0)
				msg1="La ricerca non ha prodotto risultati.";

			Toast toast=Toast.makeText(getApplicationContext(), msg1, Toast.LENGTH_LONG);
			toast.show();

			lastMarkerReached=false;
		}
		catch (Exception e) {
			Log.e("AR", e.getMessage());
		}
	}
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu, menu);
		return true;
	}
	@Override
	public void onLocationChanged(Location location) {
		super.onLocationChanged(location);
		updateData(location.getLatitude(), location.getLongitude(), location.getAltitude());
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Consumes every menu selection without acting on it.
		return true;
	}
	@Override
	public void onStart() {
		super.onStart();
		// In case no location was received yet by onLocationChanged
		// Update the data by using the last known location.
		Location location=ARData.getCurrentLocation();
		updateData(location.getLatitude(), location.getLongitude(), location.getAltitude());
	}
	/**
	 * Shows an untitled dialog built from marker_info_dialog in the custom theme; any failure is
	 * only logged.
	 */
	public void showNoticeDialog() {
		try {
			Dialog dlg=new Dialog(Demo.this, R.style.Theme_ThemeDialogCustom);
			dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dlg.setContentView(R.layout.marker_info_dialog);

			dlg.show();
		}
		catch (Exception e) {
			Log.e("AR", e.getMessage());
		}


	}

	/**
	 * Queries providers in the order LocationManager lists them and keeps the first non-null last
	 * known location; later results are fetched but discarded.
	 */
	public Location findMyLocation()
	{
		Location myLocation= null;
		LocationManager locationManager=(LocationManager)getSystemService(Context.LOCATION_SERVICE);
		List<String> providers = locationManager.getAllProviders();
		for (String provider : providers)
		{
			myLocation = myLocation==null ? locationManager.getLastKnownLocation(provider) : myLocation;
		}

		if(myLocation==null)
		{
			// Fallback position when no provider has a last known location
			myLocation = new Location("dummyprovider");
			myLocation.setLatitude(0.0);
			myLocation.setLongitude(0.0);
		}
		return myLocation;
	}
	/**
	 * Only requests finalization and collection; the runtime may ignore both.
	 */
	public void freeMemory() {
		System.runFinalization();
		Runtime.getRuntime().gc();
		System.gc();
	}
	/**
	 * Needs context and markerView from onCreate. Puts the given bitmap in the view's image, lays
	 * the view out at 100x140 dp, draws its background and then the view into a bitmap of that
	 * size, and scales it to 60x83 dp; at density 2 that is 200x280 pixels scaled to 120x166.
	 */
	public final Bitmap getMarkerBitmapFromView(IconMarker currMarker, Bitmap bitmap) {

		float density = context.getResources().getDisplayMetrics().density; 

		markerView.measure(0, 0);
		int heigth = (int) (density*140); // size of bitmap
		int width =  (int) (density*100); // size of bitmap

		markerView.layout(0, 0, width, heigth); // size of bitmap

		markerView.buildDrawingCache();

		ImageView image=(ImageView)markerView.findViewById(R.id.imageCooker);
		image.setImageBitmap( bitmap );

		Bitmap markerBitmap = Bitmap.createBitmap(width, heigth, Bitmap.Config.ARGB_8888); // size of bitmap
		Canvas canvas = new Canvas(markerBitmap);
		Drawable drawable = markerView.getBackground();

		if (drawable != null)
			drawable.draw(canvas);

		markerView.draw(canvas);

		Bitmap resizedBitmap = Bitmap.createScaledBitmap(markerBitmap, (int) (density*60), (int) (density*83), false);			

		return resizedBitmap;
	}

}
