/*
 * Subclasses pick a layout for each view type and fill a holder for one item. Counting and lookup
 * go straight to the list passed in, so every position refers to that list at the time of the
 * call.
 */
package com.seltarel.mathematics.utils.baserecycler;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * An adapter over the caller's own list: rows added to that list show after notifyDataSetChanged.
 */
public abstract class RecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerViewHolder> {
    private final List<T> list;
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public RecyclerAdapter(List<T> list) {
        this.list = list;
    }

    public abstract void bindData(RecyclerViewHolder holder, T item, int position);

    /**
     * Receives the viewType passed to onCreateViewHolder; unless a subclass overrides
     * getItemViewType, that value is always 0.
     */
    public abstract int getLayoutIdType(int viewType);

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(getLayoutIdType(viewType), parent, false);
        RecyclerViewHolder holder = new RecyclerViewHolder(view);
        // The listener is set once per holder, not on every bind, and reads the position at click
        // time, so it stays correct after rows move. A click that comes while the holder has no
        // position is ignored, and so is a click with no listener set.
        view.setOnClickListener(v -> {
            int position = holder.getAdapterPosition();
            if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                onItemClickListener.onItemClick(v, position);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        bindData(holder, list.get(position), position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
