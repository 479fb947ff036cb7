/*
 * Holds an in-memory copy of eight integer settings from the default SharedPreferences. The
 * constructor reads each one with its own default and keeps an editor. The setters change only the
 * copy, and applySharedPreferenceChanges writes all eight back together. A caller changes values
 * and then calls applySharedPreferenceChanges, as WallpaperView does for the help flag.
 */
package com.dravoza.kjsk.dailyhinduwallpaperlite;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class SharedPreferenceUtility {
    /**
     * Preference keys. The SECTION text is the same as WallpaperUtility.SECTION, so both refer to
     * one stored entry.
     */
    private final String SECTION="SECTION";
    private final String ADCOUNT="ADCOUNT";
    private final String FREQUENCY="FREQUENCY";
    private final String HELPSTART="HELPSTART";
    private final String HELPEDIT="HELPEDIT";
    private final String DEVICE_HEIGHT="DEVICE_HEIGHT";
    private final String DEVICE_WIDTH="DEVICE_WIDTH";
    private final String DAY_OF_MONTH="DAY_OF_MONTH";
    private int mDeviceHeight;
    private int mDeviceWidth;
    private int mSection;
    private int mAdCount;
    private int showHelpEditScreen;
    private int showHelpStartScreen;
    private int mFrequency;
    private int mDay_of_month;

    private SharedPreferences.Editor mEditor;

    /**
     * Values are read once here. Defaults used when a key is absent: height 320, width 480, ad
     * count 1, and 0 for the rest. A section of 0 matches the combined image list in
     * WallpaperUtility.
     */
    public SharedPreferenceUtility(Context ctx) {
        SharedPreferences mSp = PreferenceManager.getDefaultSharedPreferences(ctx);
        setmDeviceHeight(mSp.getInt(DEVICE_HEIGHT, 320));
        setmDeviceWidth(mSp.getInt(DEVICE_WIDTH, 480));
        setmSection(mSp.getInt(SECTION, 0));
        setmAdCount(mSp.getInt(ADCOUNT,1));
        setShowHelpEditScreen(mSp.getInt(HELPEDIT, 0));
        setShowHelpStartScreen(mSp.getInt(HELPSTART,0));
        setmFrequency(mSp.getInt(FREQUENCY,0));
        setmDay_of_month(mSp.getInt(DAY_OF_MONTH,0));

        // The editor is created once and reused by every later apply call on this instance.
        mEditor = mSp.edit();
    }

    public int getmDay_of_month() {
        return mDay_of_month;
    }

    public void setmDay_of_month(int mDay_of_month) {
        this.mDay_of_month = mDay_of_month;
    }

    public int getmFrequency() {
        return mFrequency;
    }

    public void setmFrequency(int mFrequency) {
        this.mFrequency = mFrequency;
    }

    public int getShowHelpStartScreen() {
        return showHelpStartScreen;
    }

    public void setShowHelpStartScreen(int showHelpStartScreen) {
        this.showHelpStartScreen = showHelpStartScreen;
    }

    public int getShowHelpEditScreen() {
        return showHelpEditScreen;
    }

    public void setShowHelpEditScreen(int showHelpEditScreen) {
        this.showHelpEditScreen = showHelpEditScreen;
    }


    public int getmSection() {
        return mSection;
    }

    public void setmSection(int mSection) {
        this.mSection = mSection;
    }

    public int getmAdCount() {
        return mAdCount;
    }

    public void setmAdCount(int mAdCount) {
        this.mAdCount = mAdCount;
    }


    public int getmDeviceHeight() {
        return mDeviceHeight;
    }

    public void setmDeviceHeight(int mDeviceHeight) {
        this.mDeviceHeight = mDeviceHeight;
    }

    public int getmDeviceWidth() {
        return mDeviceWidth;
    }

    public void setmDeviceWidth(int mDeviceWidth) {
        this.mDeviceWidth = mDeviceWidth;
    }

    /**
     * Writes all eight fields, not just the changed ones, so values loaded when this instance was
     * built overwrite anything another instance saved in the meantime.
     */
    public void applySharedPreferenceChanges(){

        mEditor.putInt(DEVICE_HEIGHT,getmDeviceHeight());
        mEditor.putInt(DEVICE_WIDTH,getmDeviceWidth());
        mEditor.putInt(SECTION,getmSection());
        mEditor.putInt(ADCOUNT,getmAdCount());
        mEditor.putInt(HELPEDIT,getShowHelpEditScreen());
        mEditor.putInt(HELPSTART,getShowHelpStartScreen());
        mEditor.putInt(FREQUENCY,getmFrequency());
        mEditor.putInt(DAY_OF_MONTH,getmDay_of_month());
        // apply commits to memory at once and writes to disk in the background without reporting
        // errors.
        mEditor.apply();
    }
}
