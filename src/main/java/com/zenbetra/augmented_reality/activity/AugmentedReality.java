/*
 * Runs a camera preview under an overlay view that draws the markers held by ARData. onStart
 * registers for rotation-vector readings and, with a location permission, for updates from every
 * enabled provider; onStop removes both. Each rotation reading updates azimuth, pitch and roll and
 * requests a redraw. Each new location goes to ARData, which recomputes every marker's distance
 * and bearing. onDraw places each marker by its bearing relative to azimuth and by pitch, turned
 * by roll about the screen centre. A tap passes the topmost marker under the finger to
 * openMarkerInfo.
 */
package com.zenbetra.augmented_reality.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import com.zenbetra.augmented_reality.data.ARData;
import com.zenbetra.augmented_reality.data.ScreenPosition;
import com.zenbetra.augmented_reality.ui.Marker;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The camera preview with the markers of ARData drawn on top, each at the screen position given by
 * its bearing against the direction the camera faces. The screen is taken as portrait.
 */
public class AugmentedReality extends Activity implements LocationListener, SensorEventListener {

    /** Degrees of view across the screen width. */
    private static final float VIEW_ANGLE = 45f;

    /**
     * Kept so refreshView and onLocationChanged can request a redraw through postInvalidate, which
     * works from any thread.
     */
    protected View augmentedView;

    private SensorManager sensorManager;
    private LocationManager locationManager;
    /** Direction the camera faces, in degrees: azimuth from north, pitch (negative upwards) and roll. */
    private float azimuth = 0f, pitch = 0f, roll = 0f;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        FrameLayout frame = new FrameLayout(this);
        // The preview is added first, so the markers view added second is drawn above it.
        frame.addView(new CameraSurface(this));
        augmentedView = new AugmentedView(this);
        frame.addView(augmentedView);
        setContentView(frame);
    }

    @Override
    public void onStart() {
        super.onStart();
        Sensor rotation = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
        // Without a rotation vector sensor no readings arrive, and azimuth, pitch and roll stay 0.
        if (rotation != null)
            sensorManager.registerListener(this, rotation, SensorManager.SENSOR_DELAY_UI);
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            for (String provider : locationManager.getProviders(true))
                locationManager.requestLocationUpdates(provider, 1000, 1, this);
        }
    }

    @Override
    public void onStop() {
        sensorManager.unregisterListener(this);
        locationManager.removeUpdates(this);
        super.onStop();
    }

    protected void refreshView() {
        augmentedView.postInvalidate();
    }

    /**
     * Does nothing here; a subclass can override it to act on a tapped marker.
     */
    protected void openMarkerInfo(Marker marker) {
    }

    @Override
    public void onLocationChanged(Location location) {
        ARData.setCurrentLocation(location);
        augmentedView.postInvalidate();
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float[] rotation = new float[9];
        float[] camera = new float[9];
        float[] orientation = new float[3];
        SensorManager.getRotationMatrixFromVector(rotation, event.values);
        // The camera looks out of the back of the upright device.
        SensorManager.remapCoordinateSystem(rotation, SensorManager.AXIS_X, SensorManager.AXIS_Z, camera);
        // getOrientation gives radians in the order azimuth, pitch, roll, converted to degrees
        // below.
        SensorManager.getOrientation(camera, orientation);
        azimuth = (float) Math.toDegrees(orientation[0]);
        pitch = (float) Math.toDegrees(orientation[1]);
        roll = (float) Math.toDegrees(orientation[2]);
        refreshView();
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /** Draws the markers and opens the one touched. */
    private class AugmentedView extends View {

        private List<Marker> drawn = new ArrayList<Marker>();

        AugmentedView(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // E.g. a 1080 pixel wide view gives 24 pixels per degree, so 22.5 degrees either side
            // of the centre are visible.
            float pixelsPerDegree = getWidth() / VIEW_ANGLE;
            List<Marker> markers = ARData.getMarkers();
            for (Marker marker : markers) {
                // -180..180 degrees, positive to the right of the camera's direction
                float relative = (marker.getBearing() - azimuth + 540f) % 360f - 180f;
                ScreenPosition position = marker.getScreenPosition();
                // Markers outside the view angle still get positions, off the canvas. Tilting up
                // makes pitch negative and moves markers down.
                position.set(relative * pixelsPerDegree, -pitch * pixelsPerDegree);
                // Turning the device clockwise turns the world on screen the other way.
                position.rotate((float) Math.toRadians(-roll));
                position.add(getWidth() / 2f, getHeight() / 2f);
                marker.drawIcon(canvas);
            }
            // Kept for touch handling, so taps are tested against positions from the last draw.
            drawn = markers;
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Returning true for the down event too is what makes the view receive the rest of the
            // gesture, including the up.
            if (event.getAction() != MotionEvent.ACTION_UP)
                return true;
            // The nearest marker is drawn last, on top.
            for (int i = drawn.size() - 1; i >= 0; i--) {
                if (drawn.get(i).isTouched(event.getX(), event.getY())) {
                    openMarkerInfo(drawn.get(i));
                    break;
                }
            }
            return true;
        }
    }

    /** The camera preview, shown while the surface exists. */
    private static class CameraSurface extends SurfaceView implements SurfaceHolder.Callback {

        private Camera camera;

        CameraSurface(Context context) {
            super(context);
            getHolder().addCallback(this);
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            try {
                // Camera.open returns null when there is no back-facing camera; the call below
                // then throws and lands in the catch.
                camera = Camera.open();
                // Turns the preview to match the portrait screen.
                camera.setDisplayOrientation(90);
                camera.setPreviewDisplay(holder);
            } catch (IOException | RuntimeException e) {
                Log.e("AR", "Camera unavailable", e);
                // Released and cleared so surfaceChanged and surfaceDestroyed skip it.
                if (camera != null)
                    camera.release();
                camera = null;
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            if (camera != null)
                camera.startPreview();
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            if (camera != null) {
                camera.stopPreview();
                // Releasing frees the camera for other apps once the surface is gone.
                camera.release();
                camera = null;
            }
        }
    }
}
