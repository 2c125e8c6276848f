/*
 * Hosts the launcher's settings screens in one activity. onCreate reads the "advanced_item" intent
 * extra and puts one of four fragments into R.id.content: effect list, grid rows, advanced
 * preferences or general preferences. The advanced preference fragment starts this same activity
 * for a result to pick a grid or effect, and refreshes its summary when the child finishes with
 * RESULT_OK. The grid and effect fragments save the choice, set RESULT_OK and finish. The general
 * fragment opens the activity's managed dialogs (exit, reset, privacy, white list) through
 * showDialog; they are built in onCreateDialog and set up again on each showing in
 * onPrepareDialog.
 */
package com.zenlanor.cma.clauncher.settings;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zenlanor.cma.CustomAlertDialog;
import com.zenlanor.cma.CustomCheckPreference;
import com.zenlanor.cma.PreferencesManager;
import com.zenlanor.cma.SystemUtils;
import com.zenlanor.cma.clauncher.AppInfo;
import com.zenlanor.cma.clauncher.ArrayHelper;
import com.zenlanor.cma.clauncher.BasePreferenceFragment;
import com.zenlanor.cma.clauncher.CmaFragmentSupportActivity;
import com.zenlanor.cma.clauncher.LauncherApplication;
import com.zenlanor.cma.clauncher.LauncherModel;
import com.zenlanor.cma.clauncher.R;
import com.zenlanor.cma.clauncher.SelectAppList;
import com.zenlanor.cma.clauncher.WallpaperBlurHelper;
import com.zenlanor.cma.clauncher.WorkspaceUtils;
import com.zenlanor.cma.clauncher.menu.DebugLog;
import com.zenlanor.cma.clauncher.menu.searchmenu.SearchMenuUtils;
import com.zenlanor.cma.clauncher.menu.searchmenu.SearchMenuUtils.SearchEngine;
import com.zenlanor.cma.notification.local.LocalNotificationManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements PrivacyDialog.PrivacyChecker so that the privacy dialog on the reset path can call
 * check(), which finishes the activity with RESULT_OK.
 */
public class AdvancedActivity extends CmaFragmentSupportActivity implements PrivacyDialog.PrivacyChecker {

    /**
     * Managed-dialog ids passed to showDialog. onCreateDialog builds each one once, and the cached
     * instance is reused until removeDialog drops it.
     */
    private static final int DIALOG_RESET = 2001;
    private static final int DIALOG_EXIT = 2002;
    private static final int DIALOG_GRID = 2003;
    private static final int DIALOG_PRIVACY = 2004;
    /**
     * Builds the same PrivacyDialog class as DIALOG_PRIVACY. Because the id is separate, it gets
     * its own cached instance, and onPrepareDialog gives it the dismiss checker instead of
     * alternate mode.
     */
    private static final int DIALOG_PRIVACY_ALTERNATE = 2006;
    private static final int DIALOG_WHITE_LIST = 2005;

    /**
     * Request codes that AdvancedPreferenceFragment passes with startActivityForResult, so
     * onActivityResult knows which summary to refresh.
     */
    private static final int REQUEST_GRID_SETTINGS = 2008;
    private static final int REQUEST_EFFECT_SETTINGS = 2009;

    /**
     * Values of the "advanced_item" extra. Any other value, including a missing extra, ends in the
     * switch's default branch and shows the effect list.
     */
    private static final int TYPE_EXPOSE_EFFECT_SETTINGS = 1001;
    private static final int TYPE_GENERAL_SETTINGS = 1002;
    private static final int TYPE_ADVANCED_SETTINGS = 1003;
    private static final int TYPE_GRID_SETTINGS = 1004;

    /**
     * Preference keys. findPreference and onPreferenceTreeClick in the preference fragments
     * compare against them.
     */
    private static final String ID_RESET = "reset";
    private static final String ID_EXIT = "exit";
    private static final String ID_PRIVACY = "privacy";
    private static final String ID_EFFECTS = "effects";
    private static final String ID_GRID = "grid";

    private static final String ID_CLEANR_MEMORY_WHITE_LIST = "memory_clean_white_list";
    private static final String ID_SEARCH_ENGINE_SETTINGS = "search_engine_settings";

    /**
     * View inside the white-list dialog. It is inflated again each time onCreateDialog builds
     * DIALOG_WHITE_LIST and is released by releaseWhiteListDialog or onDestroy.
     */
    SelectAppList selectAppList;
    /**
     * After onCreateDialog, holds the sorted apps that are neither filtered out nor white-listed,
     * that is, the unselected side of the white-list dialog.
     */
    private ArrayList<AppInfo> allApps;

