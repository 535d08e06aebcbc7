/*
 * Pairs a TextView with the Item it shows, as public fields.
 */
package com.bramerel.e46.maintenance.views;

import android.widget.TextView;

import com.bramerel.e46.maintenance.model.Item;

public class ViewHolder {
  public Item item;
  public TextView textView;
}
