/*
 * Lists subjects one per row with a title, a description and an image loaded through
 * WallpaperRequestManager. The image size is worked out once in the constructor from the screen
 * width. setItems fills an empty list directly and otherwise appends only subjects not already
 * present. getView reuses rows through a holder, and getItem returns null out of range so binding
 * is skipped.
 */
package com.zenlanor.elegant.theme.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.custom.RecyclingImageView;
import com.zenlanor.elegant.R;
import com.zenlanor.elegant.ThemeUtils;
import com.zenlanor.elegant.WallpaperRequestManager;
import com.zenlanor.elegant.model.SubjectInfoModel;
import com.zenlanor.elegant.util.AppUtils;

import java.util.List;

public class SubjectAdapter extends BaseThemeAdapter<SubjectInfoModel> {

    private Context context;
    private LinearLayout.LayoutParams imageParams;

    public SubjectAdapter(Context context) {
        super();
        this.context = context;

        float density = context.getResources().getDisplayMetrics().density;
        float screenWidth = AppUtils.getScreenWidth(context);
        // Takes 12dp (24 * density / 2) off the screen width; at 1080px and density 3 that is 1080
        // - 36 = 1044.
        float width = screenWidth - 24 * density / 2;
        // The height follows a 696:204 ratio to that width (1044 * 204 / 696 = 306). The image
        // width then uses a 344:204 ratio to the height (306 * 344 / 204 = 516).
        int height = (int) (width * 204 / 696);
        int imageWidth = height * 344 / 204;
        imageParams = new LinearLayout.LayoutParams(imageWidth, height);
        imageParams.setMargins(1, 1, 1, 1);
    }

    @Override
    public void setItems(List<SubjectInfoModel> subjects) {
        if (subjects != null && !subjects.isEmpty()) {
            // On the first batch every subject is added without a contains check, so duplicates
            // inside that batch are kept. Later batches skip subjects equal to ones already
            // present.
            if(items.isEmpty()){
                this.items.addAll(subjects);
                notifyDataSetChanged();
                return;
            }
            for (SubjectInfoModel subject : subjects) {
                if (!items.contains(subject)) {
                    items.add(subject);
                }
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public SubjectInfoModel getItem(int position) {
        // Out-of-range positions return null instead of throwing; getView checks for this.
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SubjectViewHolder holder = null;
        View view = null;
        if (convertView == null) {
            holder = new SubjectViewHolder();
            view = View.inflate(context, R.layout.adapter_subject_list, null);
            holder.icon = (RecyclingImageView) view.findViewById(R.id.subject_report_icon);
            holder.title = (TextView) view.findViewById(R.id.subject_report_name);
            holder.info = (TextView) view.findViewById(R.id.subject_report_info);
            holder.icon.setLayoutParams(imageParams);

            view.setTag(holder);
        } else {
            view = convertView;
            holder = (SubjectViewHolder) view.getTag();
        }

        SubjectInfoModel item = getItem(position);
        if (item != null) {
            holder.title.setText(item.name);
            holder.info.setText(item.description);
            // The request uses the same width and height the icon is laid out with, and shows the
            // loading drawable until the image arrives.
            WallpaperRequestManager.getInstance().loadImage(item,  holder.icon, R.drawable.common_icon_pic_loading, 0, imageParams.width, imageParams.height);
        }

        return view;
    }

    private class SubjectViewHolder {
        public RecyclingImageView icon;
        public TextView title;
        public TextView info;
    }
}
