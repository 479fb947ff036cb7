/*
 * Exercises PlayMusic, which starts in one of three ways from its intent. START_MUSIC 0, from the
 * menu, waits for a tap. START_MUSIC 1, from the notification, plays at once. NOTIFICATION_ID 99
 * only clears the notice and closes. Before each test, notification 1 is posted so that every test
 * can see PlayMusic clear it. assertSong checks three things together: the song title, the play
 * button's icon and the private mediaPlayer.
 */
package com.dravoza.kjsk.dailyhinduwallpaperlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/** Jobs 10 and 11: the song player, from the menu and from the notification's actions. */
@RunWith(RobolectricTestRunner.class)
public class PlayMusicTest {
    /**
     * Every song's length; idling the looper this long ends the current one.
     */
    private static final int SONG_MILLIS = 3000;
    private NotificationManager notifications;

    @Before
    public void setUp() {
        // The host's part: what each bundled song is.
        for (int section = 1; section <= 7; section++) {
            // Each section has one song, at position 0, keyed here by its android.resource address
            // and given SONG_MILLIS of length.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://"
                            + RuntimeEnvironment.getApplication().getPackageName() + "/"
                            + WallpaperUtility.getSongIdBasedonPosition(0, section)),
                    new ShadowMediaPlayer.MediaInfo(SONG_MILLIS, 0));
        }
        notifications = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        notifications.notify(1, new Notification());
    }

    @Test
    public void fromTheMenuPlaysOnlyOnTapAndWalksTheSectionsWithWrap() {
        PlayMusic player = Robolectric.buildActivity(PlayMusic.class,
                new Intent().putExtra("START_MUSIC", 0)).setup().get();
        assertEquals("Bhajans", player.getTitle().toString());
        // A start from the menu clears notification 1 too.
        assertNull(shadowOf(notifications).getNotification(1));
        // Opens on section 1, stopped: the title shows, but nothing plays.
        assertSong(player, 1, false);

        // The play button toggles: one tap plays, the next stops.
        player.findViewById(R.id.imageView2).performClick();
        assertSong(player, 1, true);
        player.findViewById(R.id.imageView2).performClick();
        assertSong(player, 1, false);

        // Previous from section 1 wraps to 7 and plays; next from 7 wraps back to 1.
        player.findViewById(R.id.ivPrevious).performClick();
        assertSong(player, 7, true);
        player.findViewById(R.id.ivNext).performClick();
        assertSong(player, 1, true);
        player.findViewById(R.id.ivNext).performClick();
        assertSong(player, 2, true);
        // A finished song moves on to the next section's.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SONG_MILLIS));
        // Section 2's song ended, so section 3's starts without a tap.
        assertSong(player, 3, true);
    }

    @Test
    public void startsAtTheSavedSection() {
        // With SECTION saved as 5, the player opens on section 5's song, still stopped.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putInt("SECTION", 5).apply();
        PlayMusic player = Robolectric.buildActivity(PlayMusic.class,
                new Intent().putExtra("START_MUSIC", 0)).setup().get();
        assertSong(player, 5, false);
    }

    @Test
    public void notificationsPlayStartsAtOnceAndShowsTheInterstitialOnClose() {
        ActivityController<PlayMusic> controller = Robolectric.buildActivity(PlayMusic.class,
                new Intent().putExtra("START_MUSIC", 1)).setup();
        assertSong(controller.get(), 1, true);
        assertNull(shadowOf(notifications).getNotification(1));
        // Lets anything the activity posted at start run before the ad is read.
        shadowOf(Looper.getMainLooper()).idle();
        InterstitialAd ad = ReflectionHelpers.getField(controller.get(), "mInterstitialAd");
        assertTrue(ad.isLoaded());
        // Tearing down shows the ad, and show() clears the loaded flag, so false means it was
        // shown.
        controller.pause().stop().destroy();
        assertFalse(ad.isLoaded());
    }

    @Test
    public void dismissClearsTheNotificationAndCloses() {
        ActivityController<PlayMusic> controller = Robolectric.buildActivity(PlayMusic.class,
                new Intent().putExtra("NOTIFICATION_ID", 99)).setup();
        assertNull(shadowOf(notifications).getNotification(1));
        assertTrue(controller.get().isFinishing());
        // No song view exists: the dismiss path closes without showing the player.
        assertNull(controller.get().findViewById(R.id.txtBhajanName));
        controller.destroy();
    }

    private static void assertSong(PlayMusic player, int section, boolean playing) {
        assertEquals(WallpaperUtility.getSongSubtitleBasedonPosition(0, section),
                ((TextView) player.findViewById(R.id.txtBhajanName)).getText().toString());
        ImageView button = (ImageView) player.findViewById(R.id.imageView2);
        assertEquals(playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play,
                shadowOf(button.getDrawable()).getCreatedFromResId());
        MediaPlayer mediaPlayer = ReflectionHelpers.getField(player, "mediaPlayer");
        if (playing) {
            assertTrue(mediaPlayer.isPlaying());
            assertEquals(WallpaperUtility.getSongIdBasedonPosition(0, section), shadowOf(mediaPlayer).getSourceResId());
        } else {
            // Not playing means no player yet or one released to END, so stopping from the button
            // releases the player rather than pausing it.
            assertTrue(mediaPlayer == null || shadowOf(mediaPlayer).getState() == ShadowMediaPlayer.State.END);
        }
    }
}
