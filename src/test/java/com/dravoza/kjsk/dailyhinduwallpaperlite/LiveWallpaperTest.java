/*
 * Drives the live wallpaper under Robolectric: the interval dialog reached from the menu card,
 * then LiveWallpaperService's engine, which each test creates and shows by hand in the system's
 * order. The preferences FREQUENCY, SECTION and DAY_OF_MONTH are the shared state: tests write
 * them before or between engine calls, then read back what the app stored. An alarm fires when the
 * saved intent of the scheduled PendingIntent is handed to AlarmBootReceiver. A day change is a
 * broadcast followed by idling the main looper, so the receiver the engine registered gets to run.
 */
package com.dravoza.kjsk.dailyhinduwallpaperlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.widget.EditText;
import android.widget.SeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.util.ReflectionHelpers;

import java.util.Calendar;
import java.util.List;

/** Jobs 6 to 9: the interval dialog, the live wallpaper's engine, its alarm and the day change. */
@RunWith(RobolectricTestRunner.class)
public class LiveWallpaperTest {
    private Application app;
    private SharedPreferences sp;

    @Before
    public void setUp() {
        // The app keeps these in static fields, which outlive one test's application.
        WallpaperUtility.wallpaper_running = false;
        WallpaperUtility.mBroadcastDateReceiver = null;
        app = RuntimeEnvironment.getApplication();
        // The app reads and writes its keys in the default preferences, so the tests use the same
        // store.
        sp = PreferenceManager.getDefaultSharedPreferences(app);
    }

