package com.evvivik.currencyconverter.All_ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.evvivik.currencyconverter.R;

public class SplashScreen extends AppCompatActivity {

    private final Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.all_currency_converter_splash_screen_activity);
        // Fullscreen is requested after the content is set.
        getWindow()
                .setFlags(
                        WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // After 3 seconds the start activity opens and this one finishes, so Back does not return
        // to the splash. Leaving earlier cancels it in onDestroy.
        handler
        .postDelayed(() -> {
                     startActivity(new Intent(SplashScreen.this, All_Start_Activity.class));
                     finish();
                }, 3000);
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
