package com.evvivik.currencyconverter.All_ui;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evvivik.currencyconverter.R;

/**
 * Currency picker: lists the currencies passed under "currencies". Adapter hands the tapped code
 * back under "currency" and finishes.
 */
public class CurrencySelectionActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_currency_selection);
        RecyclerView list = findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(new Adapter(this, getIntent().getParcelableArrayListExtra("currencies")));
    }
}