    @Test
    public void intervalDialogSavesFrequencyAndWeekDayAndOpensTheChooser() throws Exception {
        Intent fromMenu = clickMenuCard(R.id.cardLiveWallpaper);
        // The dialog is built with the intent the menu card started, just as if the user had
        // tapped it.
        Live_Wallpaper_Frequency dialog = Robolectric.buildActivity(Live_Wallpaper_Frequency.class, fromMenu).setup().get();
        SeekBar seekBar = dialog.findViewById(R.id.seekBar);
        EditText label = dialog.findViewById(R.id.editTextFreq);
        // Six steps, 0 to 5. The label reads 1 hr before any change, step 0 reads None and not 0
        // hr, and other steps read as hours.
        assertEquals(5, seekBar.getMax());
        assertEquals("1 hr", label.getText().toString());
        seekBar.setProgress(0);
        assertEquals("None", label.getText().toString());
        seekBar.setProgress(4);
        assertEquals("4 hr", label.getText().toString());

        // Next stores the step (4 here) as FREQUENCY and today's week-day section as SECTION, then
        // starts the system chooser set to this app's service.
        dialog.findViewById(R.id.buttonNext).performClick();
        assertEquals(4, sp.getInt("FREQUENCY", -1));
        assertEquals(WallpaperUtility.getWeekDay(), sp.getInt("SECTION", -1));
        Intent chooser = shadowOf(dialog).getNextStartedActivity();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, chooser.getAction());
        ComponentName wallpaper = chooser.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT);
        assertEquals(LiveWallpaperService.class.getName(), wallpaper.getClassName());
        // The chooser lists only services that the manifest declares as live wallpapers.
        WallpaperInfo info = new WallpaperInfo(app, app.getPackageManager().queryIntentServices(
                new Intent(WallpaperService.SERVICE_INTERFACE), PackageManager.GET_META_DATA).get(0));
        // The WallpaperInfo constructor reads the service's wallpaper meta-data and throws when it
        // is missing, so reaching here also proves the manifest entry; get(0) takes the first such
        // service only.
        assertEquals(wallpaper, info.getComponent());
    }

    @Test
    public void engineShowsTheSectionsImageSchedulesTheAlarmAndRegistersTheDateReceiver() {
        // FREQUENCY counts hours between alarms, so 2 should give a two-hour repeat; SECTION 3
        // selects the Krishna images, which start at index 0.
        sp.edit().putInt("FREQUENCY", 2).putInt("SECTION", 3).apply();
        WallpaperService.Engine engine = startEngine();
        assertImageShown(engine, 0);
        // There must be exactly one alarm, and its operation must reach AlarmBootReceiver with the
        // LIVE_WALLPAPER_ALARM action.
        List<ShadowAlarmManager.ScheduledAlarm> alarms = alarms().getScheduledAlarms();
        assertEquals(1, alarms.size());
        assertEquals(2 * AlarmManager.INTERVAL_HOUR, alarms.get(0).getIntervalMs());
        Intent tick = shadowOf(alarms.get(0).operation).getSavedIntent();
        assertEquals(AlarmBootReceiver.class.getName(), tick.getComponent().getClassName());
        assertEquals(WallpaperUtility.LIVE_WALLPAPER_ALARM, tick.getAction());
        // The engine registers its date receiver at runtime; a count of one shows it was not
        // registered twice.
        assertEquals(1, dateReceivers());
    }

    @Test
    public void changingOnlyTheFrequencyReschedulesTheAlarmWhenShownAgain() {
        sp.edit().putInt("FREQUENCY", 2).putInt("SECTION", 3).apply();
        WallpaperService.Engine engine = startEngine();
        sp.edit().putInt("FREQUENCY", 4).apply();
        // Only FREQUENCY changed, and showing the engine again must replace the old alarm, not add
        // a second one: one alarm, now every four hours.
        engine.onVisibilityChanged(true);
        List<ShadowAlarmManager.ScheduledAlarm> alarms = alarms().getScheduledAlarms();
        assertEquals(1, alarms.size());
        assertEquals(4 * AlarmManager.INTERVAL_HOUR, alarms.get(0).getIntervalMs());
    }

    @Test
    public void noAlarmForFrequencyNone() {
        // FREQUENCY 0 is the dialog's None step, so the engine must schedule nothing.
        sp.edit().putInt("FREQUENCY", 0).putInt("SECTION", 3).apply();
        startEngine();
        assertTrue(alarms().getScheduledAlarms().isEmpty());
    }

    @Test
    public void alarmAdvancesTheImageWrapsAndIsCancelledOnceTheWallpaperStops() {
        sp.edit().putInt("FREQUENCY", 1).putInt("SECTION", 3).apply();
        WallpaperService.Engine engine = startEngine();
        // Each alarm moves to the next Krishna image, and the engine is shown again so it redraws
        // before the check. With three images, the start at 0 goes to 1, then 2, then wraps to 0.
        for (int index : new int[]{1, 2, 0}) {
            fireAlarm();
            engine.onVisibilityChanged(true);
            assertImageShown(engine, index);
        }
        // No real day of the month is 0, so the next alarm counts as a new day: SECTION goes to
        // today's week-day section and notification 1 is posted.
        sp.edit().putInt("DAY_OF_MONTH", 0).apply();
        fireAlarm();
        assertEquals(WallpaperUtility.getWeekDay(), sp.getInt("SECTION", -1));
        assertNotNull(shadowOf((NotificationManager) app.getSystemService(NotificationManager.class)).getNotification(1));

        // Destroying the surface stops the wallpaper, so the next alarm cancels the repeat instead
        // of moving on.
        engine.onSurfaceDestroyed(engine.getSurfaceHolder());
        fireAlarm();
        assertTrue(alarms().getScheduledAlarms().isEmpty());
    }

    @Test
    public void newDayTakesTheWeekDaysSectionAndNotifiesOnce() {
        startEngine();
        int today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        // today % 28 + 1 always differs from today: 1 to 27 give the next day, 28 gives 1, and 29
        // to 31 give 2 to 4.
        sp.edit().putInt("DAY_OF_MONTH", today % 28 + 1).apply();
        app.sendBroadcast(new Intent(Intent.ACTION_DATE_CHANGED));
        // The broadcast reaches the runtime receiver only once the main looper runs.
        shadowOf(Looper.getMainLooper()).idle();

        int section = WallpaperUtility.getWeekDay();
        assertEquals(section, sp.getInt("SECTION", -1));
        assertEquals(today, sp.getInt("DAY_OF_MONTH", -1));
        NotificationManager nm = (NotificationManager) app.getSystemService(NotificationManager.class);
        Notification notification = shadowOf(nm).getNotification(1);
        // getWeekDay gives sections 1 to 7, hence the index section - 1; the trailing space in the
        // sixth title is part of the expected text.
        String[] titles = {"Om Namah Shivay", "Jai Ganesh Jai Ganesh", "Hare Krishna Hare Krishna",
                "Sree Ram Jaya Ram Jaye Jaye", "Sri Durgayai namah", "Om Shree Hanumate Namah ", "Om Suryaya Namaha"};
        assertEquals(titles[section - 1], notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(WallpaperUtility.getSongSubtitleBasedonPosition(0, section),
                notification.extras.getString(Notification.EXTRA_TEXT));
        assertNotNull(notification.getLargeIcon());
        assertEquals("Play", notification.actions[0].title);
        // Play reopens PlayMusic with START_MUSIC 1, and Dismiss does so with NOTIFICATION_ID 99.
        Intent play = shadowOf(notification.actions[0].actionIntent).getSavedIntent();
        assertEquals(PlayMusic.class.getName(), play.getComponent().getClassName());
        assertEquals(1, play.getIntExtra("START_MUSIC", 0));
        assertEquals("Dismiss", notification.actions[1].title);
        Intent dismiss = shadowOf(notification.actions[1].actionIntent).getSavedIntent();
        assertEquals(PlayMusic.class.getName(), dismiss.getComponent().getClassName());
        assertEquals(99, dismiss.getIntExtra("NOTIFICATION_ID", 0));

        // DAY_OF_MONTH now holds today, so a second date change must not notify again; clearing
        // first means any repost would show in the count.
        nm.cancelAll();
        app.sendBroadcast(new Intent(Intent.ACTION_DATE_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, shadowOf(nm).size());
    }

    @Test
    public void wallpaperRemovedThenNewDayUnregistersAndSettingItAgainStartsAFreshEngine() {
        WallpaperService.Engine engine = startEngine();
        engine.onSurfaceDestroyed(engine.getSurfaceHolder());
        // Forces a new day with the wallpaper already stopped; the receiver must then unregister
        // itself.
        sp.edit().putInt("DAY_OF_MONTH", 0).apply();
        app.sendBroadcast(new Intent(Intent.ACTION_DATE_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, dateReceivers());

        // A new engine registers again, exactly once.
        startEngine();
        assertEquals(1, dateReceivers());
    }

    private Intent clickMenuCard(int card) {
        MenuScreen menu = Robolectric.buildActivity(MenuScreen.class).setup().get();
        menu.findViewById(card).performClick();
        return shadowOf(menu).getNextStartedActivity();
    }

    /** Drives a new engine in the system's order: created, its surface sized, then shown. */
    private WallpaperService.Engine startEngine() {
        WallpaperService service = Robolectric.setupService(LiveWallpaperService.class);
        WallpaperService.Engine engine = service.onCreateEngine();
        // Format 0 and a 120 x 200 surface; assertImageShown expects the image scaled to exactly
        // this size.
        engine.onSurfaceChanged(engine.getSurfaceHolder(), 0, 120, 200);
        engine.onVisibilityChanged(true);
        // Anything posted to the main looper during start has run before the caller checks.
        shadowOf(Looper.getMainLooper()).idle();
        return engine;
    }

    private void assertImageShown(WallpaperService.Engine engine, int index) {
        // Reads the engine's private bScaled bitmap. The shadow records what each bitmap was made
        // from, so the scaled bitmap leads back to the decoded one, and that one to its resource
        // id.
        Bitmap shown = ReflectionHelpers.getField(engine, "bScaled");
        assertEquals(120, shown.getWidth());
        assertEquals(200, shown.getHeight());
        Bitmap decoded = shadowOf(shown).getCreatedFromBitmap();
        assertEquals(WallpaperUtility.mThumbIdsKrishna[index].intValue(), shadowOf(decoded).getCreatedFromResId());
    }

    /** As the system does: the alarm's explicit intent goes to the manifest's receiver alone. */
    private void fireAlarm() {
        // Always fires the first scheduled alarm; with none scheduled, get(0) throws.
        new AlarmBootReceiver().onReceive(app, shadowOf(alarms().getScheduledAlarms().get(0).operation).getSavedIntent());
    }

    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app.getSystemService(AlarmManager.class));
    }

    private int dateReceivers() {
        // Counts the receivers registered on the application for the date-change action.
        return shadowOf(app).getReceiversForIntent(new Intent(Intent.ACTION_DATE_CHANGED)).size();
    }
}
