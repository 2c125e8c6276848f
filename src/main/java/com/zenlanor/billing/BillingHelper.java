/*
 * Answers whether an in-app item is owned and runs purchase flows on Google Play's billing
 * library, counting a purchase only when its state is purchased and BaseUtil verifies its
 * signature with the constructor's key. checkOwned and queryInventory(String, InventoryCallback)
 * connect through startSetup, then hand a blocking inventory query to a worker thread through
 * QueryInventoryRunnable, passing mainHandler. launchPurchaseFlow stores its listener in
 * purchaseListener, and purchasesUpdatedListener, registered on the BillingClient in startSetup,
 * consumes it. The flags setupDone, disposed and asyncInProgress are shared by these paths:
 * flagStartAsync must succeed before a query or flow starts, and dispose ends the helper for good,
 * since disposed is never cleared.
 */
package com.zenlanor.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import ad.mobo.base.BaseUtil;

/**
 * In-app billing helper on Google Play's billing library. An item counts as owned only when Google
 * Play lists it as purchased and its signature verifies against the public key given to the
 * constructor; when the billing service is missing or unavailable, or anything fails, the answer is
 * "not owned".
 * <p>
 * One-shot checks (checkPurchase, purchase, queryPurchase) connect, answer once on the main thread
 * and close the connection. queryInventory / startSetup keep the connection for a later
 * launchPurchaseFlow; dispose() closes it.
 */
public class BillingHelper {

    /** How long a blocking query waits for Google Play. */
    private static final long QUERY_TIMEOUT_SECONDS = 30;

    /**
     * Gates logDebug only; logError writes regardless of this flag.
     */
    boolean debugLogEnabled = false;
    String logTag = "BillingHelper";

    /**
     * setupDone is set only through markSetupDone after a successful connection, and cleared on
     * disconnect and on dispose; startSetup refuses to run while it is true.
     */
    boolean setupDone = false;
    boolean disposed = false;
    /**
     * asyncInProgress and asyncOperation are changed only inside the synchronized flagStartAsync
     * and flagEndAsync, which allow one query or purchase flow at a time.
     */
    boolean asyncInProgress = false;
    String asyncOperation = "";

    private final Context context;
    private final String signatureBase64;
    private BillingClient billingClient;
    /**
     * deliverOwned and finishPurchase post through this handler, so their listeners run on the
     * main thread whichever thread produced the answer.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** Pending purchase flow, answered from onPurchasesUpdated. */
    private OnPurchaseFinishedListener purchaseListener;
    /**
     * Set with purchaseListener when a flow launches; onPurchasesUpdated keeps only returned
     * purchases that list this sku.
     */
    private String purchasingSku;

    public BillingHelper(Context context, String base64PublicKey) {
        // Holding the application context when one exists keeps the long-lived BillingClient built
        // from it from holding on to an Activity.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.signatureBase64 = base64PublicKey;
    }

    // ------------------------------------------------------------------ listener types

    /** Answer of queryPurchase. */
    public interface Purchase {
        void onPurchased();

        void onNotPurchased();
    }