    /**
     * Package names loaded from the "clean_white_list" preference in onCreate. onCreateDialog
     * reads it to split apps into selected and unselected.
     */
    ArrayList<String> whiteList = new ArrayList<String>();

    private TextView titleView;

    SharedPreferences preferences;

    /**
     * Fragment choice read from the intent. It is set to the effect-list type before the intent is
     * read, so a null intent still has a value.
     */
    private int advancedItem = -1;
    /**
     * Set only when the activity was started for grid settings. The restart-grid dialog calls
     * saveGridRow on it, and that dialog is only opened from GridFragment.
     */
    private GridFragment gridFragment;

    /**
     * Releases the white list view and removes its dialog.
     */
    static void releaseWhiteListDialog(AdvancedActivity activity) {
        // Setting the field to null makes the next onCreateDialog inflate a fresh list.
        // removeDialog runs even when no list exists, so the next showDialog rebuilds the dialog
        // from the current whiteList.
        SelectAppList list = activity.selectAppList;
        if (list != null) {
            list.release();
            activity.selectAppList.removeAllViews();
            activity.selectAppList = null;
        }
        activity.removeDialog(DIALOG_WHITE_LIST);
    }

    /**
     * Clears the in-memory white list and saves the given list on a background thread.
     */
    static void saveWhiteList(AdvancedActivity activity, ArrayList list) {
        // The in-memory list is emptied on the calling thread before SaveWhiteListThread starts
        // with the given list, so whiteList is empty right after this returns.
        activity.whiteList.clear();
        new SaveWhiteListThread(activity, "saveWhiteList", list).start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The window is made immersive before setContentView inflates the layout.
        SystemUtils.setImmersiveWindow(this);

        setContentView(R.layout.activity_advanced);
        titleView = (TextView) findViewById(R.id.title);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Default title. GridFragment and EffectListFragment replace it with their own in
        // onActivityCreated.
        titleView.setText(R.string.settings_settings);

        Intent intent = getIntent();
        advancedItem = TYPE_EXPOSE_EFFECT_SETTINGS;
        Fragment fragment = null;
        if (intent != null) {
            WallpaperBlurHelper.getWallpaperDrawable(this);

            // set the background
            findViewById(R.id.container).setBackgroundDrawable(
                    new ColorDrawable(getResources().getColor(R.color.blur_mask)));

            // Example: an extra of 1004 selects GridFragment. A missing extra yields 1001, which
            // has no case of its own and goes to the default branch.
            advancedItem = intent.getIntExtra("advanced_item", TYPE_EXPOSE_EFFECT_SETTINGS);
        }

        switch (advancedItem) {
        case TYPE_GRID_SETTINGS:
            gridFragment = new GridFragment();
            fragment = gridFragment;
            break;
        case TYPE_ADVANCED_SETTINGS:
            fragment = new AdvancedPreferenceFragment();
            break;
        case TYPE_GENERAL_SETTINGS:
            fragment = new GeneralSettingsFragment();
            break;
        default:
            fragment = new EffectListFragment();
            break;
        }
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // replace removes any fragment already in R.id.content, so only the chosen fragment is
        // shown.
        ft.replace(R.id.content, fragment);
        ft.commit();
        // Uses the file name of the app's default shared preferences, the package name plus
        // "_preferences", opened in multi-process mode.
        preferences = getSharedPreferences(getApplication().getPackageName() + "_preferences",
                Context.MODE_MULTI_PROCESS);
        // The saved white list ("a,b") is what the white list dialog starts from.
        String saved = preferences.getString("clean_white_list", "");
        // The empty check keeps whiteList empty when nothing was saved. Splitting an empty string
        // would add one empty entry.
        if (!TextUtils.isEmpty(saved)) {
            whiteList.addAll(java.util.Arrays.asList(saved.split(",")));
        }
    }

