package net.elvarex.common.dto.api;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

/**
 * The order Google Play reported for a purchase, sent when the purchase is consumed.
 */
public class PutGooglePurchase {
    @SerializedName("order_id")
    public String mOrderId;

    @SerializedName("purchase_token")
    public String mPurchaseToken;

    @SerializedName("purchase_time")
    public Date mPurchaseTime;

    public PutGooglePurchase(String orderId, String purchaseToken, Date purchaseTime) {
        this.mOrderId = orderId;
        this.mPurchaseToken = purchaseToken;
        this.mPurchaseTime = purchaseTime;
    }
}
