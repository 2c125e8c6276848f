package com.zenlanor.cma.clauncher.menu.searchmenu;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlanor.cma.SystemUtils;
import com.zenlanor.cma.browser.BrowserActivity;
import com.zenlanor.cma.clauncher.CmaActivity;
import com.zenlanor.cma.clauncher.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Web search from the all-apps menu. While the user types, the first row offers a search of the
 * text with the chosen engine; the "show results from" header opens the list of engines to choose
 * from (the choice is kept in the settings). Searching opens the result page in the browser.
 */
public class SearchMenu extends CmaActivity implements TextWatcher, AdapterView.OnItemClickListener,
        TextView.OnEditorActionListener {

    /** Row kinds of the menu; the adapter uses the ordinal as view type. */
    public enum ItemType {
        SearchEngineHorizontal, Blank, Divider, Header, SearchEngineVertical, Get
    }

    private EditText input;
    private final List<SearchMenuItem> items = new ArrayList<SearchMenuItem>();
    private SearchMenuAdapter adapter;
    private boolean engineChoiceOpen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_menu);
        input = (EditText) findViewById(R.id.search_menu_input);
        ListView list = (ListView) findViewById(R.id.search_menu_list);
        findViewById(R.id.search_menu_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        adapter = new SearchMenuAdapter(this, items);
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
        input.addTextChangedListener(this);
        input.setOnEditorActionListener(this);
        rebuild();
    }

    /** Opens or closes the list of engines below the header. */
    void toggleEngineChoice() {
        engineChoiceOpen = !engineChoiceOpen;
        rebuild();
    }

    private String getQuery() {
        return input.getText().toString().trim();
    }

    private void rebuild() {
        items.clear();
        String query = getQuery();
        adapter.label = query;
        if (query.length() > 0) {
            SearchMenuUtils.SearchEngine engine =
                    SearchMenuUtils.SearchEngine.values()[SearchMenuUtils.getCurrentEngineCode(this)];
            SearchMenuItem search = new SearchMenuItem(ItemType.SearchEngineHorizontal);
            search.engine = engine;
            search.text = getString(R.string.search_menu_search_with, engine.name(), query);
            items.add(search);
            items.add(new SearchMenuItem(ItemType.Divider));
        }
        items.add(new SearchMenuItem(ItemType.Header));
        if (engineChoiceOpen) {
            for (SearchMenuUtils.SearchEngine engine : SearchMenuUtils.getAvailableEngines(this)) {
                SearchMenuItem choice = new SearchMenuItem(ItemType.SearchEngineVertical);
                choice.engine = engine;
                choice.title = engine.name();
                choice.icon = getEngineIcon(engine);
                items.add(choice);
            }
        }
        items.add(new SearchMenuItem(ItemType.Blank));
        adapter.notifyDataSetChanged();
    }

    private Drawable getEngineIcon(SearchMenuUtils.SearchEngine engine) {
        int resId;
        switch (engine) {
            case Baidu:
                resId = R.drawable.search_engine_baidu;
                break;
            case Bing:
                resId = R.drawable.search_engine_bing;
                break;
            case Google:
                resId = R.drawable.search_engine_google;
                break;
            default:
                resId = R.drawable.search_engine_yahoo;
                break;
        }
        return getResources().getDrawable(resId);
    }

    /** Opens the chosen engine's result page for the text and closes the menu. */
    private void search(String query) {
        if (query.length() == 0) {
            return;
        }
        String encoded;
        try {
            encoded = URLEncoder.encode(query, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            encoded = query;
        }
        BrowserActivity.startBrowser(this, SearchMenuUtils.getSearchUrlPrefix(this) + encoded);
        finish();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SearchMenuItem item = items.get(position);
        if (item.type == ItemType.SearchEngineHorizontal) {
            search(getQuery());
        } else if (item.type == ItemType.SearchEngineVertical && item.engine != null) {
            SearchMenuUtils.setCurrentEngine(item.engine);
            engineChoiceOpen = false;
            rebuild();
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE
                || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                && event.getAction() == KeyEvent.ACTION_DOWN)) {
            search(getQuery());
            return true;
        }
        return false;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        rebuild();
    }
}
