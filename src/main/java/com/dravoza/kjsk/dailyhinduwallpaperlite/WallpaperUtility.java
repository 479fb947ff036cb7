/*
 * Static lookup tables and helpers shared by the app's screens. Drawable ids are grouped into
 * sections, where 0 is a combined list and 1 to 7 are single groups, and raw song ids and their
 * subtitles exist for sections 1 to 7 only. Lookup methods select an array by section number and
 * index it by position, and the size methods give callers the bounds to stay within. It also
 * scales bitmaps by sampling, maps the weekday to a section number, and holds the one date-change
 * receiver that its register and unregister methods share.
 */
package com.dravoza.kjsk.dailyhinduwallpaperlite;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.Toast;

import java.util.Calendar;

public class WallpaperUtility {
    public static final String SECTION = "SECTION";
    public static final String LIVE_WALLPAPER_ALARM = "LIVE_WALLPAPER_ALARM";
    public static boolean wallpaper_running=false;
    public static int index_wallpaper;
    /**
     * Null until setBroadcastReceiver runs and again after setUnregisterBroadcastReceiver; that
     * null is what its guard checks.
     */
    public static BroadcastReceiver mBroadcastDateReceiver;

    /**
     * Titles indexed by section number: 0 for the combined list and 1 to 7 for the groups below.
     * WallpaperView uses this array directly as its title source.
     */
    public static final String[] stringValues = {
            "All Images",
            "Shiva",
            "Ganesha",
            "Krishna",
            "Ram",
            "Durga",
            "Hanuman",
            "Om"
    };
    /**
     * The combined section 0 list repeats every group's images in section order: 3+4+3+3+3+3+3
     * gives 22 entries.
     */
    public static final Integer[] mThumbIdsAll = {
            R.drawable.ashiv1, R.drawable.ashiv2,
            R.drawable.ashiv3, R.drawable.bganesh,
            R.drawable.bganesh2, R.drawable.bganesh6,
            R.drawable.bganesh9, R.drawable.ckrishna,
            R.drawable.ckrishna1, R.drawable.ckrishna2,
            R.drawable.dram, R.drawable.dram1,
            R.drawable.dram2, R.drawable.edurga,
            R.drawable.edurga3, R.drawable.esantoshima,
            R.drawable.fhanuman, R.drawable.fhanuman1,
            R.drawable.fhanuman4, R.drawable.gom,
            R.drawable.gom3, R.drawable.tealom_resize
    };

    // Thumbnail Sources for Shiva
    public static final Integer[] mThumbIdsShiv = {
            R.drawable.ashiv1, R.drawable.ashiv2,
            R.drawable.ashiv3
    };

    // Thumbnail Sources for Ganesha
    public static final Integer[] mThumbIdsGanesh = {
            R.drawable.bganesh, R.drawable.bganesh2,
            R.drawable.bganesh6, R.drawable.bganesh9
    };

    // Thumbnail Sources for Krishna
    public static final Integer[] mThumbIdsKrishna = {
            R.drawable.ckrishna, R.drawable.ckrishna1,
            R.drawable.ckrishna2
    };

    // Thumbnail Sources for Ram
    public static final Integer[] mThumbIdsRam = {
            R.drawable.dram, R.drawable.dram1,
            R.drawable.dram2
    };

    // Thumbnail Sources for Durga
    public static final Integer[] mThumbIdsDurga = {
            R.drawable.edurga, R.drawable.edurga3,
            R.drawable.esantoshima
    };

    // Thumbnail Sources for Hanuman
    public static final Integer[] mThumbIdsHanuman = {
            R.drawable.fhanuman, R.drawable.fhanuman1,
            R.drawable.fhanuman4
    };

    // Thumbnail Sources for Om
    public static final Integer[] mThumbIdsOm = {
            R.drawable.gom, R.drawable.gom3,
            R.drawable.tealom_resize
    };

    /**
     * Song arrays for sections 1 to 7, one raw resource each, read by getSongIdBasedonPosition.
     */
    public static final Integer[] mThumbIdsShivSong = {
            R.raw.mon_shiv_jaishivshankarnamamishankar
    };

    public static final Integer[] mThumbIdsGaneshSong = {
            R.raw.tue_ganesh_jaiganeshgannath
    };

    public static final Integer[] mThumbIdsKrishnaSong = {
            R.raw.wed_krishna_shyamaanbasovrindavanmein
    };

    public static final Integer[] mThumbIdsRamSong = {
            R.raw.thu_ram_shriramchandrakripalu
    };

