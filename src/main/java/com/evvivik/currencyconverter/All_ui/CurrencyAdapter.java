/*
 * Binds a list of currencies to rows of a RecyclerView. A null entry gets an empty placeholder
 * row, and any other entry gets a full currency row. Each currency row shows a flag, a shortcut, a
 * name and a value equal to the base amount times that currency's rate, with two decimals and
 * thousand separators. Long presses on the flag, shortcut or name report the row's currency as the
 * new base. A tap on the star reports a selection and toggles that currency's selected flag. The
 * base amount and base shortcut are set from outside and read each time a row is bound.
 */
package com.evvivik.currencyconverter.All_ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evvivik.currencyconverter.All_models.Currency;
import com.evvivik.currencyconverter.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CurrencyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference, so updateItems changes the caller's list object too. Null entries are
     * allowed and become placeholder rows.
     */
    ArrayList<Currency> list;
    String baseCurrencyShortcut;
    /**
     * Amount in the base currency; each row shows this value multiplied by its own rateToBase.
     */
    double baseCurrencyValue;
    Context context;
    OnCurrencySelectedListener selectedListener;

    public CurrencyAdapter(Context context, ArrayList<Currency> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Empties the held list, then appends the argument's elements in order.
     */
    public void updateItems(List<Currency> list) {
        this.list.clear();
        for (int i = 0; i < list.size(); i++) {
            this.list.add(list.get(i));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View type -1 comes from getItemViewType for null entries and gets a bare LinearLayout
        // with nothing inside it.
        if (viewType == -1)
            return new NativeAdViewHolder(new LinearLayout(parent.getContext()));
        return new CurrencyHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.rowall_currency_converter_currency, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (holder.getItemViewType()) {
            case -1: {
                // Nothing is bound for placeholder rows.
                NativeAdViewHolder nativeAdHolder = (NativeAdViewHolder) holder;
                break;
            }

            case 1: {
                final CurrencyHolder currencyHolder = (CurrencyHolder) holder;
                final Currency currency = list.get(position);

                currencyHolder.flag.setImageResource(currency.getFlagResource());
                // The flag, shortcut and name share this long-press handler. It returns true, so
                // the press is consumed even when no listener is set.
                currencyHolder.flag.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (selectedListener == null)
                            return true;

                        selectedListener.onBaseSelected(currency.getShortcut());
                        return true;
                    }
                });
                currencyHolder.shortcut.setText(currency.getShortcut());
                currencyHolder.shortcut.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (selectedListener == null)
                            return true;

                        selectedListener.onBaseSelected(currency.getShortcut());
                        return true;
                    }
                });
                currencyHolder.name.setText(currency.getName());
                currencyHolder.name.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (selectedListener == null)
                            return true;

                        selectedListener.onBaseSelected(currency.getShortcut());
                        return true;
                    }
                });
                // Example: base amount 1500 and rate 0.9 give "1350.00", shown as "1,350.00".
                // Locale.US keeps the decimal separator a dot, which the formatter splits on.
                currencyHolder.value.setText(
                        NumberTextWatcherForThousand.getDecimalFormattedString(String.format(Locale.US, "%.2f", baseCurrencyValue * currency.getRateToBase())
                        )
                );
                // The base currency's row always shows the main star, whatever its selected flag
                // is.
                if (currency.getShortcut().equals(baseCurrencyShortcut)) {
                    currencyHolder.starView.setImageResource(R.drawable.currancy_converter_ic_star_main);
                } else {
                    currencyHolder.starView.setImageResource(
                            currency.isSelected() ? R.drawable.currancy_converter_ic_star_selected : R.drawable.currancy_converter_ic_star

                    );
                }

                // The listener receives the shortcut before the flag is toggled. The icon is
                // redrawn only for rows that are not the base currency.
                currencyHolder.starView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (selectedListener != null) {
                            selectedListener.onCurrencySelected(currency.getShortcut());
                        }
                        currency.setSelected(!currency.isSelected());
                        if (!currency.getShortcut().equals(baseCurrencyShortcut)) {
                            currencyHolder.starView.setImageResource(
                                    currency.isSelected() ? R.drawable.currancy_converter_ic_star_selected : R.drawable.currancy_converter_ic_star

                            );
                        }

                    }
                });

                break;
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Null entries map to the placeholder type -1, and all others map to type 1.
        return list.get(position) != null ? 1 : -1;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public double getBaseCurrencyValue() {
        return baseCurrencyValue;
    }

    public void setBaseCurrencyValue(double baseCurrencyValue) {
        this.baseCurrencyValue = baseCurrencyValue;
    }

    public String getBaseCurrencyShortcut() {
        return baseCurrencyShortcut;
    }

    public void setBaseCurrencyShortcut(String baseCurrencyShortcut) {
        this.baseCurrencyShortcut = baseCurrencyShortcut;
    }

    public OnCurrencySelectedListener getSelectedListener() {
        return selectedListener;
    }

    public void setSelectedListener(OnCurrencySelectedListener selectedListener) {
        this.selectedListener = selectedListener;
    }

    public class CurrencyHolder extends RecyclerView.ViewHolder {
        public ImageView starView;
        public ImageView flag;
        public TextView shortcut;
        public TextView name;
        public TextView value;

        public CurrencyHolder(View itemView) {
            super(itemView);
            starView = itemView.findViewById(R.id.star);
            flag = itemView.findViewById(R.id.currency_flag);
            shortcut = itemView.findViewById(R.id.currency_shortcut);
            name = itemView.findViewById(R.id.currency_name);
            value = itemView.findViewById(R.id.value);
        }
    }

    public class NativeAdViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout ad_frame;

        public NativeAdViewHolder(View itemView) {
            super(itemView);

            // Replaces the adapter's shared context field with this row view's context.
            context = itemView.getContext();

        }
    }

}
