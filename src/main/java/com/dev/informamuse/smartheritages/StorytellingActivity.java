/*
 * Shows the storytelling text, image and optional audio for one point of interest in a route, and
 * steps forward through the route's points in list order. onCreate reads the poi and route ids
 * from the intent and loads the starting poi and the route's list from the shared database
 * manager. It then locates the poi's index, and setFields wires the views and calls goToNextPoi,
 * which makes the pending poi current and previews the one after it. While audio plays, a Runnable
 * posted on a Handler copies the MediaPlayer position to a seek bar every 100 ms. On Android 6 and
 * later, the AR button asks for camera and location permissions before opening the current poi's
 * citation markers.
 */
package com.dev.informamuse.smartheritages;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dev.informamuse.smartheritages.data.DbManager;
import com.dev.informamuse.smartheritages.data.StructurePoi;
import com.dev.informamuse.smartheritages.utils.AppConstant;
import com.zenbetra.augmented_reality.activity.Demo;
import com.zenbetra.augmented_reality.ui.IconMarker;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class StorytellingActivity extends AppCompatActivity {

    Integer poiId = 0;
    Integer routeId = 0;
    /**
     * Index in pois of the poi previewed as next. Once the last poi has been made current it
     * equals routeSize, which findNextPoi uses as the end marker.
     */
    Integer actualIndex = 0;
    Integer routeSize = 0;
    /**
     * Both values are in milliseconds: the current playback position and the track length from
     * getDuration.
     */
    private double timeElapsed = 0, finalTime = 0;
    /**
     * Skip step for forward and rewind, in milliseconds.
     */
    private int forwardTime = 2000;
    private int backwardTime = 2000;
    private Handler durationHandler;
    /**
     * Toggled by the play button; true while audio plays and the player bar is shown.
     */
    boolean playing = false;

    StructurePoi currentPoi;
    /**
     * The poi waiting to become current; onCreate seeds it with the starting poi, so the first
     * goToNextPoi makes that poi current.
     */
    StructurePoi nextPoi;
    ArrayList<StructurePoi> pois;

    ImageView playButton, upArrow, backButton, poiImage;
    ScrollView storyScroll;
    FrameLayout playerBar;

    DbManager dbManager;
    private MediaPlayer mediaPlayer;
    private SeekBar seekbar;
    public TextView songName, duration;

    private static final int MULTIPLE_PERMISSIONS_REQUEST = 1;

    //cerca indice presente nel database del punto di interesse, con id = poiId, nell'indice ArrayList<StructurePoi>
    private void findActualIndex(){
        // Falls back to 0 when no poi in the route has this id; if the id appears more than once,
        // the loop keeps the last match.
        actualIndex = 0;
        for(int i=0; i<routeSize; i++){
            if(pois.get(i).getID() == poiId){
                actualIndex = i;
            }
        }
    }

    /**
     * Advances actualIndex and fills in the next-poi preview; it returns false only when the index
     * has already reached routeSize. Example with three pois, starting at index 1: the first call
     * moves to 2 and previews pois[2]. The second call moves to 3 and shows "Fine" with an empty
     * name and time. A third call returns false.
     */
    private boolean findNextPoi(){
        if(actualIndex<routeSize){
            actualIndex++;
            if(actualIndex==routeSize){
                TextView nextName = (TextView) findViewById(R.id.go_to_next_poi);
                nextName.setText("Fine");
                TextView nextLocation = (TextView) findViewById(R.id.next_poi_name);
                nextLocation.setText("");
                TextView nextDuration = (TextView) findViewById(R.id.next_poi_time);
                nextDuration.setText("");

            }else{

                nextPoi = pois.get(actualIndex);

                TextView nextLocation = (TextView) findViewById(R.id.next_poi_name);
                nextLocation.setText(nextPoi.getSito());
                TextView nextDuration = (TextView) findViewById(R.id.next_poi_time);
                String time = "Durata "+nextPoi.getTempo_di_visita();
                nextDuration.setText(time);
            }

            return true;
        }
        return false;
    }



    private void goToNextPoi(){
        // Done before findNextPoi overwrites nextPoi. Once the end has been passed, findNextPoi
        // returns false and the screen keeps showing the last poi.
        currentPoi = nextPoi;
        if(findNextPoi()){
            // Scrolls back to the top so the new story starts at its beginning; the image loads in
            // the background and replaces the shown one when it arrives.
            storyScroll.fullScroll(ScrollView.FOCUS_UP);
            new LoadImage(this).execute(new String[]{currentPoi.getTail_image()});
            //----- bar con immagine e nome poi
            TextView nome_poi = (TextView) findViewById(R.id.nome_poi);
            nome_poi.setText(currentPoi.getSito());
            //--- storytelling vero e proprio
            TextView storyText = (TextView) findViewById(R.id.storytelling_poi);
            storyText.setText(Html.fromHtml(currentPoi.getStorytelling()));
        }
    }


    private void openAR() {
        try {
            // AR needs a current position; without one, a toast asks the user to turn on GPS and
            // nothing opens.
            Location location = AppConstant.findMyLocation(this);
            if (location != null) {
                Intent intent = new Intent(this, Demo.class);
                // The markers are the citations of the current poi, passed as a parcelable list
                // under "data"; an empty list shows a no-results toast instead of opening the AR
                // screen.
                ArrayList<IconMarker> citationsArMarkers = dbManager.getCitationsArMarkers(currentPoi.getID());
                if (citationsArMarkers.size() == 0) {
                    Toast.makeText(this, "La ricerca non ha prodotto risultati.", Toast.LENGTH_LONG).show();
                } else {
                    intent.putParcelableArrayListExtra("data", citationsArMarkers);
                    startActivity(intent);
                }
            } else
                Toast.makeText(this, "Impossibile effettuare la localizzazione. Attivare il GPS.", Toast.LENGTH_LONG).show();
        }catch(Exception e){
            Log.e("SmartHeritage", e.getMessage());

        }


    }

    private void openPlayer(boolean playing){

        //in riproduzione la barra del player è visibile
        if(playing){
            playButton.setImageResource(R.drawable.stop_button);
            upArrow.setVisibility(View.VISIBLE);
            playerBar.setVisibility(View.VISIBLE);
        }else{
            //altrimenti la barra viene nascosta
            playButton.setImageResource(R.drawable.play_button_white);
            upArrow.setVisibility(View.INVISIBLE);
            // GONE rather than INVISIBLE, so the hidden bar takes no layout space.
            playerBar.setVisibility(View.GONE);
        }
    }


    private class LoadImage extends AsyncTask {

        /**
         * Used only to check the connection before downloading.
         */
        Context context;

        public LoadImage(Context cont) {
            context = cont;
        }

        /**
         * Runs on the background thread. An empty path or no connection yields the shared
         * placeholder; otherwise the path is appended to the site base and the image is decoded
         * from the stream. An exception thrown before decoding leaves the result null.
         */
        protected Bitmap fetchBitmap(String... params) {
            Bitmap bitmap = null;

            String url = params[0];
            URL newurl = null;
            try {
                if(url.length()>0 && AppConstant.checkConnection(context)) {
                    newurl = new URL("http://museum-app.example/" + url);
                    InputStream in = (InputStream) newurl.getContent();
                    bitmap = BitmapFactory.decodeStream(in);
                    in.close();
                }else{
                    bitmap = AppConstant.default_placeholder;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bitmap;
        }

        protected void displayImage(Bitmap bitmap){
            // A null result, from a failed download or decode, leaves the image already shown in
            // place.
            if(bitmap!=null){
                setPoiImage(bitmap);
            }
        }

        @Override
        protected Object doInBackground(Object[] param) {
            return fetchBitmap((String[]) param);
        }


        @Override
        protected void onPostExecute(Object result) {
            displayImage((Bitmap) result);
        }

    }

    @TargetApi(Build.VERSION_CODES.M)
    public void getPermissionAR(){
        // Only the missing permissions are requested, in one dialog. If both are already granted,
        // AR opens at once; otherwise onRequestPermissionsResult decides.
        int hasCameraPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        int accessLocation = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
        List<String> permissions = new ArrayList<String>();

        if(accessLocation != PackageManager.PERMISSION_GRANTED)
            permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
        if (hasCameraPermission != PackageManager.PERMISSION_GRANTED)
            permissions.add(Manifest.permission.CAMERA);

        if (!permissions.isEmpty()) {
            ActivityCompat.requestPermissions(this, permissions.toArray(new String[permissions.size()]),
                    MULTIPLE_PERMISSIONS_REQUEST);
        }
        else
            openAR();
    }

    /**
     * Looks up the views, makes the passed poi current through goToNextPoi, then wires the
     * buttons. The play button is shown only if that poi, the starting one, has an audio path,
     * which matches the audio that initializeViews loads.
     */
    private void setFields(StructurePoi poi){
        //azioni dei bottoni
        playButton = (ImageView) findViewById(R.id.button_play) ;
        upArrow = (ImageView) findViewById(R.id.up_arrow_id);
        backButton = (ImageView) findViewById(R.id.button_back_to_list);
        //barra di riproduzione audio con donwload e bottone stop visibili
        playerBar = (FrameLayout) findViewById(R.id.player_bar_id);
        //immagine della barra
        poiImage = (ImageView) findViewById(R.id.image_poi);
        //scrollview contenente tutte le informazioni
        storyScroll = (ScrollView) findViewById(R.id.story_scroll);

        //****************--------------  DATI DA INTERFACCIA -------------***********************

        goToNextPoi();

        //per tornare alla scheda del poi
        findViewById(R.id.nome_poi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(StorytellingActivity.this, SchedaPoiActivity.class).putExtra("id_poi", currentPoi.getID());
                startActivity(intent);
                finish();
            }
        });



        //bottone play: nascosto se il poi non ha audio
        if(poi.getAudio().isEmpty()){
            playButton.setVisibility(View.INVISIBLE);
        }else{
            playButton.setVisibility(View.VISIBLE);
            playButton.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag flips before the media call, and openPlayer then swaps the icon and
                    // shows or hides the bar to match.
                    if(playing){
                        playing = false;
                        pause();
                    }
                    else {
                        playing = true;
                        play();
                    }
                    openPlayer(playing);
                }
            });
        }

        //configura il listener per il tasto "back"
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        //configura il listener per il tasto AR
        findViewById(R.id.button_ar_citazioni).setOnClickListener(new View.OnClickListener(){
            public void onClick(View v){
                int versioneAndroid = Build.VERSION.SDK_INT;
                // Below Android 6, permissions are granted at install time, so no runtime request
                // is needed.
                if(versioneAndroid < Build.VERSION_CODES.M)
                    openAR();
                else
                    getPermissionAR();
            }
        });
        // per andare al prossimo poi
        findViewById(R.id.go_to_next_poi).setOnClickListener(new View.OnClickListener(){
            public void onClick(View v){
                // Advances the title, story text and image; the play button and the player are not
                // set up again.
                goToNextPoi();
            }
        });
    }
    private void setPoiImage(Bitmap bitmap){
        poiImage.setImageBitmap(bitmap);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_storytelling);
            Bundle bundle = getIntent().getExtras();

            // A missing extras bundle makes this line throw into the catch below, so the screen
            // stays unfilled.
            poiId = bundle.getInt("id_poi");
            routeId = bundle.getInt("id_route");

            dbManager = AppConstant.my_db_manager;
            nextPoi = dbManager.getPoi(poiId);
            pois = dbManager.getRoutePois(routeId);
            routeSize = pois.size();
            // Order matters here. The index must be known before setFields, whose goToNextPoi
            // advances from it. initializeViews needs currentPoi and playButton, both of which are
            // set inside setFields.
            findActualIndex();
            setFields(nextPoi);
            openPlayer(playing);
            //audio
            initializeViews();

        }catch(Exception e){
            // A failure while loading is only logged; the map button below is registered outside
            // this try, so it still works in that case.
            Log.e("SmartHeritage",e.getMessage());
        }


        //APRI MAPPA LOCALIZZAZIONE
        findViewById(R.id.id_button_percorsi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(StorytellingActivity.this, MapActivity.class));
            }
        });
    }





    public void initializeViews() {
        try {
            durationHandler = new Handler();
            seekbar = (SeekBar) findViewById(R.id.seekBar);
            // Audio is loaded once, for the starting POI. MediaPlayer.create returns null on
            // failure, and getDuration then throws into the catch below, which hides play.
            mediaPlayer = MediaPlayer.create(this, Uri.parse("http://museum-app.example//" + currentPoi.getAudio()));
            duration = (TextView) findViewById(R.id.songDuration);

            finalTime = mediaPlayer.getDuration();
            // The seek bar's range is the track length in milliseconds, so progress values map
            // directly to seekTo positions.
            seekbar.setMax((int) finalTime);

            seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                int progress = 0;

                @Override
                public void onProgressChanged(SeekBar seekBar, int progresValue, boolean fromUser) {

                    // Only remembers the value; the seek waits until the user lets go, in
                    // onStopTrackingTouch, so dragging does not seek on every step.
                    progress = progresValue;
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    // timeElapsed is updated as well, so forward and rewind continue from the new
                    // position.
                    timeElapsed = progress;
                    mediaPlayer.seekTo(progress);
                }
            });
        }catch(Exception e){
            Log.e("SmartHeritage", e.getMessage());
            playButton.setVisibility(View.INVISIBLE);
        }
    }

    public void forward(View view) {
        // Skips only when the jump would pass the end: at 59000 of 60000 ms, 61000 is too far and
        // nothing happens.
        if ((timeElapsed + forwardTime) <= finalTime) {
            timeElapsed = timeElapsed + forwardTime;
            mediaPlayer.seekTo((int)timeElapsed);
        }
    }
    public void rewind(View view){
        // The result must stay above zero: at 2000 ms a rewind would reach 0 and is ignored, while
        // at 3000 ms it moves to 1000.
        if((timeElapsed-backwardTime)>0){
            timeElapsed = timeElapsed - backwardTime;
            mediaPlayer.seekTo((int)timeElapsed);
        }
    }
    @Override
    public void onDestroy(){
        if(mediaPlayer != null){
            // The updater is removed first so it cannot run against the released player;
            // durationHandler is created before the player, so it exists whenever mediaPlayer
            // does.
            durationHandler.removeCallbacks(updateSeekBarTime);
            mediaPlayer.stop();
            mediaPlayer.release();
        }
        super.onDestroy();
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        switch (requestCode) {
            case MULTIPLE_PERMISSIONS_REQUEST: {
                // An empty result array means the request was interrupted and is handled like a
                // denial; AR opens only when every requested permission was granted.
                if (grantResults.length > 0) {
                    boolean allPermissionsGranted = true;
                    for (int i = 0; i < grantResults.length; i++) {
                        allPermissionsGranted = allPermissionsGranted && grantResults[i] == PackageManager.PERMISSION_GRANTED;
                    }
                    if (allPermissionsGranted)
                        openAR();
                    else
                        Toast.makeText(this, "Permissions denied", Toast.LENGTH_SHORT).show();

                } else {
                    Toast.makeText(this, "Permissions denied", Toast.LENGTH_SHORT).show();
                }
                return;
            }
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
    }

    private Runnable updateSeekBarTime = new Runnable() {
        public void run() {
            timeElapsed = mediaPlayer.getCurrentPosition();
            seekbar.setProgress((int) timeElapsed);
            // Shows the time remaining, not the time elapsed. With 125000 ms left, minutes are 2
            // and seconds are 125 - 120 = 5, giving "02 : 05".
            double timeRemaining = finalTime - timeElapsed;
            String mrk = String.format("%02d : %02d  ",
                    TimeUnit.MILLISECONDS.toMinutes((long) timeRemaining),
                    TimeUnit.MILLISECONDS.toSeconds((long) timeRemaining) -
                            TimeUnit.MINUTES.toSeconds(
                                    TimeUnit.MILLISECONDS.toMinutes((long) timeRemaining)));
            duration.setText(mrk);

            // Reposts itself every 100 ms until pause or onDestroy removes it.
            durationHandler.postDelayed(this, 100);
        }
    };

    public void pause(){
        // The seek bar updater stops with the audio; play() posts it again.
        durationHandler.removeCallbacks(updateSeekBarTime);
        mediaPlayer.pause();
    }

    public void play(){
        mediaPlayer.start();
        // Syncs the position and the seek bar at once, then starts the periodic updater after 100
        // ms; pause removes it, so alternating play and pause keeps one updater running at most.
        timeElapsed = mediaPlayer.getCurrentPosition();
        seekbar.setProgress((int) timeElapsed);
        durationHandler.postDelayed(updateSeekBarTime, 100);
    }
}
