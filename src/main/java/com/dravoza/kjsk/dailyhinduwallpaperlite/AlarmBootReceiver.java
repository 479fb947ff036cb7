/*
 * Reacts to two broadcasts: the system date-change action and the app's own repeating
 * live-wallpaper alarm. On both paths, today's day of month is compared with the day stored
 * through SharedPreferenceUtility, and dayChange runs when they differ. dayChange stores the
 * week-day section and posts a notification for it with Play and Dismiss actions that open
 * PlayMusic. The alarm path also advances the static WallpaperUtility.index_wallpaper, which the
 * wallpaper engine reads when it next becomes visible. While WallpaperUtility.wallpaper_running is
 * false, the alarm path cancels its own alarm and dayChange unregisters the receiver instead of
 * notifying.
 */
package com.dravoza.kjsk.dailyhinduwallpaperlite;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.app.NotificationCompat;

import java.util.Calendar;

/**
 *
 * This class handles the transition of date from one day to another and the live wallpaper alarm.
 * On a new day the section is set from the week day and a notification is shown.
 *
 */

public class AlarmBootReceiver extends BroadcastReceiver {
    /**
     * Set as a side effect of getImageId and read straight after it in dayChange. For a section
     * outside 1 to 7 it keeps whatever value it already had, or stays null if it was never set.
     */
    private String contentTitle;
    @Override
    public void onReceive(Context context, Intent intent) {
        // The stored day is compared instead of trusting the broadcast alone, so a second date
        // broadcast on the same day does not repeat the notification.
        if (intent.getAction().equals(Intent.ACTION_DATE_CHANGED)) {
            int mDayOFMonth = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
            SharedPreferenceUtility spu = new SharedPreferenceUtility(context);
            if (spu.getmDay_of_month() != mDayOFMonth) {
                dayChange(context, mDayOFMonth);
            }
        }
        // The two action checks are independent, and an intent matches at most one of them.
        if (intent.getAction().equals(WallpaperUtility.LIVE_WALLPAPER_ALARM)) {
            // This is a static flag that the engine in LiveWallpaperService sets, so it only
            // reflects engines running in this process.
            if( WallpaperUtility.wallpaper_running) {
                int mDayOFMonth = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
                SharedPreferenceUtility spu = new SharedPreferenceUtility(context);
                // Because the alarm repeats, a day change is also detected on this path, and the
                // same stored-day test prevents a duplicate notification. The shared index is
                // advanced afterwards; the engine wraps it to 0 against the section's array size
                // when it next becomes visible.
                if (spu.getmDay_of_month() != mDayOFMonth) {
                    dayChange(context, mDayOFMonth);
                }
                /*
                Iterates the next wallpapers in the array
                 */
                WallpaperUtility.index_wallpaper++;
            } else {
                /*
                Cancels the current alarm
                 */
                AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                // The component, action and request code 1 match those used in createAlarm, so
                // PendingIntent matching finds the alarm's PendingIntent; changing any of them
                // would leave the alarm armed.
                Intent myIntent = new Intent(context, AlarmBootReceiver.class);
                myIntent.setAction(WallpaperUtility.LIVE_WALLPAPER_ALARM);
                PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 1, myIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                // The PendingIntent itself is cancelled and then removed from AlarmManager, so no
                // further deliveries reach this receiver.
                pendingIntent.cancel();
                am.cancel(pendingIntent);
            }
        }
    }

