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
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.jakewharton.rxbinding.widget.RxTextView;
import com.jakewharton.rxbinding.widget.TextViewAfterTextChangeEvent;
import com.evvivik.currencyconverter.All_Settings;
import com.evvivik.currencyconverter.All_models.Currency;
import com.evvivik.currencyconverter.R;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Converts the typed amount from the activity's base currency into one target currency. The host
 * must be MainActivity, since it is cast to that type throughout.
 */
public class OneCurrencyFragment extends Fragment implements OnRatesRefreshListener, OnMenuUpdate, OnSwapListener {

    private EditText instant_currency_converter_inputValue;
    private ImageView instant_currency_converter_baseFlag;
    private TextView instant_currency_converter_baseShortcut;
    private TextView instant_currency_converter_baseName;
    private ImageView instant_currency_converter_clearBtn;
    private LinearLayout instant_currency_converter_baseCurrencyLayout;

    private ImageView instant_currency_converter_toFlag;
    private TextView instant_currency_converter_toShortcut;
    private TextView instant_currency_converter_toName;
    private TextView instant_currency_converter_toValue;
    private LinearLayout instant_currency_converter_toCurrencyLayout;
    private Currency instant_currency_converter_toCurrency;

    public static OneCurrencyFragment newInstance() {
        return new OneCurrencyFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_all_currency_converter_one_currency, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        instant_currency_converter_baseFlag = (ImageView) view.findViewById(R.id.currency_flag);
        instant_currency_converter_baseShortcut = (TextView) view.findViewById(R.id.currency_shortcut);
        instant_currency_converter_baseName= (TextView) view.findViewById(R.id.currency_name);
        instant_currency_converter_clearBtn = (ImageView) view.findViewById(R.id.clear);

        instant_currency_converter_inputValue = (EditText) view.findViewById(R.id.value);
        instant_currency_converter_toFlag = (ImageView) view.findViewById(R.id.to_currency_flag);
        instant_currency_converter_toShortcut = (TextView) view.findViewById(R.id.to_currency_shortcut);
        instant_currency_converter_toName = (TextView) view.findViewById(R.id.to_currency_name);
        instant_currency_converter_toValue = (TextView) view.findViewById(R.id.to_value);

        instant_currency_converter_toCurrencyLayout = (LinearLayout) view.findViewById(R.id.to_currency_layout);

        instant_currency_converter_toCurrencyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), CurrencySelectionActivity.class);
                intent.putParcelableArrayListExtra("currencies", ((MainActivity) getActivity()).getAllCurrencies());
                // Started from the fragment with code 3, so the result arrives in this fragment's
                // onActivityResult.
                startActivityForResult(intent, 3);


            }
        });

        instant_currency_converter_baseCurrencyLayout = (LinearLayout) view.findViewById(R.id.base_currency_layout);

        instant_currency_converter_baseCurrencyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getActivity(), CurrencySelectionActivity.class);
                intent.putParcelableArrayListExtra("currencies", ((MainActivity) getActivity()).getAllCurrencies());
                // Started from the activity with code 1, so the result goes to the activity's
                // onActivityResult, not this fragment's.
                getActivity().startActivityForResult(intent, 1);

            }
        });

        // Recalculates once typing pauses for 300 ms. The debounced events are moved back to the
        // main thread before views are touched, and failures inside onNext are swallowed.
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
                    public void onNext(TextViewAfterTextChangeEvent textViewAddTextEvent) {
                        try {
                            updateBaseValue();
                        } catch (Exception e) {

                        }

                    }

                });
        instant_currency_converter_inputValue.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                switch (actionId) {
                    case EditorInfo.IME_ACTION_DONE:

                        ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
                                .toggleSoftInput(0, 0);
                        // Drops focus after Done; the touch listener below makes the field
                        // focusable again.
                        instant_currency_converter_inputValue.setFocusable(false);
                        return true;
                }


                return false;
            }
        });

        instant_currency_converter_inputValue.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                instant_currency_converter_inputValue.setFocusableInTouchMode(true);

                // Returns false so the touch still reaches the EditText.
                return false;
            }
        });

        // Added before the saved amount is restored, so the restored text is grouped too.
        instant_currency_converter_inputValue.addTextChangedListener(new NumberTextWatcherForThousand(instant_currency_converter_inputValue));

        instant_currency_converter_inputValue.setText(All_Settings.getInstance(getActivity()).getLastAmount());
        instant_currency_converter_inputValue.setSelection(instant_currency_converter_inputValue.getText().toString().length());


        instant_currency_converter_clearBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                instant_currency_converter_inputValue.setText("0");
                // Cursor placed after the single "0". The value is recalculated immediately
                // instead of waiting for the debounce.
                instant_currency_converter_inputValue.setSelection(1);
                updateBaseValue();
            }
        });

        // The target is resolved last. Until then, updateBaseValue hits a null target and shows
        // "0.00".
        updateMenu();
        updateBaseCurrency();
        initToCurrency(All_Settings.getInstance(getActivity()).getToCurrency());
    }

    @Override
    public void updateBaseValue() {
        try {
            // Commas are stripped before parsing. For example, "1,000" at rate 0.9 gives 900.0,
            // shown as "900.00". Empty text, unparsable text or a missing target shows "0.00".
            double result = Double.parseDouble(NumberTextWatcherForThousand.trimCommaOfString(instant_currency_converter_inputValue.getText().toString())) * instant_currency_converter_toCurrency.getRateToBase();
            instant_currency_converter_toValue.setText(
                    NumberTextWatcherForThousand.instant_currency_converter_getDecimalFormattedString( String.format(Locale.US, "%.2f", result))
            );
        } catch (Exception ex) {
            instant_currency_converter_toValue.setText("0.00");
        }
    }

    @Override
    public void updateBaseCurrency() {
        // Labels stay unchanged when the activity has no base currency, but the value is still
        // recalculated.
        if (((MainActivity) getActivity()).getBaseCurrency() != null) {
            instant_currency_converter_baseFlag.setImageResource(MainActivity.instant_currency_converter_determineFlagResource(((MainActivity) getActivity()).getBaseCurrency().getShortcut())
            );

            instant_currency_converter_baseShortcut.setText(((MainActivity) getActivity()).getBaseCurrency().getShortcut());
            instant_currency_converter_baseName.setText("(" + ((MainActivity) getActivity()).getBaseCurrency().getName() + ")");
        }
        updateBaseValue();
    }

    @Override
    public void refreshRates() {
        // Looks the target up again by shortcut so it points at the currency object in the current
        // list.
        initToCurrency(All_Settings.getInstance(getActivity()).getToCurrency());
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 3 && resultCode == Activity.RESULT_OK) {
            // Saved first so that onViewCreated and refreshRates restore the same target later.
            All_Settings.getInstance(getActivity()).openEditor().setToCurrency(data.getStringExtra("currency")).commit();
            initToCurrency(data.getStringExtra("currency"));
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Matches by shortcut. If nothing matches, the previous target stays and its labels and value
     * are redrawn.
     */
    private void initToCurrency(String shortcut) {
        for (Currency currency : ((MainActivity) getActivity()).getAllCurrencies()) {
            if (currency.getShortcut().equals(shortcut)) {
                instant_currency_converter_toCurrency = currency;
                break;
            }
        }

        if (instant_currency_converter_toCurrency != null) {
            instant_currency_converter_toFlag.setImageResource(MainActivity.instant_currency_converter_determineFlagResource(instant_currency_converter_toCurrency.getShortcut()));
            instant_currency_converter_toShortcut.setText(instant_currency_converter_toCurrency.getShortcut());
            instant_currency_converter_toName.setText("("+instant_currency_converter_toCurrency.getName()+")");

            updateBaseValue();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Restores the saved amount on every resume. setText also runs the thousands watcher and
        // the debounced update.
        instant_currency_converter_inputValue.setText(All_Settings.getInstance(getActivity()).getLastAmount());
        instant_currency_converter_inputValue.setSelection(instant_currency_converter_inputValue.getText().length());

        updateBaseValue();

        // Hides the keyboard after 100 ms; skipped once the fragment is detached.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(getContext() != null) {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(instant_currency_converter_inputValue.getWindowToken(), 0);
                }
            }
        }, 100);
    }

    @Override
    public void onPause() {
        super.onPause();

        // The saved text includes commas; on restore the watcher strips and regroups them.
        All_Settings.getInstance(getActivity()).openEditor()
                .setLastAmount(instant_currency_converter_inputValue.getText().toString()).
                commit();
    }

    @Override
    public void updateMenu() {
        ((MainActivity) getActivity()).instant_currency_converter_showOneCurrencyMenu();
    }

    @Override
    public void onSwapClicked() {
        if(instant_currency_converter_toCurrency != null) {

            // The old base becomes the target. Rates are recalculated for the new base before the
            // target is looked up again, so the target shows the recalculated rate.
            Currency temp = ((MainActivity) getActivity()).getBaseCurrency();
            ((MainActivity) getActivity()).instant_currency_converter_setBaseCurrency(instant_currency_converter_toCurrency.getShortcut());
            ((MainActivity) getActivity()).instant_currency_converter_recalculateCurrencyRates();

            All_Settings.getInstance(getActivity()).openEditor().setToCurrency(temp.getShortcut()).commit();
            initToCurrency(temp.getShortcut());
            updateBaseCurrency();
        }
    }


}