    public static final Integer[] mThumbIdsDurgaSong = {
            R.raw.fri_laxmi_aartilaxmimaaki
    };

    public static final Integer[] mThumbIdsHanumanSong = {
            R.raw.sat_hanuman_mahabirhanumangusai
    };

    public static final Integer[] mThumbIdsOmSong = {
            R.raw.sun_hareramaharekrishna
    };

    /**
     * Subtitle arrays share positions with the song arrays. Some hold two entries while the
     * matching song array holds one, and PlayMusic bounds position by getArraySizeSongs, which
     * measures the song arrays.
     */
    public static final String[] mThumbIdsShivSongSubtitle = {
            "Jai Shiv Shankar Namami Shankar",
            "Om Jai Shiv Shakti Hare"
    };

    public static final String[] mThumbIdsGaneshSongSubtitle = {
            "Jai Ganesh Gannath",
            "Ganesh Rakh Laaz Meri Ganpati"
    };

    public static final String[] mThumbIdsKrishnaSongSubtitle = {
            "Shyam Aan Baso Vrindavan Mein"
    };

    public static final String[] mThumbIdsRamSongSubtitle = {
            "Shri Ram Chandra Kripalu"
    };

    public static final String[] mThumbIdsDurgaSongSubtitle = {
            "Aarti Laxmi Maa Ki"
    };

    public static final String[] mThumbIdsHanumanSongSubtitle = {
            "Hanuman Mahabir Hanuman Gusai",
            "Ram Doot Mahabir Hanuman"
    };

    public static final String[] mThumbIdsOmSongSubtitle = {
            "Hare Rama Hare Krishna"
    };


    /**
     * pos must be below the song array's length, or the index throws
     * ArrayIndexOutOfBoundsException. A section outside 1 to 7, including 0, gets the first
     * combined drawable id instead of a raw song.
     */
    public static int getSongIdBasedonPosition(int pos, int mSection) {
        int id = 0;
        switch (mSection) {
            case 1:
                id = mThumbIdsShivSong[pos];
                break;
            case 2:
                id = mThumbIdsGaneshSong[pos];
                break;
            case 3:
                id = mThumbIdsKrishnaSong[pos];
                break;
            case 4:
                id = mThumbIdsRamSong[pos];
                break;
            case 5:
                id = mThumbIdsDurgaSong[pos];
                break;
            case 6:
                id = mThumbIdsHanumanSong[pos];
                break;
            case 7:
                id = mThumbIdsOmSong[pos];
                break;
            default:
                id = mThumbIdsAll[0];
        }
        return id;
    }
    /**
     * The initial "Om" is replaced on every branch; a section outside 1 to 7 gets the first Om
     * subtitle.
     */
    public static String getSongSubtitleBasedonPosition(int pos, int mSection) {
        String id = "Om";
        switch (mSection) {
            case 1:
                id = mThumbIdsShivSongSubtitle[pos];
                break;
            case 2:
                id = mThumbIdsGaneshSongSubtitle[pos];
                break;
            case 3:
                id = mThumbIdsKrishnaSongSubtitle[pos];
                break;
            case 4:
                id = mThumbIdsRamSongSubtitle[pos];
                break;
            case 5:
                id = mThumbIdsDurgaSongSubtitle[pos];
                break;
            case 6:
                id = mThumbIdsHanumanSongSubtitle[pos];
                break;
            case 7:
                id = mThumbIdsOmSongSubtitle[pos];
                break;
            default:
                id = mThumbIdsOmSongSubtitle[0];
        }
        return id;
    }
    /**
     * Unlike the song lookup, section 0 is valid here and indexes the combined list; other unknown
     * sections fall back to its first entry.
     */
    public static int getImageIdBasedonPosition(int pos, int mSection) {
        int id = 0;
        switch (mSection) {
            case 0:
                id = mThumbIdsAll[pos];
                break;
            case 1:
                id = mThumbIdsShiv[pos];
                break;
            case 2:
                id = mThumbIdsGanesh[pos];
                break;
            case 3:
                id = mThumbIdsKrishna[pos];
                break;
            case 4:
                id = mThumbIdsRam[pos];
                break;
            case 5:
                id = mThumbIdsDurga[pos];
                break;
            case 6:
                id = mThumbIdsHanuman[pos];
                break;
            case 7:
                id = mThumbIdsOm[pos];
                break;
            default:
                id = mThumbIdsAll[0];
        }
        return id;
    }

