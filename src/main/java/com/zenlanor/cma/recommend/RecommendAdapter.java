/*
 * Adapts a list of RecommendItem objects to rows and keeps them in its own ArrayList instead of
 * ArrayAdapter's storage, so the count and lookups go through the overrides here. Whichever method
 * first needs the list creates it empty. getView shows each title with its thumbnail above it, and
 * shows a tip marker only when a thumbnail exists. The add, insert and remove methods change only
 * the list and none calls notifyDataSetChanged, so callers do that for the rows to refresh.
 */
package com.zenlanor.cma.recommend;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlanor.cma.clauncher.BitmapHolderDrawable;
import com.zenlanor.cma.clauncher.R;

import java.util.ArrayList;
import java.util.List;

public class RecommendAdapter extends ArrayAdapter {

    private final LayoutInflater inflater;
    /**
     * Stays null until first touched; getCount, getItem, getItems, addItem and insertItem all
     * create it.
     */
    private  ArrayList<RecommendItem> items;

    public RecommendAdapter(Context context) {
        super(context, 0);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        if(items == null){
            items = new ArrayList<RecommendItem>();
        }
        return this.items.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The position comes from within getCount, so the item is expected to be non-null here.
        RecommendItem item = getItem(position);
        if (convertView == null) {
            // A recycled row is reused as handed in, and only a fresh row is inflated.
            convertView = inflater.inflate(R.layout.grade_item, parent, false);
        }
        TextView textView = (TextView) convertView.findViewById(R.id.app_name);
        ImageView newTips = (ImageView) convertView.findViewById(R.id.new_tips);
        if(item.getThumbnail() !=null) {
            // DENSITY_NONE makes the bitmap draw at its pixel size, with no density scaling.
            item.getThumbnail().setDensity(Bitmap.DENSITY_NONE);
            textView.setCompoundDrawablesWithIntrinsicBounds(null, new BitmapHolderDrawable(item.getThumbnail()), null, null);
            newTips.setVisibility(View.VISIBLE);
        } else {
            textView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            newTips.setVisibility(View.GONE);
        }
        textView.setText(item.getTitle());
        // Storing the item as the row's tag lets code that holds the view read its item back.
        convertView.setTag(item);
        return convertView;
    }

    public void addItem(RecommendItem item) {
       if(items == null){
           items = new ArrayList<RecommendItem>();
       }
       // Recent items go to the front. With four already present, the oldest recent entry is dropped
       // before the new one is added.
       if(item.isRecent()) {
           // This relies on recent items sitting together at the front, as this method places
           // them, so index count - 1 is the last and oldest one. With [R1, R2, R3, R4, A] and a
           // new recent R5, count is 4, so R4 at index 3 is removed and the list becomes [R5, R1,
           // R2, R3, A].
           int count = 0;
           if(items != null){
               for(int i=0;i<items.size();i++){
                   if(items.get(i).isRecent()){
                       count++;
                   }
               }
           }
           if(count >= 4){
               items.remove(count - 1);
           }
           items.add(0,item);
       } else {
           items.add(item);
       }
    }

    /**
     * Returns the live list, so changes made through it alter the adapter's data directly.
     */
    public  ArrayList<RecommendItem> getItems(){
        if(items == null){
            items = new ArrayList<RecommendItem>();
        }
        return items;
    }

    @Override
    public RecommendItem getItem(int position) {

        if(items == null){
            items = new ArrayList<RecommendItem>();
            return null;
        }

        if(position >=0 && position < items.size()) {
            return items.get(position);
        }
        return  null;
    }

    public void removeItem(RecommendItem item) {
        if(items == null){
            return;
        }
        // RecommendItem does not override equals, so only the identical object is removed.
        items.remove(item);
    }

    public void insertItem(int position, RecommendItem item) {
        if(items == null){
            items = new ArrayList<RecommendItem>();
        }
        // ArrayList throws IndexOutOfBoundsException for a position below zero or above the
        // current size.
        items.add(position,item);
    }

    public void removeItems(List<RecommendItem> list) {
        if(items == null){
            return;
        }
        items.removeAll(list);
    }
}
