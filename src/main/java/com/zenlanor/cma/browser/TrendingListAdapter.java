/*
 * Supplies one row per SearchTerm to a list view, inflating trending_item rows or reusing recycled
 * ones. Each row's title TextView is looked up once and cached in a SparseArray kept as the row's
 * tag. Positions 0, 3, 5 and 6 get their own background drawables with the highlight text colour;
 * every other row gets the plain background and colour.
 */
package com.zenlanor.cma.browser;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;
import com.zenlanor.cma.clauncher.R;

public class TrendingListAdapter extends BaseAdapter {

    /**
     * Kept by reference and never copied, so the count and rows follow later changes to the
     * caller's list; the list must not be null, since getCount calls size on it.
     */
    private List<SearchTerm> items;
    private Context context;

    public TrendingListAdapter(Context context, List<SearchTerm> items) {
        super();
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A new row is inflated only when the list has no recycled view to reuse.
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.trending_item, parent, false);
        }

        // The tag cache saves a findViewById on each bind of a recycled row; it is created on a
        // row's first bind.
        SparseArray cachedViews = (SparseArray) convertView.getTag();
        if (cachedViews == null) {
            cachedViews = new SparseArray();
            convertView.setTag(cachedViews);
        }

        View text = (View) cachedViews.get(R.id.title);
        if (text == null) {
            text = convertView.findViewById(R.id.title);
            cachedViews.put(R.id.title, text);
        }
        TextView title = (TextView) text;
        // Recycled rows keep the previous row's styling, so every branch sets both the background
        // and the text colour.
        if (position == 0) {
            convertView.setBackgroundDrawable(context.getResources()
                    .getDrawable(R.drawable.trending_first_bg));
            title.setTextColor(context.getResources().getColor(
                            R.color.trending_first_item_color));

        } else if (position == 3) {
            convertView.setBackgroundDrawable(context.getResources()
                    .getDrawable(R.drawable.trending_second_bg));
            title.setTextColor(context.getResources().getColor(
                            R.color.trending_first_item_color));

        } else if (position == 5) {
            convertView.setBackgroundDrawable(context.getResources()
                    .getDrawable(R.drawable.trending_three_bg));
                        title.setTextColor(context.getResources().getColor(
                                        R.color.trending_first_item_color));

        } else if (position == 6) {
            convertView.setBackgroundDrawable(context.getResources()
                    .getDrawable(R.drawable.trending_fourth_bg));

                        title.setTextColor(context.getResources().getColor(
                                        R.color.trending_first_item_color));

        } else {
            convertView.setBackgroundDrawable(context.getResources()
                    .getDrawable(R.drawable.trending_bg));
                        title.setTextColor(context.getResources().getColor(
                                        R.color.trending_item_color));

        }
        // The title text always comes from the item at this position, whichever branch styled the
        // row.
        title.setText(items.get(position).getSearchTerm());
        return convertView;
    }

}
