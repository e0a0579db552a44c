/*
 * Checks three pieces of logic directly rather than through full screen flows: thousands grouping
 * as text is typed, rate recalculation for a new base, and the repository keeping a single stored
 * feed. The recalculation test starts and stops the rates server itself, because this class has no
 * server rule.
 */
package com.evvivik.currencyconverter;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;
import android.widget.EditText;

import com.evvivik.currencyconverter.All_database.All_repository.All_DataRepository;
import com.evvivik.currencyconverter.All_database.DataBaseHelper;
import com.evvivik.currencyconverter.All_models.All_response.All_RatesResponse;
import com.evvivik.currencyconverter.All_models.Currency;
import com.evvivik.currencyconverter.All_ui.MainActivity;
import com.evvivik.currencyconverter.All_ui.NumberTextWatcherForThousand;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void thousandsWatcherGroupsAndTrims() {
        EditText field = new EditText(RuntimeEnvironment.getApplication());
        field.addTextChangedListener(new NumberTextWatcherForThousand(field));
        // Pairs of typed text and the text the watcher leaves behind: a leading zero is dropped,
        // ".5" ends as "0.", and digits are regrouped in threes even when commas arrive in the
        // wrong places.
        String[][] cases = {
                {"05", "5"}, {"0.5", "0.5"}, {".5", "0."}, {"1234.", "1,234."},
                {"1234567.89", "1,234,567.89"}, {"1,2345", "12,345"}, {"123", "123"}};
        for (String[] c : cases) {
            field.setText(c[0]);
            // The typed input serves as the assertion message, so a failure names its case.
            assertEquals(c[0], c[1], field.getText().toString());
        }
        // trimCommaOfString strips the grouping commas back out to a plain number string.
        assertEquals("1234567.89", NumberTextWatcherForThousand.trimCommaOfString("1,234,567.89"));
    }

    @Test
    public void ratesAreRecalculatedForANewBase() throws Exception {
        Driver.startServer();
        try {
            MainActivity main = Driver.main();
            main.setBaseCurrency("GBP");
            main.recalculateCurrencyRates();
            // Index 3 holds JPY in the feed's order; its code is asserted first, so a reordered
            // feed fails plainly here.
            Currency jpy = main.getAllCurrencies().get(3);
            assertEquals("JPY", jpy.getShortcut());
            // Feed rates are units per 1 EUR, so against GBP this is 162.35 / 0.8521 ≈ 190.53, and
            // the inverse below is ≈ 0.005249, which is why it gets a tighter tolerance.
            assertEquals(162.35 / 0.8521, jpy.getRateToBase(), 1e-9);
            assertEquals(0.8521 / 162.35, jpy.getRateFromBase(), 1e-12);
            // After recalculation the base currency's own rate is 1.
            assertEquals(1.0, main.getBaseCurrency().getRateToBase(), 1e-12);
        } finally {
            // Stopped in finally so that a failed assertion does not leave the server running.
            Driver.server.stop();
        }
    }

    @Test
    public void repositoryReplacesTheSingleStoredFeed() throws Exception {
        // Starts from a fresh database so that earlier data cannot affect the row count below.
        Driver.freshDatabase();
        All_DataRepository repository = new All_DataRepository(RuntimeEnvironment.getApplication());
        repository.replace(feed("1.05"));
        repository.replace(feed("1.10"));
        // The second replace wins; each code maps to [name, rate], so index 1 is the rate.
        assertEquals("1.10", repository.get().getCurrencyData().get("USD").get(1));
        DataBaseHelper helper = DataBaseHelper.getInstance(RuntimeEnvironment.getApplication());
        // Two replaces leave exactly one RatesResponse row instead of appending a second.
        try (Cursor count = helper.getReadableDB().rawQuery("SELECT COUNT(*) FROM RatesResponse", null)) {
            count.moveToFirst();
            assertEquals(1, count.getInt(0));
        } finally {
            // The helper's database is closed even if the count fails.
            helper.closeDB();
        }
    }

    /**
     * Builds a one-currency feed in the server's shape, with the code mapped to [name, rate].
     */
    private static All_RatesResponse feed(String usd) {
        LinkedHashMap<String, List<String>> data = new LinkedHashMap<>();
        data.put("USD", Arrays.asList("US Dollar", usd));
        return new All_RatesResponse(new Date(), data);
    }
}
