/*
 * Full-screen screen offering a one-time purchase that removes ads, drawn over the wallpaper
 * drawable. onCreate sets the background and registers for wallpaper updates, wires the close and
 * buy buttons, then creates the BillingHelper and starts its setup. The buy button launches the
 * purchase flow; its result returns through onActivityResult to the helper and then to
 * purchaseListener. onDestroy unregisters the wallpaper listener and disposes of the helper,
 * setting it to null so that later callbacks stop at their null checks.
 */
package com.zenlanor.cma;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.zenlanor.billing.BillingHelper;
import com.zenlanor.billing.IabResult;
import com.zenlanor.billing.Purchase;
import com.zenlanor.cma.clauncher.CmaActivity;
import com.zenlanor.cma.clauncher.Launcher;
import com.zenlanor.cma.clauncher.R;
import com.zenlanor.cma.clauncher.dialog.ConfirmDialog;
import com.zenlanor.cma.clauncher.WallpaperBlurHelper;
import com.zenlanor.elegant.ThemeUtils;
import com.zenlanor.elegant.analytics.FirebaseTracker;

public class IOSProGuideActivity extends CmaActivity {

	TextView noAdsButton;
	
	private TextView closeButton;
	
	TextView infoText;
	
	private View backgroundView;

	// SKU of the no-ads upgrade
	static final String SKU_PREMIUM = "xs_launcher_no_ads";
	
	 // Callback for when a purchase is finished
    private BillingHelper.OnPurchaseFinishedListener purchaseListener = new BillingHelper.OnPurchaseFinishedListener() {

        @Override
        public void onIabPurchaseFinished(IabResult result, Purchase info) {
        	
        	Log.d(TAG, "Purchase finished: " + result + ", purchase: " + info);

            // A null helper means onDestroy has run, so the result is dropped.
            if (billingHelper == null)
				return;
            
            if (!result.isSuccess()) {
            	Log.e(TAG, "**** TrivialDrive Error: Error purchasing: "+ result);
            	int response = result.getResponse();
            	// Response -1002 shows the no_ads_pay_anth message, -1005 and 1 show nothing, and
            	// any other failure shows no_ads_pay_failed.
            	if (-1002 == response) {
            		Toast.makeText(getBaseContext(), R.string.no_ads_pay_anth, Toast.LENGTH_SHORT).show();
            	} else if (-1005 != response && 1 != response) {
					 Toast.makeText(getBaseContext(), R.string.no_ads_pay_failed, Toast.LENGTH_SHORT).show();
				}
                return;
            }

            info.getDeveloperPayload();
            Log.d(TAG, "Purchase successful.");
            // The running launcher drops its ads at once; otherwise the next start has none.
            Launcher launcher = Launcher.getInstance();
            if (launcher != null) {
                launcher.onPurchaseSuccess();
            }
            // After a successful purchase a confirmation dialog opens with a GuideCallback bound
            // to this activity.
            final ConfirmDialog confirmDialog = new ConfirmDialog(IOSProGuideActivity.this);
            confirmDialog.setListener(new GuideCallback(IOSProGuideActivity.this));
    		confirmDialog.show();
        }
    };	
	
	// Reapplies the wallpaper drawable as background when notified.
    private WallpaperBlurHelper.BlurListener backgroundListener = new WallpaperBlurHelper.BlurListener() {
		
		@Override
		public void onBlurUpdated() {
			final Drawable drawable = WallpaperBlurHelper.getWallpaperDrawable(IOSProGuideActivity.this);
			if (drawable != null) {
				// Posting to the view runs the background change on the UI thread, whatever thread
				// delivered the update.
				backgroundView.post(new Runnable() {
					
					@Override
					public void run() {
						backgroundView.setBackgroundDrawable(drawable);
					}
				});
			}
		}
	};
	private BillingHelper billingHelper;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult(" + requestCode + "," + resultCode + "," + data);
        if (billingHelper == null) return;

        // The helper gets the result first; super receives it only when the helper does not claim
        // the request.
        if (!billingHelper.handleActivityResult(requestCode, resultCode, data)) {
            // not handled, so handle it ourselves (here's where you'd
            // perform any handling of activity results not related to
            // in-app
            // billing...
            super.onActivityResult(requestCode, resultCode, data);
        } else {
            Log.d(TAG, "onActivityResult handled by IABUtil.");
        }
    }
	
	private static final String TAG = IOSProGuideActivity.class.getSimpleName();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
		WindowManager.LayoutParams.FLAG_FULLSCREEN); 
		setContentView(R.layout.ios_pro_guide);
		backgroundView = findViewById(R.id.pro_guide_background);
		closeButton = (TextView) findViewById(R.id.pro_guide_close);
		noAdsButton = (TextView) findViewById(R.id.pro_guide_buy);
		
		infoText = (TextView) findViewById(R.id.pro_guide_info);
		
		// The drawable is applied once now, and the listener catches later updates; it stays
		// registered until onDestroy removes it.
		final Drawable drawable = WallpaperBlurHelper.getWallpaperDrawable(this);
		WallpaperBlurHelper.addBlurListener(backgroundListener);
		if (drawable != null) {
			backgroundView.setBackgroundDrawable(drawable);
		}
		
		closeButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		noAdsButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				FirebaseTracker.getInstance().track("laun_weather_inner_no_ads_click");
				// Buying requires that the named package is installed; otherwise a toast explains
				// the failure and no flow starts.
				if (!ThemeUtils.isPackageInstalled(IOSProGuideActivity.this, "com.android.vending")) {
					Toast.makeText(getBaseContext(), R.string.no_ads_buy_fail_no_google_play, Toast.LENGTH_SHORT).show();
            	} else {
            		try {
						// Uses request code 1 and an empty payload; if another billing operation
						// is running, the error is only logged and the user sees nothing.
						billingHelper.launchPurchaseFlow(IOSProGuideActivity.this, SKU_PREMIUM,
								1, purchaseListener, "");
					} catch (BillingHelper.IabAsyncInProgressException e) {
						Log.e("x launcher", "Error launching purchase flow. Another async operation in progress.");
					}
            	
            	}
			}
		});
		billingHelper = new BillingHelper(this,"YOUR_BASE64_ENCODED_PUBLIC_KEY");
        // Setup is given the SKU and a GuideBillingListener that wraps this activity.
        billingHelper.startSetup(SKU_PREMIUM, new GuideBillingListener(this));
	}
	
	 @Override
     public void onDestroy() {
         super.onDestroy();
         WallpaperBlurHelper.removeBlurListener(backgroundListener);
         Log.d(TAG, "Destroying helper.");
         if (billingHelper != null) {
             billingHelper.dispose();
             billingHelper = null;
         }

     }

	@Override
	protected void onResume() {
		super.onResume();
		// Logs a tracking event on every resume, not only the first.
		FirebaseTracker.getInstance().track("weather_page_show");
	}
}
