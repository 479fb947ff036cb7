/*
 * Shows one section's images as swipeable pages, one ImageDetailFragment per position. The section
 * number from the launching intent sets the page count, the title and the images used. A help
 * overlay stays visible until hideHelpEdit stores its flag through SharedPreferenceUtility.
 * Tapping sets the image at the pager's current position as the system wallpaper, and menu items
 * open store pages or the credits screen. The page adapter also counts fragment creations and
 * shows an interstitial at a fixed interval.
 */
package com.dravoza.kjsk.dailyhinduwallpaperlite;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.IOException;

public class WallpaperView extends AppCompatActivity {
        private int section;
    private ViewPager viewPager;
    private SharedPreferenceUtility spu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Only reads stored preferences, so building it before super.onCreate works with the
        // application context.
        spu=new SharedPreferenceUtility(getApplicationContext());


        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallpaper_view);
        ActionBar actionBar=getSupportActionBar();
        if(actionBar!=null)
            actionBar.setDisplayHomeAsUpEnabled(true);
        Bundle extras=getIntent().getExtras();
        // The extras must carry the section key. The value should be 0 to 7, since it indexes
        // stringValues and selects the image arrays.
        section=extras.getInt(getResources().getString(R.string.section));
        viewPager=(ViewPager)findViewById(R.id.view_pager);
        ImagePagerAdapter adapter=new ImagePagerAdapter(getSupportFragmentManager(),
                WallpaperUtility.getArraySize(section),section,this);
        viewPager.setAdapter(adapter);
        // One page kept on each side means getItem also runs for the neighbours, which adds to the
        // adapter's ad count.
        viewPager.setOffscreenPageLimit(1);
        this.setTitle(WallpaperUtility.stringValues[section]);
        // 1 is written only by hideHelpEdit, so once the overlay is dismissed it stays hidden on
        // later launches.
        if(spu.getShowHelpEditScreen()==1)
            findViewById(R.id.ivHelpEdit).setVisibility(View.GONE);
        else  findViewById(R.id.ivHelpEdit).setVisibility(View.VISIBLE);
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_mainscreen, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int id=item.getItemId();
        switch (id){
            case R.id.action_rateus:
                Intent intentRateUs=new Intent(Intent.ACTION_VIEW);
                intentRateUs.setData(Uri.parse("market://details?id="+getPackageName()));
                startActivity(intentRateUs);
                break;
            case R.id.action_ourotherapp:
                Intent intentOurOtherApps=new Intent(Intent.ACTION_VIEW);
                intentOurOtherApps.setData(Uri.parse("market://search?q=pub:Sample Studio"));
                startActivity(intentOurOtherApps);
                break;
            case R.id.action_credits:
                Intent intentcredits=new Intent(this,CreditActivity.class);
                startActivity(intentcredits);
                break;
            case android.R.id.home: //BackArrow
                onBackPressed();
                break;
            default:
                // Unhandled items return true without calling super; the handled cases break to
                // the super call.
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Hides the overlay and persists the flag at once, so the next onCreate hides it too.
     */
    public void hideHelpEdit(View view){
        findViewById(R.id.ivHelpEdit).setVisibility(View.GONE);
        spu.setShowHelpEditScreen(1);
        spu.applySharedPreferenceChanges();
    }

    public void clickImage(View view){
        WallpaperManager myWallpaperManager=WallpaperManager.getInstance(getApplicationContext());
        try {
            // The current pager index is a position in the same section array the adapter pages
            // through, so it maps to the image on screen.
            myWallpaperManager.setResource(WallpaperUtility.getImageIdBasedonPosition(viewPager.getCurrentItem(),section));
            WallpaperUtility.showToast("Wallpaper Set",getApplicationContext());
        } catch (IOException e) {
            // A failure is only logged; the toast appears only when setResource succeeds.
            e.printStackTrace();
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 closes this screen whatever the result code, and super is not called.
        if(requestCode==1)
            finish();
    }

    /**
     * A static nested class, so it reaches resources through the context passed in rather than the
     * outer activity.
     */
    public static class ImagePagerAdapter extends FragmentStatePagerAdapter {
        private final int mSize;
        private final int mSection;
        private Context mContext;
        private int pageLoadCount;
        private InterstitialAd mInterstitialAd;

        public ImagePagerAdapter(FragmentManager fm, int size, int section,Context context) {
            super(fm);
            mSize = size;
            mContext=context;
            mSection=section;
            pageLoadCount=0;
            mInterstitialAd = new InterstitialAd(mContext);
            mInterstitialAd.setAdUnitId(mContext.getString(R.string.interstitial_Ad_ImageView));
            // Each time an ad closes, the next one is requested, so one may be ready when the
            // count next reaches its limit.
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    fetchAD();
                }
            });
            // The first load is posted from the constructor so an ad can be ready before nine
            // pages have been built.
            fetchAD();
        }

        @Override
        public int getCount() {
            return mSize;
        }

        private void fetchAD() {
            Runnable fetchAd=new Runnable() {
                @Override
                public void run() {
                    AdRequest adRequest = new AdRequest.Builder().build();
                    mInterstitialAd.loadAd(adRequest);
                }
            };
            Handler mHandler=new Handler();
            mHandler.post(fetchAd);
        }

        // Shows an interstitial ad after every nine page loads
        @Override
        public Fragment getItem(int position) {
            // getItem runs whenever the pager builds a fragment, including offscreen neighbours
            // and recreated pages. pageLoadCount counts fragment creations, not swipes, and resets
            // even when no ad is loaded.
            pageLoadCount++;
            // Example: opening on a page builds it and its neighbour, giving a count of 2; the
            // ninth creation makes it 9, which is above 8, so it returns to 0.
            if(pageLoadCount>8) {
                pageLoadCount=0;
                if(mInterstitialAd.isLoaded())
                mInterstitialAd.show();
            }
            // Each page gets its own position and the adapter's fixed section.
            return ImageDetailFragment.newInstance(position,mSection);
        }
    }
}
