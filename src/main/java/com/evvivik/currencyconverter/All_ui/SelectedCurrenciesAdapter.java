/*
 * Shows the selected currencies as swipeable rows, each giving the entered base amount converted
 * into that currency. The owner supplies the backing list, sets the amount with
 * setBaseCurrencyValue and then asks for a redraw. Row actions go out through the
 * OnCurrencyRemovedListener: a long press on a row makes it the base, and the remove button drops
 * it. A null list entry gets an empty placeholder row instead of a currency row.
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

import com.chauthai.swipereveallayout.SwipeRevealLayout;
import com.chauthai.swipereveallayout.ViewBinderHelper;
import com.evvivik.currencyconverter.All_models.Currency;
import com.evvivik.currencyconverter.R;

import java.util.List;
import java.util.Locale;
import java.util.Random;

public class SelectedCurrenciesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Tracks the open or closed state of each row's swipe layout; the constructor sets it so that
     * opening one row closes any other open row.
     */
    private final ViewBinderHelper binderHelper = new ViewBinderHelper();
    Context context;
    List<Currency> list;
    /**
     * The amount typed for the base currency; every row multiplies its rate by it. It stays 0
     * until the owner sets it.
     */
    private double baseCurrencyValue;
    /**
     * Optional; every use checks for null, so rows still work with no listener set.
     */
    private OnCurrencyRemovedListener listener;

    public SelectedCurrenciesAdapter(Context context, List<Currency> list) {
        this.context = context;
        this.list = list;
        binderHelper.setOpenOnlyOne(true);
    }

    /**
     * Replaces the held list's contents in place rather than swapping the reference, so the
     * owner's list object stays the adapter's data. The argument must not be the held list itself,
     * since clearing first would also empty it. No redraw is triggered here, so callers must
     * notify afterwards.
     */
    public void updateItems(List<Currency> currenci_List) {
        list.clear();
        for (int i = 0; i < currenci_List.size(); i++) {
            list.add(currenci_List.get(i));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // A null entry gets an empty row; every other row is inflated from the selected-currency
        // layout.
        if (viewType == -1)
            return new NativeAdViewHolder(new LinearLayout(parent.getContext()));
        return new CurrencyHolder(
                LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.row_all_currency_converter_selected_currency, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {


        // The type comes from getItemViewType: 1 for a currency and -1 for a null entry. The
        // placeholder row needs no binding.
        int viewType = holder.getItemViewType();

        if (viewType == -1) {

            NativeAdViewHolder nativeAdViewHolder = (NativeAdViewHolder) holder;

        } else if (viewType == 1) {

            CurrencyHolder holder1 = (CurrencyHolder) holder;

            final Currency currency = list.get(position);


            // The key given to the binder decides which saved swipe state, if any, this row picks
            // up.
            binderHelper.bind(holder1.swipeLayout, currency.getShortcut() + new Random().nextFloat());

            holder1.flag.setImageResource(currency.getFlagResource());
            // Long-pressing the flag, the code or the name all do the same thing: they ask the
            // listener to make this row's currency the base. They return true even without a
            // listener, so the long press is always consumed.
            holder1.flag.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (listener == null)
                        return true;
                    listener.onBaseSelected(currency.getShortcut());
                    return true;
                }
            });

            holder1.shortcut.setText(currency.getShortcut());
            holder1.shortcut.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (listener == null)
                        return true;
                    listener.onBaseSelected(currency.getShortcut());
                    return true;
                }
            });

            holder1.name.setText(currency.getName());
            holder1.name.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (listener == null)
                        return true;
                    listener.onBaseSelected(currency.getShortcut());
                    return true;
                }
            });

            // The amount is base value times the rate, fixed to two decimals with Locale.US so the
            // separator is always a dot. For example, 100 × 0.9 gives "90.00" before it is passed
            // to getDecimalFormattedString.
            holder1.value.setText(
                    NumberTextWatcherForThousand.getDecimalFormattedString(
                            String.format(Locale.US, "%.2f", baseCurrencyValue * currency.getRateToBase())));

            // The click removes this exact object from the shared list and redraws everything
            // before telling the listener. The listener gets the shortcut so it can update its own
            // record of selected currencies.
            holder1.removeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    list.remove(currency);
                    notifyDataSetChanged();
                    if (listener != null)
                        listener.onCurrencyRemoved(currency.getShortcut());
                }
            });

        }

    }

    @Override
    public int getItemViewType(int position) {
        // Only a null entry maps to the placeholder type -1. Every real currency maps to 1, which
        // onBindViewHolder fills in.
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

    public OnCurrencyRemovedListener getListener() {
        return listener;
    }

    public void setListener(OnCurrencyRemovedListener listener) {
        this.listener = listener;
    }

    /**
     * Caches the row's child views once per inflated row, so binding does no repeated view
     * lookups.
     */
    public class CurrencyHolder extends RecyclerView.ViewHolder {

        public ImageView flag;
        public TextView shortcut;
        public TextView name;
        public TextView value;
        public SwipeRevealLayout swipeLayout;
        public LinearLayout removeButton;

        public CurrencyHolder(View itemView) {
            super(itemView);

            flag = itemView.findViewById(R.id.currency_flag);
            shortcut = itemView.findViewById(R.id.currency_shortcut);
            name = itemView.findViewById(R.id.currency_name);
            value = itemView.findViewById(R.id.value);
            swipeLayout = itemView.findViewById(R.id.swipe_layout);
            removeButton = itemView.findViewById(R.id.remove);

        }
    }

    public class NativeAdViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout ad_frame;

        public NativeAdViewHolder(View itemView) {
            super(itemView);

            context = itemView.getContext();

        }
    }

}
