/*
 * Runs in-app coin purchases through IabHelper and records them with the app's server through
 * ApiProvider. A purchase goes in this order: purchaseCoinProduct shows a product picker;
 * PurchaseSKUTask asks the server for a developer payload and launches the billing flow;
 * IabPurchaseCoinsFinishedListener passes a successful purchase to ConsumePurchaseSKUTask, which
 * registers it with the server and then consumes it; mConsumeFinishedListener then broadcasts the
 * result inside the app. queryInventory instead fetches owned purchases and sends them through
 * ConsumePurchasesSKUTask one at a time. Every step shares mHelperIAP, mActivity, and the wait
 * screen and alerts of mCommonUIHelper.
 */
package net.elvarex.lyriclequiz.helpers;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.android.vending.util.IabHelper;
import com.android.vending.util.IabResult;
import com.android.vending.util.Inventory;
import com.android.vending.util.Purchase;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.common.base.Preconditions;

import java.util.Date;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import javax.inject.Inject;

import net.elvarex.common.dal.ApiProvider;
import net.elvarex.common.dto.GooglePurchase;
import net.elvarex.common.dto.api.GooglePurchasesResponse;
import net.elvarex.lyriclequiz.R;
import net.elvarex.lyriclequiz.application.ElvarexApplication;
import net.elvarex.lyriclequiz.module.ActivityComponent;
import net.elvarex.lyriclequiz.module.ActivityModule;
import net.elvarex.lyriclequiz.module.CurrentPlayer;
import net.elvarex.lyriclequiz.module.DaggerActivityComponent;

public class GooglePlayHelper {

    private static final String TAG = GooglePlayHelper.class.getSimpleName();
    public static final String GOOGLE_IAP_PUBLIC_KEY =
            "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAiJBTeQJubS9S6DG7XKMAQ1RgBcMlVcPids1E3R0dd2n8" +
                    "GyqhD0O5fa1Owt3uKk7YiySHEt34FCUzGTPkLbVxst9FznNki+OJ7H09g3EWpoYaVr6vswYqruC9U6HEwTn2" +
                    "nxRY6aJr8UU1/BNSPmkDa/qSx0uJLOL9dJ2MI56vaQ71CUlvy3Op1pQ66OMTJGDo0yo2hrTjnBmuPtp6xM6v" +
                    "vQl2Im7Vl75CE+IlKdCzaLmWBDpIBAr24uAC+Smzm2jBHviJniovztNjE04jRKivoFROBc/hYHKP58+v+8bSGg3W" +
                    "NgDCnYL2s8VknNAVFHqEk5WyaQj4+JWJJGgm+6pyZwIDAQAB";
    /**
     * Action and extra key of the local broadcast sent after a single purchase is consumed; the
     * extra holds the purchase's original JSON string.
     */
    public static final String GOOGLE_PURCHASE_SUCCESS_INTENT = "net.elvarex.broadcast.purchase.success";
    public static final String GOOGLE_PURCHASE_EXTRA_INTENT = "net.elvarex.broadcast.purchase.extra";

    /**
     * The no-argument Handler binds to the looper of the constructing thread, so the picker dialog
     * posted through it runs there; the helper must therefore be built on a thread with a looper.
     */
    private final Handler mHandler = new Handler();
    private Activity mActivity;
    // The helper object
    IabHelper mHelperIAP;

    CommonUIHelper mCommonUIHelper;

    /**
     * Non-null while the product picker is showing, and used as a guard against opening a second
     * one; it is volatile so writes made from the posted runnable and the dialog callbacks are
     * visible to later calls.
     */
    private volatile AlertDialog mCoinPurchaseDialog = null;

    /**
     * Passed to launchPurchaseFlow to identify the activity result that belongs to the purchase
     * flow.
     */
    private static final int RC_REQUEST = 10001; // request code for the purchase flow

