/*
 * Typed view lookup for fragments: if getView() is null because no view exists yet, the exception
 * is printed and null is returned.
 */
package com.midavik.emojis.ui.fragment;

import android.view.View;

import androidx.fragment.app.Fragment;

abstract class BaseFragment extends Fragment {

    protected <T extends View> T findView(int id) {
        T t = null;
        try {
            t = (T) getView().findViewById(id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return t;
    }
}
