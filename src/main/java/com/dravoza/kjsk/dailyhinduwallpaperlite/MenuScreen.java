/*
 * Home screen whose cards open the gallery, the live-wallpaper setup, the music player and the
 * full version's store page. On create it saves the display size through SharedPreferenceUtility
 * and starts loading an interstitial ad, which is shown when the activity is destroyed if it has
 * loaded by then. The options menu links to rating, other apps and credits.
 */
package com.dravoza.kjsk.dailyhinduwallpaperlite;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class MenuScreen extends AppCompatActivity {
    private InterstitialAd mInterstitialAd;
    private SharedPreferenceUtility spu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu_screen);
        setDisplayMetrics();
    }

    public void click_cardview_image_gallery(View v) {
        Intent intent = new Intent(this, WallpaperView.class);
        // Passes section 0 under a key taken from the section string resource.
        intent.putExtra(this.getResources().getString(R.string.section), 0);
        this.startActivity(intent);
    }

    public void click_cardview_buyfullversion(View v) {
        final Intent intentFv = new Intent(Intent.ACTION_VIEW);
        // The market: scheme opens the full version's listing in the store app.
        intentFv.setData(Uri.parse("market://details?id=com.dravoza.kjsk.dailyhinduwallpaper"));
        this.startActivity(intentFv);
    }

    public void click_cardview_live_wallpaper(View v) {
        Intent intent = new Intent(this, Live_Wallpaper_Frequency.class);
        startActivity(intent);
    }

    public void click_cardview_hear_music(View v) {
        Intent intent = new Intent(this, PlayMusic.class);
        // A START_MUSIC value of 0 sets this launch apart from the notification's, which passes 1.
        intent.putExtra("START_MUSIC", 0);
        this.startActivity(intent);
    }

    /**
     * Saves the default display's pixel height and width, then sets up the interstitial, so both
     * run once per onCreate.
     */
    private void setDisplayMetrics() {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        spu = new SharedPreferenceUtility(this);
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        spu.setmDeviceHeight(displaymetrics.heightPixels);
        spu.setmDeviceWidth(displaymetrics.widthPixels);
        spu.applySharedPreferenceChanges();
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_Ad_StartScreen));
        // The close callback is empty, so no new ad is loaded after one is shown.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
            }
        });
        fetchAD();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_mainscreen, menu);
        return true;
    }

    private void fetchAD() {
        Runnable fetchAd = new Runnable() {
            public void run() {
                AdRequest adRequest = new AdRequest.Builder().build();
                mInterstitialAd.loadAd(adRequest);
            }
        };
        // The load is posted to this thread's handler instead of running inline, so it starts only
        // after the current callback returns.
        Handler handler = new Handler();
        handler.post(fetchAd);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        // Handled items break out and then also reach the superclass; unknown ids return true at
        // once without it.
        switch (id) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.action_rateus: {
                Intent intentRateUs = new Intent(Intent.ACTION_VIEW);
                intentRateUs.setData(Uri.parse("market://details?id=" + this.getPackageName()));
                startActivity(intentRateUs);
            }
            break;
            case R.id.action_ourotherapp: {
                Intent intentOurOtherApps = new Intent(Intent.ACTION_VIEW);
                // Searches the store by publisher name.
                intentOurOtherApps.setData(Uri.parse("market://search?q=pub:Example Developers"));
                startActivity(intentOurOtherApps);
            }
            break;
            case R.id.action_credits: {
                Intent intentcredits = new Intent(this, CreditActivity.class);
                startActivity(intentcredits);
            }
            break;
            default:
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The ad is shown only if its load has finished, and it appears as the screen is
        // destroyed.
        if (mInterstitialAd.isLoaded()) mInterstitialAd.show();
    }
}
