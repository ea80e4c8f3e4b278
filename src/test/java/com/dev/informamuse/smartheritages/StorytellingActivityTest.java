/*
 * Exercises the storytelling screen for route 1. It checks the stop's name, text, next stop and
 * duration, plays the stop's audio through Robolectric's MediaPlayer shadow and drives the player
 * controls and seek bar. It then walks the route to its last stop, where the next button reads
 * Fine, and opens the POI card. It also checks that the seek bar updates stop on pause and on
 * destroy, and that audio which fails to load hides the play button.
 */
package com.dev.informamuse.smartheritages;

import static com.dev.informamuse.smartheritages.Content.shown;
import static com.dev.informamuse.smartheritages.Content.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import java.io.IOException;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class StorytellingActivityTest {

    /**
     * The audio URL the shadow player is set up for; media info or an exception registered for any
     * other source would not reach the activity's player.
     */
    private final DataSource audio = DataSource.toDataSource(RuntimeEnvironment.getApplication(),
            Uri.parse("http://museum-app.example//audio/poi_1.wav"));

    private static ActivityController<StorytellingActivity> open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StorytellingActivity.class)
                .putExtra("id_poi", 1).putExtra("id_route", 1);
        return Robolectric.buildActivity(StorytellingActivity.class, intent).setup();
    }

    @Test
    public void walksTheRouteToFineAndPlaysTheStopsAudio() {
        Content.load();
        // Registers a 60000 ms track with no preparation delay, so preparing succeeds at once and
        // the seek bar's maximum becomes 60000.
        ShadowMediaPlayer.addMediaInfo(audio, new ShadowMediaPlayer.MediaInfo(60000, 0));
        AtomicReference<MediaPlayer> player = new AtomicReference<>();
        // Captures the MediaPlayer the activity creates, so the test can ask whether it is
        // playing.
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> player.set(mediaPlayer));
        ActivityController<StorytellingActivity> screen = open();
        StorytellingActivity a = screen.get();

        assertEquals("Civic Museum", text(a, R.id.nome_poi));
        assertEquals("Welcome to the Civic Museum, first stop of the route.", text(a, R.id.storytelling_poi));
        assertEquals("Church of San Marco", text(a, R.id.next_poi_name));
        assertEquals("Durata 00:20:00", text(a, R.id.next_poi_time));
        ImageView image = a.findViewById(R.id.image_poi);
        // The POI picture appears later than setup, so the test polls until the image view shows a
        // bitmap 64 pixels wide.
        Await.until(() -> shown(image) != null && shown(image).getWidth() == 64);

        View play = a.findViewById(R.id.button_play);
        // The first child of the player bar holds the control buttons, which the clicks below
        // address by position.
        ViewGroup controls = (ViewGroup) ((ViewGroup) a.findViewById(R.id.player_bar_id)).getChildAt(0);
        play.performClick();
        assertTrue(player.get().isPlaying());
        assertEquals(View.VISIBLE, a.findViewById(R.id.player_bar_id).getVisibility());
        controls.getChildAt(3).performClick();
        controls.getChildAt(3).performClick();
        controls.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        SeekBar seekBar = a.findViewById(R.id.seekBar);
        assertEquals(60000, seekBar.getMax());
        assertEquals(2085, seekBar.getProgress());
        // The label matches the 57915 ms that remain of 60000 after 2085, in whole seconds.
        assertEquals("00 : 57", text(a, R.id.songDuration));
        play.performClick();
        assertFalse(player.get().isPlaying());
        assertEquals(View.GONE, a.findViewById(R.id.player_bar_id).getVisibility());
        // paused, the seek bar is no longer updated
        seekBar.setProgress(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // The progress is still 0 after 200 ms, so no update task runs while the player is paused.
        assertEquals(0, seekBar.getProgress());

        a.findViewById(R.id.go_to_next_poi).performClick();
        assertEquals("Church of San Marco", text(a, R.id.nome_poi));
        assertEquals("Civic Tower", text(a, R.id.next_poi_name));
        a.findViewById(R.id.go_to_next_poi).performClick();
        assertEquals("Civic Tower", text(a, R.id.nome_poi));
        assertEquals("Climb the Civic Tower for the view.", text(a, R.id.storytelling_poi));
        assertEquals("Fine", text(a, R.id.go_to_next_poi));
        assertEquals("", text(a, R.id.next_poi_name));

        a.findViewById(R.id.nome_poi).performClick();
        Intent card = shadowOf(a).getNextStartedActivity();
        assertEquals(SchedaPoiActivity.class.getName(), card.getComponent().getClassName());
        assertEquals(3, card.getIntExtra("id_poi", 0));

        // closing the screen while playing ends the seek bar updates with the player
        play.performClick();
        screen.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // Duration.ZERO means the main looper has no task left, so destroying the screen while it
        // plays must also cancel the recurring seek bar update.
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    @Test
    public void audioThatCannotBeLoadedHidesPlay() {
        Content.load();
        ShadowMediaPlayer.addException(audio, new IOException("not found"));
        // addException makes loading that source throw, and the screen then hides play as
        // INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, open().get().findViewById(R.id.button_play).getVisibility());
    }
}
