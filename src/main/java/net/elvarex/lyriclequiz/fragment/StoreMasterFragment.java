/*
 * Shows the player's coin balance and three power-up counts, and lets the player buy coins through
 * GooglePlayHelper or buy power-ups through ApiProvider.postPurchase. onCreateView fills the
 * labels from CurrentPlayer. A successful power-up purchase stores the returned player and
 * rewrites all four labels. A local broadcast receiver is registered between onAttach and
 * onDetach. When it receives a purchase-success broadcast, it refreshes the coin label and shows a
 * toast naming the bought product. The list, detail and detail-activity hooks of the base class
 * all return null.
 */
package net.elvarex.lyriclequiz.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.vending.util.Purchase;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.Arrays;
import java.util.List;

import net.elvarex.common.dal.ApiProvider;
import net.elvarex.common.dto.PurchaseResponse;
import net.elvarex.lyriclequiz.R;
import net.elvarex.lyriclequiz.helpers.GooglePlayHelper;
import net.elvarex.lyriclequiz.module.CurrentPlayer;

import org.json.JSONException;

public class StoreMasterFragment extends AbstractMasterFragment {
    /**
     * These label fields stay null until ButterKnife.bind runs in onCreateView, so nothing may set
     * their text before the view exists.
     */
    @Bind(R.id.store_current_coins_label)
    TextView mCoinsLabel;
    @Bind(R.id.store_count_stop)
    TextView mStopLabel;
    @Bind(R.id.store_count_half)
    TextView mHalfLabel;
    @Bind(R.id.store_count_instant)
    TextView mInstantLabel;

    private static final String ARG_SECTION_NUMBER = "section_number";
    /**
     * The coin label update is posted through mHandler and runs on that handler's thread. The
     * purchase JSON is parsed right away in onReceive.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mCoinsLabel.setText(Integer.toString(CurrentPlayer.get(getActivity()).consumables.coins));
                }
            });

            // If this extra is absent, the broadcast only refreshes the coin label and shows no
            // toast.
            String jsonObj = intent.getStringExtra("net.elvarex.broadcast.purchase.extra");
            // Malformed purchase JSON or a missing array resource is silently ignored. The coin
            // refresh has already been posted by then.
            try {
                if(jsonObj != null) {
                    Purchase purchase = new Purchase("inapp", jsonObj, null);

                    Activity activity = getActivity();

                    if(activity != null) {
                        // The two arrays are parallel: the SKU's index picks the name. For
                        // example, a SKU at position 2 shows the name at position 2. An unlisted
                        // SKU gives -1, and no toast appears.
                        List<String> productSkus = Arrays.asList(activity.getResources().getStringArray(R.array.elvarex_api_product_skus));
                        List<String> productNames = Arrays.asList(activity.getResources().getStringArray(R.array.elvarex_api_product_names));
                        int idx = productSkus.indexOf(purchase.getSku());

                        if(idx != -1) {
                            String productName = productNames.get(idx);

                            Toast.makeText(activity,
                                    activity.getString(R.string.inapp_billing_purchase_success, productName),
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            } catch (JSONException | Resources.NotFoundException ignored) { }
        }


    };

    /**
     * The handler is bound to the Looper of the thread that constructs the fragment.
     */
    private final Handler mHandler = new Handler();

    /**
     * The section number goes into the arguments bundle, so it survives the fragment being
     * recreated by the system.
     */
    public static StoreMasterFragment newInstance(int sectionNumber) {
        StoreMasterFragment fragment = new StoreMasterFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected Fragment createListFragment() {
        return null;
    }

    @Override
    protected Fragment createDetailFragment() {
        return null;
    }
    /**
     * The sound plays right after the purchase is started, before any result is known. This
     * handler itself updates no label.
     */
    @OnClick(R.id.store_coins) void onCoinsClick(View v) {
        GooglePlayHelper gph = new GooglePlayHelper(getActivity());
        gph.purchaseCoinProduct();

        if(mSoundHelper != null) {
            mSoundHelper.playResource(R.raw.buycoins);
        }
    }
    /**
     * Each power-up button passes the string resource whose text identifies the item to the
     * server.
     */
    @OnClick(R.id.store_half_one) void onHalfOneClick(View v) {
        buy(R.string.store_half_one);
    }
    @OnClick(R.id.store_half_ten) void onHalfTenClick(View v) {
        buy(R.string.store_half_ten);
    }
    @OnClick(R.id.store_instant_one) void onInstantOneClick(View v) {
        buy(R.string.store_instant_one);
    }
    @OnClick(R.id.store_instant_ten) void onInstantTenClick(View v) {
        buy(R.string.store_instant_ten);
    }
    @OnClick(R.id.store_clock_one) void onClockOneClick(View v) {
        buy(R.string.store_clock_one);
    }
    @OnClick(R.id.store_clock_ten) void onClockTenClick(View v) {
        buy(R.string.store_clock_ten);
    }

    /**
     * The resolved resource text and the current player are posted to the server. On success the
     * labels are updated. Errors are ignored, leaving the labels and stored player as they were.
     * The sound plays once the request is issued, whatever the outcome.
     */
    private void buy(int purchase_type) {
        getString(purchase_type);

        ApiProvider.postPurchase(getActivity(), new com.android.volley.Response.Listener<PurchaseResponse>() {
            @Override
            public void onResponse(PurchaseResponse response) {
                // The returned player is stored first, so later reads of CurrentPlayer in
                // onCreateView or the receiver see the new counts.
                CurrentPlayer.set(response.player, getActivity());
                mCoinsLabel.setText(Integer.toString(response.player.consumables.coins));
                mStopLabel.setText(Integer.toString(response.player.consumables.pu_stop_clock));
                mHalfLabel.setText(Integer.toString(response.player.consumables.pu_half_choices));
                mInstantLabel.setText(Integer.toString(response.player.consumables.pu_instant_cloud));
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                //do nothing
            }
        }, getResources().getString(purchase_type), null, CurrentPlayer.get(getActivity()));

        if(mSoundHelper != null) {
            mSoundHelper.playResource(R.raw.buypowerup);
        }
    }

    /**
     * Registration here pairs with the unregistration in onDetach. As a result, the receiver is
     * only live while the fragment is attached.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        LocalBroadcastManager.getInstance(activity).registerReceiver(mMessageReceiver,
                new IntentFilter("net.elvarex.broadcast.purchase.success"));
    }

    @Override
    public void onDetach() {
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mMessageReceiver);
        super.onDetach();
    }

    @Override
    protected Class<? extends Activity> getDetailActivityClass() {
        return null;
    }

    /**
     * The layout is inflated without attaching it to container, and it is bound before any label
     * is touched. Each count is read fresh from CurrentPlayer for the current activity.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_store_master, container, false);
        ButterKnife.bind(this, rootView);

        mCoinsLabel.setText(Integer.toString(CurrentPlayer.get(getActivity()).consumables.coins));
        mStopLabel.setText(Integer.toString(CurrentPlayer.get(getActivity()).consumables.pu_stop_clock));
        mHalfLabel.setText(Integer.toString(CurrentPlayer.get(getActivity()).consumables.pu_half_choices));
        mInstantLabel.setText(Integer.toString(CurrentPlayer.get(getActivity()).consumables.pu_instant_cloud));

        return rootView;
    }
}
