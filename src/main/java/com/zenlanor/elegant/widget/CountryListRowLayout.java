/*
 * Checkable list row that shows a country name, a country icon and a mark icon. The three child
 * views are looked up once after inflation. The checked state is shown only through the mark
 * icon's selected flag and is not kept in a field.
 */
package com.zenlanor.elegant.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.custom.RecyclingImageView;
import com.zenlanor.elegant.R;

public class CountryListRowLayout extends RelativeLayout implements Checkable {

    private TextView countryName;
    private RecyclingImageView countryIcon;
    private ImageView markIcon;

    public CountryListRowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclingImageView getIconView() {
        return countryIcon;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The lookups run only after the XML children exist, so every field is null until
        // inflation finishes, and a field stays null if the layout lacks that id.
        markIcon = (ImageView) findViewById(R.id.mark_icon);
        countryIcon = (RecyclingImageView) findViewById(R.id.country_icon);
        countryName = (TextView) findViewById(R.id.country_name);
    }

    @Override
    public void setChecked(boolean checked) {
        // The null check lets setChecked be called before inflation, or on a layout without a mark
        // icon, without crashing.
        if (markIcon != null) {
            markIcon.setSelected(checked);
        }
    }

    public void setCountryName(String name) {
        if (countryName != null) {
            countryName.setText(name);
        }
    }

    @Override
    public boolean isChecked() {
        // Returns false whatever setChecked last received, because no checked value is stored.
        return false;
    }

    @Override
    public void toggle() {
    }
}
