// Stand-in for the in-app billing helper sample: IabHelper. Talks to no store; it answers unpaid unless test code sets sPaid.
package com.android.vending.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Setup succeeds, the inventory holds only paid purchases not yet consumed, and a purchase flow
 * ends unpaid (response BILLING_RESPONSE_RESULT_USER_CANCELED, no purchase) unless sPaid is set.
 * Every listener is called on the main thread after the call returns. One asynchronous operation
 * at a time: starting another, or any operation before setup is done, throws
 * IllegalStateException.
 */
public class IabHelper {

    private static final String TAG = "IabHelper";

    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
    public static final int BILLING_RESPONSE_RESULT_ERROR = 6;
    public static final int BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED = 8;

    public static final String ITEM_TYPE_INAPP = "inapp";

    /**
     * Set only by test code. When true, a purchase flow ends paid with a Purchase of the given sku
     * and developer payload, which stays owned until consumed.
     */
    public static boolean sPaid = false;

    private boolean mDebugLog = false;
    private boolean mSetupDone = false;
    private boolean mAsyncInProgress = false;
    private String mAsyncOperation = "";
    private final Map<String, Purchase> mOwnedPurchases = new LinkedHashMap<String, Purchase>();

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inventory);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase purchase);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    /**
     * The key is not used: the stand-in talks to no store.
     */
    public IabHelper(Context context, String base64PublicKey) {
    }

    public void enableDebugLogging(boolean enable) {
        mDebugLog = enable;
    }

    public boolean isSetupDone() {
        return mSetupDone;
    }

    public void startSetup(final OnIabSetupFinishedListener listener) {
        if (mSetupDone) {
            throw new IllegalStateException("IabHelper setup is already done.");
        }
        logDebug("Starting setup.");
        // Setup here always succeeds, while the library's helper binds to the store's billing
        // service and reports a failure result when billing is unavailable.
        post(new Runnable() {
            @Override
            public void run() {
                mSetupDone = true;
                listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
            }
        });
    }

    public void queryInventoryAsync(final QueryInventoryFinishedListener listener) {
        checkSetupDone("queryInventory");
        flagStartAsync("refresh inventory");
        post(new Runnable() {
            @Override
            public void run() {
                Inventory inventory = new Inventory(mOwnedPurchases.values());
                logDebug("Inventory holds " + mOwnedPurchases.size() + " purchase(s).");
                flagEndAsync();
                listener.onQueryInventoryFinished(
                        new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."), inventory);
            }
        });
    }

    public void launchPurchaseFlow(Activity activity, final String sku, int requestCode,
            final OnIabPurchaseFinishedListener listener, final String developerPayload) {
        checkSetupDone("launchPurchaseFlow");
        flagStartAsync("launchPurchaseFlow");
        logDebug("Purchase flow for " + sku + " from " + activity.getClass().getSimpleName()
                + ", request code " + requestCode + ".");
        // The library's helper launches the store's purchase screen and gets its answer through
        // handleActivityResult; this stub shows nothing and decides paid or unpaid from sPaid
        // alone.
        post(new Runnable() {
            @Override
            public void run() {
                flagEndAsync();
                if (!sPaid) {
                    logDebug("Purchase of " + sku + " not paid.");
                    listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_USER_CANCELED,
                            "Purchase of " + sku + " was not paid."), null);
                    return;
                }
                Purchase purchase;
                try {
                    JSONObject json = new JSONObject();
                    json.put("orderId", "order." + UUID.randomUUID());
                    json.put("productId", sku);
                    json.put("purchaseTime", System.currentTimeMillis());
                    json.put("developerPayload", developerPayload);
                    json.put("purchaseToken", UUID.randomUUID().toString());
                    // A null signature: the library's helper checks each purchase's signature
                    // against the public key given to its constructor, which this stub ignores.
                    purchase = new Purchase(ITEM_TYPE_INAPP, json.toString(), null);
                } catch (JSONException e) {
                    listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_ERROR,
                            "Purchase of " + sku + " failed: " + e.getMessage()), null);
                    return;
                }
                mOwnedPurchases.put(purchase.getToken(), purchase);
                logDebug("Purchase of " + sku + " paid: " + purchase);
                listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK,
                        "Purchase of " + sku + " successful."), purchase);
            }
        });
    }

    /**
     * The stand-in's purchase flow starts no activity and ends by itself, so no activity result
     * is its own.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // The library's helper returns true and handles the purchase when the request code is the
        // one its purchase flow used; here every call gives false.
        logDebug("Activity result " + requestCode + "/" + resultCode + " is not the helper's.");
        return false;
    }

    public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
        checkSetupDone("consume");
        flagStartAsync("consume");
        post(new Runnable() {
            @Override
            public void run() {
                IabResult result;
                if (mOwnedPurchases.remove(purchase.getToken()) != null) {
                    result = new IabResult(BILLING_RESPONSE_RESULT_OK, "Consumed " + purchase.getSku() + ".");
                } else {
                    result = new IabResult(BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED,
                            "Cannot consume " + purchase.getSku() + ": not owned.");
                }
                logDebug(result.toString());
                flagEndAsync();
                listener.onConsumeFinished(purchase, result);
            }
        });
    }

    private void checkSetupDone(String operation) {
        if (!mSetupDone) {
            throw new IllegalStateException("IabHelper setup is not done; cannot " + operation + ".");
        }
    }

    private void flagStartAsync(String operation) {
        if (mAsyncInProgress) {
            throw new IllegalStateException("Cannot start " + operation + " while "
                    + mAsyncOperation + " is in progress.");
        }
        mAsyncInProgress = true;
        mAsyncOperation = operation;
        logDebug("Started " + operation + ".");
    }

    private void flagEndAsync() {
        logDebug("Ended " + mAsyncOperation + ".");
        mAsyncInProgress = false;
        mAsyncOperation = "";
    }

    private void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    private void logDebug(String message) {
        if (mDebugLog) {
            Log.d(TAG, message);
        }
    }
}
