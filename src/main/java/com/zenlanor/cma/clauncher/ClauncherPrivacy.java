/*
 * Screen that shows the privacy policy: it inflates its layout, attaches listeners to the two back
 * views, sets the title text, and loads the policy page into a WebView with JavaScript enabled.
 */
package com.zenlanor.cma.clauncher;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

/** 
* 类说明 隐私条约
*/

public class ClauncherPrivacy extends CmaActivity {

	private WebView webView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.clauncher_privacy);
		webView = (WebView)findViewById(R.id.cma_protocol_web_view);
		findViewById(R.id.back).setOnClickListener(new PrivacyFinishListener(this));
		findViewById(R.id.back_icon).setOnClickListener(new PrivacyFinishAltListener(this));
		webView.getSettings().setJavaScriptEnabled(true);
		((TextView)findViewById(com.facebook.core.R.id.title)).setText("Privacy Policy");
		webView.loadUrl("https://docs.example/terms");
		webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
	}

}