    /**
     * Maps sections 1 to 7 to a drawable and a notification title; for example, 3 gives the
     * krishna drawable with the Hare Krishna title. Any other value returns shiva and leaves
     * contentTitle unchanged.
     */
    private int getImageId(int mSection){
        int imageId = R.drawable.shiva;
        switch (mSection) {
            case 1:
                imageId = R.drawable.shiva;
                contentTitle = "Om Namah Shivay";
                break;
            case 2:
                imageId = R.drawable.ganesh;
                contentTitle = "Jai Ganesh Jai Ganesh";
                break;
            case 3:
                imageId = R.drawable.krishna;
                contentTitle = "Hare Krishna Hare Krishna";
                break;
            case 4:
                imageId = R.drawable.ram;
                contentTitle = "Sree Ram Jaya Ram Jaye Jaye";
                break;
            case 5:
                imageId = R.drawable.durga;
                contentTitle = "Sri Durgayai namah";
                break;
            case 6:
                imageId = R.drawable.hanuman;
                contentTitle = "Om Shree Hanumate Namah ";
                break;
            case 7:
                imageId = R.drawable.sun;
                contentTitle = "Om Suryaya Namaha";
                break;
        }
        return imageId;
    }

    /**
     * Notifies only while the wallpaper flag is set; otherwise it calls
     * WallpaperUtility.setUnregisterBroadcastReceiver instead.
     */
    private void dayChange(Context context,  int mDayofMonth) {
        if (  WallpaperUtility.wallpaper_running ) {
            Intent resultIntent = new Intent(context, PlayMusic.class);

            SharedPreferenceUtility spu = new SharedPreferenceUtility(context);

            int newSection = WallpaperUtility.getWeekDay();
            // Any value of 8 or more becomes section 1, and smaller values pass through unchanged.
            if (newSection >= 8) newSection = 1;

            // Section and day are saved before notifying, so a later alarm or date broadcast on
            // the same day finds a matching day and skips. The engine also sees the new section
            // and reloads its bitmap.
            spu.setmSection(newSection);
            spu.setmDay_of_month(mDayofMonth);
            spu.applySharedPreferenceChanges();

            // Must run before the builder below, because it sets contentTitle as a side effect.
            int imageId = getImageId(newSection);

            Bitmap bUnScaled = BitmapFactory.decodeResource(context.getResources(), imageId);
            // The full-size resource is decoded and then scaled to 200 by 200 pixels for the large
            // icon.
            Bitmap largeIcon = Bitmap.createScaledBitmap(bUnScaled, 200, 200, true);

            // NEW_TASK lets an activity start from a receiver context, and CLEAR_TASK replaces any
            // existing task.
            resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            // A START_MUSIC value of 1 marks a launch from this notification; MenuScreen passes 0.
            resultIntent.putExtra("START_MUSIC", 1);

            // The text is the first subtitle (position 0) of the new section.
            NotificationCompat.Builder mBuilder = (NotificationCompat.Builder) new NotificationCompat.Builder(context)
                    .setLargeIcon(largeIcon)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentTitle(contentTitle)
                    .setContentText(WallpaperUtility.getSongSubtitleBasedonPosition(0, newSection))
                    .setPriority(NotificationCompat.PRIORITY_MAX)
                    .setAutoCancel(true);

            TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
            stackBuilder.addParentStack(PlayMusic.class);

            stackBuilder.addNextIntent(resultIntent);
            // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent each day and
            // refreshes its extras.
            PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);

            Intent cancelIntent = new Intent(context, PlayMusic.class);
            cancelIntent.putExtra("NOTIFICATION_ID", 99);
            // The Dismiss action also opens PlayMusic, with a NOTIFICATION_ID extra of 99 and its
            // own request code 99, so it does not match the Play intent.
            PendingIntent resultPendingIntentDismiss = PendingIntent.getActivity(context, 99, cancelIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            mBuilder.setContentIntent(resultPendingIntent);
            mBuilder.addAction(android.R.drawable.ic_media_play, "Play", resultPendingIntent);
            mBuilder.addAction(android.R.drawable.ic_menu_close_clear_cancel, "Dismiss", resultPendingIntentDismiss);

            NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Notification id 1 is cancelled and then reposted, so at most one day notification is
            // shown.
            mNotificationManager.cancel(1);
            mNotificationManager.notify(1, mBuilder.build());
        } else {
            /*
            Unregistering the broadcast receiver as the wallpaper is not running.
             */
            WallpaperUtility.setUnregisterBroadcastReceiver(context);
        }

    }
}
