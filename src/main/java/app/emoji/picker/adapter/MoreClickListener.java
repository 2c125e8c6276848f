/*
 * Handles a tap on a category row's "more" button. It reads the row position from the view's tag
 * and passes the category at that position to the adapter's inherited listener, using the position
 * as both ints.
 */
package app.emoji.picker.adapter;

import android.view.View;

class MoreClickListener implements View.OnClickListener {

    /**
     * Because of the raw type, the item is an Object and the listener call is unchecked.
     */
    private final BaseListAdapter adapter;

    final CategoryAdapter.CategoryViewHolder holder;

    MoreClickListener(CategoryAdapter.CategoryViewHolder holder, CategoryAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        if (adapter.listener != null) {
            // The tag is set by CategoryViewHolder.bind.
            int tag = (int) view.getTag();
            Object value = adapter.getItemAt(tag);
            if (value != null) {
                adapter.listener.onItemClick(tag, tag, value);
            }
        }
    }
}
