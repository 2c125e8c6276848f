/*
 * Base for the gallery RecyclerView adapters: it owns the item list and count, while subclasses
 * create holders, set thumbnailLoader and bind through BaseViewHolder.bind.
 */
package com.norvenor.live.wallpapers.gallery;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseWallpaperAdapter<T> extends RecyclerView.Adapter<BaseWallpaperAdapter.BaseViewHolder> {
    private List<T> items = new ArrayList<>();
    protected ThumbnailLoader thumbnailLoader;

    /**
     * Out-of-range positions give null instead of throwing, and the subclass bind methods check
     * for that.
     */
    public T getItem(int index) {
        if (index >= items.size() || index < 0) return null;
        return items.get(index);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public abstract BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType);

    @Override
    public abstract void onBindViewHolder(BaseViewHolder viewHolder, int position);

    public abstract BaseViewHolder createItemHolder(ViewGroup parent, int viewType);

    /**
     * A null list is ignored and keeps the current items; otherwise its contents replace them.
     */
    public void setData(List<T> list) {
        if (list != null) {
            items.clear();
            items.addAll(list);
            notifyDataSetChanged();
        }
    }

    public void addData(List<T> list) {
        if (list != null) {
            // Notifies only when addAll changed the list, so an empty list triggers no refresh.
            if (items.addAll(list)) {
                notifyDataSetChanged();
            }
        }
    }

    public abstract static class BaseViewHolder extends RecyclerView.ViewHolder {
        public BaseViewHolder(View view) {
            super(view);
        }

        abstract void bind(int position);
    }

    public interface OnItemClickListener<T> {
        void onItemClick(int position, T item);
    }
}
