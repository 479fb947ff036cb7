/*
 * Runs the live wallpaper: each engine fills the surface with one pre-scaled bitmap from the
 * current section. The constructor reads the hour frequency, records today's day, sets
 * WallpaperUtility.wallpaper_running, arms a repeating alarm to AlarmBootReceiver and re-registers
 * the receiver. AlarmBootReceiver advances WallpaperUtility.index_wallpaper and may store a new
 * section. onVisibilityChanged compares those values with the engine's own copies, reloads and
 * rescales the bitmap when they differ, then posts a draw. Scaling uses the first surface size
 * recorded in onSurfaceChanged.
 */
package com.dravoza.kjsk.dailyhinduwallpaperlite;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import java.util.Calendar;

/*
This class handles live wallpaper.
 */
public class LiveWallpaperService extends WallpaperService {

    /**
     * Each call creates a fresh engine, which repeats the constructor's alarm and receiver setup.
     */
    @Override
    public Engine onCreateEngine() {
        return new MyWallpaperEngine();
    }

    private class MyWallpaperEngine extends Engine {
        /**
         * Captured during field initialisation, before the constructor body runs.
         */
        private final SurfaceHolder holder = getSurfaceHolder();

        /**
         * Bound to the looper of the thread that creates the engine; posted draws run there.
         */
        private final Handler handler = new Handler();
        /**
         * One hour in milliseconds, multiplied by the stored hour count.
         */
        private final long mHourInMills = 3600000;
        private long currentTimeMill;
        private long intervalTimeMill;
        private AlarmManager am;
        private int height;
        /**
         * Never assigned, so bitmaps are drawn with a null Paint, which Canvas accepts.
         */
        private Paint p;

        /**
         * Filled once per surface lifetime by onSurfaceChanged and used as the target size for
         * every scaled bitmap.
         */
        private int mWidth; //wallpaper width
        private int mHeight; //wallpaper height
        private Canvas canvas = null;
        private boolean visible = true;
        private final Runnable drawRunnerVisible = new Runnable() {
            @Override
            public void run() {
                draw();
            }
        };
        /**
         * Guards the one-time size capture and is reset when the surface is destroyed.
         */
        private boolean oneTimeMetrics;
        private SharedPreferences sp;
        private int mFrequency;
        private int mSection;
        private int arraySize;
        /**
         * Index of the bitmap now loaded; a mismatch with the shared index means an alarm has
         * advanced it.
         */
        private int shownIndex;
        private Bitmap bUnScaled;
        private Bitmap bScaled;
        private SharedPreferences.Editor mEditor;

