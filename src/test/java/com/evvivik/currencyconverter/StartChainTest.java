/*
 * Checks the opening chain: the splash hands over to the start screen after three seconds, then
 * the start screen's buttons and banner, and finally its double-back exit. Time is advanced with
 * the main looper's idleFor, so the delays are tested exactly instead of by waiting.
 */
package com.evvivik.currencyconverter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.LinearLayout;

import com.evvivik.currencyconverter.Ads.ApplovinTesting;
import com.evvivik.currencyconverter.All_ui.All_Start_Activity;
import com.evvivik.currencyconverter.All_ui.MainActivity;
import com.evvivik.currencyconverter.All_ui.SplashScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartChainTest {

    @Test
    public void splashOpensStartScreenAfterThreeSeconds() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // At 2.9 s nothing has started yet; another 100 ms reaches 3 s, when the start screen is
        // launched and the splash finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(shadowOf(splash).peekNextStartedActivity());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(All_Start_Activity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void startScreenButtonsAndBanner() {
        All_Start_Activity start = Robolectric.buildActivity(All_Start_Activity.class).setup().get();
        LinearLayout banner = start.findViewById(R.id.banner);
        // The banner's first child must be the very adView object held by ApplovinTesting.
        assertSame(ApplovinTesting.adView, banner.getChildAt(0));

        // Rate opens a market search as an ACTION_VIEW intent.
        start.findViewById(R.id.rate).performClick();
        Intent market = shadowOf(start).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://search?q=pub:sampledev", market.getDataString());

        // The start button opens the main screen.
        start.findViewById(R.id.bStart).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backTwiceWithinTwoSecondsCloses() {
        All_Start_Activity start = Robolectric.buildActivity(All_Start_Activity.class).setup().get();
        // A first back press only shows the hint toast.
        start.onBackPressed();
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        // After 2.1 s the window has passed, so the next back press counts as a new first press
        // and does not close the screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        start.onBackPressed();
        assertFalse(start.isFinishing());

        // This back press comes right after the previous one, within two seconds, so the screen
        // closes.
        start.onBackPressed();
        assertTrue(start.isFinishing());
    }
}
