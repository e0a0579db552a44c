/*
 * Exercises each main screen and the currency picker under Robolectric, using the rates from
 * Driver's server rule. mainOn stores the last-used tab in All_Settings before starting
 * MainActivity, so each test opens directly on the screen it checks. Values are read from rows by
 * currency code and match 100 EUR at the feed's rates unless an amount is typed. The picker tests
 * start CurrencySelectionActivity from an intent holding two currencies, and the final test binds
 * three adapters to the picker's list to check a null entry.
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

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.chauthai.swipereveallayout.SwipeRevealLayout;
import com.evvivik.currencyconverter.All_models.Currency;
import com.evvivik.currencyconverter.All_ui.Adapter;
import com.evvivik.currencyconverter.All_ui.CurrencyAdapter;
import com.evvivik.currencyconverter.All_ui.CurrencySelectionActivity;
import com.evvivik.currencyconverter.All_ui.MainActivity;
import com.evvivik.currencyconverter.All_ui.SelectedCurrenciesAdapter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Rule
    public final ExternalResource server = Driver.serverRule();

    private static MainActivity mainOn(String tab) throws Exception {
        // The tab must be stored before main() so that the activity reads it when it is created.
        All_Settings.getInstance(RuntimeEnvironment.getApplication()).openEditor().setLastTab(tab).commit();
        return main();
    }

    @Test
    public void allCurrenciesConvertsTypedAmountTogglesStarsAndClears() throws Exception {
        MainActivity main = mainOn("all_currencies");
        RecyclerView list = main.findViewById(R.id.list);
        EditText value = main.findViewById(R.id.value);
        // Typed text passes through the thousands watcher, so the field shows 1,234.5.
        value.setText("1234.5");
        assertEquals("1,234.5", value.getText().toString());
        // Converted values update after typing, so wait for the USD row: 1234.5 × 1.0832 ≈
        // 1,337.21.
        waitFor(() -> text(row(list, "USD"), R.id.value).equals("1,337.21"));
        // JPY is 1234.5 × 162.35, shown to two decimals.
        assertEquals("200,421.07", text(row(list, "JPY"), R.id.value));

        // The star toggles the code in the saved selection: one click adds it and a second click
        // removes it.
        row(list, "USD").findViewById(R.id.star).performClick();
        assertTrue(All_Settings.getInstance(main).getSelectedCurrencies().contains("USD"));
        row(list, "USD").findViewById(R.id.star).performClick();
        assertFalse(All_Settings.getInstance(main).getSelectedCurrencies().contains("USD"));

        // Clear resets the amount to 0, and the USD row then shows 0.00.
        main.findViewById(R.id.clear).performClick();
        assertEquals("0", value.getText().toString());
        assertEquals("0.00", text(row(list, "USD"), R.id.value));
    }

    @Test
    public void selectedCurrenciesAddsPickedCurrencyAndRemovesSwipedOne() throws Exception {
        MainActivity main = mainOn("selected_currencies");
        RecyclerView list = main.findViewById(R.id.list);
        // The fab opens the picker; picking GBP adds it to both the list and the saved selection.
        main.findViewById(R.id.fab).performClick();
        pick(main, "GBP");
        assertEquals(1, list.getAdapter().getItemCount());
        // 85.21 is 100 EUR at 0.8521.
        assertEquals("85.21", text(row(list, "GBP"), R.id.value));
        assertTrue(All_Settings.getInstance(main).getSelectedCurrencies().contains("GBP"));

        SwipeRevealLayout swipe = row(list, "GBP").findViewById(R.id.swipe_layout);
        // Drags 190 px to the left from near the right edge, well past the touch slop, so the row
        // settles open.
        swipe(swipe, swipe.getWidth() - 10, swipe.getWidth() - 200);
        assertTrue(swipe.isOpened());
        // The remove button in the revealed part drops GBP from both the list and the settings.
        swipe.findViewById(R.id.remove).performClick();
        assertEquals(0, list.getAdapter().getItemCount());
        assertFalse(All_Settings.getInstance(main).getSelectedCurrencies().contains("GBP"));
    }

    /**
     * Replays a horizontal drag as one DOWN, five evenly spaced MOVEs and one UP, all at
     * mid-height. With fromX = w − 10 and toX = w − 200, each step moves 38 px: w − 48, w − 86,
     * and so on up to w − 200. Several moves are needed because a drag is recognised only once the
     * motion exceeds the slop and outweighs the vertical motion; the later moves then carry the
     * translation.
     */
    private static void swipe(View view, float fromX, float toX) {
        long now = SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, y, 0));
        for (int step = 1; step <= 5; step++) {
            // Linear interpolation, in which step 5 lands exactly on toX.
            float x = fromX + (toX - fromX) * step / 5;
            view.dispatchTouchEvent(MotionEvent.obtain(now, now + step * 10, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        // The UP at toX ends the drag, and the layout then decides whether it stays open or
        // closes.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 60, MotionEvent.ACTION_UP, toX, y, 0));
    }

    @Test
    public void oneCurrencyConvertsIntoPickedTargetAndSwaps() throws Exception {
        MainActivity main = mainOn("one_currency");
        // Tapping the target row opens the picker; choosing USD makes it the target, shown as
        // 108.32 against the EUR base.
        main.findViewById(R.id.to_currency_layout).performClick();
        pick(main, "USD");
        assertEquals("USD", text(main.findViewById(R.id.to_currency_layout), R.id.to_currency_shortcut));
        assertEquals("108.32", text(main.findViewById(R.id.to_currency_layout), R.id.to_value));

        ((Toolbar) main.findViewById(androidx.appcompat.R.id.action_bar)).getMenu().performIdentifierAction(R.id.action_swap, 0);
        // After the swap action USD is the base and EUR the target: 100 / 1.0832 ≈ 92.32.
        assertEquals("USD", text(main.findViewById(R.id.base_currency_layout), R.id.currency_shortcut));
        assertEquals("EUR", text(main.findViewById(R.id.to_currency_layout), R.id.to_currency_shortcut));
        assertEquals("92.32", text(main.findViewById(R.id.to_currency_layout), R.id.to_value));
    }

    /**
     * Appends EUR and USD to the given list, each using its code as its name, then starts the
     * picker on an intent carrying that list under "currencies"; the caller keeps its reference to
     * the list.
     */
    private static CurrencySelectionActivity picker(ArrayList<Currency> currencies) {
        for (String code : new String[] {"EUR", "USD"}) {
            Currency currency = new Currency();
            currency.setShortcut(code);
            currency.setName(code);
            currencies.add(currency);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CurrencySelectionActivity.class)
                .putParcelableArrayListExtra("currencies", currencies);
        return Robolectric.buildActivity(CurrencySelectionActivity.class, intent).setup().get();
    }

    @Test
    public void pickerReturnsTheTappedCode() throws Exception {
        CurrencySelectionActivity picker = picker(new ArrayList<>());
        // Tapping the USD row answers RESULT_OK with "USD" under "currency" and finishes the
        // picker.
        row(picker.findViewById(R.id.list), "USD").performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals("USD", shadowOf(picker).getResultIntent().getStringExtra("currency"));
        assertTrue(picker.isFinishing());
    }

    @Test
    public void listsShowANullEntryAsAnEmptyRow() {
        ArrayList<Currency> currencies = new ArrayList<>();
        CurrencySelectionActivity picker = picker(currencies);
        // null is added after the picker starts; the adapters below receive this same list, so
        // each sees EUR, USD and null.
        currencies.add(null);
        RecyclerView list = picker.findViewById(R.id.list);
        // Each adapter in turn is set on the picker's list and laid out.
        for (RecyclerView.Adapter<?> adapter : new RecyclerView.Adapter<?>[] {new CurrencyAdapter(picker, currencies),
                new SelectedCurrenciesAdapter(picker, currencies), new Adapter(picker, currencies)}) {
            list.setAdapter(adapter);
            idle();
            // Three children means the null entry was bound as a row without throwing.
            assertEquals(3, list.getChildCount());
        }
    }
}
