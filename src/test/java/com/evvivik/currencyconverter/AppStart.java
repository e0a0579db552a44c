package com.evvivik.currencyconverter;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evvivik.currencyconverter.All_ui.MainActivity;
import com.evvivik.currencyconverter.All_ui.SplashScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import ratesserver.RatesServer;

/**
 * The start: plays Android's part under Robolectric against the stand-in rates server, from the
 * launcher activity to the main screen, and prints what the main screen shows.
 * Run with: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        RatesServer server = new RatesServer(RatesServer.RATES);
        System.setProperty("rates.endpoint", server.url());
        try {
            Activity splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            Activity start = launch(shadowOf(splash).getNextStartedActivity());
            start.findViewById(R.id.bStart).performClick();
            MainActivity main = (MainActivity) launch(shadowOf(start).getNextStartedActivity());
            for (int i = 0; i < 200 && All_Settings.getInstance(main).getLastRefresh() == 0; i++) {
                idle(50);
            }
            ((EditText) main.findViewById(R.id.value)).setText("1234.5");
            idle(500);

            TextView base = main.findViewById(R.id.currency_shortcut);
            System.out.println("Amount: " + ((EditText) main.findViewById(R.id.value)).getText() + " " + base.getText());
            RecyclerView list = main.findViewById(R.id.list);
            RecyclerView.Adapter adapter = list.getAdapter();
            for (int position = 0; position < adapter.getItemCount(); position++) {
                RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
                adapter.bindViewHolder(holder, position);
                System.out.println(text(holder, R.id.currency_shortcut) + "  " + text(holder, R.id.currency_name)
                        + "  " + text(holder, R.id.value));
            }
        } finally {
            server.stop();
        }
    }

    private static Activity launch(Intent intent) throws ClassNotFoundException {
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                .setup().get();
    }

    private static void idle(long millis) throws InterruptedException {
        Thread.sleep(millis);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static CharSequence text(RecyclerView.ViewHolder holder, int id) {
        return ((TextView) holder.itemView.findViewById(id)).getText();
    }
}
