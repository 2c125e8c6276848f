/*
 * Shows an android.preference screen inside a support Fragment by driving a PreferenceManager
 * through reflection. onCreate builds the manager with a hidden constructor and installs a dynamic
 * proxy as its tree-click listener, which forwards clicks to onPreferenceTreeClick. onCreateView
 * supplies a ListView. addPreferencesFromResource inflates XML into the manager's screen, and
 * bindPreferences attaches that screen to the list once both exist. Any reflective failure
 * surfaces as IllegalStateException.
 */
package com.zenlanor.cma.clauncher;

import android.app.Activity;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * A support-library Fragment that shows an android.preference hierarchy in a list, as the
 * platform PreferenceFragment does. The platform's PreferenceManager hooks it needs are not public
 * and are reached by reflection.
 */
public class BasePreferenceFragment extends Fragment {
    private static final int FIRST_REQUEST_CODE = 100;

    private PreferenceManager preferenceManager;
    private ListView list;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            Constructor<PreferenceManager> c = PreferenceManager.class.getDeclaredConstructor(Activity.class, int.class);
            c.setAccessible(true);
            preferenceManager = c.newInstance(getActivity(), FIRST_REQUEST_CODE);
            Class<?> listenerType = Class.forName("android.preference.PreferenceManager$OnPreferenceTreeClickListener");
            Object listener = Proxy.newProxyInstance(listenerType.getClassLoader(), new Class<?>[]{listenerType},
                    new InvocationHandler() {
                        @Override
                        public Object invoke(Object proxy, Method method, Object[] args) {
                            // Only onPreferenceTreeClick is answered; any other call on the proxy
                            // gets null.
                            if ("onPreferenceTreeClick".equals(method.getName())) {
                                return onPreferenceTreeClick((PreferenceScreen) args[0], (Preference) args[1]);
                            }
                            return null;
                        }
                    });
            // Without this registration, clicks on preferences would never reach
            // onPreferenceTreeClick.
            invoke("setOnPreferenceTreeClickListener", new Class<?>[]{listenerType}, listener);
        } catch (Exception e) {
            throw new IllegalStateException("Preferences are not available", e);
        }
    }

    /**
     * Looks up a declared, possibly hidden PreferenceManager method by name and parameter types
     * and calls it on this fragment's manager; a failed lookup or call becomes
     * IllegalStateException naming the method.
     */
    private Object invoke(String name, Class<?>[] types, Object... args) {
        try {
            Method m = PreferenceManager.class.getDeclaredMethod(name, types);
            m.setAccessible(true);
            return m.invoke(preferenceManager, args);
        } catch (Exception e) {
            throw new IllegalStateException("PreferenceManager." + name, e);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        list = new ListView(getActivity());
        list.setId(android.R.id.list);
        return list;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A subclass with its own content view binds to the android:id/list in it.
        if (list == null && getView() != null) {
            list = (ListView) getView().findViewById(android.R.id.list);
        }
        bindPreferences();
    }

    @Override
    public void onStop() {
        super.onStop();
        invoke("dispatchActivityStop", new Class<?>[0]);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        invoke("dispatchActivityDestroy", new Class<?>[0]);
    }

    public PreferenceManager getPreferenceManager() {
        return preferenceManager;
    }

    public PreferenceScreen getPreferenceScreen() {
        return (PreferenceScreen) invoke("getPreferenceScreen", new Class<?>[0]);
    }

    /** Adds the preferences of an XML resource to this fragment's screen. */
    public void addPreferencesFromResource(int preferencesResId) {
        // The current screen is passed as the root, so inflating a second resource adds to the
        // existing screen instead of replacing it.
        PreferenceScreen screen = (PreferenceScreen) invoke("inflateFromResource",
                new Class<?>[]{android.content.Context.class, int.class, PreferenceScreen.class},
                getActivity(), preferencesResId, getPreferenceScreen());
        // When the list does not exist yet, nothing is bound here; onActivityCreated binds later.
        if ((Boolean) invoke("setPreferences", new Class<?>[]{PreferenceScreen.class}, screen) && list != null) {
            bindPreferences();
        }
    }

    public Preference findPreference(CharSequence key) {
        // Returns null until onCreate has built the manager.
        return preferenceManager == null ? null : preferenceManager.findPreference(key);
    }

    /** A preference was clicked; true when it was handled here. */
    public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
        return false;
    }

    private void bindPreferences() {
        PreferenceScreen screen = getPreferenceScreen();
        // Skipped until both a screen is set and the list exists, so whichever of
        // addPreferencesFromResource or onActivityCreated comes last does the binding.
        if (screen != null && list != null) {
            screen.bind(list);
        }
    }
}
