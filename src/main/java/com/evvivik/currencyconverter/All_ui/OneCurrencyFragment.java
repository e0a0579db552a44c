/*
 * Converts one typed amount from the host's base currency into a single target currency. The host
 * must be MainActivity, which supplies the base currency and the full currency list; the target's
 * shortcut is stored in All_Settings and matched by shortcut against that list. The typed amount
 * is saved in onPause and restored when the view is created and on each resume. Debounced edits,
 * the clear button, currency changes, rate refreshes and swaps all end in updateBaseValue. That
 * method strips the commas, multiplies by the target's rate and shows the result with thousand
 * grouping, or "0.00" on any failure.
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

public class OneCurrencyFragment extends Fragment implements OnRatesRefreshListener, OnMenuUpdate, OnSwapListener {

    private EditText inputValue;
    private ImageView baseFlag;
    private TextView baseShortcut;
    private TextView baseName;
    private ImageView clearBtn;
    private LinearLayout baseCurrencyLayout;

    private ImageView toFlag;
    private TextView toShortcut;
    private TextView toName;
    private TextView toValue;
    private LinearLayout toCurrencyLayout;
    /**
     * Stays null until initToCurrency finds a shortcut match. While it is null, updateBaseValue
     * fails and shows "0.00".
     */
    private Currency toCurrency;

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

        baseFlag = view.findViewById(R.id.currency_flag);
        baseShortcut = view.findViewById(R.id.currency_shortcut);
        baseName= view.findViewById(R.id.currency_name);
        clearBtn = view.findViewById(R.id.clear);

        inputValue = view.findViewById(R.id.value);
        toFlag = view.findViewById(R.id.to_currency_flag);
        toShortcut = view.findViewById(R.id.to_currency_shortcut);
        toName = view.findViewById(R.id.to_currency_name);
        toValue = view.findViewById(R.id.to_value);

        toCurrencyLayout = view.findViewById(R.id.to_currency_layout);

        // Starts the picker from the fragment with request code 3, so the result comes back to
        // this fragment's onActivityResult.
        toCurrencyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), CurrencySelectionActivity.class);
                intent.putParcelableArrayListExtra("currencies", ((MainActivity) getActivity()).getAllCurrencies());
                startActivityForResult(intent, 3);


            }
        });

        baseCurrencyLayout = view.findViewById(R.id.base_currency_layout);

        // Starts the picker through the activity with request code 1, so the result goes to the
        // activity's onActivityResult and not to this fragment's.
        baseCurrencyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getActivity(), CurrencySelectionActivity.class);
                intent.putParcelableArrayListExtra("currencies", ((MainActivity) getActivity()).getAllCurrencies());
                getActivity().startActivityForResult(intent, 1);

            }
        });

        // Waits for 300 ms without edits before recomputing, so quick typing of "1234" leads to a
        // single update. Errors from the update are swallowed so the subscription stays alive.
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
                    public void onNext(TextViewAfterTextChangeEvent textViewAddTextEvent) {
                        try {
                            updateBaseValue();
                        } catch (Exception e) {

                        }

                    }

                });
        // Done hides the keyboard with a toggle and makes the field unfocusable. The touch
        // listener below makes it focusable again.
        inputValue.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                switch (actionId) {
                    case EditorInfo.IME_ACTION_DONE:

                        ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
                                .toggleSoftInput(0, 0);
                        inputValue.setFocusable(false);
                        return true;
                }


                return false;
            }
        });

        // Returns false so the EditText still receives the touch after focus is re-enabled.
        inputValue.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                inputValue.setFocusableInTouchMode(true);

                return false;
            }
        });

        // Added before the saved amount is restored, so the restored text also goes through
        // thousand grouping.
        inputValue.addTextChangedListener(new NumberTextWatcherForThousand(inputValue));

        inputValue.setText(All_Settings.getInstance(getActivity()).getLastAmount());
        inputValue.setSelection(inputValue.getText().toString().length());


        clearBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Recomputes at once instead of waiting for the debounced text event.
                inputValue.setText("0");
                inputValue.setSelection(1);
                updateBaseValue();
            }
        });

        // Order matters here: updateBaseCurrency recomputes with whatever target is already set,
        // and initToCurrency recomputes again once the saved target is resolved.
        updateMenu();
        updateBaseCurrency();
        initToCurrency(All_Settings.getInstance(getActivity()).getToCurrency());
    }

    @Override
    public void updateBaseValue() {
        try {
            // Example: "1,500" becomes 1500, and 1500 × 0.9 gives "1,350.00". A missing target, an
            // empty field or an unparseable field throws, and the catch shows "0.00".
            double result = Double.parseDouble(NumberTextWatcherForThousand.trimCommaOfString(inputValue.getText().toString())) * toCurrency.getRateToBase();
            toValue.setText(
                    NumberTextWatcherForThousand.getDecimalFormattedString( String.format(Locale.US, "%.2f", result))
            );
        } catch (Exception ex) {
            toValue.setText("0.00");
        }
    }

    @Override
    public void updateBaseCurrency() {
        // When the host has no base currency, the labels keep their old text, but the amount is
        // still recomputed.
        if (((MainActivity) getActivity()).getBaseCurrency() != null) {
            baseFlag.setImageResource(MainActivity.determineFlagResource(((MainActivity) getActivity()).getBaseCurrency().getShortcut())
            );

            baseShortcut.setText(((MainActivity) getActivity()).getBaseCurrency().getShortcut());
            baseName.setText("(" + ((MainActivity) getActivity()).getBaseCurrency().getName() + ")");
        }
        updateBaseValue();
    }

    @Override
    public void refreshRates() {
        // Looks up the stored target again in the host's current currency list, which then
        // recomputes the amount.
        initToCurrency(All_Settings.getInstance(getActivity()).getToCurrency());
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 3 && resultCode == Activity.RESULT_OK) {
            // Saves the chosen target before showing it, so later refreshRates calls and restarts
            // find the same currency.
            All_Settings.getInstance(getActivity()).openEditor().setToCurrency(data.getStringExtra("currency")).commit();
            initToCurrency(data.getStringExtra("currency"));
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    private void initToCurrency(String shortcut) {
        // Linear search by shortcut. When nothing matches, toCurrency keeps its previous value and
        // that currency is redrawn.
        for (Currency currency : ((MainActivity) getActivity()).getAllCurrencies()) {
            if (currency.getShortcut().equals(shortcut)) {
                toCurrency = currency;
                break;
            }
        }

        if (toCurrency != null) {
            toFlag.setImageResource(MainActivity.determineFlagResource(toCurrency.getShortcut()));
            toShortcut.setText(toCurrency.getShortcut());
            toName.setText("("+toCurrency.getName()+")");

            updateBaseValue();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Replaces any text in the field with the saved amount, commas included, then recomputes
        // at once.
        inputValue.setText(All_Settings.getInstance(getActivity()).getLastAmount());
        inputValue.setSelection(inputValue.getText().length());

        updateBaseValue();

        // Hides the keyboard after 100 ms. The getContext check skips this if the fragment has
        // been detached by then.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(getContext() != null) {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(inputValue.getWindowToken(), 0);
                }
            }
        }, 100);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Stores the text as displayed, commas included. updateBaseValue strips them when the text
        // is read back.
        All_Settings.getInstance(getActivity()).openEditor()
                .setLastAmount(inputValue.getText().toString()).
                commit();
    }

    @Override
    public void updateMenu() {
        ((MainActivity) getActivity()).showOneCurrencyMenu();
    }

    /**
     * Example: base USD with target EUR becomes base EUR with target USD. The host recomputes its
     * rates before the new target is looked up, so the shown amount uses rates relative to the new
     * base.
     */
    @Override
    public void onSwapClicked() {
        if(toCurrency != null) {

            Currency temp = ((MainActivity) getActivity()).getBaseCurrency();
            ((MainActivity) getActivity()).setBaseCurrency(toCurrency.getShortcut());
            ((MainActivity) getActivity()).recalculateCurrencyRates();

            // The previous base is stored as the new target, then the target and the base labels
            // are redrawn, each recomputing the amount.
            All_Settings.getInstance(getActivity()).openEditor().setToCurrency(temp.getShortcut()).commit();
            initToCurrency(temp.getShortcut());
            updateBaseCurrency();
        }
    }


}
