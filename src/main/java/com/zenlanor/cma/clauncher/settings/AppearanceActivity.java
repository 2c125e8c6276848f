/*
 * Shows the appearance settings screen. onCreate makes the window immersive, inflates the activity
 * layout, sets the title and sends back-button clicks to this activity's onClick. It then places
 * an AppearanceFragment in the content container. The fragment inflates its own container layout
 * in onCreateView and loads the appearance preference XML in onActivityCreated, once the activity
 * exists.
 */
package com.zenlanor.cma.clauncher.settings;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.preference.Preference;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zenlanor.cma.SystemUtils;
import com.zenlanor.cma.clauncher.BasePreferenceFragment;
import com.zenlanor.cma.clauncher.CmaFragmentSupportActivity;
import com.zenlanor.cma.clauncher.R;

public class AppearanceActivity extends CmaFragmentSupportActivity implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        // Only the back button is registered with this listener, so any other id falls through and
        // is ignored.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SystemUtils.setImmersiveWindow(this);
        setContentView(R.layout.activity_appearance);
        TextView title = (TextView) findViewById(R.id.title);
        title.setText(R.string.settings_screen_title);
        ImageButton backbtn = (ImageButton) findViewById(R.id.back);
        backbtn.setOnClickListener(this);
        FragmentManager mFragmentManager = getSupportFragmentManager();
        FragmentTransaction mFragmentTransaction = mFragmentManager
                .beginTransaction();
        Fragment mFragment = new AppearanceFragment();
        // replace removes whatever fragment the container already holds, such as one restored from
        // saved state, so only this new instance is left after the commit.
        mFragmentTransaction.replace(R.id.content, mFragment);
        mFragmentTransaction.commit();
    }

    @SuppressLint("ValidFragment")
    public static class AppearanceFragment extends BasePreferenceFragment implements Preference.OnPreferenceChangeListener {

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            addPreferencesFromResource(R.xml.settings_appearance);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return inflater.inflate(R.layout.simple_preference_container, container, false);
        }

        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue) {
            // Returning false tells the preference framework to reject any change passed to this
            // listener.
            return false;
        }


    }

}