    /**
     * Takes the IabHelper from the application's component rather than creating one, and does not
     * start billing setup. queryInventory and purchaseCoinProduct therefore do nothing until that
     * helper reports setup done. The activity's application must be an ElvarexApplication, or the
     * cast throws.
     */
    public GooglePlayHelper(Activity activity) {
        mActivity = activity;
        ElvarexApplication lApp = (ElvarexApplication) mActivity.getApplication();
        mHelperIAP = lApp.getComponent().getIabHelper();
        ActivityComponent activityComponent = DaggerActivityComponent.builder()
                .applicationComponent(lApp.getComponent())
                .activityModule(new ActivityModule(mActivity))
                .build();
        mCommonUIHelper = activityComponent.getCommonUIHelper();
    }

    // Starts an asynchronous query of the items we own
    public void queryInventory() {
        // Returns silently before setup has finished, so the query is not queued and a caller must
        // call again later.
        if (mHelperIAP == null || !mHelperIAP.isSetupDone()) return;
        Log.d(TAG, "Setup successful. Querying inventory.");
        mHelperIAP.queryInventoryAsync(mGotInventoryListener);
    }

    // Lets the user pick a coin product and starts its purchase
    public void purchaseCoinProduct() {
        if (mHelperIAP == null || !mHelperIAP.isSetupDone()) return;
        // One picker at a time: the field is cleared on cancel and on OK, so a second call while
        // the dialog is open is ignored.
        if (mCoinPurchaseDialog != null) return;

        ConnectivityManager connMgr = (ConnectivityManager)
                mActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        // With no active or no connected network, only an alert is shown and no dialog opens.
        if (networkInfo == null || !networkInfo.isConnected()) {
            mCommonUIHelper.alert(R.string.error_network_error);
        } else {
            // The dialog is built inside a posted runnable, so it is created on the handler's
            // thread even when this method is called from another thread.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                    // The list starts with item 0 checked and has no click listener; the choice is
                    // read only when OK is pressed.
                    builder.setSingleChoiceItems(R.array.elvarex_api_product_names, 0, null);
                    builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            // Clearing the guard on cancel lets the picker be opened again.
                            mCoinPurchaseDialog = null;
                        }
                    });
                    // Names and skus are parallel arrays: the checked position in the names list
                    // indexes the skus array. For example, picking the third name buys
                    // productSkus[2], so both resources must keep the same length and order.
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            // get the user's choice
                            int selectedPos = ((AlertDialog) dialog).getListView()
                                    .getCheckedItemPosition();

                            // get the skus
                            String[] productSkus = mActivity.getResources()
                                    .getStringArray(R.array.elvarex_api_product_skus);

                            // launch purchase flow
                            final String productSku = productSkus[selectedPos];
                            // The wait screen goes up before the server round trip starts; it is
                            // lowered later by the purchase or consume listeners.
                            mCommonUIHelper.setWaitScreen(true);
                            new PurchaseSKUTask().execute(productSku);
                            dialog.dismiss();
                            mCoinPurchaseDialog = null;
                        }
                    });
                    // show() returns the dialog, and that dialog becomes the guard checked at the
                    // top of this method.
                    mCoinPurchaseDialog = builder.show();
                }
            });
        }
    }

    /**
     * Final step for one newly bought purchase. On success it broadcasts the purchase. With either
     * result it lowers the wait screen that was raised in purchaseCoinProduct.
     */
    IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
        public void onConsumeFinished(Purchase purchase, IabResult result) {
            Log.d(TAG, "Consumption finished. Purchase: " + purchase + ", result: " + result);

            // if we were disposed of in the meantime, quit.
            if (mHelperIAP == null) return;

            if (result.isSuccess()) {
                Log.d(TAG, "Consumption successful. Provisioning.");
                sendPurchaseUpdateBroadcast(purchase);
            } else {
                mCommonUIHelper.alert(R.string.error_inapp_billing_consume, result);
            }
            mCommonUIHelper.setWaitScreen(false);
            Log.d(TAG, "End consumption flow.");
        }
    };

    // Listener that's called when we finish querying the items and subscriptions we own
    InventoryQueryFinishedListener mGotInventoryListener = new InventoryQueryFinishedListener();
    /**
     * Handles the result of queryInventory. A failure only shows an alert. A success sends every
     * owned purchase on to consumeElvarexPurchases.
     */
    private class InventoryQueryFinishedListener implements IabHelper.QueryInventoryFinishedListener {
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            Log.d(TAG, "Query inventory finished.");

            // Have we been disposed of in the meantime? If so, quit.
            if (mHelperIAP == null) return;

            // Is it a failure?
            if (result.isFailure()) {
                mCommonUIHelper.alert(R.string.error_inapp_billing_query, result);
                return;
            }

            Log.d(TAG, "Query inventory was successful.");

            // All owned purchases are taken without filtering by sku, so every product found here
            // goes through the server-and-consume sequence.
            List<Purchase> coinPurchases = inventory.getAllPurchases();
            consumeElvarexPurchases(coinPurchases);
            // The wait screen is lowered right away while consumption continues in the background;
            // ConsumePurchasesSKUTask lowers it again when it finishes.
            mCommonUIHelper.setWaitScreen(false);
            Log.d(TAG, "Initial inventory query finished; enabling main UI.");
        }
    }

    /**
     * Runs the server-then-consume sequence for one purchase on a background task.
     */
    void consumeElvarexPurchase(Purchase purchase) {
        ConsumePurchaseSKUTask cpst = new ConsumePurchaseSKUTask();
        cpst.execute(purchase);
    }

    /**
     * Logs each purchase, then gives the whole list to a single task that handles them in
     * sequence. An empty list still runs the task, which then only lowers the wait screen.
     */
    void consumeElvarexPurchases(List<Purchase> purchases) {
        Log.d(TAG, "consumeElvarexPurchases: debug inventory:");
        for (Purchase purchase : purchases) {
            Log.d(TAG, purchase.toString());
        }

        ConsumePurchasesSKUTask cpst = new ConsumePurchasesSKUTask();
        cpst.execute(purchases.toArray(new Purchase[purchases.size()]));
    }

    IabPurchaseCoinsFinishedListener mPurchaseFinishedListener = new IabPurchaseCoinsFinishedListener();
    /**
     * Receives the result of the billing flow started by PurchaseSKUTask. A failure lowers the
     * wait screen and stops. A success leaves the wait screen up and moves on to server
     * registration and consumption.
     */
    private class IabPurchaseCoinsFinishedListener implements IabHelper.OnIabPurchaseFinishedListener {
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            Log.d(TAG, "Purchase finished: " + result + ", purchase: " + purchase);

            // if we were disposed of in the meantime, quit.
            if (mHelperIAP == null) return;

            if (result.isFailure()) {
                // -1005 is if the user cancels
                if (result.getResponse() != -1005)
                    mCommonUIHelper.alert(R.string.error_inapp_billing_purchase, result);
                mCommonUIHelper.setWaitScreen(false);
                return;
            }

            Log.d(TAG, "Purchase successful.");

            // let's consume the purchase
            consumeElvarexPurchase(purchase);
        }
    }

    /**
     * Sent through LocalBroadcastManager, so only receivers registered in this app's process get
     * it.
     */
    private void sendPurchaseUpdateBroadcast(Purchase purchase) {
        Intent intent = new Intent(GOOGLE_PURCHASE_SUCCESS_INTENT);
        intent.putExtra(GOOGLE_PURCHASE_EXTRA_INTENT, purchase.getOriginalJson());
        LocalBroadcastManager.getInstance(mActivity).sendBroadcast(intent);
    }

    /**
     * Static and built by injection, so it needs only a CommonUIHelper and no GooglePlayHelper. A
     * failed setup shows an alert; a successful one is only logged, so other code still relies on
     * isSetupDone checks.
     */
    public static class IabSetupFinishedListener implements IabHelper.OnIabSetupFinishedListener {

        private static final String TAG = IabSetupFinishedListener.class.getSimpleName();
        CommonUIHelper mCommonUIHelper;

        @Inject
        public IabSetupFinishedListener(CommonUIHelper commonUIHelper) {
            mCommonUIHelper = commonUIHelper;
        }

        @Override
        public void onIabSetupFinished(IabResult result) {
            if (!result.isSuccess()) {
                // Oh noes, there was a problem.
                mCommonUIHelper.alert(R.string.error_inapp_billing_setup, result);
                Log.w(TAG, "onIabSetupFinished: Setup failed!");
                return;
            }

            Log.d(TAG, "onIabSetupFinished: Setup finished successfully.");
        }
    }

    /**
     * Registers one purchase with the server, and consumes it in the billing library only after
     * the server answers. A purchase the server did not accept is therefore not consumed and still
     * appears in later inventory queries.
     */
    private class ConsumePurchaseSKUTask extends AsyncTask<Purchase, Void, Void> {
        @Override
        protected Void doInBackground(Purchase... params) {
            // Only the first argument is used; a null purchase makes checkNotNull throw
            // NullPointerException on the background thread.
            final Purchase coinPurchase = params[0];
            Preconditions.checkNotNull(coinPurchase);
            final String orderId = coinPurchase.getOrderId();
            final String purchaseToken = coinPurchase.getToken();
            // getPurchaseTime gives milliseconds since the epoch, which is the unit the Date
            // constructor expects.
            final Date purchaseTime = new Date(coinPurchase.getPurchaseTime());
            final String developerPayload = coinPurchase.getDeveloperPayload();
            // The request is only queued here and its listeners run later, so doInBackground
            // returns right away and the rest of the work happens in these callbacks.
            ApiProvider.putGooglePurchase(
                    mActivity.getApplicationContext(),
                    developerPayload,
                    orderId,
                    purchaseToken,
                    purchaseTime,
                    new Response.Listener<GooglePurchasesResponse>() {
                        // execute this when the server returns a valid pojo
                        @Override
                        public void onResponse(GooglePurchasesResponse response) {
                            // The current player is updated from the server's answer before
                            // consumption starts.
                            CurrentPlayer.set(response.mPlayer);
                            Log.d(TAG, "Purchased " + coinPurchase.getSku() + ". Starting Google coins consumption.");
                            try {
                                // consumeAsync can throw IllegalStateException, for instance while
                                // another async billing operation is still running; the exception
                                // is caught and shown as a consume error.
                                mHelperIAP.consumeAsync(coinPurchase, mConsumeFinishedListener);
                            } catch (IllegalStateException ex) {
                                Log.e(TAG, "IabHelper.consumeAsync threw an exception:", ex);
                                mCommonUIHelper.alert(R.string.error_purchase_consume);
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Log.e(TAG, "ApiProvider.putGooglePurchase threw an exception:", error);
                            // A server error means consumption is skipped for this purchase.
                            mCommonUIHelper.alert(R.string.error_purchase_consume);
                        }
                    });
            return null;
        }
    }

    /**
     * Same server-then-consume sequence as ConsumePurchaseSKUTask, but for many purchases handled
     * one after another on the background thread. Each one waits on a one-shot latch that is
     * counted down by a null response, a server error, the consume result or a consume exception.
     * Running them in series matters because IabHelper allows only one async operation at a time,
     * so overlapping consumeAsync calls would throw.
     */
    private class ConsumePurchasesSKUTask extends AsyncTask<Purchase, Void, Void> {
        @Override
        protected Void doInBackground(Purchase... params) {
            try {
                // consume the purchases one by one, waiting for each to finish
                for (int idx = 0; idx < params.length; idx++) {
                    // A new latch with count 1 for each purchase: its first countDown releases the
                    // await for this purchase only.
                    final CountDownLatch consumeBarrier = new CountDownLatch(1);
                    final Purchase coinPurchase = params[idx];
                    Preconditions.checkNotNull(coinPurchase);
                    final String orderId = coinPurchase.getOrderId();
                    final String purchaseToken = coinPurchase.getToken();
                    final Date purchaseTime = new Date(coinPurchase.getPurchaseTime());
                    final String developerPayload = coinPurchase.getDeveloperPayload();
                    ApiProvider.putGooglePurchase(mActivity.getApplicationContext(),
                            developerPayload,
                            orderId,
                            purchaseToken,
                            purchaseTime,
                            new Response.Listener<GooglePurchasesResponse>() {
                                // execute this when the server returns a valid pojo
                                @Override
                                public void onResponse(GooglePurchasesResponse response) {
                                    // A null response is reported and counted down, so the loop
                                    // moves on to the next purchase instead of blocking.
                                    if (response == null) {
                                        Log.e(TAG, "ApiProvider.putGooglePurchase returned null!");
                                        mCommonUIHelper.alert(R.string.error_purchase_consume);
                                        consumeBarrier.countDown();
                                    } else {
                                        if (response.mPlayer != null) { // just in case
                                            CurrentPlayer.set(response.mPlayer);
                                        }
                                        Log.d(TAG, "Purchased " + coinPurchase.getSku() + ". Starting Google coins consumption.");
                                        try {
                                            mHelperIAP.consumeAsync(
                                                    coinPurchase,
                                                    new IabHelper.OnConsumeFinishedListener() {
                                                        @Override
                                                        public void onConsumeFinished(Purchase purchase, IabResult result) {
                                                            Log.d(TAG, "Consumption finished. Purchase: " + purchase + ", result: " + result);

                                                            // if we were disposed of in the meantime, quit.
                                                            if (mHelperIAP == null) return;

                                                            // Unlike mConsumeFinishedListener, this listener
                                                            // sends no broadcast and leaves lowering the wait
                                                            // screen to onPostExecute.
                                                            if (result.isSuccess()) {
                                                                Log.d(TAG, "Consumption successful. Provisioning.");
                                                            } else {
                                                                mCommonUIHelper.alert(R.string.error_inapp_billing_consume, result);
                                                            }
                                                            // Counted down after either result, so the next
                                                            // purchase can start.
                                                            consumeBarrier.countDown();
                                                        }
                                                    });
                                        } catch (IllegalStateException ex) {
                                            Log.e(TAG, "IabHelper.consumeAsync threw an exception:", ex);
                                            mCommonUIHelper.alert(R.string.error_purchase_consume);
                                            consumeBarrier.countDown();
                                        }
                                    }
                                }
                            },
                            new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    Log.e(TAG, "ApiProvider.putGooglePurchase threw an exception:", error);
                                    mCommonUIHelper.alert(R.string.error_purchase_consume);
                                    consumeBarrier.countDown();
                                }
                            });
                    // Blocks the background thread until the current purchase's callbacks finish.
                    // For example, with three purchases the second request is sent only after the
                    // first latch opens.
                    consumeBarrier.await();
                }
            } catch (InterruptedException iex) {
                // interrupted while waiting; stop consuming the remaining purchases
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Runs on the UI thread once all purchases are handled or the wait was interrupted,
            // and lowers the wait screen.
            mCommonUIHelper.setWaitScreen(false);
            Log.d(TAG, "End consumption flow.");
        }
    }

    /**
     * First step of a purchase: asks the server to create a record for the sku, then starts the
     * billing flow with the developer payload the server returns, so the finished purchase carries
     * a payload issued by the server.
     */
    private class PurchaseSKUTask extends AsyncTask<String, Void, Void> {
        @Override
        protected Void doInBackground(String... params) {
            final String productSKU = params[0];
            Preconditions.checkNotNull(productSKU);

            ApiProvider.postGooglePurchase(
                    mActivity.getApplicationContext(),
                    productSKU,
                    new Response.Listener<GooglePurchase>() {
                        // execute this when the server returns a valid pojo
                        @Override
                        public void onResponse(GooglePurchase response) {
                            // The payload goes through launchPurchaseFlow and comes back inside
                            // the Purchase, where ConsumePurchaseSKUTask sends it to the server
                            // again with putGooglePurchase.
                            String developerPayload = response.mDeveloperPayload;
                            try {
                                // Starts the billing UI on mActivity; the outcome reaches
                                // mPurchaseFinishedListener through IabHelper's handling of the
                                // RC_REQUEST activity result.
                                mHelperIAP.launchPurchaseFlow(
                                        mActivity,
                                        productSKU,
                                        RC_REQUEST,
                                        mPurchaseFinishedListener,
                                        developerPayload);
                            } catch (IllegalStateException ex) {
                                Log.e(TAG, "IabHelper.launchPurchaseFlow threw an exception:", ex);
                                mCommonUIHelper.alert(R.string.error_unknown_error);
                            }

                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Log.e(TAG, "ApiProvider.postGooglePurchase threw an exception:", error);
                            // A server failure stops the flow before any billing UI is shown.
                            mCommonUIHelper.alert(R.string.error_unknown_error);
                        }
                    });
            return null;
        }
    }
}
