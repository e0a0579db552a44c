/*
 * Runs the converter screen: an editable amount in the base currency above a list of selected
 * currencies, each showing the converted value. The fragment must be hosted by MainActivity, which
 * it casts to for the base currency, the full currency list and the set of selected shortcuts.
 * Edits to the amount are debounced and parsed into the adapter's base value. Adding a currency
 * comes back through onActivityResult, and removal comes back through the adapter's listener; both
 * rebuild the list and save the selection in All_Settings. The typed amount is saved on pause and
 * restored on resume.
 */
package com.evvivik.currencyconverter.All_ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.jakewharton.rxbinding.widget.TextViewAfterTextChangeEvent;
import com.evvivik.currencyconverter.All_Settings;
import com.evvivik.currencyconverter.All_models.Currency;
import com.evvivik.currencyconverter.R;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class SelectedCurrenciesFragment extends Fragment implements OnRatesRefreshListener, OnPlusClickListener, OnMenuUpdate {
    private SelectedCurrenciesAdapter adapter;
    private RecyclerView listView;
    /**
     * Rebuilt from MainActivity on each refresh; it is copied into shownCurrencies rather than
     * handed to the adapter directly.
     */
    private ArrayList<Currency> selectedCurrencies = new ArrayList();
    /**
     * The adapter's own backing list. The adapter edits it directly when a row is removed.
     */
    private ArrayList<Currency> shownCurrencies = new ArrayList();
    private LinearLayout baseCurrencyLayout;
    private ImageView baseFlag;
    private TextView baseShortcut;
    private TextView baseName;
    private EditText inputValue;
    private ImageView clearBtn;

    public static SelectedCurrenciesFragment newInstance() {
        SelectedCurrenciesFragment selectedCurrenciesFragment = new SelectedCurrenciesFragment();

        return selectedCurrenciesFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_all_currency_converter_selected_currencies, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        baseFlag = view.findViewById(R.id.currency_flag);
        baseShortcut = view.findViewById(R.id.currency_shortcut);
        baseName = view.findViewById(R.id.currency_name);
        clearBtn = view.findViewById(R.id.clear);
        inputValue = view.findViewById(R.id.value);
        listView = view.findViewById(R.id.list);

        // On a first creation selectedCurrencies is still empty here. Either way,
        // initSelectedCurrencies at the end of this method replaces the adapter's contents.
        for (int i = 0; i < selectedCurrencies.size(); i++) {
            shownCurrencies.add(selectedCurrencies.get(i));
        }
        adapter = new SelectedCurrenciesAdapter(
                getActivity(), shownCurrencies);
        listView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter.setListener(new OnCurrencyRemovedListener() {
            @Override
            public void onCurrencyRemoved(String currencyShortcut) {
                // Removes the shortcut from MainActivity's selection if it is there, then saves
                // the whole selection, so the removal lasts after a restart.
                if (((MainActivity) getActivity()).getSelected().contains(currencyShortcut))
                    ((MainActivity) getActivity()).getSelected().remove(currencyShortcut);
                All_Settings.getInstance(getActivity())
                        .openEditor()
                        .setSelectedCurrencies(((MainActivity) getActivity()).getSelected())
                        .commit();
            }

            @Override
            public void onBaseSelected(String currencyShortcut) {
                ((MainActivity) getActivity()).setBaseCurrency(currencyShortcut);
                ((MainActivity) getActivity()).recalculateCurrencyRates();
                // Runs after the base and the rates change in MainActivity, so the header and
                // every row's value are redrawn with the new rates.
                updateBaseCurrency();
            }
        });
        listView.setAdapter(adapter);
        baseCurrencyLayout = view.findViewById(R.id.base_currency_layout);
        baseCurrencyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), CurrencySelectionActivity.class);
                intent.putParcelableArrayListExtra("currencies", ((MainActivity) getActivity()).getAllCurrencies());
                // Starts the picker from the activity with request code 1. The result therefore
                // goes to the activity's own onActivityResult, not to this fragment's handler,
                // which only accepts code 2.
                getActivity().startActivityForResult(intent, 1);
            }
        });
        // Waits until typing pauses for 300 ms and then updates the values on the main thread.
        // Exceptions from the update are swallowed, so a bad input never ends the subscription.
        RxTextView.afterTextChangeEvents(inputValue)
                .debounce(300, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<TextViewAfterTextChangeEvent>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(TextViewAfterTextChangeEvent textViewTextChangeEvent) {
                        try {
                            updateBaseValue();
                        } catch (Exception e) {

                        }
                    }
                });


        inputValue.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // On Done the keyboard is toggled away and the field stops being focusable, which
                // also clears focusable-in-touch-mode. The touch listener below restores it.
                if (actionId == EditorInfo.IME_ACTION_DONE) {

                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(0, 0);

                    inputValue.setFocusable(false);

                    return true;
                }
                return false;
            }
        });

        inputValue.addTextChangedListener(new NumberTextWatcherForThousand(inputValue));


        inputValue.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Lets the field take focus again on touch. It returns false so the touch still
                // reaches the EditText normally.
                inputValue.setFocusableInTouchMode(true);

                return false;
            }
        });


        FloatingActionButton fab = view.findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), CurrencySelectionActivity.class);
                intent.putParcelableArrayListExtra("currencies", ((MainActivity) getActivity()).getAllCurrencies());
                startActivityForResult(intent, 2);
            }
        });

        // Restoring the saved amount also fires the text-change stream, and the cursor is then
        // placed after the last character.
        inputValue.setText(All_Settings.getInstance(getActivity()).getLastAmount());

        inputValue.setSelection(inputValue.getText().toString().length());

        clearBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Sets "0" and updates straight away instead of waiting for the debounce.
                inputValue.setText("0");
                inputValue.setSelection(1);
                updateBaseValue();
            }
        });

        // Shows the plus menu item, fills the base header, then rebuilds the list with the current
        // amount. The soft keyboard is hidden as the screen opens.
        updateMenu();
        updateBaseCurrency();
        refreshRates();
        initSelectedCurrencies();
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);


    }

    /**
     * Walks every currency known to MainActivity in its order and keeps those whose shortcut is
     * selected. So the list follows MainActivity's order, not the order of selection.
     */
    private void initSelectedCurrencies() {

        selectedCurrencies.clear();
        for (Currency currency : ((MainActivity) getActivity()).getAllCurrencies()) {
            if (((MainActivity) getActivity()).getSelected().contains(currency.getShortcut())) {
                selectedCurrencies.add(currency);
            }
        }
        adapter.updateItems(selectedCurrencies);

        adapter.notifyDataSetChanged();
    }

    @Override
    public void refreshRates() {
        updateBaseValue();
        initSelectedCurrencies();
    }

    @Override
    public void updateBaseCurrency() {

        // With no base currency the header keeps its previous contents, but the values are still
        // recomputed.
        if (((MainActivity) getActivity()).getBaseCurrency() != null) {
            baseFlag.setImageResource(MainActivity.determineFlagResource(((MainActivity) getActivity()).getBaseCurrency().getShortcut()));
            baseShortcut.setText(((MainActivity) getActivity()).getBaseCurrency().getShortcut());
            baseName.setText("(" + ((MainActivity) getActivity()).getBaseCurrency().getName() + ")");
        }

        updateBaseValue();
    }

    @Override
    public void updateBaseValue() {
        try {
            // Any failure, such as an empty field or text that will not parse, sets the base to 0,
            // so every row shows 0.00. The redraw runs in both cases.
            adapter.setBaseCurrencyValue(Double.parseDouble(NumberTextWatcherForThousand.trimCommaOfString(inputValue.getText().toString())));
        } catch (Exception e) {
            adapter.setBaseCurrencyValue(0);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only picks launched from this fragment with code 2 reach here. The returned "currency"
        // shortcut is added, the list is rebuilt and the selection is saved.
        if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            ((MainActivity) getActivity()).getSelected().add(data.getStringExtra("currency"));
            initSelectedCurrencies();
            All_Settings.getInstance(getActivity())
                    .openEditor()
                    .setSelectedCurrencies(((MainActivity) getActivity()).getSelected())
                    .commit();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onPause() {

        super.onPause();

        // Stores the text exactly as displayed; onResume and onViewCreated put it back the same
        // way.
        All_Settings.getInstance(getActivity())
                .openEditor()
                .setLastAmount(inputValue.getText().toString())
                .commit();

    }

    @Override
    public void onResume() {
        super.onResume();


        inputValue.setText(All_Settings.getInstance(getActivity()).getLastAmount());

        inputValue.setSelection(inputValue.getText().length());

        updateBaseValue();

        // Hides the keyboard 100 ms after resuming. The check on getContext skips this if the
        // fragment is detached by then.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getContext() != null) {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(inputValue.getWindowToken(), 0);
                }
            }
        }, 100);
    }

    @Override
    public void onPlusClicked() {
        Intent intent = new Intent(getActivity(), CurrencySelectionActivity.class);
        intent.putParcelableArrayListExtra("currencies", ((MainActivity) getActivity()).getAllCurrencies());
        startActivityForResult(intent, 2);
    }

    @Override
    public void updateMenu() {
        ((MainActivity) getActivity()).showPlusItem();
    }


}
