/*
 * Shows a search dialog around a reusable SearchPanel view. When the input is empty, the panel
 * shows a default view and an optional trending grid. When text is typed, it fetches remote
 * suggestions into a list. The helper classes in this package hold a back-reference to the panel
 * and read its package-private fields. Enter, a suggestion tap or a trending tap hides the
 * keyboard, dismisses the dialog and reports to the BrowserActivity.ClickCallback. Every click on
 * the panel also goes to onViewClick.
 */
package com.zenlanor.cma.browser;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import ad.mobo.base.BaseUtil;

import com.zenlanor.cma.SwitchService;
import com.zenlanor.elegant.analytics.EventLogger;
import com.zenlanor.cma.clauncher.R;

import java.util.List;
import java.util.Map;

public class SearchDialog extends Dialog {
  static final String tag = SearchDialog.class.getSimpleName();
  private SearchPanel searchPanel;

  /**
   * The panel is built once here and reused for every later show, so the typed text persists
   * between shows unless clearQuery is called.
   */
  public SearchDialog(Context context) {
    super(context, R.style.inapp_search_dialog_theme);
    setCanceledOnTouchOutside(true);
    this.searchPanel = new SearchPanel(context);
  }

  /**
   * The content view is set only after show(), and setQueryAndShow then fills the input, focuses
   * it and refreshes the suggestions.
   */
  public void showWithQuery(String query) {
    super.show();
    setContentView(this.searchPanel);
    this.searchPanel.setQueryAndShow(query);
    EventLogger.flush();
  }

  /**
   * Returns null rather than an empty string when nothing is typed.
   */
  public String getQuery() {
    return this.searchPanel.getQuery();
  }

  public void setListener(BrowserActivity.ClickCallback clickCallback) {
    this.searchPanel.setListener(clickCallback);
  }

  public void clearQuery() {
    this.searchPanel.clearQuery();
  }

  /**
   * The listener field must be set through setListener before any callbacks are delivered; while
   * it is null, clicks and searches still dismiss the dialog but report nothing.
   */
  class SearchPanel extends LinearLayout implements View.OnClickListener {

    Context context;
    private View contentView;
    List<SearchTerm> trendingTerms;
    /**
     * Stays null until the first suggestion response arrives; after that, each response from
     * SuggestionCallback replaces both this list and suggestionAdapter.
     */
    List<Map<String, String>> suggestions;
    SimpleAdapter suggestionAdapter;
    BrowserActivity.ClickCallback listener;
    final SearchDialog dialog;
    EditText searchInput;
    ImageView searchIcon;
    View clearIcon;
    private ImageView clearButton;
    ListView suggestionList;
    private View suggestionsView;
    private View defaultView;
    private View trendingContainer;
    private GridView trendingGrid;

    /**
     * The layout is inflated without being attached and then added with MATCH_PARENT, so
     * findViewById on the panel searches that inflated child.
     */
    public SearchPanel(Context context) {
      super(context);
      this.context = context;
      this.dialog = SearchDialog.this;
      setOrientation(VERTICAL);
      contentView = LayoutInflater.from(context).inflate(R.layout.inapp_view_search_dialog, this, false);
      addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
      searchInput = (EditText) findViewById(R.id.edit_search_content);
      clearButton = (ImageView) findViewById(R.id.clear_button);
      suggestionsView = findViewById(R.id.suggestions_container);
      defaultView = findViewById(R.id.default_view);
      searchIcon = (ImageView) findViewById(R.id.search_icon);
      clearIcon = findViewById(R.id.clear_icon);
      trendingContainer = findViewById(R.id.trending_container);
      suggestionList = (ListView) findViewById(R.id.list_suggestions);
      trendingGrid = (GridView) findViewById(R.id.trending_grid);

      // textWatcher and keyListener are field initializers, which run before this constructor
      // body, so they are already non-null here.
      searchInput.addTextChangedListener(textWatcher);
      searchInput.setOnKeyListener(keyListener);
      searchInput.setOnFocusChangeListener(new SearchFocusListener(this));
      clearButton.setOnClickListener(this);
      suggestionsView.setOnClickListener(this);
      defaultView.setOnClickListener(this);
      contentView.setOnClickListener(this);
      this.setOnClickListener(this);
      suggestionList.setOnItemClickListener(new SuggestionClickListener(this));

      trendingGrid.setOnItemClickListener(new TrendingClickListener(this));
      // The trending list is read only once, here, so later changes in TrendingManager do not
      // reach an open panel.
      trendingTerms = TrendingManager.getInstance().getTrendingList();
      // The trending grid appears only when exactly 8 terms exist; null or any other count hides
      // it. updateSuggestions later requires both the switch and this count.
      if (trendingTerms != null && trendingTerms.size() == 8) {

        trendingContainer.setVisibility(View.VISIBLE);
        trendingGrid.setAdapter(new TrendingListAdapter(context,
            this.trendingTerms));
        EventLogger.flush();
      } else {
        trendingContainer.setVisibility(View.GONE);
      }
    }

