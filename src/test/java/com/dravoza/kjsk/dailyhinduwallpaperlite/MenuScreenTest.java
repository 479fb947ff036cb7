/*
 * Covers MenuScreen under Robolectric. On setup it stores the screen's pixel size through
 * SharedPreferenceUtility and loads an interstitial. Its cards start the gallery, the interval
 * dialog, the player and a store page. The same options-menu checks run on MenuScreen and on
 * WallpaperView in one loop, each through a menu filled by calling onCreateOptionsMenu by hand.
 */
package com.dravoza.kjsk.dailyhinduwallpaperlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.widget.PopupMenu;

import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** Jobs 1 to 3: the main menu, the options menu and the full-version card. */
@RunWith(RobolectricTestRunner.class)
public class MenuScreenTest {
    @Test
    public void menuSavesTheScreenSizeLoadsItsAdAndOpensEachCard() {
        MenuScreen menu = Robolectric.buildActivity(MenuScreen.class).setup().get();
        DisplayMetrics screen = menu.getResources().getDisplayMetrics();
        SharedPreferenceUtility spu = new SharedPreferenceUtility(menu);
        assertEquals(screen.widthPixels, spu.getmDeviceWidth());
        assertEquals(screen.heightPixels, spu.getmDeviceHeight());
        // The ad is checked only after the main looper has run what setup posted.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((InterstitialAd) ReflectionHelpers.getField(menu, "mInterstitialAd")).isLoaded());

        Intent gallery = click(menu, R.id.cardImageGallery, WallpaperView.class);
        // The gallery card asks for section 0, all images, under the key held in the section
        // string resource.
        assertEquals(0, gallery.getIntExtra(menu.getString(R.string.section), -1));
        click(menu, R.id.cardLiveWallpaper, Live_Wallpaper_Frequency.class);
        Intent music = click(menu, R.id.cardHearMusic, PlayMusic.class);
        // START_MUSIC 0 marks a start from the menu; the notification's Play action sends 1.
        assertEquals(0, music.getIntExtra("START_MUSIC", -1));
    }

    @Test
    public void optionsMenuOnMenuAndGalleryOpensStorePagesAndCredits() {
        // SECTION 0 opens WallpaperView on all images.
        Intent toGallery = new Intent().putExtra("SECTION", 0);
        for (Activity activity : new Activity[]{Robolectric.buildActivity(MenuScreen.class).setup().get(),
                Robolectric.buildActivity(WallpaperView.class, toGallery).setup().get()}) {
            // The PopupMenu only supplies an empty Menu for onCreateOptionsMenu to fill.
            Menu menu = new PopupMenu(activity, activity.getWindow().getDecorView()).getMenu();
            activity.onCreateOptionsMenu(menu);
            assertEquals("Rate us", select(activity, menu, R.id.action_rateus).toString());
            // Rate us opens the store page of this lite package.
            assertEquals("market://details?id=com.dravoza.kjsk.dailyhinduwallpaperlite",
                    shadowOf(activity).getNextStartedActivity().getDataString());
            assertEquals("Our other apps", select(activity, menu, R.id.action_ourotherapp).toString());
            // Only the search prefix is checked; the publisher name after it is not.
            assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().startsWith("market://search?q=pub:"));
            assertEquals("Credits", select(activity, menu, R.id.action_credits).toString());
            assertEquals(CreditActivity.class.getName(),
                    shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
        WallpaperView gallery = Robolectric.buildActivity(WallpaperView.class, toGallery).setup().get();
        // Up finishes the gallery as well.
        shadowOf(gallery).clickMenuItem(android.R.id.home);
        assertTrue(gallery.isFinishing());
    }

    @Test
    public void fullVersionCardOpensItsStorePage() {
        MenuScreen menu = Robolectric.buildActivity(MenuScreen.class).setup().get();
        menu.findViewById(R.id.cardBuyFullVersion).performClick();
        Intent store = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The full version's package is this app's without the lite suffix.
        assertEquals("market://details?id=com.dravoza.kjsk.dailyhinduwallpaper", store.getDataString());
    }

    /** Selects the item as the options menu does, and gives back its title. */
    private static CharSequence select(Activity activity, Menu menu, int item) {
        activity.onOptionsItemSelected(menu.findItem(item));
        return menu.findItem(item).getTitle();
    }

    /**
     * Fails on a null intent if the click starts nothing; otherwise checks the started class and
     * returns the intent for more checks.
     */
    private static Intent click(Activity menu, int card, Class<?> opened) {
        menu.findViewById(card).performClick();
        Intent intent = shadowOf(menu).getNextStartedActivity();
        assertEquals(opened.getName(), intent.getComponent().getClassName());
        return intent;
    }
}
