/*
 * Hosts EmojiFragment: onCreate sets the layout, commits a replace transaction that puts a new
 * EmojiFragment in R.id.frament, and wires the back button.
 */
package com.midavik.emojis.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.midavik.emojis.ui.fragment.EmojiFragment;
import com.midavik.launcher.emojis.R;

/**
 * Hosts EmojiFragment in R.id.frament, with a back button that closes the activity.
 */
public class EmojiMainActivity extends FragmentActivity {
    public static boolean sStarted = false;

    private ImageView backButton;
    private Fragment contentFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.emoji_activity_main);

        // A new fragment is created on each onCreate, including recreation; replace swaps out
        // whatever fragment sits in the container.
        contentFragment = new EmojiFragment();

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.frament, contentFragment);
        transaction.commit();
        getSupportFragmentManager().beginTransaction().show(contentFragment);

        backButton = (ImageView) findViewById(R.id.iv_back);
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
