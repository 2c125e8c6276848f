/*
 * Shows the user's installed apps in a list backed by ManagerAdapter. loadApps starts a background
 * task that reads the installed applications, drops theme packages and system apps, and sorts
 * newest install first. The result goes to the adapter on the main thread. Only one task is live
 * at a time, because a new load or a detach cancels the one in flight.
 */
package com.zenlanor.elegant.appmarket;

import android.content.pm.ApplicationInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.zenlanor.elegant.R;
import com.zenlanor.elegant.WallpaperRequestManager;
import com.zenlanor.elegant.model.AppInfoModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ManagerTabFragment extends Fragment {

    private ManagerAdapter adapter;
    private LoadAppsTask loadTask;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        adapter = new ManagerAdapter(getActivity());
        View root = View.inflate(getActivity(), R.layout.fragment_market_manager_tab, null);
        ListView listView = (ListView) root.findViewById(R.id.manager_tab_list);
        listView.setAdapter(adapter);
        // The adapter has to exist before loadApps runs, since the task's onPostExecute writes
        // into it.
        loadApps();
        return root;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (loadTask != null) {
            loadTask.cancel(true);
        }
    }

    public void loadApps() {
        if (loadTask != null) {
            // Cancelling means the older task's onPostExecute never runs, so a slower earlier scan
            // cannot overwrite a newer list.
            loadTask.cancel(true);
        }
        loadTask = new LoadAppsTask();
        loadTask.execute();
    }

    class LoadAppsTask extends AsyncTask<Void, Integer, List<AppInfoModel>> {

        @Override
        protected List<AppInfoModel> doInBackground(Void... params) {
            // Stays null when there is no activity or no apps are reported, and the adapter then
            // shows an empty list.
            List<AppInfoModel> applist = null;
            if (getActivity() != null) {
                List<ApplicationInfo> apps = getActivity().getPackageManager()
                        .getInstalledApplications(0);
                if (apps != null && !apps.isEmpty()) {
                    applist = new ArrayList<AppInfoModel>();
                    try {
                        for (ApplicationInfo info : apps) {
                            boolean isTheme = WallpaperRequestManager.getInstance().isThemePackage(info.packageName);
                            if (isTheme) {
                                continue;
                            }
                            // System apps are left out, as are the theme packages skipped above.
                            if ((info.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                                continue;
                            }
                            AppInfoModel appInfo = AppInfoModel
                                    .fromApplicationInfo(info, getActivity());
                            applist.add(appInfo);
                        }
                        if (!applist.isEmpty()) {
                            Collections.sort(applist, new InstallTimeComparator());
                        }
                    } catch (Exception e) {
                    }

                }
            }
            return applist;
        }

        @Override
        protected void onPostExecute(List<AppInfoModel> result) {
            adapter.setItems(result);
        }
    }
}
