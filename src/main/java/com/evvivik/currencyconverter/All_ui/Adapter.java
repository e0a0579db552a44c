/*
 * Feeds a RecyclerView on the currency selection screen. Each non-null list entry becomes a row
 * showing flag, code and name, and each null entry becomes an empty placeholder. getItemViewType
 * picks the row kind from the entry, onCreateViewHolder builds the matching holder, and
 * onBindViewHolder fills it. Tapping a row hands the chosen code back to the activity as its
 * result and closes that activity.
 */
package com.evvivik.currencyconverter.All_ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evvivik.currencyconverter.All_models.Currency;
import com.evvivik.currencyconverter.R;

import java.util.ArrayList;

public class Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    ArrayList<Currency> list = new ArrayList<>();
    /**
     * A second list filled element by element in the constructor, so later adds to or removals
     * from list do not change it, though both lists share the same Currency objects.
     */
    ArrayList<Currency> list1 = new ArrayList<>();
    Activity activity;
    private double baseCurrencyValue;
    Context context;

    public Adapter(CurrencySelectionActivity currencySelectionActivity, ArrayList<Currency> list) {
        this.activity=currencySelectionActivity;
        this.list=list;
        for (int i=0;i<list.size();i++){
            list1.add(list.get(i));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // -1 is the type getItemViewType gives a null entry, so such a row is an empty
        // LinearLayout with nothing bound to it.
        if (viewType == -1)
            return new NativeAdViewHolder(new LinearLayout(parent.getContext()));
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View row = inflater.inflate(R.layout.row_instant_currency_converter_currency_selection, parent, false);
        return new CurrencyHolder(row);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int viewType = holder.getItemViewType();
        if (viewType == -1) {
            NativeAdViewHolder adHolder = (NativeAdViewHolder) holder;
        } else if (viewType == 1) {
            CurrencyHolder viewHolder = (CurrencyHolder) holder;
            // position indexes list directly, so list must not change size without the adapter
            // being notified, or this lookup can go out of range.
            Currency currency =list.get(position);
            viewHolder.flag.setImageResource(currency.getFlagResource());
            viewHolder.shortcut.setText(currency.getShortcut());
            viewHolder.name.setText(currency.getName());
            viewHolder.ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra("currency", currency.getShortcut());
                    // The result carries the chosen code, e.g. "EUR", under the extra key
                    // "currency" with RESULT_OK; finish then returns control to whichever activity
                    // started this one for a result.
                    activity.setResult(Activity.RESULT_OK, intent);
                    activity.finish();
                }
            });
        }

    }

    @Override
    public int getItemViewType(int position) {
        // A non-null entry is a currency row (type 1) and a null entry is a placeholder (type -1),
        // so a null in the list gives a blank row instead of failing in onBindViewHolder.
        if (this.list.get(position) != null) {
            return 1;
        } else {
            return -1;
        }
    }

    @Override
    public int getItemCount() {
        return this.list.size();
    }


    public void setBaseCurrencyValue(double baseCurrencyValue) {
        this.baseCurrencyValue=baseCurrencyValue;

    }

    public class NativeAdViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout ad_frame;
        public NativeAdViewHolder(View itemView) {
            super(itemView);
            // Each placeholder holder overwrites the adapter's shared context field with its own
            // view's context.
            context = itemView.getContext();
        }
    }

    public class CurrencyHolder extends RecyclerView.ViewHolder {
        public ImageView flag;
        public TextView shortcut;
        public TextView name;
        public LinearLayout ll;

        public CurrencyHolder(View itemView) {
            super(itemView);
            flag = itemView.findViewById(R.id.currency_flag);
            shortcut = itemView.findViewById(R.id.currency_shortcut);
            name = itemView.findViewById(R.id.currency_name);
            ll=itemView.findViewById(R.id.ll);
        }
    }


    public double getBaseCurrencyValue() {
        return baseCurrencyValue;
    }

}
