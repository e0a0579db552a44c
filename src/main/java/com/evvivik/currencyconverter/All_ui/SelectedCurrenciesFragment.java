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

/**
 * Shows the amount typed for the base currency and its converted value in every selected currency.
 * Base currency, selection and rates are held by MainActivity.
 */
public class SelectedCurrenciesFragment extends Fragment implements OnRatesRefreshListener, OnPlusClickListener, OnMenuUpdate {
    private SelectedCurrenciesAdapter1 instant_currency_converter_adapter;
    private RecyclerView instant_currency_converter_listView;
    /**
     * Rebuilt from MainActivity on every refresh and used only as the source for updateItems.
     */
    private ArrayList<Currency> instant_currency_converter_selectedCurrencies = new ArrayList();
    /**
     * The adapter's own list, which it clears, refills and removes from. It is kept apart from the
     * list above because updateItems clears its target before copying.
     */
    private ArrayList<Currency> instant_currency_converter_selectedCurrencies1 = new ArrayList();
    private LinearLayout instant_currency_converter_baseCurrencyLayout;
    private ImageView instant_currency_converter_baseFlag;
    private TextView instant_currency_converter_baseShortcut;
    private TextView instant_currency_converter_baseName;
    private EditText instant_currency_converter_inputValue;
    private ImageView instant_currency_converter_clearBtn;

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

        instant_currency_converter_baseFlag = (ImageView) view.findViewById(R.id.currency_flag);
        instant_currency_converter_baseShortcut = (TextView) view.findViewById(R.id.currency_shortcut);
        instant_currency_converter_baseName = (TextView) view.findViewById(R.id.currency_name);
        instant_currency_converter_clearBtn = (ImageView) view.findViewById(R.id.clear);
        instant_currency_converter_inputValue = (EditText) view.findViewById(R.id.value);
        instant_currency_converter_listView = (RecyclerView) view.findViewById(R.id.list);

