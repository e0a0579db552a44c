package com.evvivik.currencyconverter;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evvivik.currencyconverter.All_database.DataBaseHelper;
import com.evvivik.currencyconverter.All_ui.MainActivity;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import ratesserver.RatesServer;

/**
 * Plays Android's part in the tests: the stand-in rates server, activity starts and results, waits.
 */
final class Driver {
    static RatesServer server;

    /** Points the app at a fresh stand-in server, with an empty database. */
    static void startServer() throws Exception {
        server = new RatesServer(RatesServer.RATES);
        System.setProperty("rates.endpoint", server.url());
        freshDatabase();
    }

    /** Starts the stand-in server before each test and stops it after. */
    static ExternalResource serverRule() {
        return new ExternalResource() {
            @Override
            protected void before() throws Exception {
                startServer();
            }

            @Override
            protected void after() {
                server.stop();
            }
        };
    }

    /** Drops the shared database helper of an earlier test, which holds that test's files. */
    static void freshDatabase() throws Exception {
        Field helper = DataBaseHelper.class.getDeclaredField("instance");
        helper.setAccessible(true);
        helper.set(null, null);
    }

    static <T extends Activity> T launch(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return (T) Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Starts MainActivity and waits until it has the downloaded feed. */
    static MainActivity main() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> All_Settings.getInstance(main).getLastRefresh() != 0);
        return main;
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** Opens the picker that the activity started, taps the row of the code and hands back its result. */
    static void pick(Activity from, String code) throws Exception {
        ShadowActivity shadow = shadowOf(from);
        Intent intent = shadow.peekNextStartedActivityForResult().intent;
        Activity picker = launch(intent);
        row(picker.findViewById(R.id.list), code).performClick();
        assertTrue(picker.isFinishing());
        shadow.receiveResult(intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        idle();
    }

    /** The laid-out row of the list that shows the code. */
    static View row(RecyclerView list, String code) {
        for (int position = 0; position < list.getAdapter().getItemCount(); position++) {
            list.scrollToPosition(position);
            idle();
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
            if (holder != null && code.equals(text(holder.itemView, R.id.currency_shortcut))) {
                return holder.itemView;
            }
        }
        throw new AssertionError("no row " + code);
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
