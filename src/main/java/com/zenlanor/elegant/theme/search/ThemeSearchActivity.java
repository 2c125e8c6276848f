/*
 * Search screen for themes that switches between a home panel (history, hot words and prompt list)
 * and a results panel holding a SearchResultFragment. Typing returns to the home panel and filters
 * the prompt words. performSearch records the keyword in a timestamped history, hides the keyboard
 * and hands the keyword to the fragment. Hot words come from a file path stored in the hwd_record
 * preferences, or from a network request when that record is empty or older than a day. Prompt
 * words arrive from DownloadService through a local broadcast naming a downloaded CSV file, and
 * the history map is saved on every pause.
 */
package com.zenlanor.elegant.theme.search;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.android.volley.toolbox.JsonObjectRequest;
import com.zenlanor.elegant.R;
import com.zenlanor.elegant.ThemeUtils;
import com.zenlanor.elegant.WallpaperRequestManager;
import com.zenlanor.elegant.model.CountryModel;
import com.zenlanor.elegant.model.ThemeInfoModel;
import com.zenlanor.elegant.theme.StateActivity;
import com.zenlanor.elegant.theme.adapter.SearchPromptAdapter;
import com.zenlanor.elegant.theme.detail.SearchResultFragment;
import com.zenlanor.elegant.theme.search.util.CsvReader;
import com.zenlanor.elegant.theme.search.util.FileUtils;
import com.zenlanor.elegant.widget.ConfirmDialog;
import com.zenlanor.elegant.widget.FlowLayout;

import ad.mobo.base.BaseUtil;
import com.android.volley.RequestQueue;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;

