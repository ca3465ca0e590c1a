package net.elvarex.common.dto.api;

import com.google.gson.annotations.SerializedName;

/**
 * Body of a Google purchase consumption: the order wrapped under "google_purchase".
 */
public class PutGooglePurchaseParam {
    @SerializedName("google_purchase")
    public PutGooglePurchase mGooglePurchase;

    public PutGooglePurchaseParam(PutGooglePurchase googlePurchase) {
        this.mGooglePurchase = googlePurchase;
    }
}
