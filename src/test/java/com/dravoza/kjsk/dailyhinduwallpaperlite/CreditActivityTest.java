/*
 * Checks the credits screen under Robolectric: its title, its up arrow, that every credit or
 * licence view starts a VIEW intent for its own address, and that up finishes it. The table pairs
 * view ids with expected addresses. The loop clicks each one and takes the next started intent
 * straight away, so each intent is checked against the view that started it.
 */
package com.dravoza.kjsk.dailyhinduwallpaperlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.app.ActionBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 12: the credits screen and its links. */
@RunWith(RobolectricTestRunner.class)
public class CreditActivityTest {
    @Test
    public void eachCreditAndLicenceOpensItsOwnPageAndUpCloses() {
        CreditActivity credits = Robolectric.buildActivity(CreditActivity.class).setup().get();
        assertEquals("Credits", credits.getTitle().toString());
        // DISPLAY_HOME_AS_UP is one bit of the display options, so it is masked out rather than
        // compared with the whole value.
        assertTrue((credits.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        Object[][] links = {
                {R.id.etfhanuman4, "https://www.flickr.com/photos/example-user-a/1000000001"},
                {R.id.etdurga3, "https://commons.wikimedia.org/wiki/File:Durga_Face_-_Biswamilani_Club_-_Padmapukur_Water_Treatment_Plant_Road_-_Howrah_2014-10-04_9427.JPG"},
                {R.id.etsantoshima, "https://commons.wikimedia.org/wiki/File:Naba-durga.jpg"},
                {R.id.etckrishna4, "https://commons.wikimedia.org/wiki/File:Radha_and_Krishna_puppets.jpg"},
                {R.id.etckrishna1, "https://commons.wikimedia.org/wiki/File:Krishna-eating-butter-poster-with-glitter-BJ32_l.jpg"},
                {R.id.etckrishna8, "https://www.flickr.com/photos/example-user-b/1000000002"},
                {R.id.etckrishna3, "http://artist-c.example/art/Krishna-Line-art"},
                {R.id.etckrishna7, "https://www.flickr.com/photos/example-user-d/1000000003"},
                {R.id.licenceCC2, "https://creativecommons.org/licenses/by/2.0/"},
                {R.id.licenceCC3, "https://creativecommons.org/licenses/by/3.0/deed.en"},
                {R.id.licenceCC0, "http://creativecommons.org/publicdomain/zero/1.0/"},
                {R.id.licencePublicDomain, "http://creativecommons.org/publicdomain/mark/1.0/"}};
        // If a click starts nothing, getNextStartedActivity gives null and the test fails on
        // getAction; an extra start would be taken by the next row and fail its address check.
        for (Object[] link : links) {
            credits.findViewById((Integer) link[0]).performClick();
            Intent page = shadowOf(credits).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, page.getAction());
            assertEquals(link[1], page.getDataString());
        }
        // android.R.id.home is the id the action bar gives its up arrow, and selecting it must
        // finish the activity.
        shadowOf(credits).clickMenuItem(android.R.id.home);
        assertTrue(credits.isFinishing());
    }
}