    /**
     * With no default branch, any section outside 0 to 7 gives size 0, so a pager built from it
     * has no pages.
     */
    public static int getArraySize(int mSection) {
        int id = 0;
        switch (mSection) {
            case 0:
                id = mThumbIdsAll.length;
                break;
            case 1:
                id = mThumbIdsShiv.length;
                break;
            case 2:
                id = mThumbIdsGanesh.length;
                break;
            case 3:
                id = mThumbIdsKrishna.length;
                break;
            case 4:
                id = mThumbIdsRam.length;
                break;
            case 5:
                id = mThumbIdsDurga.length;
                break;
            case 6:
                id = mThumbIdsHanuman.length;
                break;
            case 7:
                id = mThumbIdsOm.length;
                break;
        }
        return id;
    }
    /**
     * Section 0 has no song array and gives 0 here, as does any section outside 1 to 7.
     */
    public static int getArraySizeSongs(int mSection) {
        int id = 0;
        switch (mSection) {
            case 1:
                id = mThumbIdsShivSong.length;
                break;
            case 2:
                id = mThumbIdsGaneshSong.length;
                break;
            case 3:
                id = mThumbIdsKrishnaSong.length;
                break;
            case 4:
                id = mThumbIdsRamSong.length;
                break;
            case 5:
                id = mThumbIdsDurgaSong.length;
                break;
            case 6:
                id = mThumbIdsHanumanSong.length;
                break;
            case 7:
                id = mThumbIdsOmSong.length;
                break;
        }
        return id;
    }

    public static void showToast(String msg, Context context){
        Toast.makeText(context,msg,Toast.LENGTH_SHORT).show();
    }

    /**
     * Decodes twice: the first pass, with inJustDecodeBounds, fills only outWidth and outHeight.
     * The sample size is chosen from those, and the second pass decodes the pixels at that reduced
     * scale.
     */
    public static Bitmap decodeSampledBitmapFromResource(Resources resources, int id, int
            reqWidth, int reqHeight) {
        BitmapFactory.Options options=new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(resources,id,options);
        options.inSampleSize=calculateInSampleSize(options,reqWidth,reqHeight);
        options.inJustDecodeBounds=false;
        return BitmapFactory.decodeResource(resources,id,options);
    }

    /**
     * Doubles the factor while half of each dimension, divided by it, still exceeds the request,
     * so the decoded size stays above the request on both axes. Example: a 2000x1000 image with a
     * 480x320 request gives halves 1000 and 500; at 1 both exceed, so 2; then 500/2 = 250 is not
     * above 320, so it returns 2, a 1000x500 result.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int height=options.outHeight;
        int width=options.outWidth;
        int inSampleSize=1;
        if(height>reqHeight||width>reqWidth){
            int halfHeight=height/2;
            int halfWidth=width/2;
            while ((halfHeight/inSampleSize)>reqHeight&&(halfWidth/inSampleSize)>reqWidth){
                inSampleSize*=2;
            }
        }
        return inSampleSize;
    }

    // Maps the day of the week to a section: Monday is 1 through Sunday as 7
    public static int getWeekDay(){
        // Uses the device's default time zone and locale. Every DAY_OF_WEEK value has a case, so 0
        // comes only from the default branch.
        Calendar cal= Calendar.getInstance();
        int day=cal.get(Calendar.DAY_OF_WEEK);
        switch (day){
            case Calendar.SUNDAY:
                day=7;
                break;
            case Calendar.MONDAY:
                day=1;
                break;
            case Calendar.TUESDAY:
                day=2;
                break;
            case Calendar.WEDNESDAY:
                day=3;
                break;
            case Calendar.THURSDAY:
                day=4;
                break;
            case Calendar.FRIDAY:
                day=5;
                break;
            case Calendar.SATURDAY:
                day=6;
                break;
            default:
                day=0;
        }
        return day;
    }

    /**
     * Registers with whatever context is passed. Calling it again replaces the stored reference,
     * and only the receiver held last can be unregistered.
     */
    public static void setBroadcastReceiver(Context ctx){
        mBroadcastDateReceiver=new AlarmBootReceiver();
        IntentFilter dateFilter = new IntentFilter(Intent.ACTION_DATE_CHANGED);
        ctx.registerReceiver(mBroadcastDateReceiver, dateFilter);
    }
    public static void setUnregisterBroadcastReceiver(Context ctx){
        // Covers unregistering before any registration, and twice: a receiver is unregistered once.
        if(mBroadcastDateReceiver!=null){
            // Android requires unregistering through the same context that registered the
            // receiver; a different context throws IllegalArgumentException.
            ctx.unregisterReceiver(mBroadcastDateReceiver);
            mBroadcastDateReceiver=null;
        }
    }
}