    /**
     * Every text change, including setText from clearQuery and setQueryAndShow, ends in
     * updateSuggestions.
     */
    private TextWatcher textWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {}

      @Override
      public void onTextChanged(CharSequence charSequence, int start, int before, int count) {}

      @Override
      public void afterTextChanged(Editable editable) {
        updateSuggestions();
      }
    };

    /**
     * Only a key-up Enter with non-empty text is consumed. Every other key, including Enter's
     * key-down, returns false, so the EditText handles it normally.
     */
    View.OnKeyListener keyListener = new View.OnKeyListener() {
      @Override
      public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (!TextUtils.isEmpty(searchInput.getText())) {
          if ((event.getAction() == KeyEvent.ACTION_UP)
              && (keyCode == KeyEvent.KEYCODE_ENTER)) {
            v.cancelLongPress();
            InputMethodManager imm =
                (InputMethodManager) dialog.getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(dialog.getWindow().getDecorView()
                .getWindowToken(), 0);
            // The dialog is dismissed before onSearch is called; dismissing leaves the input text
            // in place, so getQuery still returns what was typed.
            dialog.dismiss();
            if (listener != null) {
              listener.onSearch();
            }
            return true;
          }
        }
        return false;
      }
    };

    /**
     * Every click reaches the listener first. After that, only the background areas dismiss the
     * dialog, so the clear button only reaches the listener.
     */
    @Override
    public void onClick(View v) {
      if (this.listener != null) {
        this.listener.onViewClick(v);
      }
      int i = v.getId();
      // Views with no id, such as the panel itself, report -1 (View.NO_ID).
      if ((i == -1) || (i == R.id.default_view)
          || (i == R.id.suggestions_container)) {
        InputMethodManager imm =
            (InputMethodManager) dialog.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(dialog.getWindow().getDecorView()
            .getWindowToken(), 0);
        dialog.dismiss();
      }
    }

    /**
     * Switches between the empty-input layout and the suggestion layout. In the suggestion layout
     * it starts an asynchronous fetch, whose response SuggestionCallback renders.
     */
    private void updateSuggestions() {
      // Old rows are emptied at once, so stale suggestions vanish while the new request is
      // pending.
      if ((suggestions != null) && (suggestionAdapter != null)) {
        suggestions.clear();
        suggestionAdapter.notifyDataSetChanged();
      }
      if (TextUtils.isEmpty(searchInput.getText())) {
        suggestionsView.setVisibility(GONE);
        defaultView.setVisibility(VISIBLE);
        clearButton.setVisibility(GONE);
        suggestionList.setVisibility(GONE);

        // Unlike the constructor, this branch also needs the remote switch to be on before the
        // grid is shown.
        if (SwitchService.getInstance().isSwitchOn("trending_searches_clauncher")
            && trendingTerms != null && trendingTerms.size() == 8) {
          trendingContainer.setVisibility(View.VISIBLE);
        } else {
          trendingContainer.setVisibility(View.GONE);
        }
      } else {
        suggestionsView.setVisibility(VISIBLE);
        defaultView.setVisibility(GONE);
        clearButton.setVisibility(VISIBLE);
        suggestionList.setVisibility(View.VISIBLE);
        trendingContainer.setVisibility(View.GONE);

        String query = searchInput.getText().toString();
        SuggestionCallback callback = new SuggestionCallback(this);
        // The query is substituted into the suggest URL template together with the language
        // placeholder. Each text change starts a new request.
        String url = BaseUtil.buildSearchUrl(
            "http://www.google.com/complete/search?hl={language}&client=android&q={searchQuery}",
            query);
        new SuggestService().fetchSuggestions(url, callback);
      }
    }

    public String getQuery() {
      String query = searchInput.getText().toString();
      if (TextUtils.isEmpty(query)) {
        query = null;
      }
      return query;
    }

    public void setListener(BrowserActivity.ClickCallback listener) {
      this.listener = listener;
    }

    public void clearQuery() {
      searchInput.setText("");
    }

    /**
     * Clearing focus and then requesting it makes the focus listener fire and end with the clear
     * icon showing, even if the input was already focused.
     */
    public void setQueryAndShow(String query) {
      searchInput.setText(query);
      searchInput.clearFocus();
      searchInput.requestFocus();
      // The keyboard request is posted with a 10 ms delay rather than made at once.
      searchInput.postDelayed(new ShowKeyboardRunnable(this), 10);
      // The whole query is selected, so typing replaces it; for "cats" the selection is 0 to 4.
      if (!TextUtils.isEmpty(query)) {
        int length = query.length();
        searchInput.setSelection(0, length);
      }
      updateSuggestions();
    }
  }

}
