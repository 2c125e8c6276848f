/*
 * Base screen that sets a shared title-bar layout, wires the back arrow to close the activity, and
 * runs three setup hooks in a fixed order: initViews, initTabContent, then initData. Subclasses
 * override these hooks to add content into tabContent and load data.
 */
package com.zenlanor.elegant.theme;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlanor.elegant.R;

public class BaseActivity extends StateActivity implements View.OnClickListener {
	/** 返回键 **/
	public ImageView backButton;
	/** 标题 **/
	public TextView titleText;

	public RelativeLayout tabContent;

	public void onClick(View v) {
		if (v.getId() == R.id.iv_back) {
			finish();
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When the inherited restarted flag is set, no layout is set and none of the hooks run.
		if (restarted) {
			return;
		}
		setContentView(R.layout.theme_activity_main);
		initViews();
		initTabContent();
		initData();
	}

	public void initTabContent() {
		tabContent = (RelativeLayout) findViewById(R.id.theme_tab_content);
	}

	public void initViews() {
		
		backButton = ((ImageView) findViewById(R.id.iv_back));
		backButton.setOnClickListener(this);
		
		titleText = ((TextView) findViewById(R.id.tv_titlebar));
		
	}

	public void initData() {}
}