public class ThemeSearchActivity extends StateActivity implements View.OnClickListener {
    /**
     * Action shared with DownloadService, which sends it after a verified CSV download;
     * CsvDownloadReceiver listens for it.
     */
    static final String BROADCAST_CSV_DOWNLOAD_CALLBACK = "cyou.elegant.search.download.callback";
    private SearchResultFragment themeFragment;
    private ImageView refreshButton;
    private InputMethodManager inputMethodManager;
    EditText searchEdit;
    private FrameLayout homeLayout;
    private LinearLayout originLayout;
    private RelativeLayout contentLayout;
    private TextView searchButton;
    private FlowLayout flowLayout;
    private ImageView deleteButton;
    LinearLayout historyList;
    private ListView promptList;
    /**
     * Maps each keyword to its last search time in milliseconds; it is loaded from the
     * search_history preferences, capped at 10 entries by performSearch and saved in onPause.
     */
    HashMap<String, Long> searchHistory;
    /**
     * Lines of the hot-word file; refreshHotWords shows a random subset and does nothing while
     * this is null or empty.
     */
    ArrayList<String> hotWords;
    private LayoutInflater inflater;
    SearchPromptAdapter promptAdapter;
    private CsvDownloadReceiver csvReceiver;
    private RequestQueue requestQueue;
    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Any edit leaves the results panel and returns to the home panel; performSearch
            // relies on this, which is why it sets the text before it switches panels.
            homeLayout.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.GONE);
            // An empty box shows the history and hot-word layout instead of prompts and hides the
            // clear button; a non-empty box hides that layout and filters the prompt list by the
            // current text.
            if (TextUtils.isEmpty(s)) {
                originLayout.setVisibility(View.VISIBLE);
                searchEdit.requestFocus();
                deleteButton.setVisibility(View.GONE);
                searchButton.setText("Go");
                searchButton.setOnClickListener(ThemeSearchActivity.this);
            } else {
                originLayout.setVisibility(View.GONE);
                deleteButton.setVisibility(View.VISIBLE);
                promptAdapter.getFilter().filter(s);
                // Keeps the cursor at the end after programmatic setText calls.
                searchEdit.setSelection(searchEdit.getText().length());
            }
        }
    };

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.search_content_delete_btn) {
            // Clearing the text fires the watcher, which brings back the history and hot-word
            // layout; the soft keyboard is then requested so typing can continue.
            searchEdit.setText("");
            searchEdit.setCursorVisible(true);
            inputMethodManager.showSoftInput(searchEdit, InputMethodManager.SHOW_IMPLICIT);
            searchButton.setText("Go");
            searchButton.setOnClickListener(this);
        } else if (id == R.id.theme_search) {
            String input = searchEdit.getText().toString();
            // With an empty box the hint text is searched instead; an empty hint reaches
            // performSearch and ends in the invalid-search toast.
            if (TextUtils.isEmpty(input))
                input = searchEdit.getHint().toString();
            performSearch(input);
        } else if (id == R.id.search_history_delete_btn
                || id == R.id.search_history_delete_tv) {
            // The confirmation dialog appears only when there is history to delete; its confirm
            // action goes to SearchDialogListener.
            if (searchHistory != null && !searchHistory.isEmpty()) {
                ConfirmDialog dialog = new ConfirmDialog(this);
                dialog.setTitle(R.string.search_delete_dialog_title);
                dialog.setMessage(R.string.search_delete_dialog_message);
                dialog.setConfirmListener(new SearchDialogListener(this, dialog));
                dialog.show();
            }
        } else if (id == R.id.search_hotword_refresh_btn) {
            // Old chips are cleared first because refreshHotWords only adds views; when no hot
            // words are loaded it returns early and the layout stays empty.
            flowLayout.removeAllViews();
            refreshHotWords();
        } else if (id == R.id.bar_search_edit_text) {
            searchEdit.setCursorVisible(true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme_search);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        requestQueue = BaseUtil.newRequestQueue(getApplicationContext(), null, 0);
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        csvReceiver = new CsvDownloadReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(BROADCAST_CSV_DOWNLOAD_CALLBACK);
        // The receiver stays registered for the activity's whole lifetime; onDestroy unregisters
        // it.
        LocalBroadcastManager.getInstance(this).registerReceiver(csvReceiver, filter);

        homeLayout = findViewById(R.id.search_home_layout);
        originLayout = findViewById(R.id.search_origin_layout);
        LinearLayout promptLayout = findViewById(R.id.search_prompt_layout);
        contentLayout = findViewById(R.id.search_content_layout);
        flowLayout = findViewById(R.id.search_flow_layout);
        historyList = findViewById(R.id.search_history_lv);
        refreshButton = findViewById(R.id.search_hotword_refresh_btn);
        refreshButton.setOnClickListener(this);
        findViewById(R.id.search_history_delete_btn).setOnClickListener(this);
        findViewById(R.id.search_history_delete_tv).setOnClickListener(this);
        promptList = findViewById(R.id.search_prompt_lv);
        promptAdapter = new SearchPromptAdapter(this);
        promptList.setAdapter(promptAdapter);
        promptList.setOnItemClickListener(new HotWordClickListener(this));
        searchEdit = findViewById(R.id.bar_search_edit_text);
        searchEdit.setVisibility(View.VISIBLE);
        searchEdit.requestFocus();
        searchEdit.setOnEditorActionListener(new SearchEditorActionListener(this));
        searchEdit.addTextChangedListener(textWatcher);
        searchEdit.setOnClickListener(this);
        searchButton = findViewById(R.id.theme_search);
        searchButton.setVisibility(View.VISIBLE);
        searchButton.clearFocus();
        searchButton.setOnClickListener(this);
        deleteButton = findViewById(R.id.search_content_delete_btn);
        deleteButton.clearFocus();
        deleteButton.setOnClickListener(this);

        // The results fragment is added once here and reused: performSearch passes each keyword to
        // it, and onStateChanged appends theme items to it.
        themeFragment = new SearchResultFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.search_content_layout, themeFragment);
        transaction.commit();

        SharedPreferences wordPreferences = getSharedPreferences("hwd_record", MODE_PRIVATE);
        String hwdFilePath = wordPreferences.getString("hwd_file_name", "");
        long hwdFileTime = wordPreferences.getLong("hwd_file_time", 0L);
        long now = System.currentTimeMillis();
        // Hot words are fetched again when no file is recorded or the record is older than 24 * 60
        // * 60 * 1000 = 86,400,000 ms; otherwise the stored file is read. For example, a record
        // saved 25 hours ago triggers a fetch when a network is available.
        if (TextUtils.isEmpty(hwdFilePath) || now - hwdFileTime > 24 * 60 * 60 * 1000) {
            boolean isNetworkAvailable = false;
            ConnectivityManager manager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
            if (manager != null) {
                NetworkInfo info = manager.getActiveNetworkInfo();
                if (info != null && info.isConnected()) {
                    isNetworkAvailable = true;
                }
            }
            // When offline with a stale or missing record, nothing is loaded, so hotWords stays
            // null and the hot-word area stays empty.
            if (isNetworkAvailable) {
                HashMap<String, Object> params = new HashMap<>();
                params.put("size", 50);
                StringBuilder finalUrl = new StringBuilder("http://api-launcher.example/client/themesearch/hotwords.do");
                CountryModel countryModel = WallpaperRequestManager.getInstance().getCountryModel(this);
                params.put("country", countryModel.abb);
                params.put("language", countryModel.language);
                params.put("channelId", ThemeUtils.getChannelId(this));

                String characterSet = "UTF-8";
                String mark = "?";
                // Builds the query string: the first pair gets '?' and later ones '&', keys and
                // values are URL-encoded in UTF-8, and null values are sent as empty. HashMap
                // order is unspecified, so size=50 may come first or last.
                Set<Map.Entry<String, Object>> entrySet = params.entrySet();
                for (Map.Entry<String, Object> entry : entrySet) {
                    String keyStr = entry.getKey();
                    Object value = entry.getValue();
                    String valueStr = (value == null) ? "" : String.valueOf(value);

                    finalUrl.append(mark);
                    try {
                        finalUrl.append(URLEncoder.encode(keyStr, characterSet));
                    } catch (UnsupportedEncodingException ignored) {
                        finalUrl.append(keyStr);
                    }
                    finalUrl.append('=');
                    try {
                        finalUrl.append(URLEncoder.encode(valueStr, characterSet));
                    } catch (UnsupportedEncodingException ignored) {
                        finalUrl.append(valueStr);
                    }
                    mark = "&";
                }
                if (WallpaperRequestManager.getInstance().isLauncherConfigured(this)) {
                    // launcherType is appended with '&' after the loop, which is valid because
                    // params always holds four entries, so '?' has already been written.
                    finalUrl.append("&").append("launcherType").append("=").append("lite");
                }
                String url = finalUrl.toString();
                // Method 0 is GET in Volley's numbering; the response goes to HotWordsCallback and
                // errors go to EmptyDialogListener.
                requestQueue.add(new JsonObjectRequest(
                        0, url, null,
                        new HotWordsCallback(this),
                        new EmptyDialogListener(this))
                );
            }
        } else {
            // With a fresh record, the stored file is read line by line and shown right away,
            // without a request.
            hotWords = FileUtils.readLines(new File(hwdFilePath));
            refreshHotWords();
        }

        SharedPreferences historyPreference = getSharedPreferences("search_history", MODE_PRIVATE);
        //noinspection unchecked
        searchHistory = (HashMap<String, Long>) historyPreference.getAll();
        refreshHistory();
    }

    @Override
    public Uri getObservedUri() {
        return WallpaperRequestManager.getInstance().getLauncherUri(this, false, 291);
    }

    private class CsvDownloadReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String filePath = intent.getStringExtra("csv_file_path");
            CsvReader reader = null;
            ArrayList<HotWord> words = new ArrayList<>();
            try {
                // Only rows with exactly three fields become hot words, with the second field as
                // text and the third as weight; other rows are skipped.
                reader = new CsvReader(filePath, ',', Charset.forName("UTF-8"));
                while (reader.hasNext()) {
                    String[] values = reader.readNext();
                    if (values.length == 3) {
                        HotWord word = new HotWord();
                        word.text = values[1];
                        word.weight = values[2];
                        words.add(word);
                    }
                }
            } catch (OutOfMemoryError | Exception e) {
                // Keep the words read so far
            } finally {
                if (reader != null)
                    reader.close();
            }
            // The adapter receives whatever was read, which is an empty list when the file could
            // not be opened.
            promptAdapter.setAllWords(words);
        }
    }

    @Override
    protected void onDestroy() {
        if (csvReceiver != null)
            LocalBroadcastManager.getInstance(this).unregisterReceiver(csvReceiver);
        if (requestQueue != null)
            requestQueue.stop();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // History is written on every pause, so the searches made in this session are stored
        // before the activity may be stopped.
        FileUtils.saveSearchHistory(this, searchHistory);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The keyboard is shown only when the box actually takes focus.
        if (searchEdit.requestFocus()) {
            inputMethodManager.showSoftInput(searchEdit, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    private void refreshHistory() {
        // Inverts the history so it can be ordered by time; descendingKeySet then lists the newest
        // first. Two words with the same timestamp share one key, so only the one put last
        // appears. Example: {cat:100, dog:300} shows dog, then cat.
        TreeMap<Long, String> treeMap = new TreeMap<>();
        for (Map.Entry<String, Long> entry : searchHistory.entrySet()) {
            treeMap.put(entry.getValue(), entry.getKey());
        }

        historyList.removeAllViews();
        final Set<Long> timeSet = treeMap.descendingKeySet();
        for (Long time : timeSet) {
            final String word = treeMap.get(time);
            View view = inflater.inflate(R.layout.item_search_history_word, null);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    performSearch(word);
                }
            });
            TextView textView = view.findViewById(R.id.word_item_text);
            textView.setText(treeMap.get(time));
            historyList.addView(view);
        }
    }

    final void refreshHotWords() {
        if (hotWords == null || hotWords.isEmpty())
            return;
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.search_refresh_rotate);
        refreshButton.startAnimation(animation);

        // Keeps the hot words at the indices returned by FileUtils.randomIndices(10, size);
        // because the loop walks hotWords in order, the chosen words stay in file order rather
        // than in the order of the index list.
        ArrayList<Integer> indices = FileUtils.randomIndices(10, hotWords.size());
        ArrayList<String> words = new ArrayList<>(indices.size());
        for (int i = 0; i < hotWords.size(); i++) {
            if (indices.contains(i))
                words.add(hotWords.get(i));
        }

        Random random = new Random();
        int previous = 5;
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(
                ViewGroup.MarginLayoutParams.WRAP_CONTENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT);
        params.bottomMargin = 10;
        params.topMargin = 10;
        params.leftMargin = 10;
        params.rightMargin = 0;
        for (final String word : words) {
            TextView textView = new TextView(this);
            textView.setText(word);
            textView.setLayoutParams(params);
            textView.setPadding(20, 10, 20, 10);
            int current;
            do {
                current = random.nextInt(5);
            } while (current == previous);
            previous = current;
            textView.setBackgroundResource(R.drawable.flow_layout_item_bg);
            //noinspection deprecation
            textView.setTextColor(getResources().getColor(R.color.search_word_item_bg));
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    performSearch(word);
                }
            });
            flowLayout.addView(textView);
        }
    }

    public TextView getSearchButton() {
        return searchButton;
    }

    @Override
    public void onStateChanged(boolean loading) {
        // If the fragment does not exist, there is nowhere to put the items, so the change is
        // ignored.
        if (themeFragment == null) {
            return;
        }
        ArrayList<ThemeInfoModel> themesList =
                WallpaperRequestManager.getInstance().getThemeInfos(this, true);
        themeFragment.appendItems(themesList);
    }

    /**
     * A hot word with its weight
     */
    public class HotWord implements Comparable<HotWord> {
        /**
         * Show text
         */
        public String text;

        /**
         * Weight of word
         */
        public String weight;

        @Override
        public int compareTo(HotWord another) {
            // Orders by weight parsed as an integer, ascending: weights "3" and "7" give -4, so
            // the first sorts before the second. Integer.valueOf throws NumberFormatException when
            // a weight is not numeric.
            return Integer.valueOf(weight) - Integer.valueOf(another.weight);
        }
    }

    /**
     * Perform search operation with certain keyword
     *
     * @param keyword The keyword to search
     */
    void performSearch(String keyword) {
        // An empty keyword is rejected with a toast and leaves the screen unchanged.
        if (TextUtils.isEmpty(keyword)) {
            WallpaperRequestManager.getInstance().showToast(this, R.string.invalid_search_hint);
        } else {
            // Setting the text fires the watcher, which shows the home panel; the panel switch at
            // the end comes after it so that the results stay visible.
            searchEdit.setText(keyword);
            searchEdit.setSelection(keyword.length());
            searchEdit.setCursorVisible(false);
            searchEdit.clearFocus();
            // History holds at most 10 words. At 10, the entry with the smallest timestamp is
            // removed before a word not yet in history is added.
            if (searchHistory.size() == 10 && !searchHistory.containsKey(keyword)) {
                // The first key seeds the scan, and any later key with a smaller timestamp
                // replaces it. Example: with {a:300, b:100, ...} the scan ends on b.
                String oldestWord = "";
                Set<String> strings = searchHistory.keySet();
                for (String wd : strings) {
                    if (TextUtils.isEmpty(oldestWord) || searchHistory.get(wd) < searchHistory.get(oldestWord)) {
                        oldestWord = wd;
                    }
                }
                searchHistory.remove(oldestWord);
            }
            // An existing keyword only gets a new timestamp, so the size stays the same and the
            // word moves to the top of the history list.
            searchHistory.put(keyword, System.currentTimeMillis());
            refreshHistory();
            // The keyboard is hidden only while the input method is accepting text.
            if (inputMethodManager.isAcceptingText()) {
                inputMethodManager.hideSoftInputFromWindow(searchEdit.getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
            homeLayout.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);
            themeFragment.search(keyword);
        }
    }
}
