/*
 * Supplies a fixed set of red icon markers to the augmented-reality view through the
 * NetworkDataSource methods, without using any request or response. The constructor decodes one
 * shared bitmap into a static field, and both parse overloads end in the JSON overload, which
 * builds the same eight markers with that bitmap. The constructor must run before parsing;
 * otherwise the markers carry a null icon.
 */
package com.zenbetra.augmented_reality.data;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.zenbetra.augmented_reality.R;
import com.zenbetra.augmented_reality.ui.IconMarker;
import com.zenbetra.augmented_reality.ui.Marker;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * UnescoDataSource2 returns a fixed list of site markers instead of querying
 * a webservice.
 */
public class UnescoDataSource2 extends NetworkDataSource {

	/**
	 * Shared by every instance; each construction decodes the bitmap again and replaces it.
	 */
	private static Bitmap icon = null;

	public UnescoDataSource2(Resources res) {
		if (res == null) throw new NullPointerException();
		loadIcon(res);
	}

	private Marker processJSONObject(JSONObject json) {
		if (json == null) throw new NullPointerException();
		// A missing "geometry" key throws, while a key holding JSON null yields a null marker.
		if (!json.has("geometry")) throw new NullPointerException();

		try {
			Double latitude=null;
			Double longitude=null;
			String name="";
			if (json.isNull("geometry") == false){
				JSONObject jdet = json.getJSONObject("geometry");
				JSONObject jloc = jdet.getJSONObject("location");
				latitude=Double.parseDouble(jloc.getString("lat"));
				longitude=Double.parseDouble(jloc.getString("lng"));
			}
			if(latitude!=null){
				name=json.getString("name");
				// The label repeats the name around a colon, as in "Cattedrale: Cattedrale",
				// matching the fixed labels in parse.
				return new IconMarker(name+": "+json.getString("name"), latitude, longitude, 0, Color.RED, icon);
			}
		} catch (Exception ex) { ex.printStackTrace(); }
		return null;
	}

	protected void loadIcon(Resources res) {
		if (res == null) throw new NullPointerException();
		icon = BitmapFactory.decodeResource(res, R.drawable.buzz);
	}

	@Override
	public String createRequestURL(double lat, double lon, double alt, float radius, String locale) {
		return "";
	}

	@Override
	public List<Marker> parse(String url) {
		// The url is ignored, so every call returns the fixed list.
		return parse((JSONObject)null);
	}

	@Override
	public List<Marker> parse(JSONObject root) {
			// A new list is built on each call, so callers may change it freely.
			List<Marker> markers = new ArrayList<Marker>();
			markers.add(new IconMarker("Palazzo reale: Palazzo reale", 38.112191, 13.352814, 0, Color.RED, icon));
		    markers.add(new IconMarker("Cappella Palatina: Cappella Palatina", 38.1110036, 13.3543091, 0, Color.RED, icon));
		    markers.add(new IconMarker("Cattedrale: Cattedrale", 38.1130633, 13.3560632, 0, Color.RED, icon));
		    markers.add(new IconMarker("Sangiovanni degli Eremiti: Sangiovanni degli Eremiti", 38.1098685, 13.3543227, 0, Color.RED, icon));
		    markers.add(new IconMarker("Maria SS. dell'Amiraglio: Maria SS. dell'Amiraglio", 38.1141432, 13.3612245, 0, Color.RED, icon));
		    markers.add(new IconMarker("San Cataldo: San Cataldo", 38.1147012, 13.3599213, 0, Color.RED, icon));    
		    markers.add(new IconMarker("Castello della Zisa: Castello della Zisa", 38.116433, 13.344878, 0, Color.RED, icon));
		    markers.add(new IconMarker("Ponte Ammiraglio: Ponte Ammiraglio", 38.105830, 13.374771, 0, Color.RED, icon));
		    
		return markers;
		
	}
}
