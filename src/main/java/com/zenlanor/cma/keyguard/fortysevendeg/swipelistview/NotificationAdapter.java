/*
 * Backs a list of lock-screen notification rows held in allItems, arranged as optional header rows
 * first, then call rows, then message rows, each group newest first. updateNotification merges an
 * incoming notification into the row for the same package, or inserts a new row at its
 * time-ordered place. It uses findInsertPosition and the group sizes to compute the index in
 * allItems. removeItem and addNotification take rows out, and formatTime turns timestamps into
 * relative age text that refreshTimes recomputes. getView binds one row per position and reuses a
 * recycled view only when it was built for that same position.
 */
package com.zenlanor.cma.keyguard.fortysevendeg.swipelistview;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlanor.cma.clauncher.Launcher;
import com.zenlanor.cma.keyguard.activity.KeyguardSettingActivity;
import com.zenlanor.cma.keyguard.lock.KeyguardUtils;
import com.zenlanor.cma.keyguard.notification.KeyguardNotification;
import com.zenlanor.cma.clauncher.R;

import java.util.ArrayList;
import java.util.List;

public class NotificationAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * When non-null, this is the caller's own list, so the header rows inserted below appear in it
     * too; the three group lists below mirror the rows of type 102, 101 and 100, and their sizes
     * serve as offsets into this list.
     */
    private List<NotificationItem> allItems; 
    private List<NotificationItem> settingsItems = new ArrayList<NotificationItem>();
    private List<NotificationItem> callItems = new ArrayList<NotificationItem>();
    private List<NotificationItem> messageItems = new ArrayList<NotificationItem>();
    /**
     * Set from the constructor; it adds the two header rows and decides whether getView touches
     * badge visibility at all.
     */
    private boolean showHeader = false;
    private String smsPackage;
    private String phonePackage;
    
    public NotificationAdapter(Context context, List<NotificationItem> items, boolean showHeader) {
        KeyguardUtils.initialize();
        phonePackage = "com.android.phone";
        smsPackage = KeyguardUtils.getSmsPackage();
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A null list becomes an empty one, so getCount returns 0 and the header rows still have
        // somewhere to go.
        allItems = (items != null ? items : new ArrayList<NotificationItem>());
        this.showHeader = showHeader;

        boolean isCustomLauncher = false;
        // isCustomLauncher turns true only if handleIntent(null) on the Launcher instance returns
        // without throwing; any exception leaves it false and is swallowed. The result picks which
        // activity the header rows open.
        try {
            Launcher.getInstance().handleIntent((Intent) null);
            isCustomLauncher = true;
        } catch (Exception e) {
        }

        if (showHeader) {
            Drawable icon = inflater.getContext().getResources().getDrawable(R.drawable.icon);
            Intent newIntent;
            if (isCustomLauncher) {
                newIntent = new Intent(inflater.getContext(), KeyguardSettingActivity.class);
            } else {
                newIntent = new Intent(inflater.getContext(), Launcher.class);
            }
            // Both header rows share this one PendingIntent, built with request code 0 and no
            // flags.
            PendingIntent pendingIntent = PendingIntent.getActivity(inflater.getContext(), 0, newIntent, 0);
            
            NotificationItem item = new NotificationItem();
            item.title = getString(R.string.folder_name);
            item.text = getString(R.string.settings) + " >>";
            item.count = 1;
            item.icon = inflater.getContext().getResources().getDrawable(R.drawable.icon);
            item.timeText = formatTime(item.timestamp = System.currentTimeMillis());
            item.type = 102;
            item.packageName = inflater.getContext().getPackageName();
            item.pendingIntent = pendingIntent;
            
            settingsItems.add(item);
            // Each header row is inserted at index 0, so after both inserts the back row sits at 0
            // and the settings row at 1, ahead of every item passed in.
            allItems.add(0,  item);
            
            item = new NotificationItem();
            item.title = getString(R.string.folder_name);
            item.text = "<< " + getString(R.string.back);
            item.count = 1;
            item.icon = icon;
            item.timeText = formatTime(item.timestamp = System.currentTimeMillis());
            item.type = 102;
            item.packageName = inflater.getContext().getPackageName();
            item.pendingIntent = pendingIntent;
            
            settingsItems.add(item);
            allItems.add(0,  item);
        }
    }
    
    /**
     * The holder caches the child view lookups and records the position the view was built for;
     * getView compares that position before reusing a recycled view.
     */
    private ViewHolder createViewHolder(View convertView, int position) {
        ViewHolder holder = new ViewHolder();
        holder.iconView = (ImageView) convertView.findViewById(R.id.icon);
        holder.timeView = (TextView) convertView.findViewById(R.id.time);
        holder.titleView = (TextView) convertView.findViewById(R.id.title);
        holder.textView = (TextView) convertView.findViewById(R.id.text);
        holder.badgeView = (TextView) convertView.findViewById(R.id.num);
        holder.position = position;
        
        return holder;
    }

    @Override
    public int getCount() {
        return allItems.size();
    }

    private String getString(int id) {
        return inflater.getContext().getResources().getString(id);
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View result = convertView;
        NotificationItem item = getItem(position);
        
        if (null == result) {
            result = inflater.inflate(R.layout.notification_item, parent, false);
            holder = createViewHolder(result, position);
            result.setTag(holder);
        } else {
            holder = (ViewHolder) result.getTag();
            if (holder != null && holder.position != position) {
                // the position of the item in the listview changed, and the view has to be
                // re-created. Parent recycling reuses view created for any position.
                result = inflater.inflate(R.layout.notification_item, parent, false);
                holder = createViewHolder(result, position);
                result.setTag(holder);
            }
        }

        // without the header only the first item shows its badge
        if (!showHeader) {
            // With the header shown, badge visibility is left as the inflated layout set it.
            if (position == 0) {
                holder.badgeView.setVisibility(View.VISIBLE);
            } else {
                holder.badgeView.setVisibility(View.GONE);
            }
        }
        holder.iconView.setImageDrawable(item.icon);
        holder.timeView.setText(item.timeText);
        holder.titleView.setText(item.title);
        holder.textView.setText(item.text);
        result.requestLayout();
        
        return result;
    }
    
    /**
     * Recomputes each row's age text from its stored timestamp against the current time; only the
     * item fields change, and no change notification is sent from here.
     */
    public void refreshTimes() {
        int size = allItems.size();
        for (int i = 0; i < size; i++) {
            NotificationItem item = allItems.get(i);
            item.timeText = formatTime(item.timestamp);
        }
    }

    /**
     * An out-of-range index is ignored. Rows of type 102, 101 or 100 are also taken out of their
     * group list, so the group sizes used as offsets in updateNotification stay in step with
     * allItems.
     */
    public void removeItem(int index) {
        int maxIndex = allItems.size() - 1;
        if (index < 0 || index > maxIndex) return;
        NotificationItem item = allItems.get(index);
        if (item.type == 102) {
            settingsItems.remove(item);
            allItems.remove(item);
        } else if (item.type == 101) {
            callItems.remove(item);
            allItems.remove(item);
        } else if (item.type == 100) {
            messageItems.remove(item);
            allItems.remove(item);
        } else {
            allItems.remove(item);
        }
        
        notifyDataSetChanged();
    }

    @Override
    public NotificationItem getItem(int position) {
        if (position < 0 || position >= allItems.size()) return null;
        return allItems.get(position);
    }

    /**
     * Ids are plain positions, so they shift after any removal.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Removes the first row whose package equals the notification's from allItems, callItems and
     * messageItems; settingsItems is left alone and no change notification is sent.
     */
    public void addNotification(KeyguardNotification notification) {
    	removeFromList(notification, allItems);
        removeFromList(notification, callItems);
        removeFromList(notification, messageItems);
    }
    
    /**
     * The age is cut down to whole minutes, then expressed in the largest fitting unit, with a
     * month counted as 30 days and a year as 360 days. For example, 90 minutes gives 1 followed by
     * the hour string, and 64800 minutes (45 days) gives 1 followed by the month string. A zero or
     * negative age, which includes future timestamps, gives the less-than-a-minute string.
     */
    private String formatTime(long timestamp) {
        long now = System.currentTimeMillis();
        long duration = now - timestamp;

        int minute = (int) (duration / 1000 / 60);
        StringBuffer buffer = new StringBuffer();
        
        if (minute <= 0) {
            buffer.append(getString(R.string.less_minute));
        } else if ( minute < 60) {
            buffer.append(minute);
            if (minute == 1) {
                buffer.append(getString(R.string.minute));                    
            } else {
                buffer.append(getString(R.string.minutes));
            }
        } else if (minute >= 60 && minute < 24 * 60) {
            int hour = minute / 60;
            buffer.append(hour);
            if (hour == 1) {
                buffer.append(getString(R.string.hour));                    
            } else {
                buffer.append(getString(R.string.hours));
            }
        } else if (minute >= 24 * 60 && minute < 30 * 24 * 60) {
            int day = minute / 60 / 24;
            buffer.append(day);
            if (day == 1) {
                buffer.append(getString(R.string.day));                    
            } else {
                buffer.append(getString(R.string.days));
            }
        } else if (minute >= 30 * 24 * 60 && minute < 12 * 30 * 24 * 60) {
            int month = minute / 60 / 24 / 30;
            buffer.append(month);
            if (month == 1) {
                buffer.append(getString(R.string.month));
            } else {
                buffer.append(getString(R.string.months));
            }
        } else if (minute >= 12 * 30 * 24 * 60) {
            int year = minute / 60 / 24 / 30 / 12;
            buffer.append(year);
            if (year == 1) {
                buffer.append(getString(R.string.year));                    
            } else {
                buffer.append(getString(R.string.years));
            }
        }
        
        return buffer.toString();
    }

    static class ViewHolder {
        ImageView iconView;
        TextView badgeView;
        TextView timeView;
        TextView titleView;
        TextView textView;
        int position;
    }
    
    /**
     * Phone or SMS notifications with empty text are dropped before any lookup.
     */
    public void updateNotification(KeyguardNotification notification) {
        if (phonePackage.equals(notification.packageName) && TextUtils.isEmpty(notification.text) ||
                smsPackage.equals(notification.packageName) && TextUtils.isEmpty(notification.text)) {
            return;
        }
        NotificationItem item;
        // The label defaults to the generic notifications string and switches to calls or messages
        // only for those two packages.
        String type = getString(R.string.notifications);
        int count = allItems.size();
        boolean hasThisItem = false;
        int index = -1;
        // Matching is by package name across all of allItems, header rows included, and stops at
        // the first match.
        for (int i = 0; i < count; i++) {
            item = allItems.get(i);
            if (notification.packageName.equals(item.packageName)) {
                hasThisItem = true;
                // For other packages counts accumulate: a row at 2 plus a notification of 3
                // becomes 5, and its text becomes 5 followed by the label. For phone and SMS the
                // count is replaced by the incoming one. The text is rewritten only when the count
                // exceeds 1.
                item.count += notification.count;
                if (phonePackage.equals(notification.packageName)) {
                    item.count = notification.count;
                    type = getString(R.string.calls);
                } else if (smsPackage.equals(notification.packageName)) {
                    item.count = notification.count;
                    type = getString(R.string.messages);
                }
                if (item.count > 1) {
                    item.text = item.count + type;
                }
                item.timeText = formatTime(item.timestamp = notification.timestamp);
                index = i;
                break;
            }
        }
        
        // index is set whenever hasThisItem is, so the inner check always passes here.
        if (hasThisItem) {
            if (index != -1) {
                item = allItems.get(index);
                // A matched call or message row is taken out and reinserted at its new
                // time-ordered place. Its allItems index is its group position plus the sizes of
                // the groups before it. Rows of any other type keep their place.
                if (item.type == 101) {
                    callItems.remove(item);
                    allItems.remove(item);
                    // The row is removed before searching, so it is not compared against itself.
                    int insertIndex = findInsertPosition(callItems, item.timestamp);
                    callItems.add(insertIndex, item);
                    allItems.add(settingsItems.size() + insertIndex, item);
                } else if (item.type == 100) {
                    messageItems.remove(item);
                    allItems.remove(item);
                    int insertIndex = findInsertPosition(messageItems, item.timestamp);
                    messageItems.add(insertIndex, item);
                    allItems.add(settingsItems.size() + callItems.size() + insertIndex, item);
                }
            }
        } else {
            item = new NotificationItem();
            item.icon = notification.icon;
            item.packageName = notification.packageName;
            item.count = notification.count;
            item.title = notification.title;
            item.timeText = formatTime(item.timestamp  = notification.timestamp);
            item.text = notification.text;
            // With a count above 1, the notification's own text is replaced by the count and
            // label.
            if (notification.count > 1) {
                if (phonePackage.equals(notification.packageName)) {
                    type = getString(R.string.calls);
                } else if (smsPackage.equals(notification.packageName)) {
                    type = getString(R.string.messages);
                }
                item.text = item.count + type;
            }
            
            item.pendingIntent = notification.pendingIntent;
            item.type = notification.kind;
            // A new notification of any kind other than 100 or 101 is never added to the list.
            int insertIndex;
            if (notification.kind == 101) {
                insertIndex = findInsertPosition(callItems, item.timestamp);
                callItems.add(insertIndex, item);
                allItems.add(settingsItems.size() +insertIndex, item);
            } else if (notification.kind == 100) {
                insertIndex = findInsertPosition(messageItems, item.timestamp);
                messageItems.add(insertIndex, item);
                allItems.add(settingsItems.size() + callItems.size() +insertIndex, item);
            }
        }
    }
    
    /**
     * Returns the index of the first entry whose timestamp is at or before the given one, which
     * keeps a newest-first list ordered and puts the new entry ahead of equal timestamps. For
     * example, [50, 30, 10] with 30 gives 1, while an empty list, or one whose entries are all
     * newer, gives its size.
     */
    private int findInsertPosition(List<NotificationItem> list, long timestamp) {
        int count = list.size();
        int matchCount = 0;
        for (int i = 0; i < count; i++) {
            NotificationItem item = list.get(i);
            if (item.timestamp <= timestamp) return i;
            matchCount++;
        }
        
        return matchCount;
    }
    
    /**
     * Only the first entry with the notification's package is removed; a null or empty package
     * name removes nothing.
     */
    private void removeFromList(KeyguardNotification notification, List<NotificationItem> list) {
        final String packageName = notification.packageName;
        
        if (TextUtils.isEmpty(packageName)) return;
        
        int count = list.size();
        int index = -1;
        for (int i = 0; i < count; i++) {
            if (packageName.equals(list.get(i).packageName)) {
                index = i;
                break;
            }
        }
        if (index == -1) return;
        list.remove(index);
    }
}