        public MyWallpaperEngine() {
            /*
            Initializes the wallpaper settings.
             */
            WallpaperUtility.index_wallpaper = 0;
            oneTimeMetrics = false;
            sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            mFrequency = sp.getInt("FREQUENCY", 0);
            mEditor = sp.edit();
            mEditor.putInt("DAY_OF_MONTH", Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
            mEditor.apply();

            WallpaperUtility.wallpaper_running = true;
            /*
                -1 so that the section is always loaded on first visibility.
             */
            mSection = -1;
            // Asked for section -1 here; onVisibilityChanged recomputes it once a real section is
            // read.
            arraySize = WallpaperUtility.getArraySize(mSection);

            // The first draw is queued at once; draw paints only if lockCanvas returns a canvas.
            handler.post(drawRunnerVisible);

            shownIndex = 0;
            bUnScaled = null;
            bScaled = null;
            /*
            Creating alarm initially on the basis of frequency
             */
            createAlarm(mFrequency);

            /*
            Unregistering and registering the broadcast receiver
             */
            WallpaperUtility.setUnregisterBroadcastReceiver(getApplicationContext());
            WallpaperUtility.setBroadcastReceiver(getApplicationContext());
        }

        /*
        Creates a repeating alarm on the basis of the frequency (in hours) set by the user.
         */

        private void createAlarm(int mFrequency) {
            currentTimeMill = Calendar.getInstance().getTimeInMillis();
            // Example: a frequency of 3 gives an interval of 10800000 ms, with the first alarm
            // three hours from now.
            intervalTimeMill = mFrequency * mHourInMills;

            am = (AlarmManager) getApplicationContext().getSystemService(Context.ALARM_SERVICE);
            // The earlier alarm is cleared first, so a frequency change replaces the alarm rather
            // than adding a second one.
            cancelAlarm();

            Intent myIntent = new Intent(getApplicationContext(), AlarmBootReceiver.class);
            myIntent.setAction(WallpaperUtility.LIVE_WALLPAPER_ALARM);
            // FLAG_CANCEL_CURRENT discards any matching PendingIntent. The action and request code
            // 1 match what AlarmBootReceiver uses when it cancels.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 1, myIntent, PendingIntent.FLAG_CANCEL_CURRENT);

            // A frequency of 0, shown as None in the picker, leaves no alarm, since the old one
            // was already cancelled.
            if (mFrequency > 0) {
                // RTC does not wake the device, so alarms that fall due while it sleeps arrive
                // when it next wakes.
                am.setRepeating(AlarmManager.RTC, currentTimeMill + intervalTimeMill, intervalTimeMill, pendingIntent);
            }
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            this.visible = visible;
            // Set on every visibility change, so the flag turns true again after
            // onSurfaceDestroyed cleared it.
            WallpaperUtility.wallpaper_running = true;
            if (visible) {
                // Preferences are fetched again because draw nulls this reference and values may
                // have changed while the wallpaper was hidden.
                sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                /*
                init if the section has changed
                 */
                if (mSection != sp.getInt(WallpaperUtility.SECTION, 0)) {
                    bUnScaled = null;
                    bScaled = null;
                    mSection = sp.getInt(WallpaperUtility.SECTION, 0);
                    arraySize = WallpaperUtility.getArraySize(mSection);
                    // Keeps the shared index inside the new section's array; for example, index 5
                    // with an array size of 5 wraps to 0.
                    if (WallpaperUtility.index_wallpaper >= arraySize)
                        WallpaperUtility.index_wallpaper = 0;
                    bUnScaled = BitmapFactory.decodeResource(getResources(), WallpaperUtility.getImageIdBasedonPosition(WallpaperUtility.index_wallpaper, mSection));
                    bScaled = Bitmap.createScaledBitmap(bUnScaled, mWidth, mHeight, true);
                }
                // A changed frequency re-arms the alarm with the new interval.
                if (mFrequency != sp.getInt("FREQUENCY", 0)) {
                    mFrequency = sp.getInt("FREQUENCY", 0);
                    createAlarm(mFrequency);
                }
                /*
                reloads the bitmap when the wallpaper index has been advanced while the wallpaper is running
                 */
                if (shownIndex != WallpaperUtility.index_wallpaper) {
                    shownIndex = WallpaperUtility.index_wallpaper;
                    bUnScaled = null;
                    bScaled = null;
                    // arraySize is not recomputed here; it was last set for the section read just
                    // above.
                    mSection = sp.getInt(WallpaperUtility.SECTION, 0);
                    if (WallpaperUtility.index_wallpaper >= arraySize)
                        WallpaperUtility.index_wallpaper = 0;
                    bUnScaled = BitmapFactory.decodeResource(getResources(), WallpaperUtility.getImageIdBasedonPosition(WallpaperUtility.index_wallpaper, mSection));
                    bScaled = Bitmap.createScaledBitmap(bUnScaled, mWidth, mHeight, true);
                }
                // Draws happen only when the wallpaper becomes visible; hiding only clears the
                // flag, so later draws skip.
                handler.post(drawRunnerVisible);
            }
        }

        /*
        Cancels the Alarm
         */
        private void cancelAlarm() {
            // Uses the am field, which createAlarm fetches before calling this method.
            Intent myIntent = new Intent(getApplicationContext(), AlarmBootReceiver.class);
            myIntent.setAction(WallpaperUtility.LIVE_WALLPAPER_ALARM);
            PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 1, myIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            pendingIntent.cancel();
            am.cancel(pendingIntent);
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            // Resetting this lets the next surface capture its size again.
            oneTimeMetrics = false;
            visible = false;

            WallpaperUtility.wallpaper_running = false; //destroying wallpaper
            super.onSurfaceDestroyed(holder);
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format,
                                     int width, int height) {
            this.height = height;
            // Only the first size after creation or destruction is kept, so later size changes of
            // the same surface do not change the scaling.
            if (!oneTimeMetrics) {
                this.mWidth = width;
                this.mHeight = height;
                oneTimeMetrics = true;
            }
            super.onSurfaceChanged(holder, format, width, height);
        }

        private void draw() {
            // Drops the engine's preferences reference; onVisibilityChanged fetches it again
            // before use.
            sp = null;
            if (this.visible) {
                try {
                    // lockCanvas returns null when the surface is not ready, and then nothing is
                    // painted.
                    canvas = holder.lockCanvas();
                    if (canvas != null) {
                        canvas.drawBitmap(bScaled, 0, 0, p);
                    }
                } catch (Exception e) {
                    // On any exception the gom drawable is decoded and scaled, and it stays as the
                    // current bitmap until the next reload.
                    bUnScaled = BitmapFactory.decodeResource(getResources(), R.drawable.gom);
                    bScaled = Bitmap.createScaledBitmap(bUnScaled, mWidth, mHeight, true);
                    canvas.drawBitmap(bScaled, 0, 0, p);
                } finally {
                    // Only a canvas that was actually locked is unlocked and posted.
                    if (canvas != null)
                        holder.unlockCanvasAndPost(canvas);
                }
            }

        }
    }
}
