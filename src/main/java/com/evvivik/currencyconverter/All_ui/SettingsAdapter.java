/*
 * Lists settings entries by name, using the usual recycle-and-tag pattern. A row view is inflated
 * only when no old view is offered, and its ViewHolder is stored in the view's tag, so later calls
 * reuse both and only reset the text.
 */
package com.evvivik.currencyconverter.All_ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evvivik.currencyconverter.R;

import java.util.List;

public class SettingsAdapter extends ArrayAdapter<SettingsItem> {
    public SettingsAdapter(Context context, List<SettingsItem> list) {
        // The layout resource is given as 0 because getView inflates its own row layout.
        super(context, 0, list);
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(
                    R.layout.rowall_currency_converter_settings, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            // A recycled view always carries the ViewHolder set when it was first inflated.
            holder = (ViewHolder) convertView.getTag();
        }
        SettingsItem item = getItem(position);

        holder.name.setText(item.getName());

        return convertView;
    }

    private static class ViewHolder {
        public TextView name;

        public ViewHolder(View view) {
            name = view.findViewById(R.id.name);
        }
    }
}
