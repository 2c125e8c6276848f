/*
 * A generic RecyclerView adapter that owns a list of items and a single view type. Subclasses
 * supply holders whose bind(position) reads the item back through getItem or getItemAt. The
 * protected listener is shared with subclasses and with click helpers in this package, which call
 * it with an item and its position.
 */
package app.emoji.picker.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter<T> extends RecyclerView.Adapter {

    /**
     * Items are copied in by addItems and setItems. The caller's list is not kept.
     */
    private final List<T> items = new ArrayList<>();
    protected OnItemClickListener<T> listener;

    @Override
    public int getItemCount() {
        return items.size();
    }

    public T getItem(int position) {
        // ArrayList.get throws IndexOutOfBoundsException when the position is out of range.
        // getItemAt behaves the same way.
        return items.get(position);
    }

    public T getItemAt(int position) {
        return items.get(position);
    }

    @Override
    public int getItemViewType(int position) {
        // With a single type, createItemViewHolder always receives itemType 1.
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int itemType) {
        return createItemViewHolder(viewGroup, itemType);
    }

    public abstract BaseViewHolder createItemViewHolder(ViewGroup viewGroup, int itemType);

    /**
     * The cast holds because onCreateViewHolder only returns what createItemViewHolder gives,
     * which is a BaseViewHolder.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ((BaseViewHolder)viewHolder).bind(position);
    }

    public void addItems(List<T> items) {
        // A null list is ignored. addAll returns false for an empty list, so no refresh is
        // triggered.
        if (items != null && this.items.addAll(items)) {
            notifyDataSetChanged();
        }
    }

    public void setItems(List<T> items) {
        // A null list leaves the contents as they were. An empty list clears the items and
        // refreshes.
        if (items != null) {
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener<T> {
        /**
         * Every caller in this package passes the position as both position and tag.
         */
        void onItemClick(int position, int tag, T value);
    }

    public abstract static class BaseViewHolder extends RecyclerView.ViewHolder {

        public BaseViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Because this is package-private and abstract, only holders declared in this package can
         * implement it.
         */
        abstract void bind(int position);
    }
}
