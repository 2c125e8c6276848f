/*
 * A LinearLayout row that copies its checked state onto its child CheckedTextView with id label.
 */
package com.zenlanor.cma.clauncher.settings;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;

import com.zenlanor.cma.clauncher.R;

public class EffectItemView extends LinearLayout implements Checkable{


    public EffectItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private CheckedTextView checkedView;
    /**
     * Holds a state set before inflation finishes, so onFinishInflate can apply it to the label.
     */
    private boolean checked=false;

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        checkedView = (CheckedTextView) findViewById(R.id.label);
        checkedView.setChecked(checked);
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked=checked;
        // checkedView stays null until onFinishInflate runs, so an early call only records the
        // state.
        if (checkedView!=null){
            checkedView.setChecked(checked);
        }
    }

    @Override
    public boolean isChecked() {
        return false;
    }

    @Override
    public void toggle() {

    }
}