    @Override
    protected Dialog onCreateDialog(int id, Bundle args) {
        // Android calls this only the first time each id is shown after creation or after
        // removeDialog. Later showDialog calls reuse the dialog and only run onPrepareDialog.
        Dialog dialog = null;
        switch (id) {
        case DIALOG_GRID:
            dialog = createRestartGridDialog();
            break;
        case DIALOG_RESET:
            dialog = createResetDialog();
            break;
        case DIALOG_EXIT:
            dialog = createExitDialog();
            break;
        case DIALOG_PRIVACY:
        case DIALOG_PRIVACY_ALTERNATE:
            // Both privacy ids create the same dialog type here. Their different roles are set in
            // onPrepareDialog.
            dialog = new PrivacyDialog(this, (ViewGroup) findViewById(R.id.container));
            break;
        case DIALOG_WHITE_LIST:

            // A new list view is inflated each time this dialog is rebuilt, so it reflects the
            // current whiteList and installed apps.
            selectAppList = (SelectAppList) LayoutInflater.from(AdvancedActivity.this).inflate(R.layout.select_app_list,
                    null);

            if (allApps != null) {
                allApps.clear();
            }
            // Works on a clone of the model's app list, so the removals below change only the
            // clone.
            allApps = (ArrayList<AppInfo>) ((LauncherApplication) getApplication()).model.allAppsList.data.clone();
            // Sorting first gives both the white-listed and the remaining apps the comparator's
            // order.
            Collections.sort(allApps, LauncherModel.APP_COMPARATOR);

            ArrayList<AppInfo> whiteListUsed = new ArrayList<AppInfo>();

            AppInfo appInfo = null;
            // One pass drops apps whose package name contains "com.zenlanor" and collects white-listed
            // apps. Both groups keep the name order from the sort.
            for (int i = 0; i < allApps.size(); i++) {

                appInfo = allApps.get(i);
                if (appInfo.getPackageName().contains("com.zenlanor")) {
                    allApps.remove(i);
                    // stay on this index, the next app has moved into it
                    i--;
                    continue;
                }

                // The size check only skips the contains lookup when nothing is white-listed.
                if (whiteList.size() > 0) {
                    if (whiteList.contains(appInfo.getPackageName())) {
                        whiteListUsed.add(appInfo);
                    }
                }
            }

            // Removes the white-listed apps from allApps, so the two lists handed to the view
            // never share an app. contains and remove match apps through AppInfo.equals.
            for (int i = 0; i < whiteListUsed.size(); i++) {
                if (allApps.contains(whiteListUsed.get(i))) {
                    allApps.remove(whiteListUsed.get(i));
                }
            }

            String title = AdvancedActivity.this.getResources().getString(R.string.change_white_list_title);
            // Example: 3 white-listed apps and 40 remaining after filtering give format(title, 3,
            // 43), the selected count followed by the total.
            String listTitle = String.format(title, whiteListUsed.size(), whiteListUsed.size() + allApps.size());
            selectAppList.setListTitle(listTitle);
            selectAppList.setPrimaryVisible(false);
            selectAppList.setAppList(whiteListUsed, allApps);
            // The callback gets the raw format string, not the formatted listTitle.
            selectAppList.setSelectAppListCallBack(new WhiteListSelectCallback(this, title));

            // The dialog is attached to the activity's container view and shows the prepared list.
            dialog = new AppListDialog(this, selectAppList, (ViewGroup) findViewById(R.id.container));
            break;
        default:
            dialog = super.onCreateDialog(id, args);
            break;
        }
        return dialog;
    }

