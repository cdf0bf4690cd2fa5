/*
 * View holder with lookups into its row. findViewById casts to whatever type the caller expects,
 * and a wrong type throws ClassCastException. setText assumes the id is a TextView present in the
 * row.
 */
package com.seltarel.mathematics.utils.baserecycler;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewHolder extends RecyclerView.ViewHolder {

    public RecyclerViewHolder(View itemView) {
        super(itemView);
    }

    public <T extends View> T findViewById(int id) {
        return itemView.findViewById(id);
    }

    public void setText(int id, CharSequence text) {
        TextView textView = findViewById(id);
        textView.setText(text);
    }
}
