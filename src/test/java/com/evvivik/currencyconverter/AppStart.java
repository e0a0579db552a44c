package com.evvivik.currencyconverter;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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

/**
 * The start: plays Android's part under Robolectric against the stand-in rates server, from the
 * launcher activity to the main screen, and prints what the main screen shows.
 * Run with: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        Driver.startServer();
        try {
            Activity splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            Activity start = Driver.launch(shadowOf(splash).getNextStartedActivity());
            start.findViewById(R.id.bStart).performClick();
            MainActivity main = Driver.launch(shadowOf(start).getNextStartedActivity());
            Driver.waitFor(() -> All_Settings.getInstance(main).getLastRefresh() != 0);
            ((EditText) main.findViewById(R.id.value)).setText("1234.5");
            Thread.sleep(500);
            Driver.idle();

            TextView base = main.findViewById(R.id.currency_shortcut);
            System.out.println("Amount: " + ((EditText) main.findViewById(R.id.value)).getText() + " " + base.getText());
            RecyclerView list = main.findViewById(R.id.list);
            RecyclerView.Adapter adapter = list.getAdapter();
            for (int position = 0; position < adapter.getItemCount(); position++) {
                RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
                adapter.bindViewHolder(holder, position);
                System.out.println(Driver.text(holder.itemView, R.id.currency_shortcut) + "  "
                        + Driver.text(holder.itemView, R.id.currency_name) + "  " + Driver.text(holder.itemView, R.id.value));
            }
        } finally {
            Driver.server.stop();
        }
    }
}
