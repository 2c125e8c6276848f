/*
 * Parent's theme detail screen, with the title bar showing the app name in place of the theme
 * title.
 */
package com.zenlanor.elegant.theme;

import com.zenlanor.elegant.R;

public class LocalIosThemePreviewDetailActivity extends IosThemePreviewDetailActivity {
	@Override
	public void bindTitleBar() {
		super.bindTitleBar();
		titleText.setText(R.string.app_name);
	}
}