        // Whatever is copied here is replaced by the init call at the end of this method.
        for (int i = 0; i < instant_currency_converter_selectedCurrencies.size(); i++) {
            instant_currency_converter_selectedCurrencies1.add(instant_currency_converter_selectedCurrencies.get(i));
        }
        instant_currency_converter_adapter = new SelectedCurrenciesAdapter1(
                getActivity(), instant_currency_converter_selectedCurrencies1);
        instant_currency_converter_listView.setLayoutManager(new LinearLayoutManager(getContext()));
        instant_currency_converter_adapter.setListener(new OnCurrencyRemovedListener() {
            @Override
            public void onCurrencyRemoved(String currencyShortcut) {
                // Drops the shortcut from MainActivity's selection, then persists the whole
                // selection.
                if (((MainActivity) getActivity()).getSelected().contains(currencyShortcut))
                    ((MainActivity) getActivity()).getSelected().remove(currencyShortcut);
                All_Settings.getInstance(getActivity())
                        .openEditor()
                        .setSelectedCurrencies(((MainActivity) getActivity()).getSelected())
                        .commit();
            }

            // Order matters here: the base must be switched and rates recalculated before the
            // header and row values are redrawn.
            @Override
            public void onBaseSelected(String currencyShortcut) {
                ((MainActivity) getActivity()).instant_currency_converter_setBaseCurrency(currencyShortcut);
                ((MainActivity) getActivity()).instant_currency_converter_recalculateCurrencyRates();
                updateBaseCurrency();
            }
        });
        instant_currency_converter_listView.setAdapter(instant_currency_converter_adapter);
        instant_currency_converter_baseCurrencyLayout = (LinearLayout) view.findViewById(R.id.base_currency_layout);
        instant_currency_converter_baseCurrencyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Started from the activity with request code 1, so the result goes to
                // MainActivity and not to this fragment's onActivityResult.
                Intent intent = new Intent(getActivity(), CurrencySelectionActivity.class);
                intent.putParcelableArrayListExtra("currencies", ((MainActivity) getActivity()).getAllCurrencies());
                getActivity().startActivityForResult(intent, 1);
            }
        });
        // Recalculates only after typing pauses for 300 ms. Debounce emits on a background
        // scheduler, so results are moved back to the main thread before touching views.
        // Exceptions from the update are swallowed.
        RxTextView.afterTextChangeEvents(instant_currency_converter_inputValue)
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


        instant_currency_converter_inputValue.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // On Done the keyboard is hidden and the field stops taking focus. The touch
                // listener below makes it focusable again.
                if (actionId == EditorInfo.IME_ACTION_DONE) {

                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(0, 0);

                    instant_currency_converter_inputValue.setFocusable(false);

                    return true;
                }
                return false;
            }
        });

        // The field shows thousand separators. updateBaseValue trims them before parsing.
        instant_currency_converter_inputValue.addTextChangedListener(new NumberTextWatcherForThousand(instant_currency_converter_inputValue));


        instant_currency_converter_inputValue.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Restores the focus that Done removed. Returning false lets the EditText still
                // handle the touch itself, including cursor and keyboard.
                instant_currency_converter_inputValue.setFocusableInTouchMode(true);

                return false;
            }
        });


        FloatingActionButton fab = (FloatingActionButton) view.findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), CurrencySelectionActivity.class);
                intent.putParcelableArrayListExtra("currencies", ((MainActivity) getActivity()).getAllCurrencies());
                // Request code 2 on the fragment routes the picked currency to this fragment's
                // onActivityResult.
                startActivityForResult(intent, 2);
            }
        });

        instant_currency_converter_inputValue.setText(All_Settings.getInstance(getActivity()).getLastAmount());

        // Places the cursor after the restored amount.
        instant_currency_converter_inputValue.setSelection(instant_currency_converter_inputValue.getText().toString().length());

        instant_currency_converter_clearBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Recalculates immediately instead of waiting for the debounce. The cursor goes
                // after the single character.
                instant_currency_converter_inputValue.setText("0");
                instant_currency_converter_inputValue.setSelection(1);
                updateBaseValue();
            }
        });

        // The header is drawn first, then values, then the rebuilt list.
        updateMenu();
        updateBaseCurrency();
        refreshRates();
        instant_currency_converter_initSelectedCurrencies();
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);


    }

    /**
     * Rows follow the order of getAllCurrencies, not the order in which currencies were selected.
     */
    private void instant_currency_converter_initSelectedCurrencies() {

        instant_currency_converter_selectedCurrencies.clear();
        for (Currency currency : ((MainActivity) getActivity()).getAllCurrencies()) {
            if (((MainActivity) getActivity()).getSelected().contains(currency.getShortcut())) {
                instant_currency_converter_selectedCurrencies.add(currency);
            }
        }
        instant_currency_converter_adapter.updateItems(instant_currency_converter_selectedCurrencies);

        instant_currency_converter_adapter.notifyDataSetChanged();
    }

    @Override
    public void refreshRates() {
        updateBaseValue();
        instant_currency_converter_initSelectedCurrencies();
    }

    @Override
    public void updateBaseCurrency() {

        // Without a base currency the header keeps its old content, but row values are still
        // recomputed.
        if (((MainActivity) getActivity()).getBaseCurrency() != null) {
            instant_currency_converter_baseFlag.setImageResource(MainActivity.instant_currency_converter_determineFlagResource(((MainActivity) getActivity()).getBaseCurrency().getShortcut()));
            instant_currency_converter_baseShortcut.setText(((MainActivity) getActivity()).getBaseCurrency().getShortcut());
            instant_currency_converter_baseName.setText("(" + ((MainActivity) getActivity()).getBaseCurrency().getName() + ")");
        }

        updateBaseValue();
    }

    @Override
    public void updateBaseValue() {
        try {
            // Text that does not parse after trimming, including an empty field, counts as 0, so
            // every row shows 0.00.
            instant_currency_converter_adapter.setBaseCurrencyValue(Double.parseDouble(NumberTextWatcherForThousand.trimCommaOfString(instant_currency_converter_inputValue.getText().toString())));
        } catch (Exception e) {
            instant_currency_converter_adapter.setBaseCurrencyValue(0);
        }
        instant_currency_converter_adapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 2 (adding a currency) is handled here. The extra holds the shortcut.
        // The list is rebuilt before the selection is persisted.
        if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            ((MainActivity) getActivity()).getSelected().add(data.getStringExtra("currency"));
            instant_currency_converter_initSelectedCurrencies();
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

        // Saves the raw text, separators included. It is restored in onViewCreated and onResume.
        All_Settings.getInstance(getActivity())
                .openEditor()
                .setLastAmount(instant_currency_converter_inputValue.getText().toString())
                .commit();

    }

    @Override
    public void onResume() {
        super.onResume();


        // Runs after onViewCreated, so the saved amount is loaded again here.
        instant_currency_converter_inputValue.setText(All_Settings.getInstance(getActivity()).getLastAmount());

        instant_currency_converter_inputValue.setSelection(instant_currency_converter_inputValue.getText().length());

        updateBaseValue();

        // Hides the keyboard 100 ms after resuming. The null check skips this when the fragment
        // has detached in the meantime.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getContext() != null) {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(instant_currency_converter_inputValue.getWindowToken(), 0);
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
        ((MainActivity) getActivity()).instant_currency_converter_showPlusItem();
    }


}
