/*
 * Main converter screen: the user types an amount in the base currency, and that value is pushed
 * to a CurrencyAdapter that lists currencies held by MainActivity. Most shared state lives in the
 * host MainActivity (base currency, all currencies, filtered list, selected set), so the fragment
 * must be attached to a MainActivity. Edits reach the adapter after a 300 ms pause, tapping the
 * base row opens CurrencySelectionActivity, and the adapter's listener either toggles a saved
 * selection or switches the base currency. The last amount is saved to All_Settings on pause and
 * restored when the view is created and on resume.
 */
package com.evvivik.currencyconverter.All_ui;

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

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jakewharton.rxbinding.widget.RxTextView;
import com.jakewharton.rxbinding.widget.TextViewAfterTextChangeEvent;
import com.evvivik.currencyconverter.All_Settings;
import com.evvivik.currencyconverter.All_models.Currency;
import com.evvivik.currencyconverter.R;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class AllCurrenciesFragment extends Fragment implements OnRatesRefreshListener, OnMenuUpdate, OnCurrencyFilterListener {

    private LinearLayout baseCurrencyLayout;
    private ImageView baseFlag;
    private TextView baseShortcut;
    private TextView baseName;
    private ImageView clearBtn;
    private EditText inputValue;
    private CurrencyAdapter adapter;
    private RecyclerView listView;
    /**
     * This list is handed to the adapter once at creation; refreshRates and filtering later
     * replace the adapter's items through updateItems rather than through this field.
     */
    ArrayList<Currency> list = new ArrayList<>();

    public static AllCurrenciesFragment newInstance() {
        AllCurrenciesFragment fragment = new AllCurrenciesFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_all_currency_converter_all_currencies, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        baseFlag = view.findViewById(R.id.currency_flag);
        baseShortcut = view.findViewById(R.id.currency_shortcut);
        baseName = view.findViewById(R.id.currency_name);
        clearBtn = view.findViewById(R.id.clear);
        inputValue = view.findViewById(R.id.value);


        listView = view.findViewById(R.id.list);
        adapter = new CurrencyAdapter(getContext(), list);
        listView.setLayoutManager(new LinearLayoutManager(getContext()));
        listView.setAdapter(adapter);


        baseCurrencyLayout = view.findViewById(R.id.base_currency_layout);
        baseCurrencyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), CurrencySelectionActivity.class);
                // The full currency list goes along as parcelables. The request is started on the
                // activity with code 1, so the result arrives in the activity's onActivityResult,
                // not in this fragment.
                intent.putParcelableArrayListExtra("currencies", ((MainActivity)getActivity()).getAllCurrencies());
                getActivity().startActivityForResult(intent, 1);
            }
        });

        // afterTextChangeEvents emits on every edit, and debounce waits until 300 ms pass with no
        // new edit. For example, typing 1, 2, 5 quickly gives one update, for 125. debounce
        // delivers on a background scheduler, so observeOn moves the update back to the main
        // thread before it touches the adapter.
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
                    public void onNext(TextViewAfterTextChangeEvent textViewAfterTextChangeEvent) {
                        // Exceptions are caught here so the subscription stays alive; an error
                        // reaching onError would end the stream and stop every later update.
                        try {
                            updateBaseValue();
                        } catch (Exception e) {

                        }
                    }
                });

        // This watcher edits the field as the user types, and updateBaseValue runs the text
        // through the same class's trimCommaOfString before parsing.
        inputValue.addTextChangedListener(new NumberTextWatcherForThousand(inputValue));

        inputValue.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the Done key is handled; returning false for any other action lets the
                // default behaviour run.
                if (actionId != EditorInfo.IME_ACTION_DONE) {
                    return false;
                }
                ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0, 0);
                // Making the field unfocusable drops its focus so the keyboard stays away. The
                // touch listener below restores focusability so that a tap can edit again.
                inputValue.setFocusable(false);
                return true;
            }
        });


        inputValue.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                inputValue.setFocusableInTouchMode(true);
                // Returning false lets normal touch handling continue, so the same tap that
                // re-enables focus also places the cursor.
                return false;
            }
        });

        adapter.setSelectedListener(new OnCurrencySelectedListener() {
            @Override
            public void onCurrencySelected(String shortcut) {
                // Toggles membership: a code already in the selected set is removed, and otherwise
                // it is added. The whole set is then written to settings so the choice survives
                // restarts.
                if (((MainActivity)getActivity()).getSelected().contains(shortcut)) {
                    ((MainActivity)getActivity()).getSelected().remove(shortcut);
                } else {
                    ((MainActivity)getActivity()).getSelected().add(shortcut);
                }

                All_Settings.getInstance(getActivity()).openEditor()
                        .setSelectedCurrencies(((MainActivity)getActivity()).getSelected())
                        .commit();
            }

            @Override
            public void onBaseSelected(String baseCurrencyShortcut) {
                ((MainActivity)getActivity()).setBaseCurrency(baseCurrencyShortcut);
                ((MainActivity)getActivity()).recalculateCurrencyRates();

                updateBaseCurrency();
            }
        });

        clearBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets the amount to 0 with the cursor after that single character, then pushes
                // the value at once instead of waiting for the debounce.
                inputValue.setText("0");
                inputValue.setSelection(1);
                updateBaseValue();
            }
        });

        // Keeps the soft keyboard hidden when the screen first appears.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        updateMenu();
        inputValue.setText(All_Settings.getInstance(getActivity()).getLastAmount());
        // The cursor goes to the end of the restored amount so further typing appends to it.
        inputValue.setSelection(inputValue.getText().toString().length());

        updateBaseCurrency();
        // refreshRates runs last, after the header and base value are set, and reloads the adapter
        // with MainActivity's full currency list.
        refreshRates();
    }

    @Override
    public void refreshRates() {
        ((MainActivity)getActivity()).initSelected();
        adapter.updateItems(((MainActivity)getActivity()).getAllCurrencies());
        updateBaseValue();
        adapter.notifyDataSetChanged();
    }


    @Override
    public void updateBaseValue() {
        try {
            // Double.parseDouble throws NumberFormatException on empty or unparsable text, such as
            // "" or ".", and the catch below then sets the base value to 0.
            adapter.setBaseCurrencyValue(Double.parseDouble(NumberTextWatcherForThousand.trimCommaOfString(inputValue.getText().toString())));
        } catch (Exception e) {
            adapter.setBaseCurrencyValue(0);
        }
        adapter.notifyDataSetChanged();
    }


    @Override
    public void updateBaseCurrency() {
// requireActivity throws if the fragment is detached. When no base currency is set yet, the header
// and the adapter's base code are left unchanged, but the base value is still refreshed.
if (((MainActivity)requireActivity()).getBaseCurrency()!=null){
        baseFlag.setImageResource(MainActivity.determineFlagResource(((MainActivity)getActivity()).getBaseCurrency().getShortcut()));
        baseShortcut.setText(((MainActivity)getActivity()).getBaseCurrency().getShortcut());
        baseName.setText("(" + ((MainActivity)getActivity()).getBaseCurrency().getName() + ")");
        adapter.setBaseCurrencyShortcut(((MainActivity)getActivity()).getBaseCurrency().getShortcut());
        adapter.notifyDataSetChanged();
        }
        updateBaseValue();

    }

    @Override
    public void onPause() {
        super.onPause();
        // Saves the field's raw text so that onResume and onViewCreated can put it back;
        // MainActivity's currency filter is also cleared each time this screen pauses.
        All_Settings.getInstance(getActivity()).openEditor()
                .setLastAmount(inputValue.getText().toString())
                .commit();
        ((MainActivity)getActivity()).clearCurrencyFilter();
    }


    @Override
    public void onResume() {
        super.onResume();
        inputValue.setText(All_Settings.getInstance(getActivity()).getLastAmount());
        inputValue.setSelection(inputValue.getText().length());
        updateBaseValue();
        // Hides the keyboard 100 ms after resume, once the field has been refilled; the getContext
        // check skips this if the fragment was detached in the meantime.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(getContext()!=null){
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(inputValue.getWindowToken(), 0);
                }
            }
        }, 100);

    }

    @Override
    public void updateMenu() {
        ((MainActivity)getActivity()).showSearchMenu();
    }

    @Override
    public void onCurrencyFiltered(String query) {
        ((MainActivity)getActivity()).getFilteredCurrencies().clear();
        ArrayList<Currency> currencies = ((MainActivity)getActivity()).getAllCurrencies();
        for (Currency currency : currencies) {
            // Case-insensitive, trimmed substring match on name or code. For example, the query "
            // us" matches the code USD. An empty query matches every currency, because every
            // string contains the empty string.
            if (currency.getName().toLowerCase().trim().contains(query.toLowerCase().trim()) || currency.getShortcut().toLowerCase().trim().contains(query.toLowerCase().trim())) {
                ((MainActivity)getActivity()).getFilteredCurrencies().add(currency);
            }
        }

        adapter.updateItems(((MainActivity)getActivity()).getFilteredCurrencies());
        adapter.notifyDataSetChanged();
    }
}
