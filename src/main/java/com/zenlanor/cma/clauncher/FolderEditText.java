package com.zenlanor.cma.clauncher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

/**
 * EditText for folder names; Back while the keyboard shows tells the edit callback to hide.
 */
public class FolderEditText extends EditText {
    private EditCallback editCallback;

    public FolderEditText(Context context) {
        super(context);
    }
    
    @Override  
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && editCallback != null) {
            editCallback.hide();
        }
        return super.onKeyPreIme(keyCode, event);
    }

    public FolderEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FolderEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setEditCallBack(EditCallback callBack) {
        editCallback = callBack;
    }
    
    interface EditCallback{
        /** Editing ends (Back pressed while the keyboard shows). */
        default void hide() {
        }
    }
}
