package com.zenbetra.augmented_reality.ui;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Parcel;
import android.os.Parcelable;

import com.dev.informamuse.smartheritages.utils.AppConstant;
import com.zenbetra.augmented_reality.ui.objects.PaintableIcon;

/**
 * Icon Marker is a POI that has a PNG icon that will be displayed when it is
 * rendered onto the view. This object should be used in conjunction with an
 * IconMarker object to get the desired effect of a marker on the camera preview
 * and the icon for that marker. <br>
 * <br>
 * For example getBaseContext().getResources(), R.drawble.icon <br>
 * BitmapFactory.decodeResource(getBaseContext().getResources(), R.drawable.icon <br>
 * BitmapFactory can be used along with a resource ID to convert a PNG to a Bitmap for
 * rendering onto the canvas.
 */
public class IconMarker extends Marker implements Parcelable {
	
	 /*
     * Concrete creator
     */
	public static final Creator<IconMarker> CREATOR = new Creator<IconMarker>() {
        public IconMarker createFromParcel(Parcel in) {
            return new IconMarker(in);
        }

        public IconMarker[] newArray(int size) {
            return new IconMarker[size];
        }
    };
    
    //ELEMENTI PARCEL
    private String name = "";
    private double latitude = 0;
    private double longitude = 0;
    private double altitude = 0;
    private int color = 0;
    private double valutazione=0.0;
    private String descrizione="";
    private int id_marker=0;
    private int id_bitmap=0;
    
    //BITMAP: set by the constructor or setIcon (the system resources hold none of the app's drawables)
	private Bitmap bitmap = null;
  
	//COSTRUTTORE
	public IconMarker(String name, double latitude, double longitude, double altitude,
			int color, Bitmap bitmap) {
		super(name, latitude, longitude, altitude, color);
		this.name = name;
		this.latitude = latitude;
		this.longitude = longitude;
		this.altitude = altitude;
		this.color = color;
		// The bitmap is never written to the parcel, so a marker rebuilt from a parcel has none
		// until setIcon.
		this.bitmap = bitmap;

	}
	//COSTRUTTORE
	public IconMarker(String name, double latitude, double longitude, double altitude,
			int color, int id_marker, double valutazione,String descrizione) {
		super(name, latitude, longitude, altitude, color, id_marker);
		this.name = name;
		this.latitude = latitude;
		this.longitude = longitude;
		this.altitude = altitude;
		this.color = color;
		this.id_marker=id_marker;
		this.valutazione=valutazione;
		this.descrizione=descrizione;
	}
	//PARCELER
	public IconMarker(Parcel in){
		// The reads must follow the writeToParcel order exactly: name, latitude, longitude,
		// altitude, color, id_marker, then valutazione and descrizione. Changing one side alone
		// misaligns every later field.
		this(in.readString(),in.readDouble(),in.readDouble(),in.readDouble(),in.readInt(),in.readInt(),in.readDouble(),in.readString());
	}
	//GETTER
	public String getDescrizione(){
		return this.descrizione;
	}
	public double getValutazione(){
		return this.valutazione;
	}
	//SETTER
	public void setDescrizione(String s){
		this.descrizione=s;
	}
	public void setIcon(Bitmap bit){
		this.bitmap=bit;
	}

	public void setValutazione(double v){
		this.valutazione=v;
	}
	
    public int describeContents() {
        // Zero, because the parcel holds no file descriptors.
        return 0;
    }
    
	@Override
	/**
	 * Use the bitmap passed in to the constructor to draw the icon for the
	 * render marker radar.
	 */
	public void drawIcon(Canvas canvas) {
		
		Resources r = Resources.getSystem();
		float density=r.getDisplayMetrics().density;
		// A null bitmap falls back to placeholder_user, as decoded from the app's resources at start.
		// If the app has not decoded it, the check below throws.
		if(bitmap==null){
			bitmap=AppConstant.default_placeholder;
		}
		
		if (canvas == null || bitmap == null) throw new NullPointerException();
		// Built once and cached, so setIcon after the first draw does not change what is shown.
		// The size is 60 by 65 dp, e.g. 120 by 130 px at density 2.0.
		if (super.paintable == null) {
			super.paintable = new PaintableIcon(bitmap, (int)(60.0f*density), (int)(65.0f*density));
		}
		super.drawIcon(canvas);
	}
	
    @Override
    public void writeToParcel(Parcel out, int flags) {
       // ELEMENTI PARCEL
         out.writeString(this.name);
         out.writeDouble(this.latitude);
         out.writeDouble(this.longitude);
         out.writeDouble(this.altitude);
         out.writeInt(this.color);
         out.writeInt(this.id_marker);
         out.writeDouble(valutazione);
         out.writeString(descrizione);
    }
    
   

}
