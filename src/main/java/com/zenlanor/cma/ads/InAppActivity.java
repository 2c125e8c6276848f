/*
 * Full-screen purchase screen for the "xs_launcher_no_ads" product. onCreate picks the texts and
 * the click analytics event from the integer extra "inapp_buy". It then creates a BillingHelper
 * and queries the product so InventoryListener can fill in the price. The buy button starts the
 * purchase flow, whose result comes back through onActivityResult to the helper and then to
 * purchaseFinishedListener. On success that listener notifies the Launcher and shows a
 * ConfirmDialog whose confirm restarts the launcher through ActivityCloseCallback. onDestroy
 * disposes and nulls the helper, and the result paths return early once it is null.
 */
package com.zenlanor.cma.ads;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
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
import com.zenlanor.elegant.ThemeUtils;
import com.zenlanor.elegant.analytics.FirebaseTracker;

public class InAppActivity extends CmaActivity {
    private static final String TAG = InAppActivity.class.getSimpleName();
    private View backgroundView;
    private TextView closeButton;
    TextView noAdsButton;
    TextView priceText;
    private BillingHelper billingHelper;
    /**
     * Stays -1 only until onCreate, which sets 1002 when there is no intent or no extra.
     */
    private int purchaseSource = -1;

    private TextView descriptionText;
    private TextView subtitleText;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult(" + requestCode + "," + resultCode + ","  + data);
        // Once the helper has been disposed, results are dropped entirely, without reaching super
        // either.
        if (billingHelper == null) return;

        // Pass on the activity result to the helper for handling
        if (!billingHelper.handleActivityResult(requestCode, resultCode, data)) {
            // not handled, so handle it ourselves (here's where you'd
            // perform any handling of activity results not related to in-app
            // billing...
            super.onActivityResult(requestCode, resultCode, data);
        }
        else {
            Log.d(TAG, "onActivityResult handled by IABUtil.");
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_in_app);

        backgroundView = findViewById(R.id.background);
        closeButton = (TextView) findViewById(R.id.close);
        noAdsButton = (TextView) findViewById(R.id.no_ads_button);
        priceText = (TextView) findViewById(R.id.action_price);
        descriptionText = (TextView)findViewById(R.id.description_text);
        subtitleText = (TextView)findViewById(R.id.subtitle_text);

        try {
            Intent intent = getIntent();
            // A missing intent or extra falls back to 1002, which takes the first text branch.
            purchaseSource = 1002;
            if (intent != null) {
                purchaseSource = intent.getIntExtra("inapp_buy", 1002);
            }
            subtitleText.setGravity(Gravity.START);
            // 1002 and 1005 to 1007 use the same texts as 1003, and 1001 and 1004 use the other
            // pair. Any other value keeps the layout's own texts, though gravity is still set to
            // START.
            if (purchaseSource == 1002 || purchaseSource == 1005 || purchaseSource == 1006
                    || purchaseSource == 1007) {
                descriptionText.setText(Html.fromHtml(getResources().getString(R.string.in_app_cma_description)));
                subtitleText.setText(R.string.in_app_subtitle_text);
            } else if (purchaseSource == 1001 || purchaseSource == 1004) {
                descriptionText.setText(Html.fromHtml(getResources().getString(R.string.in_app_des)));
                subtitleText.setText(R.string.in_app_subtitle);
            } else if (purchaseSource == 1003) {
                descriptionText.setText(Html.fromHtml(getResources().getString(R.string.in_app_cma_description)));
                subtitleText.setText(R.string.in_app_subtitle_text);
            }
            noAdsButton.setText(R.string.action_price);
            closeButton.setText(R.string.cancel_button);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // Passing 0,0 suppresses the exit animation.
                overridePendingTransition(0,0);
            }
        });

        noAdsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records a source-specific click event; 1002 and unlisted sources record none.
                if (purchaseSource == 1004){
                    FirebaseTracker.getInstance().track("laun_setting_control_inner_no_ads_click");
                } else if (purchaseSource == 1001) {
                    FirebaseTracker.getInstance().track("laun_up_slide_inner_no_ads_click");
                } else if (purchaseSource == 1003) {
                    FirebaseTracker.getInstance().track("laun_setting_noti_inner_no_ads_click");
                } else if (purchaseSource == 1005) {
                    FirebaseTracker.getInstance().track("laun_setting_private_inner_no_ads_click");
                } else if (purchaseSource == 1006) {
                    FirebaseTracker.getInstance().track("laun_setting_prime_inner_no_ads_click");
                } else if (purchaseSource == 1007) {
                    FirebaseTracker.getInstance().track("laun_homepage_inner_no_ads_click");
                }
                // Without the Play Store package the purchase flow is not started and only a toast
                // is shown.
                if (!ThemeUtils.isPackageInstalled(InAppActivity.this, "com.android.vending")) {
                    Toast.makeText(getBaseContext(), R.string.play_store_error, Toast.LENGTH_SHORT).show();
                    return;
                }
                try {
                    billingHelper.launchPurchaseFlow(InAppActivity.this, "xs_launcher_no_ads",
                            1, purchaseFinishedListener,"");
                } catch (BillingHelper.IabAsyncInProgressException e) {
                    Log.e(TAG, "Error launching purchase flow. Another async operation in progress.");
                }
            }
        });

        String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";

        billingHelper = new BillingHelper(this, base64EncodedPublicKey);
        // The listener keeps a reference to this activity so it can write the price and button
        // texts later.
        billingHelper.queryInventory("xs_launcher_no_ads", new InventoryListener(this));
    }

    /**
     * Invoked by the helper after onActivityResult has handed it the purchase result.
     */
    BillingHelper.OnPurchaseFinishedListener purchaseFinishedListener = new BillingHelper.OnPurchaseFinishedListener() {
        @Override
        public void onPurchaseFinished(IabResult result, Purchase purchase) {
            Log.d(TAG, "Purchase finished: " + result + ", purchase: " + purchase);

            // if we were disposed of in the meantime, quit.
            if (billingHelper == null) return;

            if (result.isSuccess()) {
                purchase.process();
                Log.d(TAG, "Purchase successful.");

                // The ads-removed notice is skipped when no Launcher instance exists. The dialog
                // is shown regardless and restarts the launcher on confirm.
                if (Launcher.getInstance() != null) {
                    Launcher.getInstance().onAdsRemoved();
                }
                ConfirmDialog dialog = new ConfirmDialog(InAppActivity.this);
                dialog.setListener(new ActivityCloseCallback(InAppActivity.this));
                dialog.show();
            } else {
                Log.e(TAG, "**** TrivialDrive Error: Error purchasing: " + result);
                int response = result.getResponse();
                // -1002 shows the insufficient funds message, -1005 and 1 show nothing, and every
                // other failure code shows the generic failure toast.
                if (-1002 == response) {
                    Toast.makeText(getBaseContext(), R.string.insufficient_funds, Toast.LENGTH_SHORT).show();
                } else if (-1005 == response || 1 == response) {
                    // no message for these responses
                } else {
                    Toast.makeText(getBaseContext(), R.string.in_app_failed, Toast.LENGTH_SHORT).show();
                }
                return;
            }

        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();

        Log.d(TAG, "Destroying helper.");
        // Nulling the helper is what lets late billing callbacks and activity results detect
        // disposal and return.
        if (billingHelper != null) {
            billingHelper.dispose();
            billingHelper = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logs a show event on every resume, including the return from the purchase flow.
        FirebaseTracker.getInstance().track("weather_page_show");
    }
}
