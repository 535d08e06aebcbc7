package com.bramerel.e46.maintenance.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.bramerel.e46.maintenance.model.Item;
import com.bramerel.e46.maintenance.views.ViewHolder;

import java.util.List;

/**
 * Shows each Item's name in a row. Works over the very list it is given: callers add to it and
 * then call notifyDataSetChanged. Each row carries a ViewHolder with its Item as its tag.
 */
public class ListAdapter extends ArrayAdapter<Item> {

    public ListAdapter(Context context, List<Item> itemList) {
        super(context, android.R.layout.simple_list_item_activated_1, itemList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(
                    android.R.layout.simple_list_item_activated_1, parent, false);
            holder = new ViewHolder();
            holder.textView = (TextView) convertView.findViewById(android.R.id.text1);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.item = getItem(position);
        holder.textView.setText(holder.item.getName());

        return convertView;
    }
}
