/*
 * Drives the main screen end to end under Robolectric with Driver's server rule in place, checking
 * both what a user sees and what persists between starts. Each test starts MainActivity through
 * Driver.main(), finds views by id, clicks or long-presses them, and reads row text back with
 * Driver.row and Driver.text. Persistence is checked by starting a second activity within the same
 * test: the stored feed and the last chosen screen must carry over into it, and the picked base is
 * read from All_Settings. The figures 108.32 and 92.32 match 100 units at a USD rate of 1.0832 per
 * EUR.
 */
package com.evvivik.currencyconverter;

import static com.evvivik.currencyconverter.Driver.idle;
import static com.evvivik.currencyconverter.Driver.main;
import static com.evvivik.currencyconverter.Driver.pick;
import static com.evvivik.currencyconverter.Driver.row;
import static com.evvivik.currencyconverter.Driver.text;
import static com.evvivik.currencyconverter.Driver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.Menu;
import android.widget.ListView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.evvivik.currencyconverter.All_database.All_repository.All_DataRepository;
import com.evvivik.currencyconverter.All_onesignal.Exit_Activity;
import com.evvivik.currencyconverter.All_ui.AllCurrenciesFragment;
import com.evvivik.currencyconverter.All_ui.MainActivity;
import com.evvivik.currencyconverter.All_ui.OneCurrencyFragment;
import com.evvivik.currencyconverter.All_ui.SelectedCurrenciesFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The rule comes from Driver.serverRule(); the first test needs Driver.server running at its
     * start and stops it partway through.
     */
    @Rule
    public final ExternalResource server = Driver.serverRule();

    @Test
    public void firstStartShowsAndStoresTheFeedAndALaterStartWithoutServerShowsTheStoredOne() throws Exception {
        MainActivity first = main();
        RecyclerView list = first.findViewById(R.id.list);
        // Twelve rows means the whole feed reached the list; the same count is then read back from
        // the repository to show it was stored.
        assertEquals(12, list.getAdapter().getItemCount());
        // With EUR as base, the USD row shows 108.32, the figure 100 × 1.0832 gives.
        assertEquals("108.32", text(row(list, "USD"), R.id.value));
        assertEquals(12, new All_DataRepository(first).get().getCurrencyData().size());

        // With the server stopped, the next start cannot fetch and must fall back to what the
        // first start stored.
        Driver.server.stop();
        MainActivity later = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The failure toast arrives asynchronously, so poll until a toast exists before comparing
        // its text.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(later.getString(R.string.rates_failed), ShadowToast.getTextOfLatestToast());
        RecyclerView cached = later.findViewById(R.id.list);
        // The same count and USD value as the live start show that the cached feed is displayed
        // rather than an empty list.
        assertEquals(12, cached.getAdapter().getItemCount());
        assertEquals("108.32", text(row(cached, "USD"), R.id.value));
    }

    @Test
    public void chosenScreenIsShownAndOpensAgainOnTheNextStart() throws Exception {
        MainActivity main = main();
        ListView screens = main.findViewById(R.id.settings_list);
        // Each click passes the visible child and its position: position 2 opens the
        // single-currency screen and position 1 the selected-currencies screen.
        screens.performItemClick(screens.getChildAt(2), 2, 2);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof OneCurrencyFragment);
        screens.performItemClick(screens.getChildAt(1), 1, 1);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof SelectedCurrenciesFragment);

        // A fresh start must reopen the screen picked last (position 1), not the one picked before
        // it.
        MainActivity next = main();
        assertTrue(next.getSupportFragmentManager().findFragmentById(R.id.container) instanceof SelectedCurrenciesFragment);
    }

    @Test
    public void eachScreenShowsItsOwnMenuItemAndSearchFiltersByNameOrCode() throws Exception {
        MainActivity main = main();
        // The toolbar is the activity's action bar, so its Menu holds the three items that
        // assertVisible checks.
        Menu menu = ((Toolbar) main.findViewById(androidx.appcompat.R.id.action_bar)).getMenu();
        // The starting screen is the all-currencies list, where only search is visible.
        assertVisible(menu, true, false, false);
        ListView screens = main.findViewById(R.id.settings_list);
        screens.performItemClick(screens.getChildAt(1), 1, 1);
        // idle() runs pending main-looper work, so the menu reflects the new screen before it is
        // read.
        idle();
        assertVisible(menu, false, true, false);
        screens.performItemClick(screens.getChildAt(2), 2, 2);
        idle();
        assertVisible(menu, false, false, true);
        // Returning to position 0 restores search-only visibility, which shows that visibility
        // follows the current screen and does not stick.
        screens.performItemClick(screens.getChildAt(0), 0, 0);
        idle();
        assertVisible(menu, true, false, false);

        RecyclerView list = main.findViewById(R.id.list);
        // The search item is expanded before its SearchView is used; setQuery with submit false
        // filters as the user types.
        menu.findItem(R.id.action_search).expandActionView();
        SearchView search = (SearchView) menu.findItem(R.id.action_search).getActionView();
        search.setQuery("dollar", false);
        // "dollar" matches currency names and leaves three rows.
        assertEquals(3, list.getAdapter().getItemCount());
        search.setQuery("gb", false);
        // The lower-case "gb" still finds GBP and leaves a single row.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("GBP", text(row(list, "GBP"), R.id.currency_shortcut));
    }

    /**
     * Compares the search, plus and swap items' visibility, in that order, with the expected
     * flags.
     */
    private static void assertVisible(Menu menu, boolean search, boolean plus, boolean swap) {
        assertEquals(search, menu.findItem(R.id.action_search).isVisible());
        assertEquals(plus, menu.findItem(R.id.action_plus).isVisible());
        assertEquals(swap, menu.findItem(R.id.action_swap).isVisible());
    }

    @Test
    public void pickedOrLongPressedBaseChangesTheBaseRowAndEveryValue() throws Exception {
        MainActivity main = main();
        RecyclerView list = main.findViewById(R.id.list);
        main.findViewById(R.id.base_currency_layout).performClick();
        // Tapping the base row starts the picker for a result with request code 1; pick(main,
        // "USD") then completes the choice of USD.
        assertEquals(1, shadowOf(main).peekNextStartedActivityForResult().requestCode);
        pick(main, "USD");
        assertEquals("USD", text(main.findViewById(R.id.base_currency_layout), R.id.currency_shortcut));
        // With USD as base, EUR shows 100 / 1.0832 ≈ 92.32.
        assertEquals("92.32", text(row(list, "EUR"), R.id.value));
        // The new base is also written to All_Settings, so it outlives the activity.
        assertEquals("USD", All_Settings.getInstance(main).getBaseCurrency());

        // A long press on a row's flag is a second way to set the base, with no picker involved.
        row(list, "GBP").findViewById(R.id.currency_flag).performLongClick();
        assertEquals("GBP", text(main.findViewById(R.id.base_currency_layout), R.id.currency_shortcut));
        // With GBP as base, EUR shows 100 / 0.8521 ≈ 117.36.
        assertEquals("117.36", text(row(list, "EUR"), R.id.value));
    }

    @Test
    public void backOpensExitScreenWhoseYesClosesAndNoReturns() throws Exception {
        MainActivity main = main();
        // Back does not simply close the main screen: it starts the exit screen, which
        // Driver.launch brings up from that intent.
        main.onBackPressed();
        Exit_Activity exit = Driver.launch(shadowOf(main).getNextStartedActivity());
        exit.findViewById(R.id.no).performClick();
        // "No" starts MainActivity again and leaves the exit screen open.
        assertEquals(MainActivity.class.getName(), shadowOf(exit).getNextStartedActivity().getComponent().getClassName());
        assertFalse(exit.isFinishing());
        exit.findViewById(R.id.yes).performClick();
        // "Yes" finishes the exit screen.
        assertTrue(exit.isFinishing());
    }
}
