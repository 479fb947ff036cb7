/*
 * Shows the credits for third-party images and opens each source or license page through a VIEW
 * intent, in whatever app handles the link. The click handlers are public and take one View, the
 * shape layout onClick handlers use. The action bar's home button closes the screen.
 */
package com.dravoza.kjsk.dailyhinduwallpaperlite;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;

/**
 * This activity shows the app's third party resources.
 *
 */

public class CreditActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar actionBar = getSupportActionBar();
        this.setTitle("Credits");
        // The up arrow is enabled only when a support action bar exists; it triggers the
        // android.R.id.home case in onOptionsItemSelected.
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            setContentView(R.layout.activity_credit);
        }
    }
    /**
     * Chooses the source page by the clicked view's id, and ids that are not listed do nothing.
     * Each case builds its intent inside its own braces so the local name viewIntent can repeat.
     */
    public void clickAddress(View v) {
        switch (v.getId()) {
            // Each case opens the source page for the image credited by that view.
            case R.id.etfhanuman4:  {
                Intent viewIntent =
                        new Intent("android.intent.action.VIEW",
                                Uri.parse("https://www.flickr.com/photos/example-user-a/1000000001"));
                startActivity(viewIntent);
            }
            // The break follows the closing brace of each block, so execution never falls into the
            // next case.
            break;
            case R.id.etdurga3: {
                Intent viewIntent =
                        new Intent("android.intent.action.VIEW",
                                Uri.parse("https://commons.wikimedia.org/wiki/File:Durga_Face_-_Biswamilani_Club_-_Padmapukur_Water_Treatment_Plant_Road_-_Howrah_2014-10-04_9427.JPG"));
                startActivity(viewIntent);
            }
            break;
            case R.id.etsantoshima: {
                Intent viewIntent =
                        new Intent("android.intent.action.VIEW",
                                Uri.parse("https://commons.wikimedia.org/wiki/File:Naba-durga.jpg"));
                startActivity(viewIntent);
            }
            break;
            case R.id.etckrishna4: {
                Intent viewIntent =
                        new Intent("android.intent.action.VIEW",
                                Uri.parse("https://commons.wikimedia.org/wiki/File:Radha_and_Krishna_puppets.jpg"));
                startActivity(viewIntent);
            }
            break;
            case R.id.etckrishna1: {
                Intent viewIntent =
                        new Intent("android.intent.action.VIEW",
                                Uri.parse("https://commons.wikimedia.org/wiki/File:Krishna-eating-butter-poster-with-glitter-BJ32_l.jpg"));
                startActivity(viewIntent);
            }
            break;
            case R.id.etckrishna8: {
                Intent viewIntent =
                        new Intent("android.intent.action.VIEW",
                                Uri.parse("https://www.flickr.com/photos/example-user-b/1000000002"));
                startActivity(viewIntent);
            }
            break;
            case R.id.etckrishna3: {
                Intent viewIntent =
                        new Intent("android.intent.action.VIEW",
                                Uri.parse("http://artist-c.example/art/Krishna-Line-art"));
                startActivity(viewIntent);
            }
            break;
            case R.id.etckrishna7: {
                Intent viewIntent =
                        new Intent("android.intent.action.VIEW",
                                Uri.parse("https://www.flickr.com/photos/example-user-d/1000000003"));
                startActivity(viewIntent);
            }
            break;
        }

    }

    /**
     * Opens the Creative Commons Attribution 2.0 license deed, cited by some image credits.
     */
    public void clickCC2(View v) {
        Intent viewIntent =
                new Intent("android.intent.action.VIEW",
                        Uri.parse("https://creativecommons.org/licenses/by/2.0/"));
        startActivity(viewIntent);
    }
    /**
     * Opens the English deed of the Attribution 3.0 license.
     */
    public void clickCC3(View v) {
        Intent viewIntent =
                new Intent("android.intent.action.VIEW",
                        Uri.parse("https://creativecommons.org/licenses/by/3.0/deed.en"));
        startActivity(viewIntent);
    }
    /**
     * Opens the CC0 public domain dedication page over plain http.
     */
    public void redirectToUrl(View v) {
        Intent viewIntent =
                new Intent("android.intent.action.VIEW",
                        Uri.parse("http://creativecommons.org/publicdomain/zero/1.0/"));
        startActivity(viewIntent);
    }
    /**
     * Opens the Public Domain Mark page over plain http.
     */
    public void redirectToUrlPublicDomain(View v) {
        Intent viewIntent =
                new Intent("android.intent.action.VIEW",
                        Uri.parse("http://creativecommons.org/publicdomain/mark/1.0/"));
        startActivity(viewIntent);
    }
    /**
     * Returning true after finish consumes the up press. Every other item falls back to the
     * default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
