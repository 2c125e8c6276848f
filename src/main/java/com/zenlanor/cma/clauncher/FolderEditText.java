package com.zenlanor.cma.clauncher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

/**
 * EditText for folder names; onKeyPreIme adds nothing to the default key handling.
 */
public class FolderEditText extends EditText {
    public FolderEditText(Context context) {
        super(context);
    }
    
    @Override  
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        return super.onKeyPreIme(keyCode, event);
    }

    public FolderEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FolderEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setEditCallBack(EditCallback callBack) {
    }
    
    interface EditCallback{
        
    }
}
