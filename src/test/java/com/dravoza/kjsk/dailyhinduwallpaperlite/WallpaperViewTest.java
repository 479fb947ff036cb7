/*
 * Tests WallpaperView, a ViewPager of ImageDetailFragment pages. It is reached either through
 * MenuScreen, which saves the screen size the pages decode to, or directly with a SECTION extra.
 * pageImage takes a built page's view, so a page must first be built by setup or by setCurrentItem
 * followed by an idle looper. Setting the wallpaper is read back from ShadowWallpaperManager's
 * static field and from the latest toast.
 */
package com.dravoza.kjsk.dailyhinduwallpaperlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWallpaperManager;
import org.robolectric.util.ReflectionHelpers;

/** Jobs 4 and 5: the gallery's pages and setting a page's image as the wallpaper. */
@RunWith(RobolectricTestRunner.class)
public class WallpaperViewTest {
    @Test
    public void galleryFromTheMenuPagesThroughAllImagesScaledToTheScreen() {
        WallpaperView gallery = openFromMenu();
        ViewPager pager = (ViewPager) gallery.findViewById(R.id.view_pager);
        assertEquals("All Images", gallery.getTitle().toString());
        // Section 0 holds all 22 images.
        assertEquals(22, pager.getAdapter().getCount());
        // Checks the first page, one from the middle and the last.
        for (int page : new int[]{0, 13, 21}) {
            pager.setCurrentItem(page, false);
            shadowOf(Looper.getMainLooper()).idle();
            Bitmap shown = ((BitmapDrawable) pageImage(pager, page).getDrawable()).getBitmap();
            assertEquals(WallpaperUtility.mThumbIdsAll[page].intValue(), shadowOf(shown).getCreatedFromResId());
            // The 720 x 1280 placeholders are halved for the 320 x 470 screen that MenuScreen saved.
            assertEquals(360, shown.getWidth());
            assertEquals(640, shown.getHeight());
        }
    }

    @Test
    public void sectionGivesItsOwnPagesAndTitle() {
        WallpaperView gallery = Robolectric.buildActivity(WallpaperView.class,
                new Intent().putExtra("SECTION", 3)).setup().get();
        assertEquals("Krishna", gallery.getTitle().toString());
        ViewPager pager = (ViewPager) gallery.findViewById(R.id.view_pager);
        // Section 3 has three pages, and page 1 shows ckrishna1.
        assertEquals(3, pager.getAdapter().getCount());
        Bitmap shown = ((BitmapDrawable) pageImage(pager, 1).getDrawable()).getBitmap();
        assertEquals(R.drawable.ckrishna1, shadowOf(shown).getCreatedFromResId());
    }

    @Test
    public void tappingThePageSetsItsImageAsTheWallpaper() {
        WallpaperView gallery = openFromMenu();
        ViewPager pager = (ViewPager) gallery.findViewById(R.id.view_pager);
        pager.setCurrentItem(5, false);
        shadowOf(Looper.getMainLooper()).idle();
        // The tap goes to the activity's clickImage through the page's layout, and it must set
        // page 5's drawable as the home-screen wallpaper.
        pageImage(pager, 5).performClick();
        assertEquals(WallpaperUtility.mThumbIdsAll[5].intValue(),
                (int) ReflectionHelpers.getStaticField(ShadowWallpaperManager.class, "homeScreenResId"));
        assertEquals("Wallpaper Set", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void helpOverlayShowsUntilTappedAndStaysHidden() {
        View help = openFromMenu().findViewById(R.id.ivHelpEdit);
        assertEquals(View.VISIBLE, help.getVisibility());
        help.performClick();
        assertEquals(View.GONE, help.getVisibility());
        // A second gallery keeps the overlay hidden, so the choice made by the tap outlives the
        // activity.
        assertEquals(View.GONE, openFromMenu().findViewById(R.id.ivHelpEdit).getVisibility());
    }

    @Test
    public void everyNinthPageBuiltShowsTheLoadedInterstitial() {
        ViewPager pager = (ViewPager) openFromMenu().findViewById(R.id.view_pager);
        shadowOf(Looper.getMainLooper()).idle();
        // The interstitial belongs to the pager's adapter, not to the activity.
        InterstitialAd ad = ReflectionHelpers.getField(pager.getAdapter(), "mInterstitialAd");
        assertTrue(ad.isLoaded());
        // Pages 0 and 1 are built on start, then the next one with each page swiped to.
        for (int page = 1; page <= 6; page++) pager.setCurrentItem(page, false);
        assertTrue(ad.isLoaded());
        // After the swipe to page 6, pages 0 to 7 are built, eight in all. Swiping to 7 builds
        // page 8, the ninth, which shows the ad and clears its loaded flag.
        pager.setCurrentItem(7, false);
        assertFalse(ad.isLoaded());
        // Closing the ad loads the next one.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ad.isLoaded());
    }

    /**
     * Going through MenuScreen saves the screen size, and the gallery gets the menu's own intent.
     */
    private static WallpaperView openFromMenu() {
        MenuScreen menu = Robolectric.buildActivity(MenuScreen.class).setup().get();
        menu.findViewById(R.id.cardImageGallery).performClick();
        return Robolectric.buildActivity(WallpaperView.class, shadowOf(menu).getNextStartedActivity()).setup().get();
    }

    private static ImageView pageImage(ViewPager pager, int page) {
        // The fragment's view is null unless the page was built, so callers must scroll there
        // first or use a page built at start.
        Fragment fragment = (Fragment) pager.getAdapter().instantiateItem(pager, page);
        return (ImageView) fragment.getView();
    }
}