    /**
     * Confirmation for the first grid row. OK stores row "4" and then calls
     * gridFragment.saveGridRow(0), which sets RESULT_OK and finishes. The "4" and index 0 here,
     * like "5" and 1 in GridFragment, must match the order of action_grid_values for the checked
     * row and the summary to agree.
     */
    private Dialog createRestartGridDialog() {
        Dialog dialog;
        CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(this);
        builder.setTitle(R.string.sys_restart);
        builder.setMessage(R.string.restart_grid_msg);
        builder.setPositiveButton(R.string.sys_ok, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(final DialogInterface dialog, int which) {
                dialog.dismiss();
                WorkspaceUtils.saveRowColumn(AdvancedActivity.this, "4");
                gridFragment.saveGridRow(0);
            }
        });
        builder.setNegativeButton(R.string.cancel, null);
        dialog = builder.create();
        return dialog;
    }

    /**
     * @return the exit dialog
     */
    private Dialog createExitDialog() {
        Dialog dialog;
        CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(this);
        builder.setTitle(R.string.exit_title);
        // The really_sure format string gets the lowercased exit title as its argument. The reset
        // dialog builds its message the same way.
        builder.setMessage(String.format(getString(R.string.really_sure),
                getString(R.string.exit_title).toLowerCase()));
        builder.setPositiveButton(R.string.sys_ok, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                ((LauncherApplication) getApplication()).clearActivities();
                android.os.Process.killProcess(android.os.Process.myTid());
            }
        });
        builder.setNegativeButton(R.string.sys_cancel, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog = builder.create();
        return dialog;
    }

    /**
     * @return the reset dialog
     */
    private Dialog createResetDialog() {
        Dialog dialog;
        CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(this);
        builder.setTitle(R.string.reset_title);
        builder.setMessage(String.format(getString(R.string.really_sure),
                getString(R.string.reset_title).toLowerCase()));
        builder.setPositiveButton(R.string.sys_ok, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Example: an empty stored password skips the privacy prompt. Any non-empty
                // password makes the user pass PrivacyDialog first.
                if (TextUtils.isEmpty(PreferencesManager.getInstance().getPrivacyPassword())) {
                    setResult(RESULT_OK);
                    finish();
                } else {
                    // Show privacy dialog:
                    showDialog(DIALOG_PRIVACY_ALTERNATE);
                }
            }
        });
        builder.setNegativeButton(R.string.sys_cancel, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog = builder.create();
        return dialog;
    }

    @Override
    protected void onDestroy() {
        // Drops the cached dialogs so they are not reused with this destroyed activity.
        super.onDestroy();
        removeDialog(DIALOG_EXIT);
        removeDialog(DIALOG_RESET);
        removeDialog(DIALOG_PRIVACY);
        removeDialog(DIALOG_PRIVACY_ALTERNATE);
        // Same release as releaseWhiteListDialog: the list frees its resources and loses its child
        // views before the reference is cleared.
        if (selectAppList != null) {
            selectAppList.release();
            selectAppList.removeAllViews();
            selectAppList = null;
        }

        removeDialog(DIALOG_WHITE_LIST);

    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog, Bundle args) {
        // Runs on every showDialog, including reuse of a cached dialog, so the settings below are
        // applied each time the dialog is shown.
        super.onPrepareDialog(id, dialog, args);
        switch (id) {
        case DIALOG_PRIVACY:
            PrivacyDialog alternateDialog = (PrivacyDialog) dialog;
            // The dialog opened from the privacy preference is switched into alternate mode each
            // time it is shown.
            alternateDialog.showAlternateMode();
            break;
        case DIALOG_PRIVACY_ALTERNATE:
            PrivacyDialog dialog1 = (PrivacyDialog) dialog;
            // Registers this activity as the checker, so the reset flow's privacy dialog ends in
            // check().
            dialog1.setDismissChecker(this);
            break;
        }
    }

    /**
     * Shows the grid and effect preferences with their current values as summaries. Tapping either
     * one starts this activity again for that picker and waits for its result.
     */
    @SuppressLint("ValidFragment")
    public static class AdvancedPreferenceFragment extends BasePreferenceFragment {

        private Preference gridPref;
        private Preference effectsPref;

        /**
         * Parallel arrays. The label at index i describes the key at index i.
         */
        private String[] effectKeys;
        private String[] effectLabels;

        public AdvancedPreferenceFragment() {

        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return inflater.inflate(R.layout.fragment_scrollbar, container, false);
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            // Loaded in onCreate so they exist before onActivityCreated calls updateEffectSummary.
            effectKeys = getActivity().getResources().getStringArray(R.array.effect_keys);

            effectLabels = getActivity().getResources().getStringArray(R.array.expose_effects);

        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            // The preferences must be added before findPreference can return gridPref and
            // effectsPref for the summary updates.
            addPreferencesFromResource(R.xml.preferences_effects);

            gridPref = findPreference(ID_GRID);
            effectsPref = findPreference(ID_EFFECTS);

            updateEffectSummary();

            updateGridSummary();
            // Pad the bottom for the navigation bar when it is showing
            if (ad.mobo.base.BaseUtil.isKitKatOrLater() && SystemUtils.hasNavigationBar(getActivity())) {
                View topView = getActivity().findViewById(R.id.root_layout);
                topView.setPadding(0, 0, 0, SystemUtils.getNavigationBarHeight(getActivity()));
            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            // A child that finishes without RESULT_OK, for example through the back button, leaves
            // both summaries unchanged.
            if (resultCode != RESULT_OK) {
                return;
            }
            switch (requestCode) {
            case REQUEST_GRID_SETTINGS:
                updateGridSummary();
                break;
            case REQUEST_EFFECT_SETTINGS:
                updateEffectSummary();
                break;
            }
        }

        @Override
        public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
            if (preference == gridPref) {
                getActivity();
                Intent intent = new Intent(getActivity(), AdvancedActivity.class);
                intent.putExtra("advanced_item", TYPE_GRID_SETTINGS);
                // Started from the fragment, so the result comes back to this fragment's
                // onActivityResult with REQUEST_GRID_SETTINGS.
                startActivityForResult(intent, REQUEST_GRID_SETTINGS);
            } else if (preference == effectsPref) {
                getActivity();
                Intent intent = new Intent(getActivity(), AdvancedActivity.class);
                intent.putExtra("advanced_item", TYPE_EXPOSE_EFFECT_SETTINGS);
                startActivityForResult(intent, REQUEST_EFFECT_SETTINGS);
            }
            // The parent's result is returned, so other preferences keep their default click
            // handling.
            return super.onPreferenceTreeClick(preferenceScreen, preference);
        }

        private void updateEffectSummary() {
            // Reads the stored effect, with a default from ArrayHelper.pickDefault over the keys.
            // The summary becomes the label at the matching index, for example effectLabels[2]
            // when the stored value equals effectKeys[2]. If no key matches, the summary is left
            // unchanged.
            String selectedEffect = PreferencesManager.getInstance().getEffectsSettings(ArrayHelper.pickDefault(effectKeys));
            for (int i = 0; i < effectKeys.length; ++i) {
                if (selectedEffect.equals(effectKeys[i])) {
                    effectsPref.setSummary(effectLabels[i]);
                    return;
                }
            }
        }

        private void updateGridSummary() {
            String[] rowValues = getResources().getStringArray(R.array.action_grid_values);
            String[] labels = getResources().getStringArray(R.array.action_grid_options);
            // The row count lives under "row" in the "workspace_row_column" file and defaults to
            // "4" when unset.
            String current = getActivity().getSharedPreferences("workspace_row_column",
                    Context.MODE_MULTI_PROCESS).getString("row", "4");
            // An unmatched stored value leaves index 0, so the first label is shown.
            int selIndex = 0;
            for (int i = 0; i < rowValues.length; ++i) {
                if (current.equals(rowValues[i])) {
                    selIndex = i;
                    break;
                }
            }
            // labels must have at least as many entries as rowValues, because the index is found
            // in rowValues and used in labels.
            gridPref.setSummary(labels[selIndex]);
        }

    }

    /**
     * Lists the grid row options with the stored one checked. The first row is applied only after
     * the restart-grid confirmation; the second is saved immediately.
     */
    @SuppressLint("ValidFragment")
    public static class GridFragment extends Fragment {

        private GridAdapter gridAdapter;

        public GridFragment() {

        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return inflater.inflate(R.layout.fragment_listview, container, false);
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);

            // Replaces the activity's default settings title.
            TextView titleView = (TextView) getActivity().findViewById(R.id.title);

            titleView.setText(R.string.expose_grid);

            ListView listView = (ListView) getActivity().findViewById(R.id.list);
            // Pad the bottom for the navigation bar when it is showing
            if (ad.mobo.base.BaseUtil.isKitKatOrLater() && SystemUtils.hasNavigationBar(getActivity())) {
                View topView = getActivity().findViewById(R.id.root_layout);
                // Pads the bottom by the navigation bar height so the last row is not covered.
                topView.setPadding(0, 0, 0, SystemUtils.getNavigationBarHeight(getActivity().getApplicationContext()));
            }
            gridAdapter = new GridAdapter(getActivity());
            listView.setAdapter(gridAdapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    // getView always returns an EffectItemView, so this check only ignores clicks
                    // on other views.
                    if (!(view instanceof EffectItemView)) {
                        return;
                    }

                    // Position 0 opens the restart confirmation, which stores "4". Position 1
                    // stores "5" without asking. Any later position does nothing, although
                    // getCount shows every label.
                    switch (position) {
                    case 0:
                        getActivity();
                        getActivity().showDialog(DIALOG_GRID);
                        break;
                    case 1:
                        getActivity();
                        WorkspaceUtils.saveRowColumn(getActivity(), "5");
                        saveGridRow(1);
                        break;
                    }

                }

            });
            listView.setItemsCanFocus(false);
        }

        /**
         * RESULT_OK makes AdvancedPreferenceFragment refresh its grid summary. The checked row is
         * moved before the activity finishes.
         */
        public void saveGridRow(int selIndex) {
            getActivity().setResult(RESULT_OK);
            gridAdapter.setSelectedIndex(selIndex);
            getActivity().finish();

        }

        /**
         * One row per grid label. Only the row at selectedIndex is checked.
         */
        private class GridAdapter extends BaseAdapter {

            private String labels[];
            private LayoutInflater inflater;
            private int selectedIndex = 0;

            public GridAdapter(Context context) {
                super();
                inflater = LayoutInflater.from(context);
                // The initial selection is the index where the stored row value matches
                // action_grid_values. It stays 0 when nothing matches.
                String[] rowValues = getResources().getStringArray(R.array.action_grid_values);
                labels = getResources().getStringArray(R.array.action_grid_options);
                String current = getActivity().getSharedPreferences("workspace_row_column",
                        Context.MODE_MULTI_PROCESS).getString("row", "4");

                selectedIndex = 0;
                int largest = 0;
                for (int i = 0; i < rowValues.length; ++i) {
                    if (current.equals(rowValues[i])) {
                        largest = i;
                        break;
                    }

                }

                // Keeps selectedIndex inside labels, for example when rowValues has more entries
                // than labels.
                if (largest < labels.length) {
                    selectedIndex = largest;
                }

            }

            @Override
            public int getCount() {
                return labels.length;
            }

            @Override
            public Object getItem(int position) {
                // The click handler works only with positions, so no item objects or ids are
                // supplied.
                return null;
            }

            @Override
            public long getItemId(int position) {
                return 0;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = null;
                if (convertView == null) {
                    // A recycled row is reused, and both its text and its checked state are set
                    // again for the new position.
                    view = inflater.inflate(R.layout.lanuncher_exposebottombar_effect_item, null);
                } else {
                    view = convertView;
                }
                TextView label = (TextView) view.findViewById(R.id.item_text);
                label.setText(labels[position]);

                // The layout's root view must be an EffectItemView, or this cast throws.
                EffectItemView itemView = (EffectItemView) view;
                itemView.setChecked(position == selectedIndex);
                return view;
            }

            public void setSelectedIndex(int position) {
                selectedIndex = position;
                // notifyDataSetChanged redraws the rows so the check moves to the new position.
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Lists the workspace transition effects with icons, checks the stored effect, and on a tap
     * saves that effect's key and closes with RESULT_OK.
     */
    @SuppressLint("ValidFragment")
    public static class EffectListFragment extends Fragment implements AdapterView.OnItemClickListener {

        private String[] effectKeys;
        private List<Map<String, Object>> listItems;
        /**
         * Indexed in parallel with the expose_effects labels. That array must not have more
         * entries than this one, because onActivityCreated reads iconIds[i] for every label.
         */
        private int[] iconIds = new int[] {
                R.drawable.effect_icon_classic,
                R.drawable.effect_icon_cube,
                R.drawable.effect_icon_rotate,
                R.drawable.effect_icon_stack,
                R.drawable.effect_icon_accordion,
                R.drawable.effect_icon_flip,
                R.drawable.effect_icon_cylinder,
                R.drawable.effect_icon_wave,
                R.drawable.effect_icon_zoom,

        };

        public EffectListFragment() {

        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return inflater.inflate(R.layout.fragment_listview, container, false);
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            // Index i here names the effect shown at list position i, which onItemClick depends
            // on.
            effectKeys = getActivity().getResources().getStringArray(R.array.effect_keys);
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);

            ListView listView = (ListView) getActivity().findViewById(R.id.list);
            TextView titleView = (TextView) getActivity().findViewById(R.id.title);

            titleView.setText(R.string.expose_effect);
            String[] labels = getResources().getStringArray(R.array.expose_effects);
            listItems = new ArrayList<Map<String, Object>>();
            for (int i = 0, len = labels.length; i < len; ++i) {
                Map<String, Object> listItem = new HashMap<String, Object>();
                listItem.put("icon", iconIds[i]);
                listItem.put("text", labels[i]);
                listItems.add(listItem);
            }
            // Maps each item's "icon" and "text" entries to the row's icon and text views.
            SimpleAdapter mAdapter = new SimpleAdapter(getActivity(), listItems,
                    R.layout.lanuncher_exposebottombar_effect_item, new String[] {
                        "icon", "text"
                    }, new int[] {
                            R.id.item_icon, R.id.item_text
                    });
            listView.setAdapter(mAdapter);
            listView.setOnItemClickListener(this);
            listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            // The row whose key matches the stored effect, or the pickDefault fallback, is
            // checked. If no key matches, no row is checked.
            String selectedEffect = PreferencesManager.getInstance().getEffectsSettings(ArrayHelper.pickDefault(effectKeys));
            for (int i = 0; i < effectKeys.length; ++i) {
                if (selectedEffect.equals(effectKeys[i])) {
                    listView.setItemChecked(i, true);
                    break;
                }
            }
            // Pad the bottom for the navigation bar when it is showing
            if (ad.mobo.base.BaseUtil.isKitKatOrLater() && SystemUtils.hasNavigationBar(getActivity())) {
                View topView = getActivity().findViewById(R.id.root_layout);
                topView.setPadding(0, 0, 0, SystemUtils.getNavigationBarHeight(getActivity()));
            }
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            getActivity();
            ((ListView) parent).setItemChecked(position, true);
            String effect = effectKeys[position];
            PreferencesManager.getInstance().setEffectsSettings(effect);
            // RESULT_OK makes AdvancedPreferenceFragment call updateEffectSummary after the
            // finish.
            getActivity().setResult(RESULT_OK);
            getActivity().finish();
        }

        @Override
        public void onStart() {
            super.onStart();
        }
    }

    /**
     * General settings: switches for memory cleaning, folder app recommendations and
     * notifications, plus entries that open the activity's exit, reset, privacy and white-list
     * dialogs and a search-engine chooser.
     */
    @SuppressLint("ValidFragment")
    public static class GeneralSettingsFragment extends BasePreferenceFragment
            implements Preference.OnPreferenceChangeListener {

        private CustomCheckPreference cleanMemorySwitch;
        private CustomCheckPreference folderAppsSwitch;
        private CustomCheckPreference notificationSwitch;
        private CustomCheckPreference notificationSearchSwitch;

        /**
         * Set in onCreate, which runs before onActivityCreated and onPreferenceChange use it.
         */
        private PreferencesManager settingsManager;

        /**
         * Kept so that repeated taps do not open a second chooser while one is showing.
         */
        CustomAlertDialog searchEngineDialog = null;

        private Preference privacyPref;

        /**
         * which is a position in the list returned by getAvailableEngines, fetched again here. It
         * must be in the same order as the list used to build the names. Example: for [Google,
         * Bing], which 1 selects Bing.
         */
        private DialogInterface.OnClickListener searchEngineListener = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(final DialogInterface dialog, int which) {
                dialog.dismiss();
                SearchEngine searchEngine = SearchEngine.None;
                List<SearchEngine> engines = SearchMenuUtils.getAvailableEngines(getActivity());
                DebugLog.logDebug(true, "which:" + which);
                DebugLog.logDebug(true, "searchEngine:" + engines.get(which));
                // Only Bing, Baidu, Google and Yahoo are stored. Any other engine at that position
                // leaves the current engine unchanged.
                switch (engines.get(which)) {
                case Bing:
                    SearchMenuUtils.setCurrentEngine(SearchEngine.Bing);
                    break;
                case Baidu:
                    SearchMenuUtils.setCurrentEngine(SearchEngine.Baidu);
                    break;
                case Google:
                    SearchMenuUtils.setCurrentEngine(SearchEngine.Google);
                    break;
                case Yahoo:
                    SearchMenuUtils.setCurrentEngine(SearchEngine.Yahoo);
                    break;
                default:
                    break;

                }
            }
        };

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            // Every lookup below is null-checked, so a key missing from preferences_general only
            // skips that switch.
            addPreferencesFromResource(R.xml.preferences_general);
            privacyPref = findPreference(ID_PRIVACY);
            PreferenceCategory advances = (PreferenceCategory) findPreference("advances");

            cleanMemorySwitch = (CustomCheckPreference) findPreference("set_clean_memory_switch");
            if (null != cleanMemorySwitch) {
                cleanMemorySwitch.setOnPreferenceChangeListener(this);
            }
            folderAppsSwitch = (CustomCheckPreference) findPreference("folder_apps_recommend");
            if (null != folderAppsSwitch) {
                // The starting state comes from PreferencesManager, not from the preference's own
                // stored value.
                folderAppsSwitch.setChecked(settingsManager.isFolderAppsRecommend());
                folderAppsSwitch.setOnPreferenceChangeListener(this);
            }

            notificationSwitch = (CustomCheckPreference) findPreference("set_notification_switch");
            if (null != notificationSwitch) {
                // This switch starts from the stored value, checked when none was stored.
                notificationSwitch.setChecked(notificationSwitch.getSharedPreferences()
                        .getBoolean(notificationSwitch.getKey(), true));
                notificationSwitch.setOnPreferenceChangeListener(this);
            }

            notificationSearchSwitch = (CustomCheckPreference) findPreference("set_notification_search");
            if (null != notificationSearchSwitch) {
                // The starting state comes from LocalNotificationManager.
                notificationSearchSwitch.setChecked(LocalNotificationManager.getInstance().isSearchEnabled());
                notificationSearchSwitch.setOnPreferenceChangeListener(this);
            }
            // Pad the bottom for the navigation bar when it is showing
            if (ad.mobo.base.BaseUtil.isKitKatOrLater() && SystemUtils.hasNavigationBar(getActivity())) {
                // This fragment pads android.R.id.list, while the other screens pad
                // R.id.root_layout.
                View topView = getActivity().findViewById(android.R.id.list);
                topView.setPadding(0, 0, 0, SystemUtils.getNavigationBarHeight(getActivity()));
            }

        }

        public GeneralSettingsFragment() {

        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return inflater.inflate(R.layout.fragment_scrollbar, container, false);
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            settingsManager = PreferencesManager.getInstance();
        }

        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue) {
            // Returning true accepts the change, so the preference stores the new value. The
            // Boolean branches each return true in both cases, so false is returned only for a
            // preference not listed here.
            if (preference == cleanMemorySwitch) {
                Boolean setingsSwitch = (Boolean) newValue;
                if (true == setingsSwitch.booleanValue()) {
                    cleanMemorySwitch.setChecked(true);
                    return true;
                } else if (false == setingsSwitch.booleanValue()) {
                    cleanMemorySwitch.setChecked(false);
                    return true;
                }
            } else if (preference == folderAppsSwitch) {
                // The folder setting is also written through PreferencesManager, the same source
                // its starting state is read from.
                settingsManager.setFolderAppsRecommend((Boolean) newValue);
                return true;
            } else if (preference == notificationSearchSwitch) {
                // Kept under its own key, which LocalNotificationManager reads.
                return true;
            } else if (preference == notificationSwitch) {
                Boolean setingsSwitch = (Boolean) newValue;
                if (true == setingsSwitch.booleanValue()) {
                    notificationSwitch.setChecked(true);
                    return true;
                } else if (false == setingsSwitch.booleanValue()) {
                    notificationSwitch.setChecked(false);
                    return true;
                }
            }

            return false;
        }

        @Override
        public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
            // Keys are compared one by one. Taps on any preference, matched or not, return true,
            // which marks the click as handled.
            final String id = preference.getKey();
            if (ID_EXIT.equals(id)) {
                getActivity().showDialog(DIALOG_EXIT);
            } else if (ID_RESET.equals(id)) {
                getActivity().showDialog(DIALOG_RESET);
            } else if (ID_PRIVACY.equals(id)) {
                getActivity().showDialog(DIALOG_PRIVACY);
            } else if (ID_CLEANR_MEMORY_WHITE_LIST.equals(id)) {
                getActivity().showDialog(DIALOG_WHITE_LIST);
            } else if (ID_SEARCH_ENGINE_SETTINGS.equals(id)) {
                // The stored engine code is used as an ordinal into SearchEngine.values(). For
                // example, code 2 picks the enum's third constant.
                SearchEngine suggestedEngine = SearchEngine.values()[SearchMenuUtils
                        .getCurrentEngineCode(getActivity())];

                // When SearchMenuUtils.engineChanged is set, the engine read above is stored again
                // through setCurrentEngine before the chooser opens.
                if (SearchMenuUtils.engineChanged) {
                    SearchMenuUtils.setCurrentEngine(suggestedEngine);
                }
                DebugLog.logDebug(true, "selectedEngine:" + suggestedEngine.toString());

                List<SearchEngine> engines = SearchMenuUtils.getAvailableEngines(getActivity());
                CharSequence[] engineNames = new CharSequence[engines.size()];
                // Preselects the current engine's row. Example: for [Google, Bing, Yahoo] with
                // Yahoo current, row 2 is checked. If the engine is not in the list, row 0 stays
                // checked.
                int currentEngineIndex = 0;
                for (int i = 0; i < engines.size(); i++) {
                    engineNames[i] = engines.get(i).toString();
                    if (engines.get(i).equals(suggestedEngine)) {
                        currentEngineIndex = i;
                    }
                }
                // A new chooser is built only when none is showing, so each one reflects the
                // engine list at the time it opens.
                if (searchEngineDialog == null || !searchEngineDialog.isShowing()) {
                    CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(getActivity());
                    builder.setTitle(R.string.search_engine_settings_choose_engine);
                    builder.setSingleChoiceItems(engineNames, currentEngineIndex, searchEngineListener);
                    builder.setNegativeButton(R.string.cancel, null);
                    searchEngineDialog = builder.create();
                    searchEngineDialog.show();
                }
            }

            return true;
        }

        @Override
        public void onDestroyView() {
            super.onDestroyView();
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            Fragment prev = getFragmentManager().findFragmentByTag("dialog");
            if (prev != null) {
                ft.remove(prev);
            }
            ft.addToBackStack(null);

        }
    }

    /**
     * Called by the privacy dialog that the reset flow shows. It ends the activity with RESULT_OK,
     * just like a reset with no privacy password.
     */
    @Override
    public boolean check() {
        setResult(RESULT_OK);
        finish();
        return true;
    }
}
