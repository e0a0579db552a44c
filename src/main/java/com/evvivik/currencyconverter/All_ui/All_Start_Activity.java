/*
 * Launch screen that loads an interstitial and a banner ad, checks Play for an app update, and
 * offers buttons to start MainActivity or open the publisher's Play Store page. When an immediate
 * update is available, it starts the Play update flow. If a second query still reports an update,
 * it shows a dialog that cannot be cancelled, and both of its buttons close the app's task. Back
 * must be pressed twice within two seconds to exit.
 */
package com.evvivik.currencyconverter.All_ui;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.ContextThemeWrapper;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.evvivik.currencyconverter.AdController;
import com.evvivik.currencyconverter.Ads.ApplovinTesting;
import com.evvivik.currencyconverter.R;

public class All_Start_Activity extends Activity {


    ImageView bStart;
    ImageView rate;
    ImageView img;
    public static int MANAGE_OVERLAY_PERMISSION_REQUEST_CODE = 5469;
    public static Bitmap bitmap;
    LinearLayout container, conatiner2;

    String[] permissions = {
            Manifest.permission.INTERNET,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO
    };

    /**
     * Set by the first back press and cleared by a delayed task two seconds later; a second press
     * while it is true exits.
     */
    boolean doubleBackToExitPressedOnce = false;

    private static final int REQUEST_CODE = 123;

    private AppUpdateManager appUpdateManager;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.start_activity);

        ApplovinTesting.loadInterstitial(this);

        conatiner2 = findViewById(R.id.banner);
        AdController.loadBannerAd(this, conatiner2);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        appUpdateManager = AppUpdateManagerFactory.create(this);
        // The query is asynchronous and this lambda runs only on success. It starts the flow only
        // when an update is available and the IMMEDIATE type is allowed.
        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(appUpdateInfo -> {
            // Checks that the platform will allow the specified type of update.
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                    && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                // Request the update.
                startAppUpdate(appUpdateInfo);
                Toast.makeText(getApplicationContext(), "Kindly update your App", Toast.LENGTH_SHORT).show();
            }
        });

        bStart = findViewById(R.id.bStart);
        rate = findViewById(R.id.rate);
        rate.setOnClickListener(view -> rateApp(this));

        bStart.setOnClickListener(view -> {
            // The interstitial loaded in onCreate is shown just before MainActivity starts; this
            // activity is not finished, so pressing back from MainActivity returns here.
            ApplovinTesting.showInterstitial();
            startActivity(new Intent(this, MainActivity.class));

        });

    }

    private void startAppUpdate(AppUpdateInfo appUpdateInfo) {
        try {
            // Starts Play's immediate update flow under REQUEST_CODE. A SendIntentException is
            // only printed, and execution continues to the dialog check below.
            appUpdateManager.startUpdateFlowForResult(
                    appUpdateInfo,
                    AppUpdateType.IMMEDIATE,
                    this,
                    REQUEST_CODE);
        } catch (IntentSender.SendIntentException e) {
            e.printStackTrace();
        }
        // A fresh manager queries again; if an update is still reported as available, a dialog
        // that back and outside taps cannot dismiss is shown, so only its two buttons remain.
        AppUpdateManagerFactory.create(this).getAppUpdateInfo().addOnSuccessListener(appUpdateInfo1 -> {
            if (appUpdateInfo1.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
                Context contextThemeWrapper = new ContextThemeWrapper(this, R.style.Theme_AlertDialog);
                AlertDialog.Builder builder = new AlertDialog.Builder(contextThemeWrapper);
                builder.setCancelable(false);
                builder.setTitle("App Update");
                builder.setIcon(R.drawable.icon);

                builder.setMessage("This app version is not supported anymore. Please update the app from Play Store");

                builder.setPositiveButton("Go To PlayStore", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The task is closed before the store opens. The market: scheme needs the
                        // Play Store app, and when no activity handles it, the https store page is
                        // opened instead.
                        finishAffinity();
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
                                    "market://details?id=" + getPackageName())));
                        } catch (android.content.ActivityNotFoundException anfe) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
                                    "https://play.google.com/store/apps/details?id=" + getPackageName())));
                        }
                    }
                });
                builder.setNegativeButton("Exit", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The toast uses the application context so it can still appear after the
                        // activity's task has been finished.
                        finishAffinity();
                        Toast.makeText(getApplicationContext(), "Update Failed!", Toast.LENGTH_SHORT).show();
                        finish();

                    }
                });
                builder.show();
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    public static void rateApp(Context context) {
        // Same fallback as the update dialog: the market: search URI first, then the web page if
        // no app handles it. The given context must be able to start activities without
        // FLAG_ACTIVITY_NEW_TASK, as an Activity can.
        try { // search for publisher account
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:" + "sampledev")));
        } catch (android.content.ActivityNotFoundException anfe2) { // Open play store site
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/developer?id=" + "sampledev")));
        }
    }

    @Override
    public void onBackPressed() {
        if (doubleBackToExitPressedOnce) {
            // super.onBackPressed finishes this activity, and finishAffinity also closes the
            // activities below it in the task.
            super.onBackPressed();
            finishAffinity();
            return;
        }
        this.doubleBackToExitPressedOnce = true;
        Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();

        // The Handler is created on the main thread, so the flag reset runs there two seconds
        // later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                doubleBackToExitPressedOnce = false;
            }
        }, 2000);
    }




}
