package com.zenlanor.cma.clauncher.menu.searchmenu;

import android.view.View;

/**
 * Click on the "show results from" header: opens or closes the list of search engines to choose
 * from.
 */
class ActionClickListener implements View.OnClickListener {

    final SearchMenuAdapter adapter;

    ActionClickListener(SearchMenuAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if (adapter.context instanceof SearchMenu) {
            ((SearchMenu) adapter.context).toggleEngineChoice();
        }
    }
}
