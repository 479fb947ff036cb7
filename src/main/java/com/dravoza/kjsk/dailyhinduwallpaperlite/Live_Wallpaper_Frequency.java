/*
 * Dialog-styled screen where a seek bar picks the live-wallpaper change interval in hours,
 * mirrored as text in an EditText. Pressing next saves the interval and the current week-day
 * section, then opens the system live-wallpaper chooser with LiveWallpaperService preselected.
 */
package com.dravoza.kjsk.dailyhinduwallpaperlite;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;

public class Live_Wallpaper_Frequency extends Activity {

    private SeekBar seekbar;
    private EditText editText;
    /**
     * Last seek-bar position: 0 means no alarm, and otherwise it is the hour count that
     * LiveWallpaperService multiplies into its interval.
     */
    private int mProgress;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is applied before setContentView so the layout inflates with dialog styling.
        setTheme(android.R.style.Theme_DeviceDefault_Dialog);
        setContentView(R.layout.activity_live_wallpaper_frequency);
        setTitle("Set wallpaper interval");
        seekbar = (SeekBar) findViewById(R.id.seekBar);
        editText = (EditText) findViewById(R.id.editTextFreq);

        mProgress = 0;
        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mProgress = progress;
                // Positions above 5 fall to default and keep the previous text.
                switch (progress) {
                    case 0:
                        editText.setText("None");
                        break;
                    case 1:
                        editText.setText("1 hr");
                        break;
                    case 2:
                        editText.setText("2 hr");
                        break;
                    case 3:
                        editText.setText("3 hr");
                        break;
                    case 4:
                        editText.setText("4 hr");
                        break;
                    case 5:
                        editText.setText("5 hr ");
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // Moving the bar from its default of 0 to 1 fires the listener, so the screen opens
        // showing 1 hr with mProgress at 1.
        seekbar.setProgress(1);
    }

    /*
    Starts Live Wallpaper service
    * */
    public void nextLiveWallpaper(View v) {
        SharedPreferenceUtility spu = new SharedPreferenceUtility(this);
        // Saved before the chooser opens, so a newly created engine reads this frequency and
        // section.
        spu.setmFrequency(mProgress);
        spu.setmSection(WallpaperUtility.getWeekDay());
        spu.applySharedPreferenceChanges();

        Intent intent = new Intent(
                WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
        intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(
                this, LiveWallpaperService.class));
        // finish follows at once, so this activity is gone before any result returns.
        startActivityForResult(intent, 1);
        finish();
    }
}
