/*
 * Shows an exit confirmation screen with two card buttons: one closes this activity along with the
 * activities below it in the task, and the other opens MainActivity again.
 */
package com.evvivik.currencyconverter.All_onesignal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.evvivik.currencyconverter.All_ui.MainActivity;
import com.evvivik.currencyconverter.R;

public class Exit_Activity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.all_currency_converter_exit_activity);
        CardView yes=findViewById(R.id.yes);
        CardView no=findViewById(R.id.no);
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // finishAffinity also finishes the activities beneath this one in the current task
                // that share its affinity, so the app's whole back stack closes, not just this
                // screen.
                finishAffinity();
            }
        });

        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new MainActivity is started on top, and this screen is not finished, so it
                // stays in the back stack.
                startActivity(new Intent(Exit_Activity.this, MainActivity.class));
            }
        });
    }
}