    /** The ownership-check listener under the helper's name; see {@link com.zenlanor.billing.PurchaseListener}. */
    public abstract static class PurchaseListener extends com.zenlanor.billing.PurchaseListener {
    }

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inventory);

        void onQueryInventoryFailed();
    }

    public interface OnSkuCheckListener {
        void onSkuCheckFinished(boolean success, Inventory inventory);
    }

    /**
     * Answer of queryInventory: resetButtonText once the connection is set up, then
     * onInventoryLoaded with the owned items and store listings (an empty inventory on failure).
     */
    public abstract static class InventoryCallback {
        public abstract void onInventoryLoaded(IabResult result, Inventory inventory);

        public void resetButtonText() {
        }
    }

    /** Answer of startSetup(String, BillingListener): the same events as InventoryCallback. */
    public abstract static class BillingListener extends InventoryCallback {
        public abstract void onQueryInventoryFinished(IabResult result, Inventory inventory);

        public void onSetupComplete() {
        }

        /**
         * Both overrides are final, so a BillingListener subclass always receives the
         * InventoryCallback events under its own names and cannot bypass the mapping.
         */
        @Override
        public final void onInventoryLoaded(IabResult result, Inventory inventory) {
            onQueryInventoryFinished(result, inventory);
        }

        @Override
        public final void resetButtonText() {
            onSetupComplete();
        }
    }

    /**
     * End of a purchase flow. The purchase is non-null only on success. onIabPurchaseFinished is
     * called; unless overridden it passes on to onPurchaseFinished.
     */
    public abstract static class OnPurchaseFinishedListener {
        public void onIabPurchaseFinished(IabResult result, com.zenlanor.billing.Purchase purchase) {
            onPurchaseFinished(result, purchase);
        }

        public void onPurchaseFinished(IabResult result, com.zenlanor.billing.Purchase purchase) {
        }
    }

    public static class IabAsyncInProgressException extends Exception {
        public IabAsyncInProgressException(String message) {
            super(message);
        }
    }

    // ------------------------------------------------------------------ one-shot ownership checks

    public void checkPurchase(String sku, final com.zenlanor.billing.PurchaseListener listener) {
        // Turns the boolean from checkOwned into exactly one of the listener's two calls.
        checkOwned(sku, new OwnedAnswer() {
            @Override
            public void onAnswer(boolean owned) {
                if (owned) {
                    listener.onPurchased();
                } else {
                    listener.onNotPurchased();
                }
            }
        });
    }

    /**
     * Checks ownership like checkPurchase; buying is left to the caller's not-owned branch.
     */
    public void purchase(String sku, com.zenlanor.billing.PurchaseListener listener) {
        checkPurchase(sku, listener);
    }

    public void queryPurchase(String sku, final Purchase callback) {
        checkOwned(sku, new OwnedAnswer() {
            @Override
            public void onAnswer(boolean owned) {
                if (owned) {
                    callback.onPurchased();
                } else {
                    callback.onNotPurchased();
                }
            }
        });
    }

    private interface OwnedAnswer {
        void onAnswer(boolean owned);
    }

    /**
     * Chooses among three paths. A disposed helper answers "not owned" at once. With a connection
     * already set up, the query reuses it and leaves it open. Otherwise it connects through
     * startSetup and disposes after answering, so a check on this path leaves the helper disposed,
     * and a later startSetup or launchPurchaseFlow throws IllegalStateException.
     */
    private void checkOwned(final String sku, final OwnedAnswer answer) {
        if (disposed) {
            deliverOwned(answer, false);
            return;
        }
        List<String> skus = Collections.singletonList(sku);
        if (setupDone) {
            try {
                // When another query or purchase flow holds the async flag, the answer is "not
                // owned" rather than a wait.
                flagStartAsync("check purchase");
            } catch (IabAsyncInProgressException e) {
                deliverOwned(answer, false);
                return;
            }
            new Thread(new QueryInventoryRunnable(this, false, skus, null, new OnSkuCheckListener() {
                @Override
                public void onSkuCheckFinished(boolean success, Inventory inventory) {
                    // The connection was opened by someone else and stays open.
                    answer.onAnswer(success && inventory != null && inventory.hasPurchase(sku));
                }
            }, mainHandler)).start();
            return;
        }
        // Both branches of this listener call dispose after answering, whether the query produced
        // an inventory or failed.
        startSetup(new SetupFinishedListener(this, false, skus, null, new QueryInventoryFinishedListener() {
            @Override
            public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
                answer.onAnswer(inventory.hasPurchase(sku));
                dispose();
            }

            @Override
            public void onQueryInventoryFailed() {
                answer.onAnswer(false);
                dispose();
            }
        }));
    }

    /**
     * Posting, rather than calling answer directly, keeps the early "not owned" answers on the
     * main thread like the query answers.
     */
    private void deliverOwned(final OwnedAnswer answer, final boolean owned) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                answer.onAnswer(owned);
            }
        });
    }

    // ------------------------------------------------------------------ inventory with listings

    public void startSetup(String sku, BillingListener listener) {
        queryInventory(sku, listener);
    }

    /**
     * Chains connect, mark set up, resetButtonText, take the async flag, then a worker-thread
     * query that includes store listings (the true argument). Each failure branch shown still
     * calls onInventoryLoaded, with an empty Inventory, so the caller needs no separate error
     * path.
     */
    public void queryInventory(final String sku, final InventoryCallback callback) {
        startSetup(new OnIabSetupFinishedListener() {
            @Override
            public void onIabSetupFinished(IabResult result) {
                if (!result.isSuccess()) {
                    callback.onInventoryLoaded(result, new Inventory());
                    return;
                }
                // Must precede the query: queryInventory(boolean, ...) calls checkSetupDone and
                // would throw if setupDone were still false.
                markSetupDone();
                callback.resetButtonText();
                try {
                    flagStartAsync("refresh inventory");
                } catch (IabAsyncInProgressException e) {
                    // Code 6 reads "6:Error" in getResponseDesc; this failure is reported without
                    // starting a thread.
                    callback.onInventoryLoaded(new IabResult(6, "Another operation is in progress."), new Inventory());
                    return;
                }
                new Thread(new QueryInventoryRunnable(BillingHelper.this, true, Collections.singletonList(sku), null,
                        new OnSkuCheckListener() {
                            @Override
                            public void onSkuCheckFinished(boolean success, Inventory inventory) {
                                IabResult r = success ? new IabResult(0, "Inventory refresh successful.")
                                        : new IabResult(6, "Error refreshing inventory.");
                                callback.onInventoryLoaded(r, inventory != null ? inventory : new Inventory());
                            }
                        }, mainHandler)).start();
            }
        });
    }

    // ------------------------------------------------------------------ connection

    /**
     * Connects to Google Play's billing service; the listener gets one result on the main thread.
     * The listener marks the helper as set up (markSetupDone) when it goes on using it.
     */
    public void startSetup(final OnIabSetupFinishedListener listener) {
        // A disposed helper throws here, and so does a second setup while connected; a helper is
        // connected at most once at a time.
        checkNotDisposed();
        if (setupDone) {
            throw new IllegalStateException("IAB helper is already set up.");
        }
        logDebug("Starting in-app billing setup.");
        // Registering purchasesUpdatedListener on this client is what lets flows launched on it
        // report back to launchPurchaseFlow's listener.
        billingClient = BillingClient.newBuilder(context)
                .enablePendingPurchases()
                .setListener(purchasesUpdatedListener)
                .build();
        billingClient.startConnection(new BillingClientStateListener() {
            // The listener hears exactly one result, from whichever of setup-finished or
            // disconnected arrives first; later callbacks, and any after dispose, are dropped.
            private boolean answered = false;

            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (answered || disposed) {
                    return;
                }
                answered = true;
                int code = billingResult.getResponseCode();
                IabResult result = code == BillingClient.BillingResponseCode.OK
                        ? new IabResult(0, "Setup successful.")
                        : new IabResult(code, "Error checking for billing support.");
                listener.onIabSetupFinished(result);
            }

            @Override
            public void onBillingServiceDisconnected() {
                // Cleared even after an answer was given, so a later launchPurchaseFlow reports
                // billing unavailable instead of using a lost connection, and startSetup may run
                // again.
                setupDone = false;
                if (answered || disposed) {
                    return;
                }
                answered = true;
                listener.onIabSetupFinished(new IabResult(BillingClient.BillingResponseCode.SERVICE_DISCONNECTED,
                        "Billing service disconnected."));
            }
        });
    }

    /** Closes the billing connection; pending answers are dropped. */
    public void dispose() {
        logDebug("Disposing.");
        // disposed is never reset, so after this every startSetup and launchPurchaseFlow throws
        // IllegalStateException and checkOwned answers "not owned"; billingClient keeps pointing
        // at the ended client.
        setupDone = false;
        disposed = true;
        purchaseListener = null;
        if (billingClient != null) {
            billingClient.endConnection();
        }
    }

    void markSetupDone() {
        setupDone = true;
    }

    void checkSetupDone(String operation) {
        if (!setupDone) {
            logError("Illegal state for operation (" + operation + "): IAB helper is not set up.");
            throw new IllegalStateException("IAB helper is not set up. Can't perform operation: " + operation);
        }
    }

    private void checkNotDisposed() {
        if (disposed) {
            throw new IllegalStateException("IabHelper was disposed of, so it cannot be used.");
        }
    }

    /**
     * Synchronized because the flag is taken on the main thread and may be released from library
     * callbacks; a second caller gets IabAsyncInProgressException naming the operation that holds
     * it.
     */
    synchronized void flagStartAsync(String operation) throws IabAsyncInProgressException {
        if (asyncInProgress) {
            throw new IabAsyncInProgressException("Can't start async operation (" + operation
                    + ") because another async operation (" + asyncOperation + ") is in progress.");
        }
        asyncOperation = operation;
        asyncInProgress = true;
        logDebug("Starting async operation: " + operation);
    }

    synchronized void flagEndAsync() {
        logDebug("Ending async operation: " + asyncOperation);
        asyncOperation = "";
        asyncInProgress = false;
    }

    // ------------------------------------------------------------------ queries (worker thread)

    /**
     * Blocking query of the owned in-app items, and with querySkuDetails of the store listings of
     * moreItemSkus and the owned items. Must not run on the main thread. moreSubsSkus, when given,
     * adds owned subscriptions and their listings.
     */
    Inventory queryInventory(boolean querySkuDetails, List moreItemSkus, List moreSubsSkus) throws IabException {
        // -1008 reads "Unknown error" in getResponseDesc; callers on a worker thread get an
        // exception rather than an empty inventory.
        if (disposed || billingClient == null) {
            throw new IabException(-1008, "Billing connection is closed.");
        }
        checkSetupDone("queryInventory");
        Inventory inventory = new Inventory();
        // Owned items are read first so querySkuDetails can add their skus to the listing request.
        queryOwned(BillingClient.SkuType.INAPP, inventory);
        if (querySkuDetails) {
            querySkuDetails(BillingClient.SkuType.INAPP, inventory, moreItemSkus);
        }
        // Subscriptions are read only when the caller names some; null or an empty list skips both
        // their ownership and listing queries.
        if (moreSubsSkus != null && !moreSubsSkus.isEmpty()) {
            queryOwned(BillingClient.SkuType.SUBS, inventory);
            if (querySkuDetails) {
                querySkuDetails(BillingClient.SkuType.SUBS, inventory, moreSubsSkus);
            }
        }
        return inventory;
    }

    private void queryOwned(String skuType, Inventory inventory) throws IabException {
        // A null result or any non-OK code aborts the whole inventory with IabException; no
        // partial inventory is returned.
        com.android.billingclient.api.Purchase.PurchasesResult result = billingClient.queryPurchases(skuType);
        if (result == null || result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            int code = result == null ? 6 : result.getResponseCode();
            throw new IabException(code, "Error refreshing inventory (querying owned items).");
        }
        List<com.android.billingclient.api.Purchase> list = result.getPurchasesList();
        if (list == null) {
            return;
        }
        // Purchases failing verification are skipped, with only an error log; a purchase that
        // covers several skus adds one entry per sku.
        for (com.android.billingclient.api.Purchase p : list) {
            if (!isVerifiedPurchase(p)) {
                continue;
            }
            for (String sku : p.getSkus()) {
                inventory.addPurchase(new com.zenlanor.billing.Purchase(sku, p, billingClient));
            }
        }
    }

    /**
     * Only a completed purchase whose signature verifies counts; a pending one or one that fails
     * verification (a placeholder or wrong key included) does not.
     */
    private boolean isVerifiedPurchase(com.android.billingclient.api.Purchase p) {
        // Pending or otherwise unfinished purchases return false before any signature check, so
        // they are not logged as failures.
        if (p.getPurchaseState() != com.android.billingclient.api.Purchase.PurchaseState.PURCHASED) {
            return false;
        }
        boolean verified;
        // An exception from verification, such as a malformed key or JSON, counts as a failed
        // check instead of crashing the worker thread.
        try {
            verified = BaseUtil.verifyPurchase(signatureBase64, p.getOriginalJson(), p.getSignature());
        } catch (RuntimeException e) {
            verified = false;
        }
        if (!verified) {
            logError("Purchase signature verification FAILED for " + p.getSkus());
        }
        return verified;
    }

    private void querySkuDetails(String skuType, Inventory inventory, List moreSkus) throws IabException {
        // Builds a request list without duplicates or nulls: moreSkus ["a", "a", null] with owned
        // "a" and "b" gives ["a", "b"].
        final ArrayList<String> skus = new ArrayList<String>();
        if (moreSkus != null) {
            for (Object sku : moreSkus) {
                if (sku != null && !skus.contains(sku.toString())) {
                    skus.add(sku.toString());
                }
            }
        }
        for (String sku : inventory.purchaseMap.keySet()) {
            if (!skus.contains(sku)) {
                skus.add(sku);
            }
        }
        if (skus.isEmpty()) {
            return;
        }
        // Turns the library's callback into a blocking call: the callback writes into final
        // holders (a one-element array for the code) and counts the latch down, while this thread
        // waits up to QUERY_TIMEOUT_SECONDS.
        final CountDownLatch done = new CountDownLatch(1);
        final int[] code = {6};
        final List<SkuDetails> found = new ArrayList<SkuDetails>();
        SkuDetailsParams params = SkuDetailsParams.newBuilder().setSkusList(skus).setType(skuType).build();
        billingClient.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult result, List<SkuDetails> list) {
                code[0] = result.getResponseCode();
                if (list != null) {
                    found.addAll(list);
                }
                done.countDown();
            }
        });
        try {
            // A timeout becomes SERVICE_TIMEOUT; on interruption the interrupt flag is set again
            // so code further up the worker thread can still see it.
            if (!done.await(QUERY_TIMEOUT_SECONDS, TimeUnit.SECONDS)) {
                throw new IabException(BillingClient.BillingResponseCode.SERVICE_TIMEOUT, "Timed out querying sku details.");
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IabException(-1008, "Interrupted while querying sku details.", e);
        }
        // Any non-OK code discards whatever listings arrived, so an inventory never mixes owned
        // items with a partial price list.
        if (code[0] != BillingClient.BillingResponseCode.OK) {
            throw new IabException(code[0], "Error refreshing inventory (querying prices of items).");
        }
        for (SkuDetails details : found) {
            inventory.addSkuDetails(new ProductDetails(details));
        }
    }

    // ------------------------------------------------------------------ purchase flow

    /**
     * Opens Google Play's purchase screen for sku. The listener is called once on the main thread:
     * with a verified Purchase on success, otherwise with the failure (e.g. 1 = cancelled by the
     * user, 3 = billing unavailable). requestCode and extraData are not used by Google Play's
     * current billing flow.
     */
    public void launchPurchaseFlow(final Activity activity, final String sku, int requestCode,
                                   final OnPurchaseFinishedListener listener, String extraData)
            throws IabAsyncInProgressException {
        // Order matters: disposed throws; not ready reports BILLING_UNAVAILABLE through the
        // listener without taking the async flag; a busy helper throws IabAsyncInProgressException
        // from flagStartAsync to the caller.
        checkNotDisposed();
        if (!setupDone || billingClient == null || !billingClient.isReady()) {
            finishPurchase(listener, new IabResult(BillingClient.BillingResponseCode.BILLING_UNAVAILABLE,
                    "Billing is not available."), null);
            return;
        }
        flagStartAsync("launchPurchaseFlow");
        SkuDetailsParams params = SkuDetailsParams.newBuilder()
                .setSkusList(Collections.singletonList(sku))
                .setType(BillingClient.SkuType.INAPP)
                .build();
        // The listing is fetched first because launchBillingFlow needs a SkuDetails object for the
        // sku.
        billingClient.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult result, List<SkuDetails> list) {
                if (disposed) {
                    return;
                }
                SkuDetails details = null;
                // If several listings match, the last one is used; with none, the async flag is
                // released before reporting.
                if (result.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null) {
                    for (SkuDetails d : list) {
                        if (sku.equals(d.getSku())) {
                            details = d;
                        }
                    }
                }
                if (details == null) {
                    flagEndAsync();
                    // An OK response without a matching listing becomes ITEM_UNAVAILABLE, read as
                    // "4:Item unavailable".
                    int code = result.getResponseCode() == BillingClient.BillingResponseCode.OK
                            ? BillingClient.BillingResponseCode.ITEM_UNAVAILABLE : result.getResponseCode();
                    finishPurchase(listener, new IabResult(code, "Unable to buy item."), null);
                    return;
                }
                // Stored before launching so onPurchasesUpdated can find it; if the launch fails
                // at once it is cleared and the flag released, so the listener hears a single
                // failure.
                purchaseListener = listener;
                purchasingSku = sku;
                BillingResult launch = billingClient.launchBillingFlow(activity,
                        BillingFlowParams.newBuilder().setSkuDetails(details).build());
                if (launch.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    purchaseListener = null;
                    flagEndAsync();
                    finishPurchase(listener, new IabResult(launch.getResponseCode(), "Unable to buy item."), null);
                }
            }
        });
    }

    private final PurchasesUpdatedListener purchasesUpdatedListener = new PurchasesUpdatedListener() {
        @Override
        public void onPurchasesUpdated(BillingResult billingResult, List<com.android.billingclient.api.Purchase> purchases) {
            // Reads and clears the stored listener, so an update with no flow waiting, or a second
            // update for the same flow, is ignored. The async flag is released here, so it stays
            // held while the purchase screen is open.
            OnPurchaseFinishedListener listener = purchaseListener;
            if (listener == null || disposed) {
                return;
            }
            purchaseListener = null;
            flagEndAsync();
            int code = billingResult.getResponseCode();
            if (code != BillingClient.BillingResponseCode.OK) {
                finishPurchase(listener, new IabResult(code, "Purchase failed."), null);
                return;
            }
            com.zenlanor.billing.Purchase bought = null;
            boolean pending = false;
            // Only purchases listing purchasingSku count. A verified one wins with code 0;
            // otherwise a pending one gives -1008; otherwise -1003, which also covers an empty or
            // null list. Example: a single PENDING purchase of the sku gives "Purchase is
            // pending." with code -1008.
            if (purchases != null) {
                for (com.android.billingclient.api.Purchase p : purchases) {
                    if (!p.getSkus().contains(purchasingSku)) {
                        continue;
                    }
                    if (p.getPurchaseState() == com.android.billingclient.api.Purchase.PurchaseState.PENDING) {
                        pending = true;
                    } else if (isVerifiedPurchase(p)) {
                        bought = new com.zenlanor.billing.Purchase(purchasingSku, p, billingClient);
                    }
                }
            }
            if (bought != null) {
                finishPurchase(listener, new IabResult(0, "Success"), bought);
            } else if (pending) {
                finishPurchase(listener, new IabResult(-1008, "Purchase is pending."), null);
            } else {
                finishPurchase(listener, new IabResult(-1003, "Signature verification failed for sku " + purchasingSku), null);
            }
        }
    };

    /**
     * A null listener drops the result; posting moves the callback from the library's thread onto
     * the main thread.
     */
    private void finishPurchase(final OnPurchaseFinishedListener listener, final IabResult result,
                                final com.zenlanor.billing.Purchase purchase) {
        if (listener == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onIabPurchaseFinished(result, purchase);
            }
        });
    }

    /**
     * Google Play's billing library returns purchase results through its own screen, not through
     * onActivityResult, so no activity result is the helper's: always false.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    // ------------------------------------------------------------------ misc

    /**
     * Text for a response code: Google Play's codes (-3 to 8) and the helper's own (-1001 to -1010).
     */
    public static String getResponseDesc(int code) {
        // Examples: 7 gives playMsgs[7], "7:Item Already Owned"; -1003 gives index 3,
        // "-1003:Purchase signature verification failed"; -1011 gives index 11, past the eleven
        // helper entries, so "-1011:Unknown IAB Helper Error".
        String[] playMsgs = ("0:OK/1:User Canceled/2:Service Unavailable/3:Billing Unavailable/"
                + "4:Item unavailable/5:Developer Error/6:Error/7:Item Already Owned/"
                + "8:Item not owned").split("/");
        String[] helperMsgs = ("0:OK/-1001:Remote exception during initialization/"
                + "-1002:Bad response received/-1003:Purchase signature verification failed/"
                + "-1004:Send intent failed/-1005:User cancelled/-1006:Unknown purchase response/"
                + "-1007:Missing token/-1008:Unknown error/-1009:Subscriptions not available/"
                + "-1010:Invalid consumption attempt").split("/");
        if (code <= -1000) {
            int index = -1000 - code;
            if (index < helperMsgs.length) {
                return helperMsgs[index];
            }
            return code + ":Unknown IAB Helper Error";
        }
        // The library's negative codes are matched by name before the range check, which would
        // otherwise call them unknown; a code such as 9 falls through to "9:Unknown".
        if (code == BillingClient.BillingResponseCode.SERVICE_TIMEOUT) {
            return "-3:Service Timeout";
        }
        if (code == BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED) {
            return "-2:Feature Not Supported";
        }
        if (code == BillingClient.BillingResponseCode.SERVICE_DISCONNECTED) {
            return "-1:Service Disconnected";
        }
        if (code < 0 || code >= playMsgs.length) {
            return code + ":Unknown";
        }
        return playMsgs[code];
    }

    void logDebug(String msg) {
        if (debugLogEnabled) {
            Log.d(logTag, msg);
        }
    }

    /**
     * Logs regardless of debugLogEnabled, so verification failures and setup errors always reach
     * the log.
     */
    void logError(String msg) {
        Log.e(logTag, "In-app billing error: " + msg);
    }
}
